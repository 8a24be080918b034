/*
 * Theme preview for the Photo Lab tile; it moves on by starting Solid_PhotoLabEditActivity.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

import android.content.Intent;
import android.net.Uri;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_ThemePreviewActivity;

public class Solid_PhotoLabPreviewActivity extends Solid_ThemePreviewActivity {

	public Solid_PhotoLabPreviewActivity() {
		super("json", "Photo Lab");
	}

	@Override
	protected void next(Uri uri) {
		// The uri is not put into this intent.
		startActivity(new Intent(this, Solid_PhotoLabEditActivity.class));
	}
}
