/*
 * Static screen: it inflates the privacy policy layout, sets the header text, and lets the back
 * control close it through onBackPressed.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Solid_privacy_policy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_privacy_policy);
		((TextView) findViewById(R.id.txtHeaderName)).setText("Privacy Policy");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
