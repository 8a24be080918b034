/*
 * Home screen of the app: it loads one interstitial ad and asks for storage write permission when
 * it opens, then wires each tile to a screen. The four editor tiles first write the static
 * Solid_CommonUtilities.id, and for two of them Solid_CommonUtilities.name, and only then start
 * their preview activity, so the values are set before that activity starts. The "more" tile shows
 * or hides the morebg panel, and the panel's share, rate, more-apps and privacy items hide it
 * again when tapped. The interstitial is shown only from the photo lab and creation tiles, and
 * only once it has finished loading.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_BokhePreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.light.Solid_LightLeakesPreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.magic.Solid_PhotoMagicPreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabPreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

public class Solid_MainActivity extends Activity {

	LinearLayout photolob, photoBokeh, photoLight, photoMagic, morebg,
			creation;
	RelativeLayout shareapp, more, rateapp, moreapp, privacy_app;
    /**
     * Loaded once in onCreate and not reloaded in this class; a tap that comes before the load
     * finishes just opens the next screen without an ad.
     */
    InterstitialAd entryInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_main);
		
		 entryInterstitialAd = new InterstitialAd(this);

	        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));

	        AdRequest adRequest = new AdRequest.Builder().build();
	        
	        entryInterstitialAd.loadAd(adRequest);
	        
		// The request does not block, so the rest of onCreate runs and the tiles work whether or
		// not the user has answered.
		requestStoragePermission();

		photolob = (LinearLayout) findViewById(R.id.photo_lab);
		photoBokeh = (LinearLayout) findViewById(R.id.photo_bokeh);
		photoLight = (LinearLayout) findViewById(R.id.photo_light);
		photoMagic = (LinearLayout) findViewById(R.id.photo_magic);
		creation = (LinearLayout) findViewById(R.id.creation);

		shareapp = (RelativeLayout) findViewById(R.id.share_app);
		moreapp = (RelativeLayout) findViewById(R.id.more_app);
		rateapp = (RelativeLayout) findViewById(R.id.rate_app);
		morebg = (LinearLayout) findViewById(R.id.morebg);
		more = (RelativeLayout) findViewById(R.id.more);
		privacy_app = (RelativeLayout) findViewById(R.id.privacy_app);

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Any state other than VISIBLE, such as GONE, counts as hidden, so one tap shows
				// the panel and the next hides it.
				if (morebg.getVisibility() == View.VISIBLE) {
					morebg.setVisibility(View.GONE);
				} else {
					morebg.setVisibility(View.VISIBLE);
				}

			}
		});

		privacy_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Privacy opens Solid_privacy_policy and then closes the panel, so the panel is
				// hidden when the user comes back.
				Intent i = new Intent(Solid_MainActivity.this,
						Solid_privacy_policy.class);
				startActivity(i);

				morebg.setVisibility(View.GONE);

			}
		});

		shareapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				morebg.setVisibility(View.GONE);

				// Any exception from building or starting the share chooser is dropped, so a
				// failure leaves the screen as it was with no message.
				try {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT,
							"Facebook Video Downloader");
					// The shared text names the app and links to its store page by package name,
					// so the link follows the package name without a hard-coded id.
					String shareText = getString(R.string.app_name)
							+ "  app from   - https://play.google.com/store/apps/details?id="
							+ getPackageName();
					i.putExtra(Intent.EXTRA_TEXT, shareText);
					startActivity(Intent.createChooser(i, "Share Application"));
				} catch (Exception e) {
				}
			}
		});

		rateapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				morebg.setVisibility(View.GONE);

				// The market: scheme targets the store app for this package; without one, the web
				// link below is a plain browser URL.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// ActivityNotFoundException means no installed app handles the market link, and
				// the store web page opens instead.
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
				}
			}
		});

		moreapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				morebg.setVisibility(View.GONE);
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
				startActivity(browserIntent);
			}
		});

		photolob.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Photo lab uses id 4, bokeh 1, light 2 and magic 3. Photo lab and magic leave
				// Solid_CommonUtilities.name unchanged, so it still holds whatever the last bokeh
				// or light tap stored.
				Solid_CommonUtilities.id = 4;
				Intent i = new Intent(Solid_MainActivity.this,
						Solid_PhotoLabPreviewActivity.class);
				startActivity(i);
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		photoBokeh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Solid_CommonUtilities.id = 1;
				Solid_CommonUtilities.name = "BokehPhotoFrames";

				Intent i = new Intent(Solid_MainActivity.this,
						Solid_BokhePreviewActivity.class);
				startActivity(i);
			}
		});

		photoLight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Solid_CommonUtilities.id = 2;
				Solid_CommonUtilities.name = "LightLeaks";
				Intent i = new Intent(Solid_MainActivity.this,
						Solid_LightLeakesPreviewActivity.class);
				startActivity(i);
			}
		});

		photoMagic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Solid_CommonUtilities.id = 3;

				Intent i = new Intent(Solid_MainActivity.this,
						Solid_PhotoMagicPreviewActivity.class);
				startActivity(i);
			}
		});

		creation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Creation opens Solid_MyCreationActivity without touching the shared id or name.
				Intent i = new Intent(Solid_MainActivity.this,
						Solid_MyCreationActivity.class);
				startActivity(i);
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});
		
	
	}

	// asks for storage write permission if it is not granted yet
	private void requestStoragePermission() {

		int result = checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Any result other than PERMISSION_GRANTED asks the user. The request code 1 is the only
		// one this activity sends.
		if (result != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					Solid_MainActivity.this,
					new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
					1);

		}

	}

}
