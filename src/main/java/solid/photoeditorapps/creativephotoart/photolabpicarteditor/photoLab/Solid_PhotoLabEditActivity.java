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
 * Photo Lab screen. It shows a strip of theme thumbnails read from the "json" asset folder.
 * Picking one runs that theme's GPUImage effects on the current photo and shows the result through
 * the theme's mask. The reset button toggles an edit mode where the photo can be moved under a
 * frame and captured again. Much of the state is static so the static helpers and the static
 * nested task can reach it. The static fields therefore always belong to the most recently created
 * instance.
 */
@SuppressLint("InflateParams")
public class Solid_PhotoLabEditActivity extends Activity {
    /**
     * Set in onCreate. loadJSONFromAsset and FilterRunnable read resources and assets through it.
     */
    public static Activity activity;

    /**
     * 0 means the effect view is shown and 1 means edit mode is shown. Only the imgReset click
     * listener flips it.
     */
    int Counter = 0;

    ImageView imgMain;
    public static ArrayList<Solid_ThemeBeen> arrayList1;
    ImageView imgframe;
    private static RelativeLayout RL_EditView;
    public static RelativeLayout RL_MagicEffect;
    private static ProgressDialog progress;

    String categoryName;
    String[] demo;
    HorizontalScrollView filterScroll;
    LinearLayout filterLay;
    static JSONObject jsonObject;
    /**
     * Every view, overlay and mask below is sized from these two values.
     */
    static int DisplayWidth, DisplayHeight;
    Display display;
    static ImageView imgframeMain, img;
    DownloadManager.Request request;
    DownloadManager downloadManager;
    long downloadvalue;
    ArrayList<Integer> stack;
    public static boolean SPFlag = true;
    private static ImageView imgBgMain;
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImageFilterGroup filterGroup;
    public static GPUImagePosterizeFilter posterizeFilter;
    /**
     * Only its size is read, when FilterRunnable decides whether the result image gets a touch
     * listener.
     */
    static ArrayList<Solid_PosterizeBeans> arrayList;
    static GPUImageView GPUImageViewCroppedImage;
    public static int counter = 1;
    /**
     * Root asset folder for overlay and mask PNGs. loadJSONFromAsset and fillDemo use the literal
     * "json/" instead, so changing this alone moves overlays and masks but not def.json or the
     * thumbnails.
     */
    public static String app_type = "json";
    static int MenuCounter = 0;
    /**
     * Index of the chosen theme. It is both the position in arrayList1 and the number of the asset
     * folder, zero-padded to two digits. loadJSONFromAsset and FilterRunnable both read it, so it
     * must be set before either runs.
     */
    static int selectedIndex = 0;
    private static RelativeLayout RL_GPU, FL_ImageFinal;
    static ImageView imgButtonImage;
    ImageView imgReset;
    LinearLayout toolbar_area;
    /**
     * Context for the static helpers. It must be assigned before showProgress or
     * getBitmapFromAsset is called.
     */
    private static Activity mContext;
    @Override
    protected void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);
        setContentView(R.layout.solid_activity_photo_lab_edit);

        activity = Solid_PhotoLabEditActivity.this;
        display = getWindowManager().getDefaultDisplay();
        // Both values come from the display width, so every view and bitmap sized from
        // DisplayWidth and DisplayHeight is square.
        DisplayWidth = display.getWidth();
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
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF"));
        imgMain = (ImageView) findViewById(R.id.imgMain);
        imgframe = (ImageView) findViewById(R.id.imgframe);
        imgframeMain = (ImageView) findViewById(R.id.imgframeMain);

        // The listeners wired here read their fields only when clicked, so the views assigned
        // below are in place before any click can arrive.
        HeaderControls();
        RL_MagicEffect = (RelativeLayout) findViewById(R.id.RL_MagicEffect);
        RL_GPU = (RelativeLayout) findViewById(R.id.RL_GPU);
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
        // Must come before showProgress at the end of onCreate, which builds its dialog on
        // mContext.
        mContext = this;
        // demo supplies the number of theme folders. If listing the assets throws, demo stays
        // unassigned and startDecodingLatestCurveData fails on demo.length.
        try {
            demo = getAssets().list("json");
            fillDemo();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The dialog cannot be cancelled. It stays up until the task started through
        // startDecodingLatestCurveData calls dismissProgress.
        showProgress();
        startDecodingLatestCurveData();
    }

    /**
     * Builds a new dialog on every call and overwrites the static reference. A later dismissal
     * only reaches the dialog created last.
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
     * Reads progress when it runs, not when it is posted. A showProgress call during the delay
     * therefore makes it dismiss the newer dialog.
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
     * Dismisses the dialog 1000 ms later. new Handler() binds to the calling thread's looper, so
     * this must be called from a thread that has one. onPostExecute calls it on the main thread.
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
     * Adds one 150 x 150 thumbnail per entry in demo. Folder names are rebuilt from the loop
     * index, not taken from demo, so the folders must be numbered 00, 01, 02 … with no gaps.
     */
    private void fillDemo() {
        for (int j = 0; j < demo.length; j++) {
            final int pos = j;
            final ImageView imageView = new ImageView(getApplicationContext());
            // The view id is the theme index.
            imageView.setId(j);
            imageView.setPadding(10, 10, 10, 10);
            ImageView img = new ImageView(getApplicationContext());
            FrameLayout frm = new FrameLayout(getApplicationContext());

            img.setPadding(8, 8, 8, 8);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            frm.setLayoutParams(lp1);

            // Zero-pads to two digits. For example 7 becomes "07" and 12 stays "12"; 100 and above
            // give three digits.
            String pp = "";
            if (j < 10) {
                pp = "0" + j;
            } else {
                pp = "" + j;
            }
            // Loads the thumbnail json/NN/NN.png. For index 3 that is json/03/03.png.
            Picasso.with(this).load("file:///android_asset/json/" + pp + "/" + pp + ".png").into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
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
                    showProgress();
                    try {
                        // FilterRunnable reads selectedIndex, so it is set before the masking is
                        // scheduled.
                        selectedIndex = pos;
                        Square_doMasking();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            frm.addView(img);
            frm.addView(imageView);
            filterLay.addView(frm);
        }
    }

    private void HeaderControls() {
        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        imgButtonImage.setVisibility(View.VISIBLE);
        imgReset = (ImageView) findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Enters edit mode. The original photo goes into imgMain, which becomes draggable
                // under imgframe. The effect view and the final-image button are hidden.
                if (Counter == 0) {
                    Counter = 1;
                    RL_EditView.setVisibility(View.VISIBLE);
                    RL_MagicEffect.setVisibility(View.GONE);
                    imgBgMain.setVisibility(View.GONE);
                    imgMain.setVisibility(View.VISIBLE);
                    imgframe.setVisibility(View.VISIBLE);
                    imgButtonImage.setVisibility(View.GONE);
                    imgReset.setImageResource(R.drawable.done_btn);
                    imgMain.setOnTouchListener(new Solid_MultiTouchListener());
                    // Edit mode always restarts from Solid_CommonUtilities.Orizanal, not from the
                    // last edited bitmap.
                    imgMain.setImageBitmap(Solid_CommonUtilities.Orizanal);
                } else {
                    // Leaves edit mode by capturing what RL_EditView currently draws as the new
                    // working bitmap.
                    RL_EditView.setDrawingCacheEnabled(true);
                    RL_EditView.buildDrawingCache();
                    // The capture is copied before destroyDrawingCache runs further down. Without
                    // the copy, the working bitmap would point at the view's own cache bitmap.
                    Solid_CommonUtilities.bitmap = Bitmap
                            .createBitmap(RL_EditView.getDrawingCache());
                    // Fits the captured bitmap to the display before the task below applies the
                    // theme's filters to it again.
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
                    Counter = 0;
                    try {
                        // Rebuilds the effect view from the new Solid_CommonUtilities.bitmap using
                        // the theme still held in selectedIndex.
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
                    // Captures everything FL_ImageFinal draws, including the mask, and hands it to
                    // the next screen through a static field.
                    FL_ImageFinal.setDrawingCacheEnabled(true);
                    FL_ImageFinal.buildDrawingCache();
                    Solid_CommonUtilities.FinalBitmap = Bitmap.createBitmap(FL_ImageFinal.getDrawingCache());
                    // The final image is always square, DisplayWidth on each side.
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
     * Scales Solid_CommonUtilities.bitmap step by step toward the display's real width w and
     * height h, then gives the GPU view and img the result. Each step keeps the aspect ratio, with
     * integer division. The last step always sets the height to exactly h whenever the height
     * ended below h, so the width can end above w.
     */
    private void handleCropResult() {
        try {
            WindowManager wm = getWindowManager();
            Display display = wm.getDefaultDisplay();
            int w = display.getWidth();
            int h = display.getHeight();
            // Portrait example with w = 1080 and h = 1920, starting from 1200 x 2000. It becomes
            // 1152 x 1920, then 1080 x 1800, then 1152 x 1920.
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
                // Landscape example with w = 1080 and h = 1920, starting from 2000 x 1200. It
                // becomes 1080 x 648, then 3200 x 1920 in the last step.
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

            // The GPU view gets its own copy, so the filters never draw into the bitmap shared
            // through Solid_CommonUtilities.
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
     * Runs the filter task 1000 ms after the call. The handler binds to the calling thread's
     * looper, so this must be called on the main thread. The PipId argument is not read.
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
     * Creates a new task on each run, because an AsyncTask instance can be executed only once.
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
     * Parses json/NN/def.json for every theme folder into arrayList1, then applies the theme held
     * in Solid_CommonUtilities.selected. arrayList1 gets one entry per element of each file's
     * THEMES array. FilterRunnable indexes it by folder number, so every def.json must hold
     * exactly one theme and every file must parse.
     */
    public void startDecodingLatestCurveData() {
        arrayList1 = new ArrayList<Solid_ThemeBeen>();
        for (int k = 0; k < demo.length; k++) {
            // loadJSONFromAsset takes the folder from selectedIndex, so it is moved to each folder
            // in turn.
            selectedIndex = k;
            try {
                // If the file cannot be read, loadJSONFromAsset returns null and this constructor
                // throws. That folder then adds nothing, and every later theme sits one position
                // lower in arrayList1.
                JSONObject obj = new JSONObject(loadJSONFromAsset());
                JSONArray jsonArray = obj.getJSONArray("THEMES");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Solid_ThemeBeen tempObject = new Solid_ThemeBeen("", "", "", new ArrayList<Solid_PosterizeBeans>());
                    try {
                        tempObject.setSflag(jsonObject.getString("flag"));
                        JSONArray jsonArray1 = jsonObject.getJSONArray("Masks");
                        // Every mask in the file is parsed, but FilterRunnable only ever uses the
                        // first one.
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            Solid_PosterizeBeans posterizeBeans = new Solid_PosterizeBeans();
                            // Each effect section is read in its own try. A missing key makes
                            // getJSONObject or getString throw, which leaves that effect's fields
                            // unset without stopping the other sections.
                            try {
                                posterizeBeans.setBlurStatus(jsonObject1.getJSONObject("Blur").getString("Status"));
                                posterizeBeans.setBlurValue(jsonObject1.getJSONObject("Blur").getString("Value"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setPixelationStatus(jsonObject1.getJSONObject("Pixelation").getString("Status"));
                                posterizeBeans.setPixelationValue(jsonObject1.getJSONObject("Pixelation").getString("Value"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setSepiaStatus(jsonObject1.getJSONObject("Sepia").getString("Status"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setGrayscaleStatus(jsonObject1.getJSONObject("Grayscale").getString("Status"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setMonochromeStatus(jsonObject1.getJSONObject("Monochrome").getString("Status"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setSketchStatus(jsonObject1.getJSONObject("Sketch").getString("Status"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setMaskName(jsonObject1.getString("MaskName"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setPosterizeStatus(jsonObject1.getJSONObject("Posterize").getString("Status"));
                                posterizeBeans.setPosterizeValue(jsonObject1.getJSONObject("Posterize").getString("Value"));
                            } catch (Exception ex) {
                            }
                            try {
                                posterizeBeans.setCurveStatus(jsonObject1.getJSONObject("Curve").getString("Status"));
                                posterizeBeans.setCurveDefaultFile(jsonObject1.getJSONObject("Curve").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            // Every Blend section has the same three keys: Status, Opacity (an
                            // integer string for adjustOpacity) and DefaultFile (a PNG name
                            // without extension, in the theme's folder).
                            try {
                                posterizeBeans.setBlendDifferenceStatus(jsonObject1.getJSONObject("BlendDifference").getString("Status"));
                                posterizeBeans.setBlendDifferenceOpacity(jsonObject1.getJSONObject("BlendDifference").getString("Opacity"));
                                posterizeBeans.setBlendDifferenceDefaultFile(jsonObject1.getJSONObject("BlendDifference").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendColorBurnStatus(jsonObject1.getJSONObject("BlendColorBurn").getString("Status"));
                                posterizeBeans.setBlendColorBurnOpacity(jsonObject1.getJSONObject("BlendColorBurn").getString("Opacity"));
                                posterizeBeans.setBlendColorBurnDefaultFile(jsonObject1.getJSONObject("BlendColorBurn").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDodgeStatus(jsonObject1.getJSONObject("BlendDodge").getString("Status"));
                                posterizeBeans.setBlendDodgeOpacity(jsonObject1.getJSONObject("BlendDodge").getString("Opacity"));
                                posterizeBeans.setBlendDodgeDefaultFile(jsonObject1.getJSONObject("BlendDodge").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDarkenStatus(jsonObject1.getJSONObject("BlendDarken").getString("Status"));
                                posterizeBeans.setBlendDarkenOpacity(jsonObject1.getJSONObject("BlendDarken").getString("Opacity"));
                                posterizeBeans.setBlendDarkenDefaultFile(jsonObject1.getJSONObject("BlendDarken").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDisolveStatus(jsonObject1.getJSONObject("BlendDisolve").getString("Status"));
                                posterizeBeans.setBlendDisolveOpacity(jsonObject1.getJSONObject("BlendDisolve").getString("Opacity"));
                                posterizeBeans.setBlendDisolveDefaultFile(jsonObject1.getJSONObject("BlendDisolve").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendExclusionStatus(jsonObject1.getJSONObject("BlendExclusion").getString("Status"));
                                posterizeBeans.setBlendExclusionOpacity(jsonObject1.getJSONObject("BlendExclusion").getString("Opacity"));
                                posterizeBeans.setBlendExclusionDefaultFile(jsonObject1.getJSONObject("BlendExclusion").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendHeardLightStatus(jsonObject1.getJSONObject("BlendHardLight").getString("Status"));
                                posterizeBeans.setBlendHeardLightOpacity(jsonObject1.getJSONObject("BlendHardLight").getString("Opacity"));
                                posterizeBeans.setBlendHeardLightDefaultFile(jsonObject1.getJSONObject("BlendHardLight").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendLightenStatus(jsonObject1.getJSONObject("BlendLighten").getString("Status"));
                                posterizeBeans.setBlendLightenOpacity(jsonObject1.getJSONObject("BlendLighten").getString("Opacity"));
                                posterizeBeans.setBlendLightenDefaultFile(jsonObject1.getJSONObject("BlendLighten").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendAddStatus(jsonObject1.getJSONObject("BlendAdd").getString("Status"));
                                posterizeBeans.setBlendAddOpacity(jsonObject1.getJSONObject("BlendAdd").getString("Opacity"));
                                posterizeBeans.setBlendAddDefaultFile(jsonObject1.getJSONObject("BlendAdd").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendDivideStatus(jsonObject1.getJSONObject("BlendDivide").getString("Status"));
                                posterizeBeans.setBlendDivideOpacity(jsonObject1.getJSONObject("BlendDivide").getString("Opacity"));
                                posterizeBeans.setBlendDivideDefaultFile(jsonObject1.getJSONObject("BlendDivide").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendMultiplyStatus(jsonObject1.getJSONObject("BlendMultiply").getString("Status"));
                                posterizeBeans.setBlendMultiplyOpacity(jsonObject1.getJSONObject("BlendMultiply").getString("Opacity"));
                                posterizeBeans.setBlendMultiplyDefaultFile(jsonObject1.getJSONObject("BlendMultiply").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendOverlayStatus(jsonObject1.getJSONObject("BlendOverlay").getString("Status"));
                                posterizeBeans.setBlendOverlayOpacity(jsonObject1.getJSONObject("BlendOverlay").getString("Opacity"));
                                posterizeBeans.setBlendOverlayDefaultFile(jsonObject1.getJSONObject("BlendOverlay").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendScreenStatus(jsonObject1.getJSONObject("BlendScreen").getString("Status"));
                                posterizeBeans.setBlendScreenOpacity(jsonObject1.getJSONObject("BlendScreen").getString("Opacity"));
                                posterizeBeans.setBlendScreenDefaultFile(jsonObject1.getJSONObject("BlendScreen").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendAlphaStatus(jsonObject1.getJSONObject("BlendAlpha").getString("Status"));
                                posterizeBeans.setBlendAlphaOpacity(jsonObject1.getJSONObject("BlendAlpha").getString("Opacity"));
                                posterizeBeans.setBlendAlphaDefaultFile(jsonObject1.getJSONObject("BlendAlpha").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendColorStatus(jsonObject1.getJSONObject("BlendColor").getString("Status"));
                                posterizeBeans.setBlendColorOpacity(jsonObject1.getJSONObject("BlendColor").getString("Opacity"));
                                posterizeBeans.setBlendColorDefaultFile(jsonObject1.getJSONObject("BlendColor").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendHueStatus(jsonObject1.getJSONObject("BlendHue").getString("Status"));
                                posterizeBeans.setBlendHueOpacity(jsonObject1.getJSONObject("BlendHue").getString("Opacity"));
                                posterizeBeans.setBlendHueDefaultFile(jsonObject1.getJSONObject("BlendHue").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendSaturationStatus(jsonObject1.getJSONObject("BlendSaturation").getString("Status"));
                                posterizeBeans.setBlendSaturationOpacity(jsonObject1.getJSONObject("BlendSaturation").getString("Opacity"));
                                posterizeBeans.setBlendSaturationDefaultFile(jsonObject1.getJSONObject("BlendSaturation").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendLuminosityStatus(jsonObject1.getJSONObject("BlendLuminosity").getString("Status"));
                                posterizeBeans.setBlendLuminosityOpacity(jsonObject1.getJSONObject("BlendLuminosity").getString("Opacity"));
                                posterizeBeans.setBlendLuminosityDefaultFile(jsonObject1.getJSONObject("BlendLuminosity").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendLinearBurnStatus(jsonObject1.getJSONObject("BlendLinearBurn").getString("Status"));
                                posterizeBeans.setBlendLinearBurnOpacity(jsonObject1.getJSONObject("BlendLinearBurn").getString("Opacity"));
                                posterizeBeans.setBlendLinearBurnDefaultFile(jsonObject1.getJSONObject("BlendLinearBurn").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendSoftLightStatus(jsonObject1.getJSONObject("BlendSoftLight").getString("Status"));
                                posterizeBeans.setBlendSoftLightOpacity(jsonObject1.getJSONObject("BlendSoftLight").getString("Opacity"));
                                posterizeBeans.setBlendSoftLightDefaultFile(jsonObject1.getJSONObject("BlendSoftLight").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }

                            try {
                                posterizeBeans.setBlendSubtractStatus(jsonObject1.getJSONObject("BlendSubtract").getString("Status"));
                                posterizeBeans.setBlendSubtractOpacity(jsonObject1.getJSONObject("BlendSubtract").getString("Opacity"));
                                posterizeBeans.setBlendSubtractDefaultFile(jsonObject1.getJSONObject("BlendSubtract").getString("DefaultFile"));
                            } catch (Exception ex) {
                            }
                            tempObject.arrayList.add(posterizeBeans);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The theme is added even if reading its flag or mask list threw, so it keeps
                    // its index with a shorter mask list.
                    arrayList1.add(tempObject);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Restores the preselected theme after the loop has left selectedIndex at the last
            // folder.
            selectedIndex = Solid_CommonUtilities.selected;
            Square_doMasking();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the asset cannot be opened. decodeStream also returns null for data it
     * cannot decode. Callers that pass the result to scaleBitmap then throw.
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
     * Stretches the bitmap to exactly newWidth x newHeight without keeping the aspect ratio. For
     * example, 540 x 960 scaled to 1080 x 1080 uses ratioX 2.0 and ratioY 1.125. The result is a
     * new mutable ARGB_8888 bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG gives bilinear sampling, so the stretched image is smoothed instead
        // of blocky.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    /**
     * Applies the effects of the selected theme's first mask to Solid_CommonUtilities.bitmap and
     * puts the result, masked, into RL_MagicEffect.
     */
    public static class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {
        Solid_PosterizeBeans currentBean;
        BitmapFactory.Options options;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // All the work touches views and the GPU view, so it is posted to the main thread. The
            // result posted afterwards is queued behind it on the same looper, so onPostExecute
            // runs after FilterRunnable has finished.
            mContext.runOnUiThread(new FilterRunnable());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog from showProgress, 1000 ms later.
            RL_MagicEffect.setVisibility(View.VISIBLE);
            RL_MagicEffect.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
            dismissProgress();
        }

        /**
         * Builds a GPUImageFilterGroup from the bean's ON effects. The group applies its filters
         * one after another in the order they are added: blur, grayscale, screen blend,
         * pixelation, sepia, sketch, posterize, then the remaining blends. Reordering these blocks
         * changes the output.
         */
        class FilterRunnable implements Runnable {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void run() {
                Bitmap mBitmap = null;
                // Starts from a fresh copy of the working bitmap on every run, so effects never
                // stack across runs.
                GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(Solid_CommonUtilities.bitmap));
                filterGroup = new GPUImageFilterGroup();
                // Needs at least one mask in the selected theme. Otherwise get(0) throws out of
                // run and the view is not rebuilt.
                currentBean = arrayList1.get(selectedIndex).getArrayList().get(0);
                boolean flag = false;
                // Same two-digit padding as the folder names. For example, theme 5 reads from
                // json/05/.
                String ss = selectedIndex + "";
                if (selectedIndex < 10) {
                    ss = "0" + selectedIndex;
                }
                // An effect is applied only when its Status is exactly "ON", case-sensitive. An
                // unset status or an unparsable value throws inside that block's try, and the
                // effect is skipped.
                try {
                    if (currentBean.getBlurStatus().equals("ON")) {
                        flag = true;
                        blurFilter = new GPUImageGaussianBlurFilter(Integer.parseInt(currentBean.getBlurValue()));
                        filterGroup.addFilter(blurFilter);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (currentBean.getGrayscaleStatus().equals("ON")) {
                        flag = true;
                        // Saturation 0.0 removes all colour, which gives grayscale.
                        filterGroup.addFilter(new GPUImageSaturationFilter(0.0F));
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendScreenStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Loads the overlay from the theme folder, for example
                        // json/05/<DefaultFile>.png.
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendScreenDefaultFile() + ".png");
                        // Overlays are stretched to the square display size, whatever their own
                        // proportions.
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageScreenBlendFilter over_screen_overlay_FILTER = new GPUImageScreenBlendFilter();
                        // adjustOpacity changes the scaled bitmap in place and returns it.
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendScreenOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getPixelationStatus().equals("ON")) {
                        flag = true;
                        pixelationFilter = new GPUImagePixelationFilter();
                        // The pixel size is parsed as a float. The blur and posterize values are
                        // parsed as integers, so "2.5" would skip those effects.
                        pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                        filterGroup.addFilter(pixelationFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getSepiaStatus().equals("ON")) {
                        flag = true;
                        // Full sepia intensity.
                        sepiaFilter = new GPUImageSepiaFilter(1.0F);
                        filterGroup.addFilter(sepiaFilter);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (currentBean.getSketchStatus().equals("ON")) {
                        flag = true;
                        sketchFilter = new GPUImageSketchFilter();
                        filterGroup.addFilter(sketchFilter);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getPosterizeStatus().equals("ON")) {
                        flag = true;
                        posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                        filterGroup.addFilter(posterizeFilter);
                    }
                } catch (Exception ex) {
                }

                // Every blend block below follows the same steps: load the DefaultFile PNG,
                // stretch it to the display, scale its alpha by Opacity, and append the blend
                // filter.
                try {
                    if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendDifferenceDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDifferenceBlendFilter over_screen_overlay_FILTER = new GPUImageDifferenceBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }
                try {
                    if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendColorBurnDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageColorBurnBlendFilter over_screen_overlay_FILTER = new GPUImageColorBurnBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorBurnOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDodgeStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendDodgeDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageColorDodgeBlendFilter over_screen_overlay_FILTER = new GPUImageColorDodgeBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDodgeOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDarkenStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendDarkenDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDarkenBlendFilter over_screen_overlay_FILTER = new GPUImageDarkenBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDarkenOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDisolveStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendDisolveDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDissolveBlendFilter over_screen_overlay_FILTER = new GPUImageDissolveBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDisolveOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendExclusionStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendExclusionDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageExclusionBlendFilter over_screen_overlay_FILTER = new GPUImageExclusionBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendExclusionOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendHeardLightDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageHardLightBlendFilter over_screen_overlay_FILTER = new GPUImageHardLightBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendHeardLightOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendLightenStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendLightenDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageLightenBlendFilter over_screen_overlay_FILTER = new GPUImageLightenBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLightenOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendAddStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendAddDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageAddBlendFilter over_screen_overlay_FILTER = new GPUImageAddBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendAddOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendDivideStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendDivideDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageDivideBlendFilter over_screen_overlay_FILTER = new GPUImageDivideBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendDivideOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendMultiplyDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageMultiplyBlendFilter over_screen_overlay_FILTER = new GPUImageMultiplyBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendMultiplyOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendOverlayStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendOverlayDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageOverlayBlendFilter over_screen_overlay_FILTER = new GPUImageOverlayBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendOverlayOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendColorStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendColorDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageColorBlendFilter over_screen_overlay_FILTER = new GPUImageColorBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendColorOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendHueStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendHueDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageHueBlendFilter over_screen_overlay_FILTER = new GPUImageHueBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendHueOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendSaturationStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendSaturationDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageSaturationBlendFilter over_screen_overlay_FILTER = new GPUImageSaturationBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSaturationOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendLuminosityDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageLuminosityBlendFilter over_screen_overlay_FILTER = new GPUImageLuminosityBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLuminosityOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendLinearBurnDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageLinearBurnBlendFilter over_screen_overlay_FILTER = new GPUImageLinearBurnBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendLinearBurnOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendSoftLightDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageSoftLightBlendFilter over_screen_overlay_FILTER = new GPUImageSoftLightBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSoftLightOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                try {
                    if (currentBean.getBlendSubtractStatus().equals("ON")) {
                        flag = true;
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.getBlendSubtractDefaultFile() + ".png");
                        b = scaleBitmap(b, DisplayWidth, DisplayHeight);
                        GPUImageSubtractBlendFilter over_screen_overlay_FILTER = new GPUImageSubtractBlendFilter();
                        over_screen_overlay_FILTER.setBitmap(adjustOpacity(b, Integer.parseInt(currentBean.getBlendSubtractOpacity())));
                        filterGroup.addFilter(over_screen_overlay_FILTER);
                    }
                } catch (Exception ex) {
                }

                // If rendering fails here, run returns before the mask view is rebuilt, and
                // RL_MagicEffect keeps its previous contents.
                if (flag) {
                    try {
                        GPUImageViewCroppedImage.setFilter(filterGroup);
                        mBitmap = GPUImageViewCroppedImage.capture();
                        mBitmap = Bitmap.createBitmap(mBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }

                if (flag) {
                    try {
                        GPUImageViewCroppedImage.setFilter(filterGroup);
                        mBitmap = GPUImageViewCroppedImage.capture();
                        mBitmap = Bitmap.createBitmap(mBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no effect ON, the unfiltered working bitmap is shown as is.
                    mBitmap = Solid_CommonUtilities.bitmap;
                }

                try {
                    // Clears the previous result, so RL_MagicEffect only ever holds one mask
                    // layer.
                    RL_MagicEffect.removeAllViews();
                    LayoutInflater inflater = (LayoutInflater) mContext.getLayoutInflater();
                    View view = inflater.inflate(R.layout.solid__layout_mask_raw1, null, false);
                    // The static img is replaced on every run. handleCropResult later writes into
                    // whichever instance was built last.
                    img = (ImageView) view.findViewById(R.id.imgCroppdImage);
                    img.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                    img.setAdjustViewBounds(true);
                    Solid_MaskableFrameLayout maskableFrameLayout = (Solid_MaskableFrameLayout) view.findViewById(R.id.imgMaskableFrameLayout);
                    maskableFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                    maskableFrameLayout.setDrawingCacheEnabled(true);
                    maskableFrameLayout.buildDrawingCache();
                    img.setImageBitmap(mBitmap);
                    // The result can be dragged only when no filter was applied and arrayList
                    // holds at most one entry.
                    if (arrayList.size() <= 1 && !flag) {
                        img.setOnTouchListener(new Solid_MultiTouchListener());
                    } else {
                        img.setOnTouchListener(null);
                    }
                    try {
                        // The mask is json/NN/<MaskName>.png stretched to the display. If the
                        // asset is missing, b is null, scaleBitmap throws, and mBitmapBrush is
                        // left null for setMask below.
                        Bitmap b = getBitmapFromAsset(app_type + "/" + ss + "/" + currentBean.MaskName + ".png");
                        Solid_CommonUtilities.mBitmapBrush = b;
                        Solid_CommonUtilities.mBitmapBrush = scaleBitmap(Solid_CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);

                    } catch (Exception ex) {
                        Log.e("Error", "" + ex.getMessage());
                    }

                    // The mask drawable is built from mBitmapBrush, which is then cleared so the
                    // next run cannot pick up this theme's mask.
                    maskableFrameLayout.setMask(new BitmapDrawable(activity.getResources(), Solid_CommonUtilities.mBitmapBrush));
                    Solid_CommonUtilities.mBitmapBrush = null;

                    RL_MagicEffect.addView(view);
                    RL_MagicEffect.invalidate();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Multiplies every pixel's alpha by (opacity & 0xFF) / 255, using DST_IN with a black colour
     * of that alpha. For example, 128 keeps about 50 % and 255 keeps everything. Values outside
     * 0–255 wrap: 300 acts as 44. A mutable input is changed in place; an immutable one is copied
     * first.
     */
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = (bitmap.isMutable()) ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    /**
     * Reads json/NN/def.json for the current selectedIndex as UTF-8. Returns null if anything
     * fails.
     */
    public static String loadJSONFromAsset() {
        String json = null;
        try {
            String ss = selectedIndex + "";
            if (selectedIndex < 10) {
                ss = "0" + selectedIndex;
            }
            InputStream is = activity.getAssets().open("json/" + ss + "/def.json");
            // Asset streams report their full length from available(), so one buffer and one read
            // take the whole file.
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
