/*
 * Theme preview for the light tile; once it has a photo, that photo's uri goes to
 * Solid_cropimage.startWithUri with this screen as the context.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.light;

import android.net.Uri;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_ThemePreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_cropimage;

public class Solid_LightLeakesPreviewActivity extends Solid_ThemePreviewActivity {

	public Solid_LightLeakesPreviewActivity() {
		// The two strings are the only things that set this preview apart from the others.
		super("light", "Photo Light");
	}

	@Override
	protected void next(Uri uri) {
		Solid_cropimage.startWithUri(this, uri);
	}
}
