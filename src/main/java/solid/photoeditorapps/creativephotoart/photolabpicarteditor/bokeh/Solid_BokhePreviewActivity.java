/*
 * Bokeh entry screen: it runs the theme grid on the "bokeh" asset folder and hands the picked
 * photo's Uri to Solid_cropimage.startWithUri.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh;

import android.net.Uri;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_ThemePreviewActivity;

public class Solid_BokhePreviewActivity extends Solid_ThemePreviewActivity {

	public Solid_BokhePreviewActivity() {
		super("bokeh", "Photo Bokeh");
	}

	@Override
	protected void next(Uri uri) {
		Solid_cropimage.startWithUri(this, uri);
	}
}
