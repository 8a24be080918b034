/*
 * Builds a photo-effect screen: a bitmap held in Solid_CommonUtilities is run through a GPU filter
 * chain and placed in a maskable layout with a per-theme mask, over a theme frame, and a thumbnail
 * row switches between themes. onCreate lists the theme folders under the "magic" asset folder,
 * builds the thumbnail row, parses every folder's pdef.json into themeList and then calls
 * Portrait_doMasking for the current selectedIndex. Portrait_doMasking or Square_doMasking
 * rebuilds the effect views and calls doMasking, which after one second starts
 * finalGPUAssignAsyncTask to build the filters, capture the result and add the masked image. State
 * is shared through static fields (selectedIndex, themeList, DisplayWidth, DisplayHeight,
 * mContext, the view references) and through bitmaps in Solid_CommonUtilities. Each rebuild opens
 * a progress dialog that the task closes, and imgButtonImage captures FL_ImageFinal and opens
 * Solid_PhotoLabFinalImageFragment.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.MaskableFrameLayout.Solid_MaskableFrameLayout;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bean.Solid_PosterizeBeans;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bean.Solid_ThemeBeen;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.multiTouchLib.Solid_MultiTouchListener;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

/**
 * The InflateParams suppression covers the inflate calls with a null parent used by the rebuilds
 * and the task; each of those sets the inflated views' layout params by hand right after.
 */
@SuppressLint("InflateParams")
public class Solid_PhotoMagicFrameActivity extends Activity implements View.OnClickListener {

	ImageView imgButtonImage;
	public static RecyclerView Theme_recycler_view;
	LinearLayoutManager linearLayoutManager;
	public static Bitmap bmpBlend = null;
	/**
	 * Container that finalGPUAssignAsyncTask adds the masked image to. Each rebuild empties it
	 * first, because the task only ever adds views and never removes them.
	 */
	public static RelativeLayout RL_MagicEffect;
	/**
	 * RL_GPU hosts the GPU view inflated fresh by each rebuild; RL_EditView is resized to the
	 * frame size and hidden again on every rebuild.
	 */
	private static RelativeLayout RL_GPU, RL_EditView;
	/**
	 * Its drawing cache is what onClick captures as the final image, so every rebuild resizes it
	 * to DisplayWidth by DisplayHeight.
	 */
	private static RelativeLayout FL_ImageFinal;
	/**
	 * Background layer; only Square_doMasking fills and shows it, while Portrait_doMasking leaves
	 * it as it was.
	 */
	private static ImageView imgBgMain;

	/**
	 * Chooses which rebuild a thumbnail tap runs. Nothing in this class assigns it, so taps go to
	 * Portrait_doMasking unless other code sets it to false.
	 */
	public static boolean usePortraitLayout = true;

	/**
	 * selectedIndex is the current theme index. It is used both as the asset folder number and as an index
	 * into themeList.
	 */
	static int DisplayWidth, DisplayHeight, selectedIndex = 0;

	public static int counter = 0;
	int Counter = 0;
	RelativeLayout progress_dialog;
	LinearLayout LL_MainAddArea;
	ImageView imgClose, fl_adplaceholder1;
	TextView AppName, AddAppName;
	ImageView imageview;
	ProgressBar progressBar2;
	/**
	 * Set in FindControls; onCreate reads its width for DisplayWidth and onClick reads its height
	 * for the final resize.
	 */
	Display display;

	/**
	 * Set to this activity in onCreate before any other setup. getBitmapFromAsset, showProgress
	 * and the task's main-thread work all go through it, so calling them before onCreate would
	 * dereference null.
	 */
	private static Activity mContext;
	public static Activity activity;
	JSONObject jsonObject;
	LinearLayout toolbar_area;
	/**
	 * Filled in folder order with one entry per THEMES item. themeList.get(selectedIndex) lines up
	 * with folder selectedIndex only while each earlier folder adds exactly one theme.
	 */
	private static ArrayList<Solid_ThemeBeen> themeList;
	TextView txtMessage, txtClose;
	public static String app_type = "magic";
	/**
	 * Each rebuild resizes both to the frame size and gives both the same scaled bitmap.
	 */
	static ImageView imgframeMain, imgframe;
	/**
	 * A new group is built on every run of finalGPUAssignAsyncTask, so filters chosen for an
	 * earlier theme never carry over into the next one.
	 */
	public static GPUImageFilterGroup filterGroup;

	/**
	 * Only its length is used. Folders are addressed by zero-padded index, so the assets need
	 * folders 00, 01, 02 and so on with no gaps, one for each listed entry.
	 */
	String[] themeFolders;

	/**
	 * These five hold the filter of each kind built by the latest task run; they are replaced on
	 * every run, not reused.
	 */
	public static GPUImageGaussianBlurFilter blurFilter;
	public static GPUImagePixelationFilter pixelationFilter;
	public static GPUImagePosterizeFilter posterizeFilter;
	public static GPUImageSepiaFilter sepiaFilter;
	public static GPUImageSketchFilter sketchFilter;

	/**
	 * Replaced by each rebuild's inflated layout. The task renders into whichever instance the
	 * latest rebuild found, and onPostExecute hides that instance when done.
	 */
	private static GPUImageView GPUImageViewCroppedImage;

	ImageView imgMain, imgReset;
	ImageView imgEdit;
	HorizontalScrollView filterScroll;
	LinearLayout filterLay;

	/**
	 * Decodes an asset by its path under the asset root, such as "magic/07/07.png". It returns
	 * null when the asset can't be opened, because the IOException is swallowed, and decodeStream
	 * also yields null for undecodable data. Callers pass the result straight to scaleBitmap,
	 * which throws on null, so each caller's own try decides what a missing file skips.
	 */
	public static Bitmap getBitmapFromAsset(String filePath) {
		AssetManager assetManager = mContext.getAssets();

		Bitmap bitmap = null;
		InputStream istr;
		try {
			istr = assetManager.open(filePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();

		} catch (IOException e) {
		}

		return bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_photo_magic_frame);
		// activity and mContext both point at this instance for the static helpers; mContext must
		// be set before showProgress runs a few lines down.
		activity = this;

		mContext = this;

		try {
			// Order matters: FindControls sets display, which DisplayWidth is read from, and
			// filterLay, which fillThemeThumbnails appends to. If HeaderControls throws, for
			// example on a missing font asset, the outer catch skips everything else.
			HeaderControls();
			FindControls();

			// This dialog stays up until the first finalGPUAssignAsyncTask finishes: doMasking
			// waits one second before starting the task, and dismissProgress waits one more second
			// before closing it.
			showProgress();

			// selectedIndex picks the theme: it names the two-digit asset folder and indexes themeList.
			selectedIndex = Solid_CommonUtilities.selected;

			try {
				// Each subfolder of the "magic" asset folder is one theme. The list sets both the
				// thumbnail count and the number of decoding passes. If listing fails, themeFolders stays
				// null, and the decoding call below throws into the outer catch, skipping the rest
				// of the setup.
				themeFolders = getAssets().list(app_type);

				fillThemeThumbnails();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Must exist before startDecodingPortraitFrameData, which clears it and then fills it.
			themeList = new ArrayList<Solid_ThemeBeen>();

			// The frame is 140% as tall as the screen is wide, in integer math. A 1080 px wide
			// display gives DisplayHeight = 1080 * 140 / 100 = 1512, and a 720 px one gives 1008.
			// Every layer, overlay and mask below is stretched to this size.
			DisplayWidth = display.getWidth();

			DisplayHeight = DisplayWidth * 140 / 100;

			// Runs synchronously on the main thread and ends by calling Portrait_doMasking, so the
			// first render of the current theme is scheduled from here.
			startDecodingPortraitFrameData();

			// These lookups run only when everything above succeeded; an exception earlier jumps
			// to the outer catch, and these views never get their click listeners.
			progress_dialog = (RelativeLayout) findViewById(R.id.progress_dialog);
			LL_MainAddArea = (LinearLayout) findViewById(R.id.LL_MainAddArea);
			imgClose = (ImageView) findViewById(R.id.imgClose);
			fl_adplaceholder1 = (ImageView) findViewById(R.id.fl_adplaceholder1);
			imageview = (ImageView) findViewById(R.id.imageview);
			progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
			txtMessage = (TextView) findViewById(R.id.txtMessage);
			txtClose = (TextView) findViewById(R.id.txtClose);
			AppName = (TextView) findViewById(R.id.AppName);
			AddAppName = (TextView) findViewById(R.id.AddAppName);


			// All three route to onClick, whose switch acts only on imgButtonImage, so these ids
			// land in its default branch.
			imgClose.setOnClickListener(this);
			LL_MainAddArea.setOnClickListener(this);
			progress_dialog.setOnClickListener(this);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fillThemeThumbnails() {



		// One thumbnail per listed folder; j is both the view id and the theme index that tapping
		// the thumbnail selects.
		for (int j = 0; j < themeFolders.length; j++) {
			// image shows the thumbnail and takes the tap; img, created next, gets no image and
			// sits underneath it in the same FrameLayout.
			ImageView image = new ImageView(this);
			image.setId(j);
			image.setPadding(10, 10, 10, 10);

			ImageView img = new ImageView(this);
			FrameLayout frm = new FrameLayout(this);

			img.setPadding(8, 8, 8, 8);
			frm.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

			String folderName;
			// Zero-pads to two digits to match the folder names: j = 7 gives "07" and j = 12 gives
			// "12". An index of 100 or more would give three digits.
			if (j < 10) {
				folderName = "0" + j;
			} else {
				folderName = "" + j;
			}

			// Picasso loads the asset URI asynchronously, so the row appears at once and each
			// thumbnail fills in as it decodes. The thumbnail file carries its folder's name, for
			// example magic/07/07.png.
			Picasso.with(Solid_PhotoMagicFrameActivity.this).load("file:///android_asset/"+app_type+"/"+ folderName + "/" + folderName + ".png")
					.into(image);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setScaleType(ImageView.ScaleType.FIT_XY);

			// One 150 x 150 px centred LayoutParams object is shared by image and img, so both get
			// the same size and margins.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					150, 150);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin = 10;
			lp.rightMargin = 20;
			image.setLayoutParams(lp);
			img.setLayoutParams(lp);

			// Copied into a final local so each listener keeps its own index rather than reading
			// the loop variable.
			final int pos = j;
			// Tapping a thumbnail makes it the current theme and rebuilds the effect in the layout
			// chosen by usePortraitLayout. The dialog shown here is dismissed when finalGPUAssignAsyncTask
			// finishes.
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d("tag", "click");
					// selectedIndex is set before the rebuild because the rebuild and the later
					// task read the static field, not pos.
					selectedIndex = pos;
					showProgress();
					if (usePortraitLayout) {
						try {
							Portrait_doMasking();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						try {
							Square_doMasking();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			});

			// FrameLayout draws later children on top, so adding img first leaves image on top,
			// where it receives the tap.
			frm.addView(img);
			frm.addView(image);

			filterLay.addView(frm);

		}
	}

	/**
	 * Static entry point for other screens: it starts this activity with the given Uri set as the
	 * intent data.
	 */
	public static void startWithUri(Context context, Uri uri) {
		Intent intent = new Intent(context, Solid_PhotoMagicFrameActivity.class);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Wires the header: the back button, the title text and font, the reset button, the LL_Done
	 * area and imgButtonImage. imgReset and imgButtonImage are registered with this activity's
	 * onClick.
	 */
	private void HeaderControls() {
		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Solid_PhotoMagicFrameActivity.this.onBackPressed();
			}
		});
		imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
		imgBgMain = (ImageView) findViewById(R.id.imgBgMain);

		imgButtonImage.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.txtHeaderName)).setText("Photo Magic");
		TextView title = ((TextView) findViewById(R.id.txtHeaderName));

		// If the font asset is missing, createFromAsset throws, and onCreate's catch then skips
		// all later setup.
		Typeface tf = Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF");
		title.setTypeface(tf);

		// imgReset starts visible here; finalGPUAssignAsyncTask later shows it only when the theme
		// turns on at least one effect and hides it otherwise.
		imgReset = (ImageView) findViewById(R.id.imgReset);
		imgReset.setImageDrawable(getResources().getDrawable(
				R.drawable.editor_btn));
		imgReset.setVisibility(View.VISIBLE);
		imgReset.setOnClickListener(this);

		// LL_Done is made visible, but no listener is attached to it here.
		LinearLayout LL_Done = (LinearLayout) findViewById(R.id.LL_Done);
		LL_Done.setVisibility(View.VISIBLE);

		imgButtonImage.setOnClickListener(this);
	}

	/**
	 * Looks up the effect-area views and the display. Its own catch means a missing view leaves
	 * its field null, and the problem only shows up later, when a rebuild or the thumbnail loop
	 * uses that field.
	 */
	private void FindControls() {
		try {
			filterScroll = (HorizontalScrollView) findViewById(R.id.filterScroll);
			filterLay = (LinearLayout) findViewById(R.id.filterLay);

			display = getWindowManager().getDefaultDisplay();



			imgEdit = (ImageView) findViewById(R.id.imgEdit);
			imgMain = (ImageView) findViewById(R.id.imgMain);
			imgframe = (ImageView) findViewById(R.id.imgframe);
			imgframeMain = (ImageView) findViewById(R.id.imgframeMain);

			imgEdit.setOnClickListener(this);

			RL_MagicEffect = (RelativeLayout) findViewById(R.id.RL_MagicEffect);
			// Drawing caches are enabled up front so that onClick can read
			// FL_ImageFinal.getDrawingCache() and mergeAndSave can read RL_MagicEffect's.
			RL_MagicEffect.setDrawingCacheEnabled(true);
			RL_MagicEffect.buildDrawingCache();

			RL_GPU = (RelativeLayout) findViewById(R.id.RL_GPU);

			FL_ImageFinal = (RelativeLayout) findViewById(R.id.FL_ImageFinal);
			FL_ImageFinal.setDrawingCacheEnabled(true);
			FL_ImageFinal.buildDrawingCache();

			RL_EditView = (RelativeLayout) findViewById(R.id.RL_EditView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads magic/NN/pdef.json for theme selectedIndex as UTF-8 text. On any read error it returns null, and
	 * the caller's JSONObject construction then fails inside that caller's try.
	 */
	public String loadPortraitJSON() {
		String folderName = selectedIndex + "";
		if (selectedIndex < 10) {
			folderName = "0" + selectedIndex;
		}

		String json = null;
		try {
			InputStream is = getAssets().open(app_type+"/" + folderName + "/pdef.json");

			// The buffer is sized from available() and filled by a single read(); the definition
			// text is whatever that one call returns, decoded as UTF-8.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Same as loadPortraitJSON, but it reads sdef.json, the square-layout definition. It returns
	 * null on any read error, which makes the caller's new JSONObject throw inside the caller's
	 * try.
	 */
	public String loadSquareJSON() {
		String folderName = selectedIndex + "";
		if (selectedIndex < 10) {
			folderName = "0" + selectedIndex;
		}
		String json = null;
		try {
			InputStream is = getAssets().open(app_type+"/" + folderName + "/sdef.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Stretches the source to exactly newWidth x newHeight, ignoring aspect ratio, by drawing it
	 * through a scale matrix onto a new ARGB_8888 bitmap with bitmap filtering. A 540 x 756 source
	 * scaled to 1080 x 1512 uses factors 2.0 and 2.0, while a 1000 x 1000 source gets 1.08 and
	 * 1.512. A null source throws at getWidth(), and a zero target width or height makes
	 * createBitmap throw.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth,
			int newHeight) {
		float scaleWidth, scaleHeight;
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);
		scaleWidth = ((float) newWidth) / bitmapToScale.getWidth();
		scaleHeight = ((float) newHeight) / bitmapToScale.getHeight();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scaleWidth, scaleHeight, 0, 0);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(
				Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	/**
	 * Calls finish() after the default back handling, so back always closes this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * Rebuilds the effect area for theme selectedIndex in square layout. It clears both containers, inflates a
	 * fresh GPU view and sizes every layer to DisplayWidth by DisplayHeight. It then loads the
	 * theme background and starts doMasking. The background and frame loads each have their own
	 * try, so a missing image does not stop doMasking.
	 */
	public void Square_doMasking() throws IOException {
		try {
			// Emptying both containers first keeps the previous theme's result from staying under
			// the new one, because the task only adds views.
			RL_MagicEffect.removeAllViews();
			RL_GPU.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A fresh layout is inflated on every rebuild, and its GPU view replaces the static
			// field that finalGPUAssignAsyncTask renders into.
			View inflatedLayout = mContext.getLayoutInflater().inflate(
					R.layout.solid__layout_mask_square, null, false);
			GPUImageViewCroppedImage = (GPUImageView) inflatedLayout
					.findViewById(R.id.GPUImageViewCroppedImage);

			RelativeLayout gpuLayout = (RelativeLayout) inflatedLayout.findViewById(R.id.RL_GPU);
			gpuLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));

			gpuLayout.setDrawingCacheEnabled(true);
			gpuLayout.buildDrawingCache();

			RL_GPU.addView(inflatedLayout);

			// RL_EditView is sized to the frame but hidden, and each rebuild hides it again.
			RL_EditView.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));
			RL_EditView.setVisibility(View.GONE);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FL_ImageFinal.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));

			// Same two-digit folder name as the thumbnails, so theme 3 reads its files from
			// magic/03/.
			String folderName = selectedIndex + "";
			if (selectedIndex < 10) {
				folderName = "0" + selectedIndex;
			}
			try {
				RelativeLayout.LayoutParams params1;
				Bitmap bitmap;
				params1 = new RelativeLayout.LayoutParams(
						DisplayWidth, DisplayHeight);

				// themeList.get(selectedIndex) throws when the list is shorter than the index;
				// like a missing file, that only skips this layer.
				bitmap = getBitmapFromAsset(app_type+"/"
						+ folderName + "/" + themeList.get(selectedIndex).getBG());

				bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);

				imgBgMain.setVisibility(View.VISIBLE);
				imgBgMain.setLayoutParams(params1);
				imgBgMain.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				RelativeLayout.LayoutParams params1;
				Bitmap bitmap;
				params1 = new RelativeLayout.LayoutParams(
						DisplayWidth, DisplayHeight);

				// The frame layers are loaded from the same BG entry as the background above and
				// scaled to the same size, so all three layers show one image.
				bitmap = getBitmapFromAsset(app_type+"/"
						+ folderName + "/" + themeList.get(selectedIndex).getBG());

				bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);

				imgframe.setVisibility(View.VISIBLE);
				imgframeMain.setVisibility(View.VISIBLE);
				imgframe.setLayoutParams(params1);
				imgframe.setImageBitmap(bitmap);

				imgframeMain.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
				imgframeMain.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// doMasking's own catch already logs failures, so this catch only matters if that
			// changes.
			try {
				doMasking();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Portrait counterpart of Square_doMasking: it does the same teardown, inflates the portrait
	 * layout and loads only the two frame layers from the theme's BG, leaving imgBgMain untouched.
	 * It is called after decoding and by thumbnail taps while usePortraitLayout is true, and it
	 * ends in doMasking.
	 */
	public void Portrait_doMasking() throws IOException {
		try {
			RL_MagicEffect.removeAllViews();
			RL_GPU.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			View inflatedLayout = mContext.getLayoutInflater().inflate(
					R.layout.solid__layout_mask_portratit, null, false);
			GPUImageViewCroppedImage = (GPUImageView) inflatedLayout
					.findViewById(R.id.GPUImageViewCroppedImage);

			RelativeLayout gpuLayout = (RelativeLayout) inflatedLayout
					.findViewById(R.id.RL_GPU);
			gpuLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));

			gpuLayout.setDrawingCacheEnabled(true);
			gpuLayout.buildDrawingCache();

			RL_GPU.addView(inflatedLayout);

			RL_EditView.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));
			RL_EditView.setVisibility(View.GONE);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FL_ImageFinal.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));

			String folderName = selectedIndex + "";
			if (selectedIndex < 10) {
				folderName = "0" + selectedIndex;
			}
			try {
				RelativeLayout.LayoutParams params1;
				Bitmap bitmap;
				params1 = new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight);

				bitmap = getBitmapFromAsset(app_type+"/"
						+ folderName + "/" + themeList.get(selectedIndex).getBG());

				bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);

				imgframe.setVisibility(View.VISIBLE);
				imgframeMain.setVisibility(View.VISIBLE);
				imgframe.setLayoutParams(params1);
				imgframe.setImageBitmap(bitmap);

				imgframeMain.setLayoutParams(new RelativeLayout.LayoutParams(
						DisplayWidth, DisplayHeight));
				imgframeMain.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				doMasking();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds themeList from the portrait definitions, then shows the current theme in portrait
	 * layout. Each theme needs "BG", "flag" and "Masks". If one is missing, the theme is still
	 * added with whatever was set before the failure.
	 */
	public void startDecodingPortraitFrameData() {
		themeList.clear();

		// Each pass points selectedIndex at folder k so that loadPortraitJSON reads that folder's definition.
		// The real selection is restored after the loop.
		for (int k = 0; k < themeFolders.length; k++) {
			selectedIndex = k;
			try {
				// A missing or unreadable pdef.json throws here, so the outer catch skips that
				// folder and themeList gets no entry for it, shifting every later theme one index
				// down.
				JSONObject jObject = new JSONObject(loadPortraitJSON());
				JSONArray jArray = jObject.getJSONArray("THEMES");

				for (int i = 0; i < jArray.length(); i++) {

					// jsonObject is an instance field that is overwritten for each item; only this
					// loop reads it.
					jsonObject = jArray.getJSONObject(i);

					Solid_ThemeBeen theme = new Solid_ThemeBeen("", "", "", new ArrayList<Solid_PosterizeBeans>());
					try {
						theme.setBG(jsonObject.getString("BG"));
						theme.setSflag(jsonObject.getString("flag"));

						JSONArray maskArray = jsonObject.getJSONArray("Masks");
						for (int j = 0; j < maskArray.length(); j++) {

							JSONObject maskObject = maskArray.getJSONObject(j);
							Solid_PosterizeBeans bean = new Solid_PosterizeBeans();

							// Each effect group has its own try, so a mask with no Blur object
							// still gets all its other groups. A group whose Status reads fine but
							// whose Value is missing keeps only the Status.
							try {
								bean.setBlurStatus(maskObject.getJSONObject(
										"Blur").getString("Status"));
								bean.setBlurValue(maskObject.getJSONObject(
										"Blur").getString("Value"));
							} catch (Exception e) {

							}
							try {
								bean.setPixelationStatus(maskObject
										.getJSONObject("Pixelation").getString(
												"Status"));
								bean.setPixelationValue(maskObject
										.getJSONObject("Pixelation").getString(
												"Value"));
							} catch (Exception e) {

							}
							try {
								bean.setSepiaStatus(maskObject.getJSONObject(
										"Sepia").getString("Status"));
							} catch (Exception e) {

							}
							try {
								bean.setGrayscaleStatus(maskObject
										.getJSONObject("Grayscale").getString(
												"Status"));
							} catch (Exception e) {

							}
							try {
								bean.setMonochromeStatus(maskObject
										.getJSONObject("Monochrome").getString(
												"Status"));
							} catch (Exception e) {

							}
							try {
								bean.setSketchStatus(maskObject.getJSONObject(
										"Sketch").getString("Status"));
							} catch (Exception e) {

							}

							// MaskName chooses the mask image magic/NN/<MaskName>.png that the
							// task loads; if the key is absent, setMaskName is never called.
							try {
								bean.setMaskName(maskObject
										.getString("MaskName"));
							} catch (Exception e) {

							}
							try {
								bean.setPosterizeStatus(maskObject.getJSONObject(
										"Posterize").getString("Status"));
								bean.setPosterizeValue(maskObject.getJSONObject(
										"Posterize").getString("Value"));
							} catch (Exception e) {
							}
							try {
								bean.setCurveStatus(maskObject.getJSONObject(
										"Curve").getString("Status"));
								bean.setCurveDefaultFile(maskObject
										.getJSONObject("Curve").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}
							// Each blend group reads Status, then Opacity, then DefaultFile, and
							// stops at the first failure. A BlendDifference object with Status and
							// Opacity but no DefaultFile keeps the first two values.
							try {
								bean.setBlendDifferenceStatus(maskObject
										.getJSONObject("BlendDifference")
										.getString("Status"));
								bean.setBlendDifferenceOpacity(maskObject
										.getJSONObject("BlendDifference")
										.getString("Opacity"));
								bean.setBlendDifferenceDefaultFile(maskObject
										.getJSONObject("BlendDifference")
										.getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendColorBurnStatus(maskObject
										.getJSONObject("BlendColorBurn")
										.getString("Status"));
								bean.setBlendColorBurnOpacity(maskObject
										.getJSONObject("BlendColorBurn")
										.getString("Opacity"));
								bean.setBlendColorBurnDefaultFile(maskObject
										.getJSONObject("BlendColorBurn")
										.getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDodgeStatus(maskObject
										.getJSONObject("BlendDodge").getString(
												"Status"));
								bean.setBlendDodgeOpacity(maskObject
										.getJSONObject("BlendDodge").getString(
												"Opacity"));
								bean.setBlendDodgeDefaultFile(maskObject
										.getJSONObject("BlendDodge").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDarkenStatus(maskObject
										.getJSONObject("BlendDarken").getString(
												"Status"));
								bean.setBlendDarkenOpacity(maskObject
										.getJSONObject("BlendDarken").getString(
												"Opacity"));
								bean.setBlendDarkenDefaultFile(maskObject
										.getJSONObject("BlendDarken").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							// The key read here is spelled BlendDisolve; a definition that spells
							// it any other way is not picked up.
							try {
								bean.setBlendDisolveStatus(maskObject
										.getJSONObject("BlendDisolve").getString(
												"Status"));
								bean.setBlendDisolveOpacity(maskObject
										.getJSONObject("BlendDisolve").getString(
												"Opacity"));
								bean.setBlendDisolveDefaultFile(maskObject
										.getJSONObject("BlendDisolve").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendExclusionStatus(maskObject
										.getJSONObject("BlendExclusion")
										.getString("Status"));
								bean.setBlendExclusionOpacity(maskObject
										.getJSONObject("BlendExclusion")
										.getString("Opacity"));
								bean.setBlendExclusionDefaultFile(maskObject
										.getJSONObject("BlendExclusion")
										.getString("DefaultFile"));
							} catch (Exception e) {
							}

							// The JSON key BlendHardLight feeds the bean's HeardLight accessors,
							// which the task reads back under the same spelling.
							try {
								bean.setBlendHeardLightStatus(maskObject
										.getJSONObject("BlendHardLight")
										.getString("Status"));
								bean.setBlendHeardLightOpacity(maskObject
										.getJSONObject("BlendHardLight")
										.getString("Opacity"));
								bean.setBlendHeardLightDefaultFile(maskObject
										.getJSONObject("BlendHardLight")
										.getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendLightenStatus(maskObject
										.getJSONObject("BlendLighten").getString(
												"Status"));
								bean.setBlendLightenOpacity(maskObject
										.getJSONObject("BlendLighten").getString(
												"Opacity"));
								bean.setBlendLightenDefaultFile(maskObject
										.getJSONObject("BlendLighten").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendAddStatus(maskObject.getJSONObject(
										"BlendAdd").getString("Status"));
								bean.setBlendAddOpacity(maskObject.getJSONObject(
										"BlendAdd").getString("Opacity"));
								bean.setBlendAddDefaultFile(maskObject
										.getJSONObject("BlendAdd").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDivideStatus(maskObject.getJSONObject(
										"BlendDivide").getString("Status"));
								bean.setBlendDivideOpacity(maskObject
										.getJSONObject("BlendDivide").getString(
												"Opacity"));
								bean.setBlendDivideDefaultFile(maskObject
										.getJSONObject("BlendDivide").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendMultiplyStatus(maskObject
										.getJSONObject("BlendMultiply").getString(
												"Status"));
								bean.setBlendMultiplyOpacity(maskObject
										.getJSONObject("BlendMultiply").getString(
												"Opacity"));
								bean.setBlendMultiplyDefaultFile(maskObject
										.getJSONObject("BlendMultiply").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendOverlayStatus(maskObject
										.getJSONObject("BlendOverlay").getString(
												"Status"));
								bean.setBlendOverlayOpacity(maskObject
										.getJSONObject("BlendOverlay").getString(
												"Opacity"));
								bean.setBlendOverlayDefaultFile(maskObject
										.getJSONObject("BlendOverlay").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendScreenStatus(maskObject
										.getJSONObject("BlendScreen").getString("Status"));
								bean.setBlendScreenOpacity(maskObject
										.getJSONObject("BlendScreen").getString("Opacity"));
								bean.setBlendScreenDefaultFile(maskObject
										.getJSONObject("BlendScreen").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendAlphaStatus(maskObject.getJSONObject(
										"BlendAlpha").getString("Status"));
								bean.setBlendAlphaOpacity(maskObject
										.getJSONObject("BlendAlpha").getString("Opacity"));
								bean.setBlendAlphaDefaultFile(maskObject
										.getJSONObject("BlendAlpha").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendColorStatus(maskObject.getJSONObject("BlendColor").getString("Status"));
								bean.setBlendColorOpacity(maskObject.getJSONObject("BlendColor").getString("Opacity"));
								bean.setBlendColorDefaultFile(maskObject
										.getJSONObject("BlendColor").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendHueStatus(maskObject.getJSONObject("BlendHue").getString("Status"));
								bean.setBlendHueOpacity(maskObject.getJSONObject("BlendHue").getString("Opacity"));
								bean.setBlendHueDefaultFile(maskObject.getJSONObject("BlendHue").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendSaturationStatus(maskObject
										.getJSONObject("BlendSaturation").getString("Status"));
								bean.setBlendSaturationOpacity(maskObject
										.getJSONObject("BlendSaturation").getString("Opacity"));
								bean.setBlendSaturationDefaultFile(maskObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendLuminosityStatus(maskObject.getJSONObject("BlendLuminosity").getString("Status"));
								bean.setBlendLuminosityOpacity(maskObject.getJSONObject("BlendLuminosity").getString("Opacity"));
								bean.setBlendLuminosityDefaultFile(maskObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendLinearBurnStatus(maskObject.getJSONObject("BlendLinearBurn").getString("Status"));
								bean.setBlendLinearBurnOpacity(maskObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
								bean.setBlendLinearBurnDefaultFile(maskObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendSoftLightStatus(maskObject.getJSONObject("BlendSoftLight").getString("Status"));
								bean.setBlendSoftLightOpacity(maskObject.getJSONObject("BlendSoftLight").getString("Opacity"));
								bean.setBlendSoftLightDefaultFile(maskObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendSubtractStatus(maskObject.getJSONObject("BlendSubtract").getString("Status"));
								bean.setBlendSubtractOpacity(maskObject.getJSONObject("BlendSubtract").getString("Opacity"));
								bean.setBlendSubtractDefaultFile(maskObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
							} catch (Exception e) {
							}

							// The bean is added whatever its groups produced. Only an exception
							// from the mask loop itself, such as a non-object element in Masks,
							// ends the theme's mask list early.
							theme.masks.add(bean);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					themeList.add(theme);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The loop leaves selectedIndex at the last folder, for example 11 when there are 12
		// folders, so the value from Solid_CommonUtilities.selected is put back here.
		selectedIndex = Solid_CommonUtilities.selected;
		try {
			// Decoding always ends with a portrait render, whatever usePortraitLayout holds.
			Portrait_doMasking();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Square counterpart of startDecodingPortraitFrameData: it rebuilds themeList from sdef.json
	 * and shows the theme in square layout.
	 */
	public void startDecodingSquareFrameData() {
		themeList.clear();

		// Unlike the portrait loop, every pass reads folder selectedIndex's sdef.json and ignores k, so the list
		// holds themeFolders.length copies of one folder's themes.
		for (int k = 0; k < themeFolders.length; k++) {
			try {
				// A failure reading this file loses every pass, because every pass reads the same
				// sdef.json.
				JSONObject jObject = new JSONObject(loadSquareJSON());
				JSONArray jArray = jObject.getJSONArray("THEMES");

				for (int i = 0; i < jArray.length(); i++) {

					jsonObject = jArray.getJSONObject(i);

					Solid_ThemeBeen theme = new Solid_ThemeBeen("", "", "", new ArrayList<Solid_PosterizeBeans>());
					try {
						theme.setBG(jsonObject.getString("BG"));
						theme.setSflag(jsonObject.getString("flag"));

						JSONArray maskArray = jsonObject.getJSONArray("Masks");
						for (int j = 0; j < maskArray.length(); j++) {

							JSONObject maskObject = maskArray.getJSONObject(j);
							Solid_PosterizeBeans bean = new Solid_PosterizeBeans();

							try {
								bean.setBlurStatus(maskObject.getJSONObject("Blur").getString("Status"));
								bean.setBlurValue(maskObject.getJSONObject("Blur").getString("Value"));
							} catch (Exception e) {

							}
							try {
								bean.setPixelationStatus(maskObject.getJSONObject("Pixelation").getString("Status"));
								bean.setPixelationValue(maskObject.getJSONObject("Pixelation").getString("Value"));
							} catch (Exception e) {

							}
							try {
								bean.setSepiaStatus(maskObject.getJSONObject("Sepia").getString("Status"));
							} catch (Exception e) {

							}
							try {
								bean.setGrayscaleStatus(maskObject.getJSONObject("Grayscale").getString("Status"));
							} catch (Exception e) {

							}
							try {
								bean.setMonochromeStatus(maskObject.getJSONObject("Monochrome").getString("Status"));
							} catch (Exception e) {

							}
							try {
								bean.setSketchStatus(maskObject.getJSONObject("Sketch").getString("Status"));
							} catch (Exception e) {

							}
							try {
								bean.setMaskName(maskObject
										.getString("MaskName"));
							} catch (Exception e) {

							}
							try {
								bean.setPosterizeStatus(maskObject
										.getJSONObject("Posterize").getString("Status"));
								bean.setPosterizeValue(maskObject
										.getJSONObject("Posterize").getString("Value"));
							} catch (Exception e) {
							}
							try {
								bean.setCurveStatus(maskObject.getJSONObject("Curve").getString("Status"));
								bean.setCurveDefaultFile(maskObject
										.getJSONObject("Curve").getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								bean.setBlendDifferenceStatus(maskObject
										.getJSONObject("BlendDifference").getString("Status"));
								bean.setBlendDifferenceOpacity(maskObject
										.getJSONObject("BlendDifference").getString("Opacity"));
								bean.setBlendDifferenceDefaultFile(maskObject.getJSONObject("BlendDifference").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendColorBurnStatus(maskObject.getJSONObject("BlendColorBurn").getString("Status"));
								bean.setBlendColorBurnOpacity(maskObject.getJSONObject("BlendColorBurn").getString("Opacity"));
								bean.setBlendColorBurnDefaultFile(maskObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDodgeStatus(
										maskObject.getJSONObject("BlendDodge").getString("Status"));
								bean.setBlendDodgeOpacity(maskObject.getJSONObject("BlendDodge").getString("Opacity"));
								bean.setBlendDodgeDefaultFile(maskObject.getJSONObject("BlendDodge").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDarkenStatus(maskObject.getJSONObject("BlendDarken").getString("Status"));
								bean.setBlendDarkenOpacity(maskObject.getJSONObject("BlendDarken").getString("Opacity"));
								bean.setBlendDarkenDefaultFile(maskObject.getJSONObject("BlendDarken").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDisolveStatus(maskObject.getJSONObject("BlendDisolve").getString("Status"));
								bean.setBlendDisolveOpacity(maskObject.getJSONObject("BlendDisolve").getString("Opacity"));
								bean.setBlendDisolveDefaultFile(maskObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendExclusionStatus(maskObject.getJSONObject("BlendExclusion").getString("Status"));
								bean.setBlendExclusionOpacity(maskObject.getJSONObject("BlendExclusion").getString("Opacity"));
								bean.setBlendExclusionDefaultFile(maskObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendHeardLightStatus(
										maskObject.getJSONObject("BlendHardLight").getString("Status"));
								bean.setBlendHeardLightOpacity(maskObject.getJSONObject("BlendHardLight").getString("Opacity"));
								bean.setBlendHeardLightDefaultFile(maskObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendLightenStatus(maskObject
										.getJSONObject("BlendLighten").getString("Status"));
								bean.setBlendLightenOpacity(maskObject.getJSONObject("BlendLighten").getString("Opacity"));
								bean.setBlendLightenDefaultFile(maskObject.getJSONObject("BlendLighten").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendAddStatus(maskObject.getJSONObject("BlendAdd").getString("Status"));
								bean.setBlendAddOpacity(maskObject.getJSONObject("BlendAdd").getString("Opacity"));
								bean.setBlendAddDefaultFile(maskObject.getJSONObject("BlendAdd").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendDivideStatus(maskObject.getJSONObject("BlendDivide").getString("Status"));
								bean.setBlendDivideOpacity(maskObject.getJSONObject("BlendDivide").getString("Opacity"));
								bean.setBlendDivideDefaultFile(maskObject.getJSONObject("BlendDivide").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendMultiplyStatus(maskObject.getJSONObject("BlendMultiply").getString("Status"));
								bean.setBlendMultiplyOpacity(maskObject.getJSONObject("BlendMultiply").getString("Opacity"));
								bean.setBlendMultiplyDefaultFile(maskObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendOverlayStatus(maskObject.getJSONObject("BlendOverlay").getString("Status"));
								bean.setBlendOverlayOpacity(maskObject.getJSONObject("BlendOverlay").getString("Opacity"));
								bean.setBlendOverlayDefaultFile(maskObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendScreenStatus(maskObject.getJSONObject("BlendScreen").getString("Status"));
								bean.setBlendScreenOpacity(maskObject.getJSONObject("BlendScreen").getString("Opacity"));
								bean.setBlendScreenDefaultFile(maskObject.getJSONObject("BlendScreen").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendAlphaStatus(maskObject.getJSONObject("BlendAlpha").getString("Status"));
								bean.setBlendAlphaOpacity(maskObject.getJSONObject("BlendAlpha").getString("Opacity"));
								bean.setBlendAlphaDefaultFile(maskObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendColorStatus(maskObject.getJSONObject("BlendColor").getString("Status"));
								bean.setBlendColorOpacity(maskObject.getJSONObject("BlendColor").getString("Opacity"));
								bean.setBlendColorDefaultFile(maskObject.getJSONObject("BlendColor").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendHueStatus(maskObject.getJSONObject("BlendHue").getString("Status"));
								bean.setBlendHueOpacity(maskObject.getJSONObject("BlendHue").getString("Opacity"));
								bean.setBlendHueDefaultFile(maskObject.getJSONObject("BlendHue").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendSaturationStatus(maskObject.getJSONObject("BlendSaturation").getString("Status"));
								bean.setBlendSaturationOpacity(maskObject.getJSONObject("BlendSaturation").getString("Opacity"));
								bean.setBlendSaturationDefaultFile(maskObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendLuminosityStatus(maskObject.getJSONObject("BlendLuminosity").getString("Status"));
								bean.setBlendLuminosityOpacity(maskObject.getJSONObject("BlendLuminosity").getString("Opacity"));
								bean.setBlendLuminosityDefaultFile(maskObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendLinearBurnStatus(maskObject.getJSONObject("BlendLinearBurn").getString("Status"));
								bean.setBlendLinearBurnOpacity(maskObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
								bean.setBlendLinearBurnDefaultFile(maskObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendSoftLightStatus(maskObject.getJSONObject("BlendSoftLight").getString("Status"));
								bean.setBlendSoftLightOpacity(maskObject.getJSONObject("BlendSoftLight").getString("Opacity"));
								bean.setBlendSoftLightDefaultFile(maskObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
							} catch (Exception e) {
							}

							try {
								bean.setBlendSubtractStatus(maskObject.getJSONObject("BlendSubtract").getString("Status"));
								bean.setBlendSubtractOpacity(maskObject.getJSONObject("BlendSubtract").getString("Opacity"));
								bean.setBlendSubtractDefaultFile(maskObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
							} catch (Exception e) {
							}

							theme.masks.add(bean);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					themeList.add(theme);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// selectedIndex is not reassigned in this method, so the square rebuild renders whatever
		// theme was current when it was called.
		try {
			Square_doMasking();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows OriginalBitmap in imgMain at once, then starts finalGPUAssignAsyncTask one second
	 * later. new Handler() binds to the caller's Looper, so this must run on a Looper thread;
	 * every caller shown here runs on the main thread.
	 */
	public void doMasking() throws IOException {
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			imgMain.setImageBitmap(Solid_CommonUtilities.OriginalBitmap);

			new Handler().postDelayed(new Runnable() {

				// Runs on the main thread. If starting the task throws, the failure is only
				// logged, and the dialog opened for this rebuild stays up because only the task's
				// onPostExecute dismisses it.
				@Override
				public void run() {
					try {
						new finalGPUAssignAsyncTask().execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the filter chain and mask for the first mask of theme selectedIndex and adds the masked image to
	 * RL_MagicEffect. It then hides the GPU view and dismisses the progress dialog.
	 */
	public class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Always the first mask of the selected theme; this task reads no other entry in the mask
		 * list.
		 */
		Solid_PosterizeBeans currentBean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// All the work is posted to the main thread because it touches views and the GPU view.
			// doInBackground returns right after posting it, so the runnable is already queued
			// when onPostExecute is queued behind it.
			mContext.runOnUiThread(new Runnable() {

				@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
				public void run() {

					// The GPU view is fed Solid_CommonUtilities.bitmap, not the OriginalBitmap
					// that doMasking shows in imgMain.
					GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(Solid_CommonUtilities.bitmap));
					filterGroup = new GPUImageFilterGroup();

					// This throws when themeList is shorter than selectedIndex or the theme has no
					// masks. It sits outside every try in this runnable, so nothing here catches
					// it.
					currentBean = themeList.get(selectedIndex).getMasks().get(0);
					// Set by any block whose Status is "ON", even if that block fails afterwards:
					// Blur ON with Value "abc" marks an effect but adds no filter. It decides
					// whether the GPU capture replaces the plain bitmap and whether the image
					// stays draggable.
					boolean anyEffectOn = false;
					String folderName = selectedIndex + "";
					if (selectedIndex < 10) {
						folderName = "0" + selectedIndex;
					}
					try {
						// Blur
						if (currentBean.getBlurStatus().equals("ON")) {
							anyEffectOn = true;
							blurFilter = new GPUImageGaussianBlurFilter(
									Integer.parseInt(currentBean.getBlurValue()));
							filterGroup.addFilter(blurFilter);
						}
					} catch (Exception e) {
					}
					// Saturation 0.0 removes all colour, which is how grayscale is produced here.
					try {
						// Grayscale
						if (currentBean.getGrayscaleStatus().equals("ON")) {
							anyEffectOn = true;
							GPUImageSaturationFilter grayscaleFilter = new GPUImageSaturationFilter(
									0.0f);
							filterGroup.addFilter(grayscaleFilter);
						}
					} catch (Exception e) {
					}


					// Pattern shared by every blend block below: load magic/NN/<DefaultFile>.png,
					// stretch it to the frame size, scale its alpha by Opacity through
					// adjustOpacity, and give it to the blend filter as its second image. Opacity
					// "128" leaves each overlay pixel at about half its alpha. A missing file or a
					// non-numeric opacity throws into this block's catch, and the blend is
					// skipped.
					try {
						// Blend Screen
						if (currentBean.getBlendScreenStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendScreenDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer
											.parseInt(currentBean
													.getBlendScreenOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {
					}
					// Value is parsed as a float and used as the pixel size.
					try {
						// Pixelation
						if (currentBean.getPixelationStatus().equals("ON")) {
							anyEffectOn = true;
							pixelationFilter = new GPUImagePixelationFilter();
							pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
							filterGroup.addFilter(pixelationFilter);
						}
					} catch (Exception e) {

					}
					// Sepia is always applied at full intensity, 1.0.
					try {
						// sepia
						if (currentBean.getSepiaStatus().equals("ON")) {
							anyEffectOn = true;
							sepiaFilter = new GPUImageSepiaFilter(1.0f);
							filterGroup.addFilter(sepiaFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Sketch Filter
						if (currentBean.getSketchStatus().equals("ON")) {
							anyEffectOn = true;
							sketchFilter = new GPUImageSketchFilter();
							filterGroup.addFilter(sketchFilter);
						}
					} catch (Exception e) {

					}
					// Value is parsed as an int and passed as the posterize colour-level count.
					try {
						// Posterize
						if (currentBean.getPosterizeStatus().equals("ON")) {
							anyEffectOn = true;

							posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));

							filterGroup.addFilter(posterizeFilter);
						}

					} catch (Exception e) {

					}
					// Filters join the group in source order, so the chain always runs blur,
					// grayscale, screen, pixelation, sepia, sketch, posterize and then the
					// remaining blends from difference to subtract, whatever order the JSON lists
					// them in.
					try {
						// difference
						if (currentBean.getBlendDifferenceStatus().equals("ON")) {
							anyEffectOn = true;

							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/" + folderName + "/" + currentBean.getBlendDifferenceDefaultFile() + ".png");
							bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);

							GPUImageDifferenceBlendFilter blendFilter = new GPUImageDifferenceBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Color Burn
						if (currentBean.getBlendColorBurnStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendColorBurnDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageColorBurnBlendFilter blendFilter = new GPUImageColorBurnBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendColorBurnOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Dodge
						if (currentBean.getBlendDodgeStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendDodgeDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageColorDodgeBlendFilter blendFilter = new GPUImageColorDodgeBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendDodgeOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Darken
						if (currentBean.getBlendDarkenStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendDarkenDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageDarkenBlendFilter blendFilter = new GPUImageDarkenBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendDarkenOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Disolve
						if (currentBean.getBlendDisolveStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendDisolveDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendDisolveOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Exclusion
						if (currentBean.getBlendExclusionStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendExclusionDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageExclusionBlendFilter blendFilter = new GPUImageExclusionBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendExclusionOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Hard Light
						if (currentBean.getBlendHeardLightStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendHeardLightDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageHardLightBlendFilter blendFilter = new GPUImageHardLightBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendHeardLightOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Lighten
						if (currentBean.getBlendLightenStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendLightenDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageLightenBlendFilter blendFilter = new GPUImageLightenBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendLightenOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Add
						if (currentBean.getBlendAddStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendAddDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageAddBlendFilter blendFilter = new GPUImageAddBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendAddOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Divide
						if (currentBean.getBlendDivideStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendDivideDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendDivideOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Multiply
						if (currentBean.getBlendMultiplyStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendMultiplyDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageMultiplyBlendFilter blendFilter = new GPUImageMultiplyBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendMultiplyOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Overlay
						if (currentBean.getBlendOverlayStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendOverlayDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageOverlayBlendFilter blendFilter = new GPUImageOverlayBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendOverlayOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Color
						if (currentBean.getBlendColorStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendColorDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageColorBlendFilter blendFilter = new GPUImageColorBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendColorOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend hue
						if (currentBean.getBlendHueStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean.getBlendHueDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageHueBlendFilter blendFilter = new GPUImageHueBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendHueOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Saturation
						if (currentBean.getBlendSaturationStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean
											.getBlendSaturationDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageSaturationBlendFilter blendFilter = new GPUImageSaturationBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendSaturationOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Luminosity
						if (currentBean.getBlendLuminosityStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean
											.getBlendLuminosityDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageLuminosityBlendFilter blendFilter = new GPUImageLuminosityBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendLuminosityOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Linear Burn
						if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName
									+ "/"
									+ currentBean
											.getBlendLinearBurnDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageLinearBurnBlendFilter blendFilter = new GPUImageLinearBurnBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendLinearBurnOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Soft Light
						if (currentBean.getBlendSoftLightStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean
											.getBlendSoftLightDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageSoftLightBlendFilter blendFilter = new GPUImageSoftLightBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendSoftLightOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}
					try {
						// Blend Subtract
						if (currentBean.getBlendSubtractStatus().equals("ON")) {
							anyEffectOn = true;
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							Bitmap bitmap = getBitmapFromAsset(app_type+"/"
									+ folderName + "/"
									+ currentBean
											.getBlendSubtractDefaultFile()
									+ ".png");

							bitmap = scaleBitmap(bitmap, DisplayWidth,
									DisplayHeight);

							GPUImageSubtractBlendFilter blendFilter = new GPUImageSubtractBlendFilter();

							blendFilter.setBitmap(adjustOpacity(
									bitmap, Integer.parseInt(currentBean
											.getBlendSubtractOpacity())));

							filterGroup.addFilter(blendFilter);
						}
					} catch (Exception e) {

					}

					// Starts as the unfiltered bitmap, which is used unchanged when no effect is
					// on.
					Bitmap croppedFilteredBitmap = Solid_CommonUtilities.bitmap;
					if (anyEffectOn) {
						try {
							// capture() reads back the GPU view's render with the group applied.
							// If this throws, the runnable returns and RL_MagicEffect stays empty
							// for this theme, while onPostExecute still hides the GPU view and
							// closes the dialog.
							GPUImageViewCroppedImage.setFilter(filterGroup);

							croppedFilteredBitmap = Bitmap.createBitmap(GPUImageViewCroppedImage
									.capture());

						} catch (Exception e2) {
							e2.printStackTrace();

							return;
						}
					}

					// One mask layout is inflated per run; because the rebuild emptied
					// RL_MagicEffect, it ends up holding only this one.
					View inflatedLayout = mContext.getLayoutInflater().inflate(
							R.layout.solid__layout_mask_raw1, null, false);
					ImageView img = (ImageView) inflatedLayout
							.findViewById(R.id.imgCroppdImage);
					// The image and its maskable parent are both forced to DisplayWidth x
					// DisplayHeight, the same size the mask bitmap is stretched to below.
					img.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
					img.setAdjustViewBounds(true);

					Solid_MaskableFrameLayout maskableFrameLayout = (Solid_MaskableFrameLayout) inflatedLayout
							.findViewById(R.id.imgMaskableFrameLayout);
					maskableFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));

					maskableFrameLayout.setDrawingCacheEnabled(true);
					maskableFrameLayout.buildDrawingCache();

					img.setImageBitmap(croppedFilteredBitmap);

					// A filtered result is fixed in place and shows imgReset; an unfiltered one
					// can be moved with Solid_MultiTouchListener and hides imgReset.
					if (anyEffectOn) {
						img.setOnTouchListener(null);
						imgReset.setVisibility(View.VISIBLE);
					} else {
						img.setOnTouchListener(new Solid_MultiTouchListener());
						imgReset.setVisibility(View.GONE);
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;

					// The mask is magic/NN/<MaskName>.png, stretched to the frame size and also
					// kept in Solid_CommonUtilities.mBitmapBrush. A missing file leaves mBitmapBrush null and
					// scaleBitmap then throws; nothing in this runnable catches it.
					Solid_CommonUtilities.mBitmapBrush = getBitmapFromAsset(app_type+"/" + folderName
							+ "/" + currentBean.MaskName + ".png");

					Solid_CommonUtilities.mBitmapBrush = scaleBitmap(
							Solid_CommonUtilities.mBitmapBrush, DisplayWidth,
							DisplayHeight);

					// The stretched mask is wrapped in a BitmapDrawable built with the activity's
					// resources and handed to the maskable layout.
					maskableFrameLayout
							.setMask(new BitmapDrawable(
									Solid_PhotoMagicFrameActivity.mContext
											.getResources(),
									Solid_CommonUtilities.mBitmapBrush));

					RL_MagicEffect.addView(inflatedLayout);

				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Set after the queued runnable has run, so the container holding the new mask layout
			// is sized to the same frame as every other layer.
			RL_MagicEffect.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));

			// Hiding the GPU view leaves only the masked result visible; dismissProgress then
			// closes the dialog one second later.
			GPUImageViewCroppedImage.setVisibility(View.GONE);
			dismissProgress();

		}

	}

	@Override
	public void onClick(View v) {
		// Only imgButtonImage does anything; every other id registered with this listener lands in
		// default.
		switch (v.getId()) {

		case R.id.imgButtonImage:
			try {
				// Copies FL_ImageFinal's drawing cache, then resizes it to DisplayWidth by the
				// screen height minus 350 px: a 1080 x 1920 display gives 1080 x 1570. The result
				// is stored in Solid_CommonUtilities.FinalBitmap before
				// Solid_PhotoLabFinalImageFragment is started. If the cache is null, createBitmap
				// throws, the catch only logs, and nothing opens.
				Solid_CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
				Solid_CommonUtilities.FinalBitmap = Solid_CommonUtilities.bitmapResize(Solid_CommonUtilities.FinalBitmap, DisplayWidth,
						display.getHeight() - 350);

				Intent i = new Intent(this, Solid_PhotoLabFinalImageFragment.class);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Not an override, since the class implements only View.OnClickListener; it runs only when
	 * called directly and always reports the event as unhandled.
	 */
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Draws RL_MagicEffect's drawing cache onto a new ARGB_8888 bitmap of the view's current size.
	 * The view must already be laid out, because a zero width or height makes createBitmap throw.
	 */
	public void mergeAndSave() {
		Bitmap bmOverlay = Bitmap.createBitmap(RL_MagicEffect.getWidth(),
				RL_MagicEffect.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(RL_MagicEffect.getDrawingCache(), 0, 0, null);

		Log.i("TAG", "Image Created");
	}

	// Scales the bitmap's alpha channel by opacity (0-255)
	public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
		// An immutable input is first copied into a mutable ARGB_8888 bitmap; a mutable input is
		// changed in place and returned.
		Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap
				.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mutableBitmap);
		// The shift makes a black colour whose alpha equals opacity: 128 becomes 0x80000000. Only
		// the low 8 bits count, so 300 acts as 44. Drawn in DST_IN mode, it keeps the bitmap's
		// colours and multiplies each pixel's alpha by 128/255, about one half; 255 leaves alpha
		// unchanged and 0 clears it.
		int colour = (opacity & 0xFF) << 24;
		canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
		return mutableBitmap;
	}

	/**
	 * Holds only the most recent dialog. Each showProgress overwrites it, so an earlier dialog
	 * still on screen can no longer be closed through dismissProgress.
	 */
	private static ProgressDialog progress;

	/**
	 * Needs mContext set to a running activity. The dialog ignores back presses and outside taps,
	 * so only dismissProgress closes it.
	 */
	public static void showProgress() {
		progress = new ProgressDialog(mContext);
		progress.setMessage("Please Wait ...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.show();
	}

	/**
	 * Closes the current dialog one second later, through a Handler bound to the calling thread,
	 * which must have a Looper. If no dialog has been created yet, the inner catch swallows the
	 * failure.
	 */
	public static void dismissProgress() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						progress.dismiss();
					} catch (Exception e) {
					}
				}
			}, 1000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the dialog, runs mergeAndSave on the background thread, then schedules the dialog's
	 * closing. doInBackground always returns null, and any exception from the merge is only
	 * logged.
	 */
	private class SaveImage extends AsyncTask<Object, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected String doInBackground(Object... arg0) {
			try {
				mergeAndSave();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dismissProgress();
		}
	}
}
