/*
 * Shows one saved image, whose path comes in the intent extra "imageID", scaled to fit the screen,
 * and lets the user share or delete that file. onCreate starts loading an interstitial and a
 * banner ad, decodes the file, passes it through ResizeBitmap with the display size as the bound,
 * and puts the result in the image view. The delete and share handlers each read the path again
 * from the intent rather than from the path field. A successful delete closes the screen, and the
 * back button and the back tile also just finish it.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Solid_Preview extends Activity {
	ImageView myimage, share, save, delete_gallery;
	RelativeLayout back;
	Bitmap bitmap;
	 DisplayMetrics Dm;
	 /**
	  * Display size in pixels, filled once in onCreate and used as the bound for ResizeBitmap.
	  */
	 int w,h;
	File[] listFile1;
	String path;
	ProgressDialog pd;
	TextView title;
	Typeface ftp;
	public static int RESULT_FROM_WALL = 1;
	Bitmap icon;
	InterstitialAd entryInterstitialAd;

	boolean isPhotosave = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_photo_lab_preview);
		
		 entryInterstitialAd = new InterstitialAd(this);

	        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));

	        AdRequest adRequest = new AdRequest.Builder().build();
	        
	        entryInterstitialAd.loadAd(adRequest);
		AdView banAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		h= Dm.heightPixels;
		w= Dm.widthPixels;
		back = (RelativeLayout) findViewById(R.id.back);
		share = (ImageView) findViewById(R.id.share_icon);
		myimage = (ImageView) findViewById(R.id.displayimage);

		delete_gallery = (ImageView) findViewById(R.id.delete);
		title = (TextView) findViewById(R.id.title);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF"));

		Intent i = getIntent();
		path = i.getExtras().getString("imageID");
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();

		// decodeFile gives null when the file is missing or cannot be decoded, and ResizeBitmap
		// reads the width straight away, so the path must point to a readable image.
		bitmap = BitmapFactory.decodeFile(path, bmOptions);
		bitmap=ResizeBitmap(bitmap,w,h);
		myimage.setImageBitmap(bitmap);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		delete_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						Solid_Preview.this);
				alertDialog.setTitle("Confirm Delete...");
				alertDialog.setMessage("Are you sure you want delete this file?");
				alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = getIntent();
						String path = i.getExtras().getString("imageID");
						File fdelete = new File(path);
						// If the file is already gone, YES does nothing; if the delete fails, it
						// is only logged and the screen stays open.
						if (fdelete.exists()) {
							if (fdelete.delete()) {
								Log.e("-->", "file Deleted :" + path);
								Toast.makeText(getApplicationContext(),"Photo Deleted succesfully", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Log.e("-->", "file not Deleted :" + path);
							}
						}
					}
				});
				alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// When the ad is loaded it is shown before the chooser, and sharing goes ahead
				// either way.
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
				
				
				Intent i = getIntent();
				String path = i.getExtras().getString("imageID");

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));		
				Uri contentUri = Uri.fromFile(new File(path));
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"Get " + getString(R.string.app_name)
								+ " aplication from here http://play.google.com/store/apps/details?id=" + getPackageName()
			);
			sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			sendIntent.setType("image/*");
			sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				startActivity(Intent.createChooser(sendIntent, "Share image"));	
			}
		});
	}
// scales the bitmap to fit inside the given size, keeping its aspect ratio
public static Bitmap ResizeBitmap(Bitmap bit, int layoutwidth, int layoutheight) {
		
		int imagewidth, imageheight, newwidth, newheight;
		
		imagewidth     = bit.getWidth();
		imageheight    = bit.getHeight();
		// The image's longer side is matched to the same side of the bound first, and if the other
		// side then overflows, both are scaled down again. Example: a 3000x4000 image in a
		// 1080x1920 bound first becomes 1440x1920, which is too wide, so it ends as 1080x1440.
		if(imagewidth>=imageheight){
			newwidth       = layoutwidth;
			// Integer division truncates, and small images are scaled up too: 400x300 in a bound
			// 1080 wide and at least 810 high gives 1080x810.
			newheight      = (newwidth*imageheight)/imagewidth;
			if (newheight > layoutheight) {
				newwidth       = (newwidth*layoutheight)/newheight;
				newheight      = layoutheight;
			}
		}else{
			newheight      = layoutheight;
			newwidth       = (newheight*imagewidth)/imageheight;
			if (newwidth > layoutwidth) {
				newheight       = (newheight*layoutwidth)/newwidth;
				newwidth      = layoutwidth;
			}
		}
		
		// Passing true filters the pixels while scaling, for a smoother result.
		Bitmap scaled = Bitmap.createScaledBitmap(bit, newwidth, newheight,true);
		return scaled;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
