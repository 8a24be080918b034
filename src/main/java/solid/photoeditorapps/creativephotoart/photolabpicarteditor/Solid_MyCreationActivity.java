/*
 * Shows one of four tab TextViews as selected and fills a container with a Solid_DaynamicTip for
 * that tab's index. All four tabs share one click handler. The handler recolours every tab and
 * replaces the container's fragment with one built from the tapped tab's position in the array.
 * onCreate calls the handler directly for the first tab, so the screen never opens empty.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

// Saved photos of each flow, one tab per folder (Solid_DaynamicTip 0..3).
public class Solid_MyCreationActivity extends FragmentActivity implements View.OnClickListener {
	TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_my_creation);
		((TextView) findViewById(R.id.txtHeaderName)).setText("My Creations");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Array order fixes the index handed to the fragment: tabLab 0, tabBokeh 1, tabLight 2,
		// tabMagic 3.
		tabs = new TextView[] { (TextView) findViewById(R.id.tabLab), (TextView) findViewById(R.id.tabBokeh),
				(TextView) findViewById(R.id.tabLight), (TextView) findViewById(R.id.tabMagic) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Calling the handler directly highlights the first tab and loads its fragment. Without
		// this call, the container would stay empty until a tap.
		onClick(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		// Every tab is reset on each click, so exactly one ends up selected. Tapping the current
		// tab again still builds and commits a fresh fragment.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(tabs[i] == v);
			// The tapped tab gets the first colour and all the others the second, so the
			// background matches the selected state set just above.
			tabs[i].setBackgroundColor(tabs[i] == v ? 0xffe91e63 : 0xff333333);
			if (tabs[i] == v) {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.creationContainer, new Solid_DaynamicTip(this, i)).commit();
			}
		}
	}
}
