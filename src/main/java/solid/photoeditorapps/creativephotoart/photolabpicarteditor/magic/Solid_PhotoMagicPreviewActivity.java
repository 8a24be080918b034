/*
 * Theme preview for the magic tile; the chosen photo's uri is passed on to
 * Solid_PhotoMagicFrameActivity.startWithUri.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.magic;

import android.net.Uri;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_ThemePreviewActivity;

public class Solid_PhotoMagicPreviewActivity extends Solid_ThemePreviewActivity {

	public Solid_PhotoMagicPreviewActivity() {
		super("magic", "Photo Magic");
	}

	@Override
	protected void next(Uri uri) {
		Solid_PhotoMagicFrameActivity.startWithUri(this, uri);
	}
}
