/*
 * Applies per-theme photo effects. Theme folders under the json assets fill a thumbnail strip, and
 * each folder's def.json is parsed into themeList. The selected theme's first mask entry then
 * drives a GPUImage filter group over Solid_CommonUtilities.bitmap, and the result is clipped by a
 * mask PNG inside RL_MagicEffect. onCreate calls loadThemes, which reaches doMasking; that posts
 * MaskingRunnable a second later, which starts finalGPUAssignAsyncTask, whose FilterRunnable works
 * on the UI thread before onPostExecute schedules dismissProgress. The imgReset toggle lets the
 * user reposition the original bitmap, snapshots it and reruns the same chain. Every step shares
 * static fields, so onCreate must run first.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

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
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

/**
 * Nearly all state lives in static fields. Each onCreate overwrites activity, mContext, progress
 * and the view references, so the static helpers and the async task always act on the most
 * recently created instance.
 */
@SuppressLint("InflateParams")
public class Solid_PhotoLabEditActivity extends Activity {
    /**
     * Same instance as mContext, set at the start of onCreate. loadJSONFromAsset opens assets
     * through it, and FilterRunnable takes resources from it for the mask drawable.
     */
    public static Activity activity;

    /**
     * 0 while the filtered result is shown and 1 while RL_EditView is shown for repositioning.
     * Only imgReset's click handler reads or flips it, and each click moves it to the other value.
     */
    int editMode = 0;

    ImageView imgMain;
    public static ArrayList<Solid_ThemeBeen> themeList;
    ImageView imgframe;
    private static RelativeLayout RL_EditView;
    public static RelativeLayout RL_MagicEffect;
    /**
     * Holds only the dialog from the latest showProgress call. DismissRunnable closes whatever
     * this points to when it runs, not the dialog that existed when dismissProgress was called.
     */
    private static ProgressDialog progress;

    String categoryName;
    String[] themeFolders;
    HorizontalScrollView filterScroll;
    LinearLayout filterLay;
    static JSONObject jsonObject;
    static int DisplayWidth, DisplayHeight;
    Display display;
    static ImageView imgframeMain, img;
    DownloadManager.Request request;
    DownloadManager downloadManager;
    long downloadvalue;
    ArrayList<Integer> stack;
    public static boolean SPFlag = true;
    private static ImageView imgBgMain;
    /**
     * These filter fields are reassigned by FilterRunnable whenever the matching effect is on.
     * filterGroup is replaced by a new group on every run, so it holds only the filters of the
     * latest run.
     */
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImageFilterGroup filterGroup;
    public static GPUImagePosterizeFilter posterizeFilter;
    /**
     * Only its size is read here: FilterRunnable enables touch on the result only when this list
     * holds at most one entry and no effect was applied.
     */
    static ArrayList<Solid_PosterizeBeans> arrayList;
    /**
     * Receives the unfiltered shared bitmap from handleCropResult and again at the start of each
     * FilterRunnable. It renders filterGroup so that capture can return the filtered pixels.
     */
    static GPUImageView GPUImageViewCroppedImage;
    public static int counter = 1;
    /**
     * Root asset folder for overlay and mask PNGs. loadJSONFromAsset and fillThemeThumbnails use the literal
     * "json/" instead, so changing this alone moves overlays and masks but not def.json or the
     * thumbnails.
     */
    public static String app_type = "json";
    static int MenuCounter = 0;
    /**
     * Index of the chosen theme. It is both the position in themeList and the number of the asset
     * folder, zero-padded to two digits. loadJSONFromAsset and FilterRunnable both read it, so it
     * must be set before either runs.
     */
    static int selectedIndex = 0;
    /**
     * RL_GPU is sized in onCreate. FL_ImageFinal is sized by Square_doMasking and is what the done
     * button captures as the final image.
     */
    private static RelativeLayout RL_GPU, FL_ImageFinal;
    static ImageView imgButtonImage;
    ImageView imgReset;
    LinearLayout toolbar_area;
    /**
     * Static context for the static helpers. showProgress, getBitmapFromAsset and
     * finalGPUAssignAsyncTask all dereference it, so none of them may run before onCreate assigns
     * it.
     */
    private static Activity mContext;
    @Override
    protected void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        setContentView(R.layout.solid_activity_photo_lab_edit);

        activity = Solid_PhotoLabEditActivity.this;
        display = getWindowManager().getDefaultDisplay();
        DisplayWidth = display.getWidth();
        // DisplayHeight is taken from the width as well, so every DisplayWidth x DisplayHeight
        // size below is a square: on a 1080 x 1920 screen both hold 1080. handleCropResult reads
        // the real height separately.
        DisplayHeight = display.getWidth();
        imgBgMain = (ImageView) findViewById(R.id.imgBgMain);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv = (TextView) findViewById(R.id.txtHeaderName);
        tv.setText("Photo Lab");
        // The header font is loaded from the asset root. If LATO-REGULAR.TTF is missing,
        // createFromAsset throws and onCreate fails.
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF"));
        imgMain = (ImageView) findViewById(R.id.imgMain);
        imgframe = (ImageView) findViewById(R.id.imgframe);
        imgframeMain = (ImageView) findViewById(R.id.imgframeMain);

        HeaderControls();
        RL_MagicEffect = (RelativeLayout) findViewById(R.id.RL_MagicEffect);
        RL_GPU = (RelativeLayout) findViewById(R.id.RL_GPU);
        // RL_GPU and, further down, RL_EditView are given the square display size. RL_GPU's
        // drawing cache is built once here and is not rebuilt anywhere in this class.
        RL_GPU.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
        RL_GPU.setDrawingCacheEnabled(true);
        RL_GPU.buildDrawingCache();
        GPUImageViewCroppedImage = (GPUImageView) findViewById(R.id.GPUImageViewCroppedImage);
        FL_ImageFinal = (RelativeLayout) findViewById(R.id.FL_ImageFinal);
        filterScroll = (HorizontalScrollView) findViewById(R.id.filterScroll);
        filterLay = (LinearLayout) findViewById(R.id.filterLay);
        RL_EditView = (RelativeLayout) findViewById(R.id.RL_EditView);
        RL_EditView.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
        stack = new ArrayList<Integer>();
        arrayList = new ArrayList<Solid_PosterizeBeans>();
        // Must be assigned before showProgress runs at the end of onCreate and before any
        // thumbnail click, because both build a dialog from it.
        mContext = this;
        // themeFolders supplies the number of theme folders. If listing the assets throws, themeFolders stays
        // unassigned and loadThemes fails on themeFolders.length.
        try {
            themeFolders = getAssets().list("json");
            fillThemeThumbnails();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The dialog cannot be cancelled. It stays up until the task started through
        // loadThemes calls dismissProgress.
        showProgress();
        loadThemes();
    }

    /**
     * Builds a new non-cancellable dialog on every call and overwrites progress. If two calls
     * happen before a dismissal, only the later dialog stays reachable through progress.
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
     * Exceptions from dismiss are dropped, so the delayed call cannot throw on the UI thread. Such
     * an exception occurs, for example, when progress is still null or its window is already gone.
     */
    static class DismissRunnable implements Runnable {

        @Override
        public void run() {
            try {
                progress.dismiss();
            } catch (final Exception ignored) {
            }
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so the dialog closes about one second
     * after the call rather than at once. On a thread without a Looper the constructor throws, the
     * catch only logs it, and the dialog stays up.
     */
    public static void dismissProgress() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new DismissRunnable(), 1000L);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

    /**
     * Adds one 150 x 150 thumbnail per entry in themeFolders. Folder names are rebuilt from the loop
     * index, not taken from themeFolders, so the folders must be numbered 00, 01, 02 … with no gaps.
     */
    private void fillThemeThumbnails() {
        for (int j = 0; j < themeFolders.length; j++) {
            final int pos = j;
            final ImageView imageView = new ImageView(getApplicationContext());
            // The view id equals the theme index, so the first thumbnail gets id 0.
            imageView.setId(j);
            imageView.setPadding(10, 10, 10, 10);
            // img is an empty, padded view stacked under the thumbnail in the same FrameLayout.
            // Only imageView carries the click listener and the loaded picture.
            ImageView img = new ImageView(getApplicationContext());
            FrameLayout frm = new FrameLayout(getApplicationContext());

            img.setPadding(8, 8, 8, 8);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            frm.setLayoutParams(lp1);

            String folderName = "";
            // Rebuilds the two-digit folder name from the index: j = 7 gives "07" and the path
            // json/07/07.png, while j = 12 gives "12". From j = 100 on, the name simply grows to
            // three digits.
            if (j < 10) {
                folderName = "0" + j;
            } else {
                folderName = "" + j;
            }
            // Picasso loads the picture asynchronously, so a thumbnail can appear after the strip
            // has been laid out. A missing file leaves that thumbnail empty but still clickable.
            Picasso.with(this).load("file:///android_asset/json/" + folderName + "/" + folderName + ".png").into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // One LayoutParams object is given to both views, so a change to its size or margins
            // affects both thumbnail and backing view.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(150, 150);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.leftMargin = 10;
            lp.rightMargin = 20;
            imageView.setLayoutParams(lp);
            img.setLayoutParams(lp);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("tag", "click");
                    // The dialog shown here is closed at the end of the chain through
                    // dismissProgress. pos is captured per loop pass, so each thumbnail writes its
                    // own index into selectedIndex before the masking is scheduled.
                    showProgress();
                    try {
                        selectedIndex = pos;
                        Square_doMasking();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            frm.addView(img);
            frm.addView(imageView);
            // Frames are appended in folder order, so the nth frame in the strip is theme n in
            // themeList, as long as every def.json parsed.
            filterLay.addView(frm);
        }
    }

    /**
     * Wires the two header buttons. It is called before RL_EditView and RL_MagicEffect are looked
     * up, which works only because the listeners read those static fields at click time, not when
     * they are created.
     */
    private void HeaderControls() {
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgReset = (ImageView) findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Entering edit mode: the filtered result is hidden, RL_EditView is shown with
                // imgMain and the frame overlay, and the button icon switches to done.
                if (editMode == 0) {
                    editMode = 1;
                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);
                    imgBgMain.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);
                    imgButtonImage.setVisibility(View.GONE);
                    imgReset.setImageResource(R.drawable.done_btn);
                    // Touch handling on imgMain is attached only here and removed on leaving edit
                    // mode, so it is active only while RL_EditView is visible.
                    imgMain.setOnTouchListener(new Solid_MultiTouchListener());
                    // Edit mode always restarts from Solid_CommonUtilities.OriginalBitmap, not from the
                    // last edited bitmap.
                    imgMain.setImageBitmap(Solid_CommonUtilities.OriginalBitmap);
                } else {
                    // Leaving edit mode: the drawing cache of RL_EditView, with imgMain as the
                    // user left it and imgframe over it, becomes the new
                    // Solid_CommonUtilities.bitmap. The snapshot and handleCropResult run before
                    // the views switch, and destroyDrawingCache comes only after the cache has
                    // been read, so the next snapshot is rebuilt from the current layout.
                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    Solid_CommonUtilities.bitmap = Bitmap
                            .createBitmap(RL_EditView.getDrawingCache());
                    handleCropResult();
                    RL_EditView.setVisibility(View.GONE);
                    RL_MagicEffect.setVisibility(View.VISIBLE);
                    imgBgMain.setVisibility(View.VISIBLE);
                    imgMain.setVisibility(View.GONE);
                    imgframe.setVisibility(View.GONE);
                    imgButtonImage.setVisibility(View.VISIBLE);
                    RL_EditView.destroyDrawingCache();
                    imgReset.setImageResource(R.drawable.editor_btn);
                    imgMain.setOnTouchListener(null);
                    editMode = 0;
                    try {
                        // Reruns the filter chain on the new bitmap with the current
                        // selectedIndex, without the one-second delay of doMasking. No dialog is
                        // shown here, yet onPostExecute still schedules dismissProgress, which
                        // then acts on whichever dialog progress last held.
                        new finalGPUAssignAsyncTask().execute();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        LinearLayout LL_Done = (LinearLayout) findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);
        imgButtonImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Captures FL_ImageFinal, which holds the masked result. The copy is resized
                    // to DisplayWidth on both sides, for example 1080 x 1080, and stored in
                    // Solid_CommonUtilities.FinalBitmap. The Intent carries no extras, so the
                    // result is passed only through that shared field.
                    FL_ImageFinal.setDrawingCacheEnabled(true);
                    FL_ImageFinal.buildDrawingCache();
                    Solid_CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                    Solid_CommonUtilities.FinalBitmap = Solid_CommonUtilities.bitmapResize(Solid_CommonUtilities.FinalBitmap, DisplayWidth, DisplayWidth);
                    Intent i = new Intent(Solid_PhotoLabEditActivity.this, Solid_PhotoLabFinalImageFragment.class);
                    startActivity(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Scales the snapshot until it covers the real screen while keeping its aspect ratio, up to
     * integer division. After the four checks, width is at least w and height at least h. Example
     * with a 1080 x 1920 screen and a 1080 x 1080 snapshot: it is not taller than wide, neither
     * side exceeds its limit, width already equals w, and height 1080 is below 1920, so the last
     * step gives 1080 * 1920 / 1080 = 1920 wide by 1920 high.
     */
    private void handleCropResult() {
        try {
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            // w and h are the real display size, unlike DisplayHeight, which holds the width.
            int w = display.getWidth();
            int h = display.getHeight();
            // A taller-than-wide bitmap is capped first by height and then by width; any other
            // shape is capped in the reverse order. The last two checks in each branch only
            // enlarge, so a small bitmap grows until it reaches both w and h, and the final height
            // step can push the width above w.
            if (Solid_CommonUtilities.bitmap.getHeight() > Solid_CommonUtilities.bitmap.getWidth()) {
                if (Solid_CommonUtilities.bitmap.getHeight() > h) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, (Solid_CommonUtilities.bitmap.getWidth() * h / Solid_CommonUtilities.bitmap.getHeight()), h);
                }
                if (Solid_CommonUtilities.bitmap.getWidth() > w) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, w, (Solid_CommonUtilities.bitmap.getHeight() * w / Solid_CommonUtilities.bitmap.getWidth()));
                }
                if (Solid_CommonUtilities.bitmap.getWidth() < w) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, w, (Solid_CommonUtilities.bitmap.getHeight() * w / Solid_CommonUtilities.bitmap.getWidth()));
                }
                if (Solid_CommonUtilities.bitmap.getHeight() < h) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, (Solid_CommonUtilities.bitmap.getWidth() * h / Solid_CommonUtilities.bitmap.getHeight()), h);
                }
            } else {
                if (Solid_CommonUtilities.bitmap.getWidth() > w) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, w, (Solid_CommonUtilities.bitmap.getHeight() * w / Solid_CommonUtilities.bitmap.getWidth()));
                }
                if (Solid_CommonUtilities.bitmap.getHeight() > h) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, (Solid_CommonUtilities.bitmap.getWidth() * h / Solid_CommonUtilities.bitmap.getHeight()), h);
                }
                if (Solid_CommonUtilities.bitmap.getWidth() < w) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, w, (Solid_CommonUtilities.bitmap.getHeight() * w / Solid_CommonUtilities.bitmap.getWidth()));
                }
                if (Solid_CommonUtilities.bitmap.getHeight() < h) {
                    Solid_CommonUtilities.bitmap = Solid_CommonUtilities.scaleBitmap(Solid_CommonUtilities.bitmap, (Solid_CommonUtilities.bitmap.getWidth() * h / Solid_CommonUtilities.bitmap.getHeight()), h);
                }
            }

            // The GPU view gets Bitmap.createBitmap of the result, while img, the ImageView
            // inflated by the last FilterRunnable, shows the shared bitmap itself. Any exception,
            // including a null bitmap or a null img, is logged, and the steps after it are
            // skipped.
            GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(Solid_CommonUtilities.bitmap));
            img.setImageBitmap(Solid_CommonUtilities.bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Applies the selected effects and mask after a short delay

    public void Square_doMasking() throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FL_ImageFinal.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
            try {
                doMasking("PhotoLab");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Handler is created on the calling thread, which must have a Looper. When called on the
     * UI thread, MaskingRunnable runs there after 1000 ms; without a Looper the constructor throws
     * and the catch only logs it.
     */
    public static void doMasking(String PipId) throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Handler handler = new Handler();
            handler.postDelayed(new MaskingRunnable(), 1000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A new task object is built on every run, because an AsyncTask instance can be executed only
     * once. A failure to execute is only logged, and in that case the dialog shown by the caller
     * is never dismissed.
     */
    static class MaskingRunnable implements Runnable {
        @Override
        public void run() {
            finalGPUAssignAsyncTask GPUAsyncTask = new finalGPUAssignAsyncTask();
            try {
                GPUAsyncTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses json/NN/def.json for every theme folder into themeList, then applies the theme held
     * in Solid_CommonUtilities.selected. themeList gets one entry per element of each file's
     * THEMES array. FilterRunnable indexes it by folder number, so every def.json must hold
     * exactly one theme and every file must parse.
     */
    public void loadThemes() {
        themeList = new ArrayList<Solid_ThemeBeen>();
        for (int k = 0; k < themeFolders.length; k++) {
            // loadJSONFromAsset takes no argument and reads selectedIndex, so selectedIndex is set
            // to the folder number before each read. After the loop it is overwritten from
            // Solid_CommonUtilities.selected.
            selectedIndex = k;
            try {
                // If the file cannot be read, loadJSONFromAsset returns null and this constructor
                // throws. That folder then adds nothing, and every later theme sits one position
                // lower in themeList.
                JSONObject obj = new JSONObject(loadJSONFromAsset());
                JSONArray jsonArray = obj.getJSONArray("THEMES");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The static jsonObject is overwritten for each theme and, after the loop,
                    // holds the last theme that was parsed.
                    jsonObject = jsonArray.getJSONObject(i);
                    // Starts with empty strings and an empty mask list. Every field the JSON lacks
                    // keeps whatever default Solid_PosterizeBeans gives it.
                    Solid_ThemeBeen theme = new Solid_ThemeBeen("", "", "", new ArrayList<Solid_PosterizeBeans>());
                    // A missing "flag" or "Masks" key ends this try early, but the theme is still
                    // added below with the masks parsed so far, possibly none. FilterRunnable
                    // reads the first mask of the selected theme, so that theme needs at least
                    // one.
                    try {
                        theme.setSflag(jsonObject.getString("flag"));
                        JSONArray maskArray = jsonObject.getJSONArray("Masks");
                        for (int j = 0; j < maskArray.length(); j++) {
                            JSONObject maskObject = maskArray.getJSONObject(j);
                            Solid_PosterizeBeans posterizeBeans = new Solid_PosterizeBeans();
                            // Each effect block is read in its own try, so a missing or malformed
                            // block skips only that effect. A block such as {"Status":"ON"}
                            // without Value keeps the status alone, and FilterRunnable then counts
                            // the effect as on but cannot parse its value.
                            try {
                                posterizeBeans.setBlurStatus(maskObject.getJSONObject("Blur").getString("Status"));
                                posterizeBeans.setBlurValue(maskObject.getJSONObject("Blur").getString("Value"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setPixelationStatus(maskObject.getJSONObject("Pixelation").getString("Status"));
                                posterizeBeans.setPixelationValue(maskObject.getJSONObject("Pixelation").getString("Value"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setSepiaStatus(maskObject.getJSONObject("Sepia").getString("Status"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setGrayscaleStatus(maskObject.getJSONObject("Grayscale").getString("Status"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setMonochromeStatus(maskObject.getJSONObject("Monochrome").getString("Status"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setSketchStatus(maskObject.getJSONObject("Sketch").getString("Status"));
                            } catch (Exception ex) {
                            }
                            try {
                                // MaskName names the clipping image json/NN/<MaskName>.png that
                                // FilterRunnable loads for this entry.
                                posterizeBeans.setMaskName(maskObject.getString("MaskName"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setPosterizeStatus(maskObject.getJSONObject("Posterize").getString("Status"));
                                posterizeBeans.setPosterizeValue(maskObject.getJSONObject("Posterize").getString("Value"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setCurveStatus(maskObject.getJSONObject("Curve").getString("Status"));
                                posterizeBeans.setCurveDefaultFile(maskObject.getJSONObject("Curve").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            // Every blend block has the same shape: Status, Opacity as an integer
                            // string for adjustOpacity, and DefaultFile naming
                            // json/NN/<DefaultFile>.png. Keys are matched exactly, including
                            // BlendDisolve and BlendHardLight; the latter fills the
                            // BlendHeardLight setters.
                            try {
                                posterizeBeans.setBlendDifferenceStatus(maskObject.getJSONObject("BlendDifference").getString("Status"));
                                posterizeBeans.setBlendDifferenceOpacity(maskObject.getJSONObject("BlendDifference").getString("Opacity"));
                                posterizeBeans.setBlendDifferenceDefaultFile(maskObject.getJSONObject("BlendDifference").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendColorBurnStatus(maskObject.getJSONObject("BlendColorBurn").getString("Status"));
                                posterizeBeans.setBlendColorBurnOpacity(maskObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                                posterizeBeans.setBlendColorBurnDefaultFile(maskObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDodgeStatus(maskObject.getJSONObject("BlendDodge").getString("Status"));
                                posterizeBeans.setBlendDodgeOpacity(maskObject.getJSONObject("BlendDodge").getString("Opacity"));
                                posterizeBeans.setBlendDodgeDefaultFile(maskObject.getJSONObject("BlendDodge").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDarkenStatus(maskObject.getJSONObject("BlendDarken").getString("Status"));
                                posterizeBeans.setBlendDarkenOpacity(maskObject.getJSONObject("BlendDarken").getString("Opacity"));
                                posterizeBeans.setBlendDarkenDefaultFile(maskObject.getJSONObject("BlendDarken").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDisolveStatus(maskObject.getJSONObject("BlendDisolve").getString("Status"));
                                posterizeBeans.setBlendDisolveOpacity(maskObject.getJSONObject("BlendDisolve").getString("Opacity"));
                                posterizeBeans.setBlendDisolveDefaultFile(maskObject.getJSONObject("BlendDisolve").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendExclusionStatus(maskObject.getJSONObject("BlendExclusion").getString("Status"));
                                posterizeBeans.setBlendExclusionOpacity(maskObject.getJSONObject("BlendExclusion").getString("Opacity"));
                                posterizeBeans.setBlendExclusionDefaultFile(maskObject.getJSONObject("BlendExclusion").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendHeardLightStatus(maskObject.getJSONObject("BlendHardLight").getString("Status"));
                                posterizeBeans.setBlendHeardLightOpacity(maskObject.getJSONObject("BlendHardLight").getString("Opacity"));
                                posterizeBeans.setBlendHeardLightDefaultFile(maskObject.getJSONObject("BlendHardLight").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendLightenStatus(maskObject.getJSONObject("BlendLighten").getString("Status"));
                                posterizeBeans.setBlendLightenOpacity(maskObject.getJSONObject("BlendLighten").getString("Opacity"));
                                posterizeBeans.setBlendLightenDefaultFile(maskObject.getJSONObject("BlendLighten").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendAddStatus(maskObject.getJSONObject("BlendAdd").getString("Status"));
                                posterizeBeans.setBlendAddOpacity(maskObject.getJSONObject("BlendAdd").getString("Opacity"));
                                posterizeBeans.setBlendAddDefaultFile(maskObject.getJSONObject("BlendAdd").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDivideStatus(maskObject.getJSONObject("BlendDivide").getString("Status"));
                                posterizeBeans.setBlendDivideOpacity(maskObject.getJSONObject("BlendDivide").getString("Opacity"));
                                posterizeBeans.setBlendDivideDefaultFile(maskObject.getJSONObject("BlendDivide").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendMultiplyStatus(maskObject.getJSONObject("BlendMultiply").getString("Status"));
                                posterizeBeans.setBlendMultiplyOpacity(maskObject.getJSONObject("BlendMultiply").getString("Opacity"));
                                posterizeBeans.setBlendMultiplyDefaultFile(maskObject.getJSONObject("BlendMultiply").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendOverlayStatus(maskObject.getJSONObject("BlendOverlay").getString("Status"));
                                posterizeBeans.setBlendOverlayOpacity(maskObject.getJSONObject("BlendOverlay").getString("Opacity"));
                                posterizeBeans.setBlendOverlayDefaultFile(maskObject.getJSONObject("BlendOverlay").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendScreenStatus(maskObject.getJSONObject("BlendScreen").getString("Status"));
                                posterizeBeans.setBlendScreenOpacity(maskObject.getJSONObject("BlendScreen").getString("Opacity"));
                                posterizeBeans.setBlendScreenDefaultFile(maskObject.getJSONObject("BlendScreen").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendAlphaStatus(maskObject.getJSONObject("BlendAlpha").getString("Status"));
                                posterizeBeans.setBlendAlphaOpacity(maskObject.getJSONObject("BlendAlpha").getString("Opacity"));
                                posterizeBeans.setBlendAlphaDefaultFile(maskObject.getJSONObject("BlendAlpha").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendColorStatus(maskObject.getJSONObject("BlendColor").getString("Status"));
                                posterizeBeans.setBlendColorOpacity(maskObject.getJSONObject("BlendColor").getString("Opacity"));
                                posterizeBeans.setBlendColorDefaultFile(maskObject.getJSONObject("BlendColor").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendHueStatus(maskObject.getJSONObject("BlendHue").getString("Status"));
                                posterizeBeans.setBlendHueOpacity(maskObject.getJSONObject("BlendHue").getString("Opacity"));
                                posterizeBeans.setBlendHueDefaultFile(maskObject.getJSONObject("BlendHue").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendSaturationStatus(maskObject.getJSONObject("BlendSaturation").getString("Status"));
                                posterizeBeans.setBlendSaturationOpacity(maskObject.getJSONObject("BlendSaturation").getString("Opacity"));
                                posterizeBeans.setBlendSaturationDefaultFile(maskObject.getJSONObject("BlendSaturation").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendLuminosityStatus(maskObject.getJSONObject("BlendLuminosity").getString("Status"));
                                posterizeBeans.setBlendLuminosityOpacity(maskObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                                posterizeBeans.setBlendLuminosityDefaultFile(maskObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendLinearBurnStatus(maskObject.getJSONObject("BlendLinearBurn").getString("Status"));
                                posterizeBeans.setBlendLinearBurnOpacity(maskObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                                posterizeBeans.setBlendLinearBurnDefaultFile(maskObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendSoftLightStatus(maskObject.getJSONObject("BlendSoftLight").getString("Status"));
                                posterizeBeans.setBlendSoftLightOpacity(maskObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                                posterizeBeans.setBlendSoftLightDefaultFile(maskObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendSubtractStatus(maskObject.getJSONObject("BlendSubtract").getString("Status"));
                                posterizeBeans.setBlendSubtractOpacity(maskObject.getJSONObject("BlendSubtract").getString("Opacity"));
                                posterizeBeans.setBlendSubtractDefaultFile(maskObject.getJSONObject("BlendSubtract").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }
                            // The mask is added even if none of its effect blocks parsed, in which
                            // case FilterRunnable applies no filter and only the mask image, if
                            // any.
                            theme.masks.add(posterizeBeans);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    themeList.add(theme);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Applies the theme whose index is stored in Solid_CommonUtilities.selected. That
            // value must be a valid index into themeList by the time FilterRunnable runs.
            selectedIndex = Solid_CommonUtilities.selected;
            Square_doMasking();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the asset cannot be opened, and decodeStream also yields null for data it
     * cannot decode. Callers in this class pass the result straight to scaleBitmap, which throws
     * on null, and their own try blocks absorb that.
     */
    public static Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Stretches to the exact size without keeping the aspect ratio: 540 x 960 into 1080 x 1080
     * uses ratioX 2.0 and ratioY 1.125. The output is a new mutable ARGB_8888 bitmap, which
     * adjustOpacity then changes in place. A null source or a non-positive size throws.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, so scaled-up overlays and masks are
        // smoothed instead of showing blocky pixels.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /**
     * doInBackground only posts FilterRunnable to the UI thread and returns. That post is queued
     * before the task's result message on the same main Looper, so FilterRunnable finishes before
     * onPostExecute runs. currentBean and options are per-task state written by FilterRunnable.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
        Solid_PosterizeBeans currentBean;
        BitmapFactory.Options options;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * All view and GPUImage work is posted to the UI thread, where Android requires views to
         * be touched; the background thread does nothing else.
         */
        @Override
        protected Void doInBackground(Void... params) {
            mContext.runOnUiThread(new FilterRunnable());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            RL_MagicEffect.setVisibility(View.VISIBLE);
            RL_MagicEffect.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
            dismissProgress();
        }

        /**
         * Builds a fresh filter group from the first mask of themeList at selectedIndex; any
         * further masks in that theme are not read here. The order of the try blocks fixes the
         * order in which filters run, whatever order the JSON uses: blur, grayscale, screen blend,
         * pixelation, sepia, sketch, posterize, then the other blends from Difference to Subtract.
         * The theme must exist at that index and hold at least one mask.
         */
        class FilterRunnable implements Runnable {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void run() {
                Bitmap mBitmap = null;
                // Resets the GPU view to the unfiltered shared bitmap, so filters never build up
                // across runs.
                GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(Solid_CommonUtilities.bitmap));
                filterGroup = new GPUImageFilterGroup();
                currentBean = themeList.get(selectedIndex).getMasks().get(0);
                boolean anyEffectOn = false;
                // Same zero-padding as the asset loaders: selectedIndex 4 gives folder "04", and
                // 15 gives "15".
                String folderName = selectedIndex + "";
                if (selectedIndex < 10) {
                    folderName = "0" + selectedIndex;
                }
                try {
                    // A status other than exactly "ON" leaves the effect off, and so does a null
                    // status, whose equals call throws. anyEffectOn is set before the value is
                    // parsed, so a Value such as "2.5" skips the blur filter but still counts as
                    // an effect.
                    if (currentBean.getBlurStatus().equals("ON")) {
                        anyEffectOn = true;
                        blurFilter = new GPUImageGaussianBlurFilter(Integer.parseInt(currentBean.getBlurValue()));
                        filterGroup.addFilter(blurFilter);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (currentBean.getGrayscaleStatus().equals("ON")) {
                        anyEffectOn = true;
                        // Grayscale is a saturation filter at 0.0, which removes all colour.
                        filterGroup.addFilter(new GPUImageSaturationFilter(0.0F));
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendScreenStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // The overlay PNG from the theme folder is stretched to the display
                        // square, and its alpha is then scaled by Opacity through adjustOpacity:
                        // with Opacity 128, an opaque overlay pixel ends near alpha 128. A missing
                        // file or a non-integer Opacity skips this filter, though anyEffectOn
                        // stays true.
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendScreenDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendScreenOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getPixelationStatus().equals("ON")) {
                        anyEffectOn = true;
                        pixelationFilter = new GPUImagePixelationFilter();
                        // Pixelation takes a float pixel size, so a Value like "2.5" parses here
                        // even though blur and posterize accept only integers.
                        pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                        filterGroup.addFilter(pixelationFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getSepiaStatus().equals("ON")) {
                        anyEffectOn = true;
                        // Sepia is applied at full intensity 1.0; the JSON has no value for it.
                        sepiaFilter = new GPUImageSepiaFilter(1.0F);
                        filterGroup.addFilter(sepiaFilter);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (currentBean.getSketchStatus().equals("ON")) {
                        anyEffectOn = true;
                        sketchFilter = new GPUImageSketchFilter();
                        filterGroup.addFilter(sketchFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getPosterizeStatus().equals("ON")) {
                        anyEffectOn = true;
                        // Posterize takes an integer count of colour levels, so a non-integer
                        // Value skips it.
                        posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                        filterGroup.addFilter(posterizeFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    // The blend blocks that follow all repeat the screen-blend steps; only the
                    // GPUImage blend class and the bean getters differ.
                    if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDifferenceDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDifferenceBlendFilter blendFilter = new GPUImageDifferenceBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendColorBurnDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageColorBurnBlendFilter blendFilter = new GPUImageColorBurnBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorBurnOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDodgeStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDodgeDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageColorDodgeBlendFilter blendFilter = new GPUImageColorDodgeBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDodgeOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDarkenStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDarkenDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDarkenBlendFilter blendFilter = new GPUImageDarkenBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDarkenOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDisolveStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDisolveDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDisolveOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendExclusionStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendExclusionDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageExclusionBlendFilter blendFilter = new GPUImageExclusionBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendExclusionOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendHeardLightDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageHardLightBlendFilter blendFilter = new GPUImageHardLightBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendHeardLightOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendLightenStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendLightenDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageLightenBlendFilter blendFilter = new GPUImageLightenBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLightenOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendAddStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendAddDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageAddBlendFilter blendFilter = new GPUImageAddBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendAddOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDivideStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDivideDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDivideOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendMultiplyDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageMultiplyBlendFilter blendFilter = new GPUImageMultiplyBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendMultiplyOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendOverlayStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendOverlayDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageOverlayBlendFilter blendFilter = new GPUImageOverlayBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendOverlayOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendColorStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendColorDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageColorBlendFilter blendFilter = new GPUImageColorBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendHueStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendHueDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageHueBlendFilter blendFilter = new GPUImageHueBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendHueOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendSaturationStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendSaturationDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageSaturationBlendFilter blendFilter = new GPUImageSaturationBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSaturationOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendLuminosityDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageLuminosityBlendFilter blendFilter = new GPUImageLuminosityBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLuminosityOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendLinearBurnDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageLinearBurnBlendFilter blendFilter = new GPUImageLinearBurnBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLinearBurnOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendSoftLightDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageSoftLightBlendFilter blendFilter = new GPUImageSoftLightBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSoftLightOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    // Subtract is added last, so it runs after every other effect in the group.
                    if (currentBean.getBlendSubtractStatus().equals("ON")) {
                        anyEffectOn = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendSubtractDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageSubtractBlendFilter blendFilter = new GPUImageSubtractBlendFilter();
                        blendFilter.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSubtractOpacity())));
                        filterGroup.addFilter(blendFilter);
                    }
                } catch (Exception ex) {
                }

                // If setFilter or capture throws here, run returns before RL_MagicEffect is
                // touched, and the previous result stays on screen. onPostExecute still schedules
                // the dialog dismissal.
                if (anyEffectOn) {
                    try {
                        GPUImageViewCroppedImage.setFilter(filterGroup);
                        mBitmap = GPUImageViewCroppedImage.capture();
                        mBitmap = Bitmap.createBitmap(mBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                // The group is applied and captured once more, and the capture that succeeds last
                // sets mBitmap. With no effect on, the shared bitmap itself is shown rather than a
                // filtered capture.
                if (anyEffectOn) {
                    try {
                        GPUImageViewCroppedImage.setFilter(filterGroup);
                        mBitmap = GPUImageViewCroppedImage.capture();
                        mBitmap = Bitmap.createBitmap(mBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mBitmap = Solid_CommonUtilities.bitmap;
                }

                try {
                    // Clears RL_MagicEffect first, so only one inflated mask layout lives in it at
                    // a time. img is reassigned to the new layout's ImageView, which
                    // handleCropResult later updates.
                    RL_MagicEffect.removeAllViews();
                    LayoutInflater inflater = mContext.getLayoutInflater();
                    View view = inflater.inflate(R.layout.solid__layout_mask_raw1, null, false);
                    img = (ImageView) view.findViewById(R.id.imgCroppdImage);
                    img.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                    img.setAdjustViewBounds(true);
                    Solid_MaskableFrameLayout maskableFrameLayout = (Solid_MaskableFrameLayout) view.findViewById(R.id.imgMaskableFrameLayout);
                    maskableFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                    maskableFrameLayout.setDrawingCacheEnabled(true);
                    maskableFrameLayout.buildDrawingCache();
                    img.setImageBitmap(mBitmap);
                    // The result can be dragged only when no filter ran and arrayList holds at
                    // most one entry. Otherwise, any listener left from an earlier run is removed.
                    if (arrayList.size() <= 1 && !anyEffectOn) {
                        img.setOnTouchListener(new Solid_MultiTouchListener());
                    } else {
                        img.setOnTouchListener(null);
                    }
                    try {
                        // The mask is json/NN/<MaskName>.png stretched to the display. If the
                        // asset is missing, mBitmapBrush is null, scaleBitmap throws, and
                        // mBitmapBrush is left null for setMask below.
                        Solid_CommonUtilities.mBitmapBrush = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.MaskName + ".png");
                        Solid_CommonUtilities.mBitmapBrush = scaleBitmap(Solid_CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);

                    } catch (Exception ex) {
                        Log.e("Error", "" + ex.getMessage());
                    }

                    // A null mBitmapBrush yields a BitmapDrawable without a bitmap. The shared
                    // field is cleared once the drawable holds the bitmap, so each run loads its
                    // mask afresh.
                    maskableFrameLayout.setMask(new BitmapDrawable(activity.getResources(), Solid_CommonUtilities.mBitmapBrush));
                    Solid_CommonUtilities.mBitmapBrush = null;

                    // The view is added to RL_MagicEffect only after its image and mask are both
                    // set.
                    RL_MagicEffect.addView(view);
                    RL_MagicEffect.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Multiplies every pixel's alpha by opacity / 255: DST_IN with a colour whose alpha is opacity
     * and whose RGB is zero keeps the destination colour and scales its alpha. Only the low 8 bits
     * count, so 300 becomes 44 and -1 becomes 255. A mutable input is changed in place and
     * returned; an immutable one is copied to ARGB_8888 first.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = (bitmap.isMutable()) ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Reads json/NN/def.json for the folder in selectedIndex, zero-padded so 3 becomes 03, and
     * returns it as UTF-8 text, or null on any failure. The buffer is sized from available() and
     * filled by one read, so the result depends on the asset stream reporting the full length and
     * returning it in a single call.
     */
    public static String loadJSONFromAsset() {
        String json = null;
        try {
            String folderName = selectedIndex + "";
            if (selectedIndex < 10) {
                folderName = "0" + selectedIndex;
            }
            InputStream is = activity.getAssets().open("json/" + folderName + "/def.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
