package solid.photoeditorapps.creativephotoart.photolabpicarteditor.light;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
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

import java.io.File;
import java.io.FileOutputStream;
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
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_DrawingView;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.multiTouchLib.Solid_MultiTouchListener;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

/**
 * The InflateParams lint warning is suppressed because every layout here is inflated with a null
 * parent and only afterwards added to RL_CPU or RL_MagicEffect by addView.
 */
@SuppressLint("InflateParams")
public class Solid_LightLeakesFrameActivity extends Activity implements View.OnClickListener {

	/**
	 * Replaced each time Portrait_doMasking inflates the portrait layout; handleCropResult and
	 * finalGPUAssignAsyncTask always work on the instance inflated last, and onPostExecute of the
	 * GPU task hides it after rendering.
	 */
	private static GPUImageView GPUImageViewCroppedImage;

	// Display size used for the editing area
	Display display;
	/**
	 * Both are static and set once in onCreate: DisplayHeight is 140 percent of DisplayWidth, so a
	 * 1080-pixel-wide screen gives 1080 * 140 / 100 = 1512. Every layout, frame, overlay and mask
	 * is sized to this box.
	 */
	static int DisplayHeight, DisplayWidth;
	static ImageView imgframe , imgframeMain;
	public static RelativeLayout RL_MagicEffect;
	private static RelativeLayout FL_ImageFinal, RL_CPU;
	private static RelativeLayout RL_EditView;
	private static ImageView imgBgMain;
	/**
	 * Filled by startDecodingPortraitFrameData with one entry per THEMES element across all
	 * def.json files, in folder order, and read by index selectedIndex.
	 */
	private static ArrayList<Solid_ThemeBeen> themeList;

	ImageView img ,imageview,fl_adplaceholder1;
	public static int counter = 0;
	public static boolean SPFlag = true;
	String[] themeFolders;
	/**
	 * Static, so the last chosen folder index survives while the class stays loaded; asset paths
	 * use its two-digit form, for example 7 becomes "07".
	 */
	static int selectedIndex = 0;
	/**
	 * Root asset directory for every path built in this class: thumbnails, def.json, frames,
	 * overlays and masks all sit under app_type/NN/.
	 */
	public static String app_type = "light";

	/**
	 * Holds only the dialog from the latest showProgress call; dismissProgress closes whichever
	 * dialog this field holds when its delayed runnable runs.
	 */
	private static ProgressDialog progress;

	ImageView imgMain, imgEdit, imgReset, imgButtonImage;
	LinearLayout LL_Stores,LL_MainAddArea,toolbar_area;
	HorizontalScrollView filterScroll;
	
	boolean isSPFlag = true;

	DownloadManager downloadManager;
	DownloadManager.Request request;
	long downloadvalue;
	/**
	 * Set to this in onCreate; getBitmapFromAsset reads assets through it, so asset loading needs
	 * onCreate to have run first.
	 */
	public static Activity activity;
	LinearLayout filterLay;
	ImageView imgClose;
	/**
	 * Static, so onCreate resets it to 0 to start every new instance outside edit mode regardless
	 * of what an earlier instance left.
	 */
	public static int editMode = 0;


	/**
	 * Draws the source into a new ARGB_8888 bitmap of exactly newWidth by newHeight with separate
	 * X and Y factors, so the aspect ratio is not kept: 200x100 scaled to 400x400 gives scaleX 2
	 * and scaleY 4. FILTER_BITMAP_FLAG smooths the stretched pixels, and the result is mutable.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);

		float scaleX = newWidth / (float) bitmap.getWidth();
		float scaleY = newHeight / (float) bitmap.getHeight();
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scaleX, scaleY, 0, 0);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * Static handle used by static showProgress and by both tasks to inflate layouts and post work
	 * with runOnUiThread; set in onCreate next to activity.
	 */
	private static Activity mContext;


	/**
	 * Setup order matters: views are bound first, then the display size is computed, and only then
	 * are themes parsed and the first masking run started, because that run reads DisplayWidth,
	 * DisplayHeight and the bound containers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_light_fragment_main);
		editMode = 0;

		activity = this;
		mContext = this;
		// Clears drawing state and the mask bitmap kept in static fields of other classes; any
		// exception is ignored so the rest of setup still runs.
		try {
			Solid_DrawingView.paths.clear();
			Solid_DrawingView.undonePaths.clear();
			Solid_CommonUtilities.BitmapMask = null;
		} catch (Exception e) {
		}
		try {
			RelativeLayout back=(RelativeLayout)findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			// FindControls also sets display, which the DisplayWidth calculation below reads, so
			// both calls must come before it.
			HeaderControls();
			// Initialization & Declaration
			FindControls();
			// This dialog stays open through the whole first chain and is closed by
			// finalGPUAssignAsyncTask's onPostExecute, a second after the GPU step.
			showProgress();

			try {
				// If listing the asset folder fails, themeFolders stays null.
				// startDecodingPortraitFrameData then throws, and the outer catch skips the rest
				// of the setup below.
				themeFolders = getAssets().list(app_type);
				fillThemeThumbnails();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The width comes from the window's default display; the height is derived from it
			// rather than read from the screen, which gives the 1.4 aspect box used everywhere.
			DisplayWidth = display.getWidth();
			DisplayHeight = DisplayWidth * 140 / 100;

			// onPreExecute of the run started here clears RL_MagicEffect and RL_CPU at once; the
			// rest of its work is posted to the main thread and so runs only after onCreate
			// returns.
			startDecodingPortraitFrameData();


			progress_dialog = (RelativeLayout) findViewById(R.id.progress_dialog);

			LL_MainAddArea = (LinearLayout) findViewById(R.id.LL_MainAddArea);
			imgClose = (ImageView) findViewById(R.id.imgClose);
			fl_adplaceholder1 = (ImageView) findViewById(R.id.fl_adplaceholder1);
			imageview = (ImageView) findViewById(R.id.imageview);
			progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
			txtMessage = (TextView) findViewById(R.id.txtMessage);
			txtClose = (TextView) findViewById(R.id.txtClose);


			// These three views route to onClick, whose switch handles only imgButtonImage, so
			// taps on them fall to its default case and do nothing.
			imgClose.setOnClickListener(this);
			LL_MainAddArea.setOnClickListener(this);
			progress_dialog.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	RelativeLayout progress_dialog;
	LinearLayoutManager linearLayoutManager;
	TextView txtMessage,txtClose;
	ProgressBar progressBar2;

	/**
	 * Adds one 150x150 tappable thumbnail per listed folder to filterLay. Only the count of
	 * themeFolders is used: the folder opened for entry j is rebuilt from j itself, so the assets
	 * must be named 00, 01, 02 and so on without gaps.
	 */
	private void fillThemeThumbnails() {
		for (int j = 0; j < themeFolders.length; j++) {

			ImageView imageView = new ImageView(this);

			// The view id equals the folder index, which keeps thumbnail ids unique within the
			// strip.
			imageView.setId(j);
			imageView.setPadding(10, 10, 10, 10);

			final ImageView img=new ImageView(this);

			FrameLayout frm=new FrameLayout(this);
			img.setPadding(8,8,8,8);
			RelativeLayout.LayoutParams lp1 =	new RelativeLayout.LayoutParams(
					 RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			frm.setLayoutParams(lp1);

			// Two-digit folder name: j = 3 gives "03", j = 12 gives "12"; from 100 on the name has
			// three digits.
			String folderName="";
			if(j<10)
				folderName="0"+j;
			else
				folderName=j+"";
			Picasso.with(this).load("file:///android_asset/"+app_type+"/"+folderName+"/"+folderName+".png").into(imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// The same params object is given to both views, so img and imageView share size,
			// centring and margins.
			RelativeLayout.LayoutParams lp =	new RelativeLayout.LayoutParams(150, 150);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin=10;
			lp.rightMargin=20;
			imageView.setLayoutParams(lp);
			img.setLayoutParams(lp);
final int pos=j;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.d("tag","click");
					// selectedIndex selects both the asset folder and the themeList entry for the whole
					// masking chain that follows.
					selectedIndex = pos;

					// A new dialog opens for the new run; RL_CPU is cleared here and again in the
					// run's onPreExecute before the raw2 layout is added.
					showProgress();
					RL_CPU.removeAllViews();
					new Square_doMasking1().execute();


				}
			});
			// img is added first, so imageView with the thumbnail draws above it inside the
			// FrameLayout.
			frm.addView(img);
			frm.addView(imageView);
			filterLay.addView(frm);

		}

	}

	/**
	 * Binds the header views, sets the title and its font, and wires the imgReset toggle that
	 * switches between the filtered preview and the multi-touch edit view.
	 */
	private void HeaderControls() {
		imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
		imgBgMain = (ImageView) findViewById(R.id.imgBgMain);
		imgButtonImage.setVisibility(View.VISIBLE);

		final TextView txtHeaderName = (TextView) findViewById(R.id.txtHeaderName);
		txtHeaderName.setText("Photo Light");

		TextView tv=(TextView)findViewById(R.id.txtHeaderName);
		// The title font is loaded from the assets on every call; a missing LATO-REGULAR.TTF
		// throws, and onCreate's outer catch then skips the remaining setup.
		Typeface tf=Typeface.createFromAsset(getAssets(),
				"LATO-REGULAR.TTF");
		tv.setTypeface(tf);


		imgReset = (ImageView) findViewById(R.id.imgReset);
		imgReset.setImageDrawable(getResources().getDrawable(
				R.drawable.editor_btn));
		// imgReset starts hidden with the editor icon; its listener swaps the icon to done_btn
		// while in edit mode and back again afterwards.
		imgReset.setVisibility(View.GONE);

		imgReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// editMode toggles the modes. 0 opens free editing of FinalBitmap in imgMain with
				// multi-touch; 1 applies the edit and reruns the filters.
				if (editMode == 0) {

					editMode = 1;
					RL_EditView.setVisibility(View.VISIBLE);
					RL_MagicEffect.setVisibility(View.GONE);
					imgBgMain.setVisibility(View.GONE);
					imgMain.setVisibility(View.VISIBLE);
					imgframe.setVisibility(View.GONE);
					imgframeMain.setVisibility(View.GONE);
					imgButtonImage.setVisibility(View.GONE);
					imgReset.setImageResource(R.drawable.done_btn);
					// The edit view shows FinalBitmap, the composite stored by the last
					// Square_doMasking1 snapshot, and multi-touch lets the user move and scale it
					// inside RL_EditView.
					imgMain.setImageBitmap(Solid_CommonUtilities.FinalBitmap);


					imgMain.setOnTouchListener(new Solid_MultiTouchListener());
				} else {
					editMode = 0;
					// The drawing cache of RL_EditView captures the image as the user placed it;
					// the bitmap is taken from it before destroyDrawingCache releases the cache
					// below, and it becomes the new Solid_CommonUtilities.bitmap.
					RL_EditView.setDrawingCacheEnabled(true);
					RL_EditView.buildDrawingCache();
					Solid_CommonUtilities.bitmap = Bitmap
							.createBitmap(RL_EditView.getDrawingCache());
					// handleCropResult fits the snapshot to the screen, rebuilds BlurBitmap and
					// hands the image to the GPU view before the filters are rerun.
					handleCropResult();
					RL_MagicEffect.setVisibility(View.VISIBLE);
					imgBgMain.setVisibility(View.VISIBLE);
					imgButtonImage.setVisibility(View.VISIBLE);
					imgMain.setVisibility(View.GONE);
					imgframeMain.setVisibility(View.VISIBLE);
					imgframe.setVisibility(View.VISIBLE);
					imgReset.setImageResource(R.drawable.editor_btn);
					imgMain.setOnTouchListener(null);
					RL_EditView.destroyDrawingCache();
					try {
						// Only the GPU step is rerun here: doMasking starts
						// finalGPUAssignAsyncTask after 1000 ms, and that task closes the dialog
						// opened on the next line.
						RL_MagicEffect.removeAllViews();
						showProgress();
						doMasking();
					} catch (Exception e) {
					}
				}

			}
		});



		// LL_Done is shown while imgButtonImage receives the click that snapshots the result and
		// opens the final screen.
		findViewById(R.id.LL_Done).setVisibility(View.VISIBLE);
		imgButtonImage.setOnClickListener(this);
	}

	/**
	 * Binds the editing containers and enables drawing caches on them, since later code reads the
	 * caches of RL_CPU and FL_ImageFinal; a failure here is only printed, leaving later fields
	 * null.
	 */
	private void FindControls() {
		try {

			filterScroll = (HorizontalScrollView)findViewById(R.id.filterScroll);
			filterLay = (LinearLayout)findViewById( R.id.filterLay);


			// display is stored here and read in onCreate to compute DisplayWidth, so this method
			// must run before that calculation.
			display = getWindowManager().getDefaultDisplay();

			imgEdit = (ImageView) findViewById(R.id.imgEdit);
			imgMain = (ImageView) findViewById(R.id.imgMain);
			imgframe = (ImageView) findViewById(R.id.imgframe);
			imgframeMain = (ImageView) findViewById(R.id.imgframeMain);
			imgEdit.setOnClickListener(this);

			RL_MagicEffect = (RelativeLayout) findViewById(R.id.RL_MagicEffect);
			// Drawing caches are switched on here once; RL_CPU's cache is what Square_doMasking1
			// snapshots and FL_ImageFinal's is what onClick saves as FinalBitmap.
			RL_MagicEffect.setDrawingCacheEnabled(true);
			RL_MagicEffect.buildDrawingCache();

			RL_CPU = (RelativeLayout) findViewById(R.id.RL_CPU);
			RL_CPU.setDrawingCacheEnabled(true);
			RL_CPU.buildDrawingCache();
			FL_ImageFinal = (RelativeLayout) findViewById(R.id.FL_ImageFinal);
			FL_ImageFinal.setDrawingCacheEnabled(true);
			FL_ImageFinal.buildDrawingCache();

			// RL_EditView hosts imgMain during edit mode and is hidden and resized to the display
			// box by Portrait_doMasking.
			RL_EditView = (RelativeLayout) findViewById(R.id.RL_EditView);
			LL_Stores = (LinearLayout) findViewById(R.id.LL_Stores);
			LL_Stores.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns the text of def.json in asset folder selectedIndex, or null on any read or decoding failure.
	 */
	public String loadPortraitJSON() {
		String json = null;
		String folderName=String.valueOf(selectedIndex);
		// Same two-digit folder name as in fillThemeThumbnails: selectedIndex=7 reads light/07/def.json.
		if(selectedIndex<10) folderName="0"+selectedIndex;
		try {
			InputStream is = getAssets()
					.open(app_type+"/"+folderName+"/def.json");
			// The whole asset is read into a buffer sized from available() and decoded as UTF-8
			// text.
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
	 * Opens and immediately closes the asset; any exception, including a missing file, makes the
	 * result false.
	 */
	public boolean assetExists(String str) {
		try {
			getAssets().open(str).close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// Crops away the fully transparent border of the bitmap
	static Bitmap trim(Bitmap source) {
		// lastX and lastY start at the last column and row, so an image with no non-zero pixel
		// comes back uncropped. A pixel counts as content when its int value is non-zero, so a
		// transparent pixel with colour bits set also counts.
		int firstX = 0, firstY = 0;
		int lastX = source.getWidth() - 1;
		int lastY = source.getHeight() - 1;
		// Pixels are copied row-major, so pixel (x, y) sits at index x + y * width in every scan
		// below.
		int[] pixels = new int[source.getWidth() * source.getHeight()];
		source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(),
				source.getHeight());

		// The first scan goes column by column from the left and stops at the first column with a
		// non-zero pixel.
		loop: for (int x = 0; x < source.getWidth(); x++) {
			for (int y = 0; y < source.getHeight(); y++) {
				if (pixels[x + y * source.getWidth()] != 0) {
					firstX = x;
					break loop;
				}
			}
		}

		// Starts each row at firstX, because the columns to its left were shown to be empty.
		loop: for (int y = 0; y < source.getHeight() - 1; y++) {
			for (int x = firstX; x < source.getWidth() - 1; x++) {
				if (pixels[x + y * source.getWidth()] != 0) {
					firstY = y;
					break loop;
				}
			}
		}

		// Scans columns from the right down to firstX, so lastX never ends below firstX.
		loop: for (int x = source.getWidth() - 1; x >= firstX; x--) {
			for (int y = source.getHeight() - 1; y >= firstY; y--) {
				if (pixels[x + y * source.getWidth()] != 0) {
					lastX = x;
					break loop;
				}
			}
		}

		// Scans rows from the bottom up to firstY, giving the last row with content.
		loop: for (int y = source.getHeight() - 1; y >= firstY; y--) {
			for (int x = source.getWidth() - 1; x >= firstX; x--) {
				if (pixels[x + y * source.getWidth()] != 0) {
					lastY = y;
					break loop;
				}
			}
		}

		// Crops to the found box: for a 10x10 image with content only in columns 3 to 6 and rows 4
		// to 7 the result starts at (3, 4) and is 4x4.
		return Bitmap.createBitmap(source, firstX, firstY, lastX - firstX + 1,
				lastY - firstY + 1);
	}

	/**
	 * Layers bitmapmain over bitmapback on a new ARGB_8888 canvas the size of bitmapback; the
	 * background shows only where bitmapmain is transparent or does not reach, and any part of
	 * bitmapmain beyond bitmapback's size is cut off.
	 */
	public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {

		Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(),
				bitmapback.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmOverlay);
		// An identity matrix draws bitmapback unscaled at the origin before bitmapmain goes on top
		// at (0, 0).
		canvas.drawBitmap(bitmapback, new Matrix(), null);
		canvas.drawBitmap(bitmapmain, 0, 0, null);
		Log.i("TAG", "Image Created");
		return bmOverlay;
	}

	/**
	 * Sets up the GPU view and frame overlay for folder selectedIndex, then starts doMasking. RL_CPU now holds
	 * the GPU layout instead of the raw2 layout captured earlier.
	 */
	public void Portrait_doMasking() throws IOException {

		try {
			// Both containers are emptied first, so RL_CPU ends up holding only the GPU layout
			// inflated below.
			RL_MagicEffect.removeAllViews();
			RL_CPU.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A fresh portrait layout is inflated each call and its GPUImageView is stored in the
			// static field used by the GPU task and handleCropResult.
			View inflatedLayout = mContext.getLayoutInflater().inflate(
					R.layout.solid__layout_mask_portratit, null, false);
			GPUImageViewCroppedImage = (GPUImageView) inflatedLayout
					.findViewById(R.id.GPUImageViewCroppedImage);

			final RelativeLayout gpuLayout = (RelativeLayout) inflatedLayout
					.findViewById(R.id.RL_GPU);
			// The GPU layout is sized to the display box so its capture matches the overlays and
			// masks scaled to DisplayWidth by DisplayHeight.
			gpuLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));
			gpuLayout.setDrawingCacheEnabled(true);
			gpuLayout.buildDrawingCache();

			RL_CPU.addView(inflatedLayout);

			// The edit view is sized like the preview but hidden until the user enters edit mode.
			RL_EditView.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));
			RL_EditView.setVisibility(View.GONE);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// FL_ImageFinal gets the same box, so the snapshot taken in onClick has the display
			// size.
			FL_ImageFinal.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayWidth, DisplayHeight));
			String folderName=String.valueOf(selectedIndex);
			if(selectedIndex<10) folderName="0"+selectedIndex;
			// The frame path appends the BG value as written in def.json with no extension added,
			// for example light/04/ followed by BG; a missing file or an index beyond themeList
			// hides both frame views or is caught below.
			try {
				boolean frameExists = assetExists(app_type+"/"+folderName+"/"
						+ themeList.get(selectedIndex).getBG());
				if (frameExists) {
					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
							DisplayWidth, DisplayHeight);
					Bitmap bitmap = getBitmapFromAsset(app_type+"/"+folderName+"/"
							+ themeList.get(selectedIndex).getBG());
					// The frame is stretched to exactly DisplayWidth by DisplayHeight, ignoring
					// its own aspect ratio.
					bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
					imgframe.setVisibility(View.VISIBLE);
					imgframeMain.setVisibility(View.VISIBLE);
					imgframe.setLayoutParams(params1);
					imgframe.setImageBitmap(bitmap);
					imgframeMain.setLayoutParams(new RelativeLayout.LayoutParams(
							DisplayWidth, DisplayHeight));
					// imgframe and imgframeMain show the same Bitmap object, one above the preview
					// and one used by the edit toggle.
					imgframeMain.setImageBitmap(bitmap);

				} else {
					imgframeMain.setVisibility(View.GONE);
					imgframe.setVisibility(View.GONE);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Reached on both branches; doMasking only schedules the GPU step, so this method
				// returns before any filter runs.
				doMasking();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Fits the bitmap inside width by height while keeping its aspect ratio, with integer
	 * division. A landscape 800x600 into 400x560 first gets width 400 and height 400 * 600 / 800 =
	 * 300, which fits, so the result is 400x300.
	 */
	public static Bitmap ResizeBitmap(Bitmap bit, int width, int height) {
		int layoutwidth = width;
		int layoutheight = height;
		int imagewidth = bit.getWidth();
		int imageheight = bit.getHeight();

		int newwidth, newheight;
		if (imagewidth >= imageheight) {
			newwidth = layoutwidth;
			newheight = (newwidth * imageheight) / imagewidth;
			if (newheight > layoutheight) {
				newwidth = (layoutheight * newwidth) / newheight;
				newheight = layoutheight;
			}
		} else {
			newheight = layoutheight;
			// Portrait case example: 600x800 into 400x560 gives height 560 and width 560 * 600 /
			// 800 = 420, too wide, so height becomes 560 * 400 / 420 = 533 and width 400.
			newwidth = (newheight * imagewidth) / imageheight;

			if (newwidth > layoutwidth) {
				newheight = (newheight * layoutwidth) / newwidth;
				newwidth = layoutwidth;
			}
		}

		// The final scale uses bilinear filtering because the last argument is true.
		Bitmap bitRes = Bitmap.createScaledBitmap(bit, newwidth, newheight,
				true);

		return bitRes;
	}



	/**
	 * Parses def.json of every asset folder into themeList, one Solid_ThemeBeen per THEMES entry.
	 * It then restores selectedIndex to the stored selection and starts the first masking run. A folder whose
	 * file is missing or malformed adds nothing.
	 */
	public void startDecodingPortraitFrameData() {

		// themeList is rebuilt from scratch each call, so entries from earlier parses never
		// remain.
		themeList = new ArrayList<>();
		for (int k = 0; k < themeFolders.length; k++) {
			// loadPortraitJSON reads selectedIndex, so selectedIndex serves as the loop cursor here
			// and is restored after the loop.
			selectedIndex=k;
			try {
				JSONObject obj = new JSONObject(loadPortraitJSON());
				JSONArray m_jArry = obj.getJSONArray("THEMES");

				// Each THEMES entry becomes one Solid_ThemeBeen, so a def.json with two entries
				// shifts every later folder's theme by one index in themeList.
				for (int i = 0; i < m_jArry.length(); i++) {
					// jsonObject is a field used only as scratch for the current THEMES entry.
					jsonObject = m_jArry.getJSONObject(i);

					Solid_ThemeBeen theme = new Solid_ThemeBeen("",
							"", "", new ArrayList<Solid_PosterizeBeans>());
					// A missing BG, flag or Masks key ends filling of this theme at that point,
					// yet the theme is still added below with whatever was set before the failure.
					try {
						theme.setBG(jsonObject.getString("BG"));
						theme.setSflag(jsonObject.getString("flag"));
						JSONArray maskArray = jsonObject
								.getJSONArray("Masks");
						for (int j = 0; j < maskArray.length(); j++) {
							JSONObject maskObject = maskArray.getJSONObject(j);

							Solid_PosterizeBeans posterizeBeans = new Solid_PosterizeBeans();
							// Every effect group has its own try, so a missing group leaves only
							// that effect unset; inside a group, a Status without a later key
							// keeps the Status and drops the rest, for example a Blur with Status
							// but no Value.
							try {
								posterizeBeans.setBlurStatus(maskObject
										.getJSONObject("Blur").getString(
												"Status"));
								posterizeBeans.setBlurValue(maskObject
										.getJSONObject("Blur").getString(
												"Value"));
							} catch (Exception e) {
							}

							try {
								posterizeBeans
										.setPixelationStatus(maskObject
												.getJSONObject("Pixelation")
												.getString("Status"));
								posterizeBeans.setPixelationValue(maskObject
										.getJSONObject("Pixelation").getString(
												"Value"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans.setSepiaStatus(maskObject
										.getJSONObject("Sepia").getString(
												"Status"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setGrayscaleStatus(maskObject
												.getJSONObject("Grayscale")
												.getString("Status"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setMonochromeStatus(maskObject
												.getJSONObject("Monochrome")
												.getString("Status"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans.setSketchStatus(maskObject
										.getJSONObject("Sketch").getString(
												"Status"));
							} catch (Exception e) {
							}
							try {
								// MaskName names the mask image, loaded by the GPU task as
								// light/NN/MaskName.png.
								posterizeBeans.setMaskName(maskObject
										.getString("MaskName"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans.setPosterizeStatus(maskObject
										.getJSONObject("Posterize").getString(
												"Status"));
								posterizeBeans.setPosterizeValue(maskObject
										.getJSONObject("Posterize").getString(
												"Value"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans.setCurveStatus(maskObject
										.getJSONObject("Curve").getString(
												"Status"));
								posterizeBeans.setCurveDefaultFile(maskObject
										.getJSONObject("Curve").getString(
												"DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendDifferenceStatus(maskObject
												.getJSONObject(
														"BlendDifference")
												.getString("Status"));
								posterizeBeans
										.setBlendDifferenceOpacity(maskObject
												.getJSONObject(
														"BlendDifference")
												.getString("Opacity"));
								posterizeBeans
										.setBlendDifferenceDefaultFile(maskObject
												.getJSONObject(
														"BlendDifference")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendColorBurnStatus(maskObject
												.getJSONObject(
														"BlendColorBurn")
												.getString("Status"));
								posterizeBeans
										.setBlendColorBurnOpacity(maskObject
												.getJSONObject(
														"BlendColorBurn")
												.getString("Opacity"));
								posterizeBeans
										.setBlendColorBurnDefaultFile(maskObject
												.getJSONObject(
														"BlendColorBurn")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendDodgeStatus(maskObject
												.getJSONObject(
														"BlendDodge")
												.getString("Status"));
								posterizeBeans
										.setBlendDodgeOpacity(maskObject
												.getJSONObject(
														"BlendDodge")
												.getString("Opacity"));
								posterizeBeans
										.setBlendDodgeDefaultFile(maskObject
												.getJSONObject(
														"BlendDodge")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendDarkenStatus(maskObject
												.getJSONObject(
														"BlendDarken")
												.getString("Status"));
								posterizeBeans
										.setBlendDarkenOpacity(maskObject
												.getJSONObject(
														"BlendDarken")
												.getString("Opacity"));
								posterizeBeans
										.setBlendDarkenDefaultFile(maskObject
												.getJSONObject(
														"BlendDarken")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendDisolveStatus(maskObject
												.getJSONObject(
														"BlendDisolve")
												.getString("Status"));
								posterizeBeans
										.setBlendDisolveOpacity(maskObject
												.getJSONObject(
														"BlendDisolve")
												.getString("Opacity"));
								posterizeBeans
										.setBlendDisolveDefaultFile(maskObject
												.getJSONObject(
														"BlendDisolve")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendExclusionStatus(maskObject
												.getJSONObject(
														"BlendExclusion")
												.getString("Status"));
								posterizeBeans
										.setBlendExclusionOpacity(maskObject
												.getJSONObject(
														"BlendExclusion")
												.getString("Opacity"));
								posterizeBeans
										.setBlendExclusionDefaultFile(maskObject
												.getJSONObject(
														"BlendExclusion")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendHeardLightStatus(maskObject
												.getJSONObject(
														"BlendHardLight")
												.getString("Status"));
								posterizeBeans
										.setBlendHeardLightOpacity(maskObject
												.getJSONObject(
														"BlendHardLight")
												.getString("Opacity"));
								posterizeBeans
										.setBlendHeardLightDefaultFile(maskObject
												.getJSONObject(
														"BlendHardLight")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendLightenStatus(maskObject
												.getJSONObject(
														"BlendLighten")
												.getString("Status"));
								posterizeBeans
										.setBlendLightenOpacity(maskObject
												.getJSONObject(
														"BlendLighten")
												.getString("Opacity"));
								posterizeBeans
										.setBlendLightenDefaultFile(maskObject
												.getJSONObject(
														"BlendLighten")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendAddStatus(maskObject
												.getJSONObject(
														"BlendAdd")
												.getString("Status"));
								posterizeBeans
										.setBlendAddOpacity(maskObject
												.getJSONObject(
														"BlendAdd")
												.getString("Opacity"));
								posterizeBeans
										.setBlendAddDefaultFile(maskObject
												.getJSONObject(
														"BlendAdd")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendDivideStatus(maskObject
												.getJSONObject(
														"BlendDivide")
												.getString("Status"));
								posterizeBeans
										.setBlendDivideOpacity(maskObject
												.getJSONObject(
														"BlendDivide")
												.getString("Opacity"));
								posterizeBeans
										.setBlendDivideDefaultFile(maskObject
												.getJSONObject(
														"BlendDivide")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendMultiplyStatus(maskObject
												.getJSONObject(
														"BlendMultiply")
												.getString("Status"));
								posterizeBeans
										.setBlendMultiplyOpacity(maskObject
												.getJSONObject(
														"BlendMultiply")
												.getString("Opacity"));
								posterizeBeans
										.setBlendMultiplyDefaultFile(maskObject
												.getJSONObject(
														"BlendMultiply")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendOverlayStatus(maskObject
												.getJSONObject(
														"BlendOverlay")
												.getString("Status"));
								posterizeBeans
										.setBlendOverlayOpacity(maskObject
												.getJSONObject(
														"BlendOverlay")
												.getString("Opacity"));
								posterizeBeans
										.setBlendOverlayDefaultFile(maskObject
												.getJSONObject(
														"BlendOverlay")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendScreenStatus(maskObject
												.getJSONObject(
														"BlendScreen")
												.getString("Status"));
								posterizeBeans
										.setBlendScreenOpacity(maskObject
												.getJSONObject(
														"BlendScreen")
												.getString("Opacity"));
								posterizeBeans
										.setBlendScreenDefaultFile(maskObject
												.getJSONObject(
														"BlendScreen")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendAlphaStatus(maskObject
												.getJSONObject(
														"BlendAlpha")
												.getString("Status"));
								posterizeBeans
										.setBlendAlphaOpacity(maskObject
												.getJSONObject(
														"BlendAlpha")
												.getString("Opacity"));
								posterizeBeans
										.setBlendAlphaDefaultFile(maskObject
												.getJSONObject(
														"BlendAlpha")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendColorStatus(maskObject
												.getJSONObject(
														"BlendColor")
												.getString("Status"));
								posterizeBeans
										.setBlendColorOpacity(maskObject
												.getJSONObject(
														"BlendColor")
												.getString("Opacity"));
								posterizeBeans
										.setBlendColorDefaultFile(maskObject
												.getJSONObject(
														"BlendColor")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendHueStatus(maskObject
												.getJSONObject(
														"BlendHue")
												.getString("Status"));
								posterizeBeans
										.setBlendHueOpacity(maskObject
												.getJSONObject(
														"BlendHue")
												.getString("Opacity"));
								posterizeBeans
										.setBlendHueDefaultFile(maskObject
												.getJSONObject(
														"BlendHue")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendSaturationStatus(maskObject
												.getJSONObject(
														"BlendSaturation")
												.getString("Status"));
								posterizeBeans
										.setBlendSaturationOpacity(maskObject
												.getJSONObject(
														"BlendSaturation")
												.getString("Opacity"));
								posterizeBeans
										.setBlendSaturationDefaultFile(maskObject
												.getJSONObject(
														"BlendSaturation")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendLuminosityStatus(maskObject
												.getJSONObject(
														"BlendLuminosity")
												.getString("Status"));
								posterizeBeans
										.setBlendLuminosityOpacity(maskObject
												.getJSONObject(
														"BlendLuminosity")
												.getString("Opacity"));
								posterizeBeans
										.setBlendLuminosityDefaultFile(maskObject
												.getJSONObject(
														"BlendLuminosity")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendLinearBurnStatus(maskObject
												.getJSONObject(
														"BlendLinearBurn")
												.getString("Status"));
								posterizeBeans
										.setBlendLinearBurnOpacity(maskObject
												.getJSONObject(
														"BlendLinearBurn")
												.getString("Opacity"));
								posterizeBeans
										.setBlendLinearBurnDefaultFile(maskObject
												.getJSONObject(
														"BlendLinearBurn")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendSoftLightStatus(maskObject
												.getJSONObject(
														"BlendSoftLight")
												.getString("Status"));
								posterizeBeans
										.setBlendSoftLightOpacity(maskObject
												.getJSONObject(
														"BlendSoftLight")
												.getString("Opacity"));
								posterizeBeans
										.setBlendSoftLightDefaultFile(maskObject
												.getJSONObject(
														"BlendSoftLight")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							try {
								posterizeBeans
										.setBlendSubtractStatus(maskObject
												.getJSONObject(
														"BlendSubtract")
												.getString("Status"));
								posterizeBeans
										.setBlendSubtractOpacity(maskObject
												.getJSONObject(
														"BlendSubtract")
												.getString("Opacity"));
								posterizeBeans
										.setBlendSubtractDefaultFile(maskObject
												.getJSONObject(
														"BlendSubtract")
												.getString("DefaultFile"));
							} catch (Exception e) {
							}
							// Masks are added in def.json order, and the GPU task reads only the
							// one at index 0.
							theme.masks.add(posterizeBeans);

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
		// selectedIndex returns to Solid_CommonUtilities.selected, the folder the masking run uses.
		selectedIndex=Solid_CommonUtilities.selected;
		Log.e("size is ",""+themeList.size());

		// Starts the first masking chain for the restored index; the dialog opened in onCreate
		// closes when that chain's GPU step finishes.
		new Square_doMasking1().execute();

	}
	/**
	 * Scratch holder for the THEMES entry being parsed.
	 */
	JSONObject jsonObject;
	/**
	 * Schedules finalGPUAssignAsyncTask 1000 ms later through a Handler created here, which binds
	 * to the calling thread's looper, so the caller must be a looper thread such as the UI thread.
	 */
	public void doMasking() throws IOException {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// Errors inside the delayed start are printed and swallowed, leaving the dialog opened
			// by the caller showing.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						new finalGPUAssignAsyncTask()
								.execute();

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
	 * Only imgButtonImage has a case; every other view registered with this listener reaches
	 * default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgButtonImage:
			try {
				// FL_ImageFinal's drawing cache, enabled in FindControls, holds the preview with
				// frame and effects as currently drawn.
				Solid_CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal
						.getDrawingCache());
				// Resized to DisplayWidth by screen height minus 350; on a 1920-pixel-high screen
				// that target height is 1570.
				Solid_CommonUtilities.FinalBitmap = Solid_CommonUtilities.bitmapResize(
						Solid_CommonUtilities.FinalBitmap, DisplayWidth, display.getHeight()-350);
				// FinalBitmap reaches the next screen through the static Solid_CommonUtilities
				// field, not through the Intent.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish follows the default back handling so the activity closes.
		finish();
	}

	/**
	 * Fits the shared bitmap to the screen with up to four aspect-keeping rescales, then derives
	 * BlurBitmap and sends the result to the GPU view and img. A 1080x1512 snapshot on a 1080x1920
	 * screen passes the first three checks and is rescaled to height 1920 with width 1080 * 1920 /
	 * 1512 = 1371.
	 */
	private void handleCropResult() {
		try {

			Display display = getWindowManager().getDefaultDisplay();

			final int w = display.getWidth(), h = display.getHeight();

			// Taller-than-wide images shrink by height then width, then grow by width then height;
			// the last step targets the full screen height, so the result can end up wider than
			// the screen.
			if (Solid_CommonUtilities.bitmap.getHeight() > Solid_CommonUtilities.bitmap.getWidth()) {

				if (Solid_CommonUtilities.bitmap.getHeight() > h) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap,
							(Solid_CommonUtilities.bitmap.getWidth() * h)
									/ Solid_CommonUtilities.bitmap.getHeight(), h);

				}

				if (Solid_CommonUtilities.bitmap.getWidth() > w) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap, w,
							(Solid_CommonUtilities.bitmap.getHeight() * w)
									/ Solid_CommonUtilities.bitmap.getWidth());

				}

				if (Solid_CommonUtilities.bitmap.getWidth() < w) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap, w,
							(Solid_CommonUtilities.bitmap.getHeight() * w)
									/ Solid_CommonUtilities.bitmap.getWidth());

				}

				if (Solid_CommonUtilities.bitmap.getHeight() < h) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap,
							(Solid_CommonUtilities.bitmap.getWidth() * h)
									/ Solid_CommonUtilities.bitmap.getHeight(), h);

				}

			} else {

				// Wide or square images use the same four checks but start with width, so the
				// width limit is applied before the height limit.
				if (Solid_CommonUtilities.bitmap.getWidth() > w) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap, w,
							(Solid_CommonUtilities.bitmap.getHeight() * w)
									/ Solid_CommonUtilities.bitmap.getWidth());

				}

				if (Solid_CommonUtilities.bitmap.getHeight() > h) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap,
							(Solid_CommonUtilities.bitmap.getWidth() * h)
									/ Solid_CommonUtilities.bitmap.getHeight(), h);

				}

				if (Solid_CommonUtilities.bitmap.getWidth() < w) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap, w,
							(Solid_CommonUtilities.bitmap.getHeight() * w)
									/ Solid_CommonUtilities.bitmap.getWidth());

				}

				if (Solid_CommonUtilities.bitmap.getHeight() < h) {

					Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(
							Solid_CommonUtilities.bitmap,
							(Solid_CommonUtilities.bitmap.getWidth() * h)
									/ Solid_CommonUtilities.bitmap.getHeight(), h);

				}

			}

			// BlurBitmap is half the fitted size in each direction, for example 1371x1920 gives
			// 685x960, and Square_doMasking1 blurs and rescales it later.
			Solid_CommonUtilities.BlurBitmap = Solid_CommonUtilities.scaleBitmap(
					Solid_CommonUtilities.bitmap,
					(Solid_CommonUtilities.bitmap.getWidth() * 50) / 100,
					(Solid_CommonUtilities.bitmap.getHeight() * 50) / 100);
			// The GPU view gets the fitted bitmap so the filters rerun on the edited image.
			GPUImageViewCroppedImage.setImage(Bitmap
					.createBitmap(Solid_CommonUtilities.bitmap));

			// img is the field set by finalGPUAssignAsyncTask; if no GPU run has assigned it yet,
			// the exception lands in the catch below.
			img.setImageBitmap(Solid_CommonUtilities.bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false for every event, so any caller treats the touch as not consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Scales every pixel's alpha by opacity / 255 using DST_IN with a colour whose alpha is
	 * opacity: opacity 100 gives 0x64000000, leaving about 39 percent alpha. Only the low 8 bits
	 * count, so 256 acts as 0. A mutable input is changed in place and returned; otherwise a
	 * mutable ARGB_8888 copy is changed.
	 */
	public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
		Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap
				.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(mutableBitmap);
		int colour = (opacity & 0xFF) << 24;
		canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
		return mutableBitmap;
	}

	/**
	 * Builds and renders the GPU filter chain for the selected theme's first mask, then shows the
	 * result inside the theme's mask in RL_MagicEffect.
	 */
	public class finalGPUAssignAsyncTask extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Set on each run to the first mask of theme selectedIndex.
		 */
		Solid_PosterizeBeans currentBean;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * All work goes to the main thread because it touches views; the runnable is queued before
		 * doInBackground returns, so it runs ahead of onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			mContext.runOnUiThread(new Runnable() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void run() {

						// The GPU view is reset to the shared bitmap on every run, so filters
						// never stack across runs.
						GPUImageViewCroppedImage.setImage(Bitmap
								.createBitmap(Solid_CommonUtilities.bitmap));

						// A new group each run; filters run in the order they are added below, and
						// each blend filter blends the current image with its overlay as second
						// input.
						filterGroup = new GPUImageFilterGroup();

						// Only the first mask of theme selectedIndex is used. themeList index selectedIndex
						// matches asset folder selectedIndex only when every def.json produced exactly one
						// theme.
						currentBean = themeList.get(selectedIndex).getMasks().get(0);
						// Set as soon as a status is "ON", before parsing values or loading files,
						// so a block that fails later still counts as an effect.
						boolean anyEffectOn = false;
						String folderName=String.valueOf(selectedIndex);
						if(selectedIndex<10) folderName="0"+selectedIndex;

						try {
							// Statuses must equal "ON" exactly; anything else, or an exception
							// such as a null status, leaves the effect out.
							if (currentBean.getBlurStatus().equals("ON")) {
								anyEffectOn = true;
								blurFilter = new GPUImageGaussianBlurFilter(
										Integer.parseInt(currentBean.getBlurValue()));
								filterGroup.addFilter(blurFilter);

							}
						} catch (Exception e) {
						}

						try {
							// Grayscale is done with a saturation filter at 0, which removes all
							// colour.
							if (currentBean.getGrayscaleStatus().equals("ON")) {
								anyEffectOn = true;
								filterGroup
										.addFilter(new GPUImageSaturationFilter(0f));
							}
						} catch (Exception e) {
						}

						// Overlay path example: selectedIndex 4 loads light/04/ plus DefaultFile
						// plus ".png". If the file is missing, getBitmapFromAsset returns null,
						// scaleBitmap throws and the catch skips this blend.
						try {
							if (currentBean.getBlendScreenStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendScreenDefaultFile() + ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);

								GPUImageScreenBlendFilter blendFilter =

										new GPUImageScreenBlendFilter();

								// The Opacity string is parsed as an integer and applied to the
								// overlay's alpha before it becomes the blend filter's second
								// texture.
								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendScreenOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getPixelationStatus().equals("ON")) {
								anyEffectOn = true;
								pixelationFilter = new GPUImagePixelationFilter();
								// The pixel size is parsed as a float from the Value string; a
								// non-numeric value skips pixelation.
								pixelationFilter.setPixel(Float.parseFloat(currentBean
										.getPixelationValue()));
								filterGroup.addFilter(pixelationFilter);

							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getSepiaStatus().equals("ON")) {
								anyEffectOn = true;
								// Sepia runs at full intensity 1; def.json supplies only its
								// status.
								sepiaFilter = new GPUImageSepiaFilter(1f);
								filterGroup.addFilter(sepiaFilter);
							}

						} catch (Exception e) {
						}

						try {
							if (currentBean.getSketchStatus().equals("ON")) {
								anyEffectOn = true;
								sketchFilter = new GPUImageSketchFilter();
								filterGroup.addFilter(sketchFilter);
							}

						} catch (Exception e) {
						}

						try {
							if (currentBean.getPosterizeStatus().equals("ON")) {
								anyEffectOn = true;
								// Posterize takes an integer colour level count from the Value
								// string.
								posterizeFilter = new GPUImagePosterizeFilter(
										Integer.parseInt(currentBean.getPosterizeValue()));
								filterGroup.addFilter(posterizeFilter);
							}
						} catch (Exception e) {
						}

						try {
							// Every blend block from here on repeats the screen pattern: load the
							// overlay from the theme folder, stretch it to the display box, apply
							// its Opacity and append the filter.
							if (currentBean.getBlendDifferenceStatus().equals("ON")) {
								anyEffectOn = true;
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendDifferenceDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageDifferenceBlendFilter blendFilter =

										new GPUImageDifferenceBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendDifferenceOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendColorBurnStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendColorBurnDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageColorBurnBlendFilter blendFilter =

										new GPUImageColorBurnBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendColorBurnOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendDodgeStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendDodgeDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageColorDodgeBlendFilter blendFilter =

										new GPUImageColorDodgeBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendDodgeOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendDarkenStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendDarkenDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageDarkenBlendFilter blendFilter =

										new GPUImageDarkenBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendDarkenOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							// Dissolve uses the same overlay and opacity steps as the other
							// blends; its position in this list sets its place in the chain.
							if (currentBean.getBlendDisolveStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendDisolveDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageDissolveBlendFilter blendFilter =

										new GPUImageDissolveBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendDisolveOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendExclusionStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendExclusionDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageExclusionBlendFilter blendFilter =

										new GPUImageExclusionBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendExclusionOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendHeardLightStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendHeardLightDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageHardLightBlendFilter blendFilter =

										new GPUImageHardLightBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendHeardLightOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendLightenStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendLightenDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageLightenBlendFilter blendFilter =

										new GPUImageLightenBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendLightenOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							// Additive blending of the overlay; with opacity near zero the overlay
							// contributes little because adjustOpacity has already scaled its
							// alpha.
							if (currentBean.getBlendAddStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendAddDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageAddBlendFilter blendFilter =

										new GPUImageAddBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendAddOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendDivideStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendDivideDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageDivideBlendFilter blendFilter =

										new GPUImageDivideBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendDivideOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendMultiplyStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendMultiplyDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageMultiplyBlendFilter blendFilter =

										new GPUImageMultiplyBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendMultiplyOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendOverlayStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendOverlayDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageOverlayBlendFilter blendFilter =

										new GPUImageOverlayBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendOverlayOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendColorStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendColorDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageColorBlendFilter blendFilter =

										new GPUImageColorBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendColorOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendHueStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendHueDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageHueBlendFilter blendFilter =

										new GPUImageHueBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendHueOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendSaturationStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendSaturationDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageSaturationBlendFilter blendFilter =

										new GPUImageSaturationBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendSaturationOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendLuminosityStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendLuminosityDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageLuminosityBlendFilter blendFilter =

										new GPUImageLuminosityBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendLuminosityOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendLinearBurnDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageLinearBurnBlendFilter blendFilter =

										new GPUImageLinearBurnBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendLinearBurnOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							if (currentBean.getBlendSoftLightStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendSoftLightDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageSoftLightBlendFilter blendFilter =

										new GPUImageSoftLightBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendSoftLightOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						try {
							// Subtract is the last filter appended, so it runs on the output of
							// every earlier filter.
							if (currentBean.getBlendSubtractStatus().equals("ON")) {
								anyEffectOn = true;

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;

								Bitmap b = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean
										.getBlendSubtractDefaultFile()
										+ ".png");
								b = scaleBitmap(b, DisplayWidth, DisplayHeight);
								GPUImageSubtractBlendFilter blendFilter =

										new GPUImageSubtractBlendFilter();

								blendFilter
										.setBitmap(
												adjustOpacity(
														b,
														Integer.parseInt(currentBean
																.getBlendSubtractOpacity())));
								filterGroup.addFilter(blendFilter);
							}
						} catch (Exception e) {
						}

						// With no effect on, nothing is rendered and RL_MagicEffect stays empty,
						// since it was cleared before this task.
						if (anyEffectOn) {
							GPUImageViewCroppedImage.setFilter(filterGroup);
							try {
								// capture renders the filtered frame into a bitmap and can throw
								// InterruptedException, the only exception the catch below
								// handles.
								Bitmap croppedFilteredBitmap = Bitmap
										.createBitmap(GPUImageViewCroppedImage
												.capture());
								FileOutputStream out = null;

								// The filtered frame is saved as filter.png at the external
								// storage root, replacing any earlier file, and decoded back from
								// there below.
								File filename = new File(
										Environment.getExternalStorageDirectory(),
										"filter.png");
								if (filename.exists())
									filename.delete();
								try {
									out = new FileOutputStream(filename);
									// PNG is lossless, so the quality argument of 100 has no
									// effect on the output.
									croppedFilteredBitmap.compress(
											Bitmap.CompressFormat.PNG, 100, out);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									try {
										if (out != null) {
											out.close();
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								// Clears RL_MagicEffect so the layout inflated next is its only
								// child.
								RL_MagicEffect.removeAllViews();

								final View inflatedLayout = mContext
										.getLayoutInflater()
										.inflate(
												R.layout.solid__layout_mask_raw1,
												null, false);
								// The image view is kept in the field img so handleCropResult can
								// update it later.
								img = (ImageView) inflatedLayout
										.findViewById(R.id.imgCroppdImage);
								img.setLayoutParams(new FrameLayout.LayoutParams(
										DisplayWidth, DisplayHeight));
								img.setAdjustViewBounds(true);
								Solid_MaskableFrameLayout maskableFrameLayout = (Solid_MaskableFrameLayout) inflatedLayout
										.findViewById(R.id.imgMaskableFrameLayout);
								maskableFrameLayout
										.setLayoutParams(new FrameLayout.LayoutParams(
												DisplayWidth, DisplayHeight));
								maskableFrameLayout.setDrawingCacheEnabled(true);
								maskableFrameLayout.buildDrawingCache();

								Solid_CommonUtilities.fastblur(Solid_CommonUtilities.bitmap, 1, 3);
								File file = new File(
										Environment
												.getExternalStorageDirectory(),
										"filter.png");
								// The decoded file is what the user sees; if the write failed,
								// decodeFile yields null and the view shows nothing.
								Bitmap bp = BitmapFactory.decodeFile(file
										.getAbsolutePath());

								img.setImageBitmap(bp);
								if (anyEffectOn) {
									img.setOnTouchListener(null);
								} else {
									img.setOnTouchListener(new Solid_MultiTouchListener());
								}

								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								// The mask comes from light/NN/MaskName.png and is stored in the
								// shared mBitmapBrush, which the next Square_doMasking1 run
								// reuses.
								Solid_CommonUtilities.mBitmapBrush = getBitmapFromAsset(app_type+"/"+folderName+"/"
										+ currentBean.MaskName + ".png");
								// Scaled to the display box without filtering, so the mask edges
								// stay hard.
								Solid_CommonUtilities.mBitmapBrush = Bitmap.createScaledBitmap(
										Solid_CommonUtilities.mBitmapBrush, DisplayWidth,
										DisplayHeight, false);
								maskableFrameLayout
										.setMask(new BitmapDrawable(mContext
												.getResources(),
												Solid_CommonUtilities.mBitmapBrush));

								// Adding the layout shows the filtered image clipped by the
								// theme's mask over the frame set up earlier.
								RL_MagicEffect.addView(inflatedLayout);

							} catch (InterruptedException e) {
								e.printStackTrace();
								Log.e("final", "Error Accoure");
							}

						}

				}
			});

			return null;
		}

		/**
		 * Runs after the UI runnable: it sizes RL_MagicEffect to the display box, hides the GPU
		 * view and schedules the dialog to close.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			RL_MagicEffect
					.setLayoutParams(new RelativeLayout.LayoutParams(
							DisplayWidth, DisplayHeight));
			GPUImageViewCroppedImage.setVisibility(View.GONE);
			dismissProgress();


		}

	}

	/**
	 * Creates a new non-cancellable dialog on mContext each call; taps outside or back cannot
	 * close it.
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
	 * Closes the dialog 1000 ms later through a Handler on the calling thread; exceptions during
	 * dismissal are ignored.
	 */
	public static void dismissProgress() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						progress.dismiss();


					} catch (Exception ignored) {
					}
				}
			}, 1000);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Static filter references reassigned on each GPU run; the group is rebuilt every time, so
	 * earlier filters are not reused.
	 */
	public static GPUImageFilterGroup filterGroup;
	public static GPUImageGaussianBlurFilter blurFilter;
	public static GPUImagePixelationFilter pixelationFilter;
	public static GPUImageSepiaFilter sepiaFilter;
	public static GPUImageSketchFilter sketchFilter;
	public static GPUImagePosterizeFilter posterizeFilter;

	/**
	 * First step of each chain: builds the blurred, masked composite in RL_CPU, snapshots it, then
	 * hands over to Portrait_doMasking.
	 */
	@SuppressLint("InflateParams")
	public class Square_doMasking1 extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// Both containers are emptied on the UI thread before the background step posts
				// new views.
				RL_MagicEffect.removeAllViews();
				RL_CPU.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@SuppressLint("InflateParams")
		@Override
		protected Void doInBackground(Void... params) {
			mContext.runOnUiThread(new Runnable() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public void run() {
					try {
						// The raw2 layout stacks the blur view and the masked image view; one
						// params object sizes all three views to the display box.
						View inflatedLayout = mContext.getLayoutInflater()
								.inflate(R.layout.solid__layout_mask_raw2, null,
										false);
						FrameLayout rawMainFrame = (FrameLayout) inflatedLayout
								.findViewById(R.id.FL_RAW_MAIN);
						ImageView blur = (ImageView) inflatedLayout
								.findViewById(R.id.blur);

						Solid_MaskableFrameLayout maskableFrameLayout = (Solid_MaskableFrameLayout) inflatedLayout
								.findViewById(R.id.imgMaskableFrameLayout);
						ImageView img = (ImageView) inflatedLayout
								.findViewById(R.id.imgCroppdImage);
						FrameLayout.LayoutParams frameparams = new FrameLayout.LayoutParams(
								DisplayWidth, DisplayHeight);
						img.setAdjustViewBounds(true);
						img.setLayoutParams(frameparams);
						blur.setLayoutParams(frameparams);
						maskableFrameLayout.setLayoutParams(frameparams);

						maskableFrameLayout.setDrawingCacheEnabled(true);
						maskableFrameLayout.buildDrawingCache();
						// The sharp image is the shared bitmap as it stands when this run starts.
						img.setImageBitmap(Solid_CommonUtilities.bitmap);

						// The blur view shows BlurBitmap blurred with fastblur arguments 1 and 5,
						// taken before BlurBitmap is rescaled on the next lines.
						blur.setImageBitmap(Solid_CommonUtilities.fastblur(
								Solid_CommonUtilities.BlurBitmap, 1, 5));

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;

						// BlurBitmap is stretched to the display box here, and onPostExecute blurs
						// this larger version again for the background layer.
						Solid_CommonUtilities.BlurBitmap = scaleBitmap(
								Solid_CommonUtilities.BlurBitmap, DisplayWidth,
								DisplayHeight);

						// mBitmapBrush is not loaded here; it holds whatever the last GPU run
						// stored, which is the mask of the theme processed last.
						Solid_CommonUtilities.mBitmapBrush = scaleBitmap(
								Solid_CommonUtilities.mBitmapBrush, DisplayWidth,
								DisplayHeight);
						maskableFrameLayout
								.setMask(new BitmapDrawable(mContext
										.getResources(),
										Solid_CommonUtilities.mBitmapBrush));
						// RL_CPU is sized to the display box before the layout is added, so its
						// drawing cache matches DisplayWidth by DisplayHeight.
						RL_CPU.setLayoutParams(new RelativeLayout.LayoutParams(
								DisplayWidth, DisplayHeight));
						RL_CPU.addView(inflatedLayout);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The snapshot is taken 1500 ms after the task ends, so RL_CPU must still hold the
				// raw2 layout at that moment. A tap in fillThemeThumbnails in between starts a new run whose
				// onPreExecute clears it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The snapshot has its transparent border trimmed and is stretched back to
						// the display box, then layered over BlurBitmap blurred with fastblur
						// arguments 1 and 25 at opacity 100 of 255. The background therefore shows
						// only where the masked snapshot is transparent.
						Solid_CommonUtilities.bitmap = merge(
								scaleBitmap(
										trim(RL_CPU
												.getDrawingCache()),
										DisplayWidth, DisplayHeight),
								adjustOpacity(scaleBitmap(
												Solid_CommonUtilities
														.fastblur(
																Solid_CommonUtilities.BlurBitmap,
																1, 25),
												DisplayWidth, DisplayHeight), 100));
						// FinalBitmap refers to the same Bitmap as bitmap, so replacing one field
						// later leaves the other pointing at this composite.
						Solid_CommonUtilities.FinalBitmap = Solid_CommonUtilities.bitmap;
						isSPFlag = false;
						// RL_CPU is emptied before Portrait_doMasking adds the GPU layout to it.
						RL_CPU.removeAllViews();
						try {
							Portrait_doMasking();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}, 1500);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Opens the asset through the static activity and decodes it; an IOException is logged and
	 * returns null, as does data BitmapFactory cannot decode.
	 */
	public static Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = activity.getAssets();
		// Every requested asset path is logged, which shows which theme file failed when an effect
		// is skipped.
		Log.e("path", strName);
		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			Log.e("bfh", "" + e.getMessage());
		}
		return bitmap;
	}

}
