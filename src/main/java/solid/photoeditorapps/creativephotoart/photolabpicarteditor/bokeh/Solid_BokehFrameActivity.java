/*
 * Builds a bokeh photo-effect screen. It lists the theme folders under the "bokeh" assets, shows
 * one thumbnail per folder, and parses every folder's def.json into a static theme list. Each
 * render is a chain of steps on the main thread: Square_doMasking1 inflates a masked view over the
 * shared Solid_CommonUtilities bitmaps, MergeResultRunnable snapshots it onto a blurred
 * background, Portrait_doMasking installs a GPUImageView, and finalGPUAssignAsyncTask applies the
 * selected theme's filters and places the result in RL_MagicEffect. Static fields carry the views,
 * the canvas size, the dialog and the selection between these steps, and the done button snapshots
 * FL_ImageFinal for the next screen.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.multiTouchLib.Solid_MultiTouchListener;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

/**
 * Most state is static so the nested runnables and static helpers can reach it without an
 * instance. Each onCreate overwrites activity, mContext and the static view fields with the newest
 * instance's objects, so every later step works on whichever instance was created last.
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class Solid_BokehFrameActivity extends Activity implements
        OnClickListener, OnTouchListener {

    String CategoryName, pipname;
    public static Activity activity;

    public static int counter = 0, Counter;
    private static Activity mContext;
    public static RelativeLayout RL_MagicEffect;

    private static RelativeLayout FL_ImageFinal, RL_CPU, RL_EditView;
    // Each of these filter fields is set by ApplyBlendFiltersRunnable only when the matching
    // effect is ON, and keeps the last filter built. filterGroup is replaced with a new group on
    // every render.
    public static GPUImageGaussianBlurFilter blurFilter;
    public static GPUImagePosterizeFilter posterizeFilter;
    public static GPUImagePixelationFilter pixelationFilter;
    public static GPUImageSepiaFilter sepiaFilter;
    public static GPUImageSketchFilter sketchFilter;
    public static GPUImageFilterGroup filterGroup;



    // Holds one entry per THEMES object across all folders, in folder order. It is rebuilt from
    // scratch by startDecodingPortraitFrameData and read by ApplyBlendFiltersRunnable.
    private static ArrayList<Solid_ThemeBeen> themeList;
    static ImageView imgframeMain;
    static ImageView imgframe;
    ImageView imgMain, imgEdit, imgReset, fl_adplaceholder1, imgButtonImage,
            imageview;
    // Both values are set in onCreate. DisplayHeight is 140 percent of DisplayWidth, so every
    // layer and bitmap sized here has a 5:7 shape.
    static int DisplayHeight;
    static int DisplayWidth;

    Display display;


    public static boolean SPFlag = true;
    boolean isSPFlag = true;



    // Index of the selected asset folder. startDecodingPortraitFrameData also borrows it while
    // loading. Every lookup uses it both as the folder number and as the index into themeList.
    static int selectedIndex = 0;

    // Root asset folder for the thumbnails, the def.json files and the blend textures. Every asset
    // path built in this class starts with it.
    public static String app_type = "bokeh";


    private static ImageView imgBgMain;
    DownloadManager.Request request;
    DownloadManager downloadManager;
    HorizontalScrollView filterScroll;
    LinearLayout filterLay;
    JSONObject jsonObject;

    LinearLayoutManager linearLayoutManager;

    String[] themeFolders;
    long downloadvalue;
    // Replaced on each Portrait_doMasking call by the view from the newly inflated layout. The
    // filter step feeds and hides whatever this field holds, so it must run after that call.
    private static GPUImageView GPUImageViewCroppedImage;

    ProgressBar progressBar2;
    TextView txtMessage, txtClose;
    LinearLayout toolbar_area;
    ImageView imgClose;
    // Holds only the dialog from the most recent showProgress call. DismissProgressRunnable
    // dismisses whatever this field refers to at the moment it runs.
    private static ProgressDialog progress;
    RelativeLayout progress_dialog;
    LinearLayout LL_MainAddArea, LL_Stores;

    // Stretches the source to exactly newWidth by newHeight, scaling each axis on its own, so the
    // aspect ratio is not kept. For example, a 1000 by 500 source drawn into 1080 by 1512 scales
    // by 1.08 across and 3.024 down. The result is a new mutable ARGB_8888 bitmap, which
    // adjustOpacity can then change in place.
    public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth,
                                     int newHeight) {

        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
                Config.ARGB_8888);

        float scaleX = newWidth / (float) bitmapToScale.getWidth();
        float scaleY = newHeight / (float) bitmapToScale.getHeight();
        Matrix scaleMatrix = new Matrix();
        // Scaling about the origin keeps the top-left corner fixed, so drawing the source at (0,0)
        // fills the whole target with no offset.
        scaleMatrix.setScale(scaleX, scaleY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths pixels when the source is
        // enlarged or reduced.
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(
                Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;

    }

    // The setup order matters. FindControls must run before the display size is read, themeFolders
    // must be listed before thumbnails and theme parsing, and the size must be known before
    // startDecodingPortraitFrameData starts the first render.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solid_magic_fragment_main);

        try {
            // Clears drawing paths and the shared mask left by an earlier session so they don't
            // carry into this screen. Any exception here is ignored so setup still continues.
            Solid_DrawingView.paths.clear();
            Solid_DrawingView.undonePaths.clear();
            Solid_CommonUtilities.BitmapMask = null;
        } catch (Exception ee) {

        }

        try {

            activity = this;
            mContext = this;

            // HeaderControls and FindControls fill the view fields and display that every later
            // step reads. If they are skipped, the calls below fail on null fields.
            HeaderControls();

            FindControls();

            // The dialog stays up through the whole first render. Only
            // finalGPUAssignAsyncTask.onPostExecute dismisses it, after a further one-second
            // delay.
            showProgress();

            try {
                // If listing fails, themeFolders stays null and startDecodingPortraitFrameData
                // throws. The outer catch then skips the rest of setup, and this progress dialog
                // is never dismissed.
                themeFolders = getAssets().list(app_type);
                fillThemeThumbnails();
            } catch (IOException e) {
                e.printStackTrace();
            }

            RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            DisplayWidth = display.getWidth();
            // Integer math gives a 5:7 canvas. A 1080 px wide display gives 1080 * 140 / 100 =
            // 1512 px of height.
            DisplayHeight = (DisplayWidth * 140 / 100);


            // This must come after the size is computed. It ends by starting the first render,
            // whose runnables size every layer with DisplayWidth and DisplayHeight.
            startDecodingPortraitFrameData();

            // The render has already started, but its view work is queued on the main thread and
            // so runs only after onCreate returns. These lookups therefore finish before any of
            // it.
            progress_dialog = (RelativeLayout) findViewById(R.id.progress_dialog);
            LL_MainAddArea = (LinearLayout) findViewById(R.id.LL_MainAddArea);
            imgClose = (ImageView) findViewById(R.id.imgClose);
            fl_adplaceholder1 = (ImageView) findViewById(R.id.fl_adplaceholder1);
            imageview = (ImageView) findViewById(R.id.imageview);
            progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
            txtMessage = (TextView) findViewById(R.id.txtMessage);
            txtClose = (TextView) findViewById(R.id.txtClose);
            // imgClose, LL_MainAddArea and progress_dialog are routed to onClick. Its switch acts
            // only on imgButtonImage, so clicks on these views do nothing there.
            imgClose.setOnClickListener(this);


            LL_MainAddArea.setOnClickListener(this);
            progress_dialog.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // Adds one 150 by 150 thumbnail per listed folder to filterLay, which FindControls must
    // already have set. Only the count of themeFolders is used; each folder name is rebuilt from
    // the loop index. The assets therefore have to be named 00, 01, 02 and so on.
    private void fillThemeThumbnails() {
        for (int j = 0; j < themeFolders.length; j++) {
            final ImageView imageView = new ImageView(this);
            final int pos = j;
            // The view id equals the folder index. These ids start at 0 and can overlap ids of
            // other views in the activity.
            imageView.setId(j);
            imageView.setPadding(10, 10, 10, 10);

            ImageView img = new ImageView(this);
            FrameLayout frm = new FrameLayout(this);
            img.setPadding(8, 8, 8, 8);

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            frm.setLayoutParams(lp1);
            String folderName = "";
            // Pads to two digits: j = 3 gives "03", and j = 12 stays "12". The same rule appears
            // in loadPortraitJSON, Portrait_doMasking and ApplyBlendFiltersRunnable, so the four
            // places must stay in step.
            if (j < 10) {
                folderName = "0" + j;
            } else {
                folderName = "" + j;
            }

            Picasso.with(this).load("file:///android_asset/" + app_type + "/" + folderName + "/" + folderName + ".png").into(imageView);

            imageView.setScaleType(ScaleType.FIT_XY);
            img.setScaleType(ScaleType.FIT_XY);

            // One LayoutParams object (150 by 150 px, centered, 10 px left and 20 px right margin)
            // is given to both image views. A change made through either view affects the other.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    150, 150);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.leftMargin = 10;

            lp.rightMargin = 20;
            imageView.setLayoutParams(lp);
            img.setLayoutParams(lp);
            // A tap stores the folder index, opens a new progress dialog, and clears RL_CPU before
            // starting a fresh render. selectedIndex is read only when that render reaches its
            // filter step, so the value at that moment decides which theme is applied.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d("tag", "click");
                    selectedIndex = pos;
                    showProgress();
                    RL_CPU.removeAllViews();
                    new Square_doMasking1().execute();
                }
            });

            frm.addView(img);
            frm.addView(imageView);
            filterLay.addView(frm);
        }
    }


    // Lets the platform handle back first, then finishes this activity.
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    // Sets up the header: the done button and the main background view, the title text in a font
    // loaded from assets, and the hidden reset button. Both the done button and the reset button
    // use this activity as their click listener.
    private void HeaderControls() {

        imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
        imgBgMain = (ImageView) findViewById(R.id.imgBgMain);

        imgButtonImage.setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.txtHeaderName);
        // Loads LATO-REGULAR.TTF from the assets root. If the file is missing,
        // Typeface.createFromAsset throws and onCreate's outer catch skips the rest of setup.
        Typeface type = Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF");
        tv.setTypeface(type);

        ((TextView) findViewById(R.id.txtHeaderName)).setText("Photo Bokeh");

        imgReset = (ImageView) findViewById(R.id.imgReset);
        imgReset.setImageDrawable(getResources().getDrawable(R.drawable.editor_btn));
        imgReset.setVisibility(View.GONE);
        imgReset.setOnClickListener(this);

        LinearLayout LL_Done = (LinearLayout) findViewById(R.id.LL_Done);
        LL_Done.setVisibility(View.VISIBLE);

        imgButtonImage.setOnClickListener(this);


    }

    // Finds the views and display that the render chain shares, and turns on drawing caches for
    // RL_MagicEffect, RL_CPU and FL_ImageFinal. MergeResultRunnable reads RL_CPU's cache and
    // onClick reads FL_ImageFinal's. An exception is only printed, leaving the fields after the
    // failing line null.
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
            RL_MagicEffect.setDrawingCacheEnabled(true);
            RL_MagicEffect.buildDrawingCache();

            RL_CPU = (RelativeLayout) findViewById(R.id.RL_CPU);
            RL_CPU.setDrawingCacheEnabled(true);
            RL_CPU.buildDrawingCache();

            FL_ImageFinal = (RelativeLayout) findViewById(R.id.FL_ImageFinal);
            FL_ImageFinal.setDrawingCacheEnabled(true);
            FL_ImageFinal.buildDrawingCache();

            RL_EditView = (RelativeLayout) findViewById(R.id.RL_EditView);

            LL_Stores = (LinearLayout) findViewById(R.id.LL_Stores);
            LL_Stores.setOnClickListener(this);



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reads def.json from the folder of selectedIndex, padded to two digits (7 becomes "07").
    // Returns null when the file is missing or unreadable.
    public String loadPortraitJSON() {
        String json = null;
        String folderName = selectedIndex + "";
        if (selectedIndex < 10) {
            folderName = "0" + selectedIndex;
        }
        try {
            // For example, selectedIndex 3 opens bokeh/03/def.json. The buffer is sized by
            // available(), filled with a single read, and then decoded as UTF-8.
            InputStream is = getAssets().open(app_type + "/" + folderName + "/def.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (Exception ex) {
            ex.printStackTrace();
            json = null;
        }

        return json;
    }


    // Returns true only if AssetManager can open the path, and closes the stream at once. A
    // missing file or any other exception gives false.
    public boolean assetExists(String f) {
        try {
            InputStream open = getAssets().open(f);
            open.close();
            return true;
        } catch (Exception localException) {
        }
        return false;
    }



    // Crops the bitmap to the box around its nonzero pixels. Example: a 100 by 100 image whose
    // only content spans x 20..59 and y 30..79 returns a 40 by 50 bitmap cut from (20,30). If
    // every pixel is 0, the margins stay 0 and width-1/height-1, so the whole bitmap comes back
    // uncropped.
    static Bitmap trim(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int leftMargin = 0;
        int topMargin = 0;
        int rightMargin = imgWidth - 1;
        int bottomMargin = imgHeight - 1;
        int[] pixels = new int[imgWidth * imgHeight];
        bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        // ==== FIND LEFT MARGIN ==== //
        // first column that holds a non-transparent pixel
        findLeft:
        for (int x = 0; x < imgWidth; x++) {
            for (int y = 0; y < imgHeight; y++) {
                // A pixel counts as content when its packed ARGB int is not 0. Only fully
                // transparent black pixels are treated as margin.
                if (pixels[imgWidth * y + x] != 0) {
                    leftMargin = x;
                    break findLeft;
                }
            }
        }

        // ==== FIND TOP MARGIN ==== //

        findTop:
        for (int y = 0; y < imgHeight - 1; y++) {
            // The column search starts at leftMargin because every column left of it is already
            // known to be empty.
            for (int x = leftMargin; x < imgWidth - 1; x++) {
                if (pixels[imgWidth * y + x] != 0) {
                    topMargin = y;
                    break findTop;
                }
            }
        }

        // ==== FIND RIGHT MARGIN ==== //

        findRight:
        for (int x = imgWidth - 1; x >= leftMargin; x--) {
            // Rows above topMargin are already known to be empty, so the scan from the bottom
            // stops there.
            for (int y = imgHeight - 1; y >= topMargin; y--) {
                if (pixels[imgWidth * y + x] != 0) {
                    rightMargin = x;
                    break findRight;
                }
            }
        }

        // ==== FIND BOTTOM MARGIN ==== //

        findBottom:
        for (int y = imgHeight - 1; y >= topMargin; y--) {
            for (int x = imgWidth - 1; x >= leftMargin; x--) {
                if (pixels[imgWidth * y + x] != 0) {
                    bottomMargin = y;
                    break findBottom;
                }
            }
        }

        // One is added because the margins are inclusive pixel indices. A single content pixel at
        // (5,7) gives a 1 by 1 crop at (5,7).
        Bitmap croppedBitmap = Bitmap.createBitmap(bmp, leftMargin, topMargin,
                rightMargin - leftMargin + 1, bottomMargin - topMargin + 1);

        return croppedBitmap;
    }

    // Draws bitmapMain at the top-left, unscaled, over a copy of bitmapbackground, and returns a
    // new bitmap the size of the background. Any part of bitmapMain beyond that size is clipped.
    // In this class both inputs are first scaled to DisplayWidth by DisplayHeight, so they line up
    // exactly.
    public static Bitmap merge(Bitmap bitmapMain, Bitmap bitmapbackground) {
        Bitmap bmOverlay = Bitmap.createBitmap(bitmapbackground.getWidth(),
                bitmapbackground.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmapbackground, new Matrix(), null);
        canvas.drawBitmap(bitmapMain, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmOverlay;
    }

    // Second stage of a render. It clears both layers, inflates the GPU layout into RL_CPU at
    // canvas size, hides RL_EditView, and sizes FL_ImageFinal. It then calls doMasking, which
    // starts the filter step one second later. Failures are printed, and the chain stops there.
    public void Portrait_doMasking() throws IOException {
        try {
            RL_MagicEffect.removeAllViews();
            RL_CPU.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The layout is inflated without a parent. The GPUImageView is kept in a static field
            // because the filter task feeds it the merged bitmap and later hides it.
            View inflatedLayout = mContext.getLayoutInflater().inflate(R.layout.solid__layout_mask_portratit, null, false);
            GPUImageViewCroppedImage = (GPUImageView) inflatedLayout.findViewById(R.id.GPUImageViewCroppedImage);
            RelativeLayout gpuLayout = (RelativeLayout) inflatedLayout.findViewById(R.id.RL_GPU);
            gpuLayout.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
            gpuLayout.setDrawingCacheEnabled(true);
            gpuLayout.buildDrawingCache();
            RL_CPU.addView(inflatedLayout);

            // RL_EditView and FL_ImageFinal get the same DisplayWidth by DisplayHeight size as the
            // other layers, so the final snapshot of FL_ImageFinal covers the whole canvas.
            RL_EditView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
            RL_EditView.setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Config.ARGB_8888;

            FL_ImageFinal.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));

            String folderName = selectedIndex + "";
            if (selectedIndex < 10) {
                folderName = "0" + selectedIndex;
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



    // Dismisses the dialog held by progress when it runs. Any exception from dismiss, including
    // one from a null progress, is caught and ignored.
    static class DismissProgressRunnable implements Runnable {
        @Override
        public void run() {
            try {
                progress.dismiss();
            } catch (Exception localException) {
            }
        }
    }



    // First stage of a render. onPreExecute clears both layers; doInBackground posts
    // InflateMaskRunnable to the main thread. onPostExecute then schedules MergeResultRunnable 1.5
    // seconds later, which continues the chain into Portrait_doMasking.
    public class Square_doMasking1 extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            try {

                // Clearing first leaves only the new mask layout in RL_CPU, so the drawing cache
                // read later shows that layout alone.
                RL_MagicEffect.removeAllViews();
                RL_CPU.removeAllViews();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Views may only be changed on the main thread, so the work is posted there. It is
            // queued before doInBackground returns, which places it ahead of onPostExecute on the
            // same queue.
            mContext.runOnUiThread(new InflateMaskRunnable());


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The Handler is created in onPostExecute, so it is bound to the main looper and
                // the runnable runs there. RL_CPU's drawing cache shows the new mask view only
                // after that view has been laid out and drawn, and the 1.5 second wait allows for
                // this.
                new Handler().postDelayed(new MergeResultRunnable(), 1500L);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }

        /**
         * Snapshots RL_CPU, trims its transparent border, and stretches it back to the canvas. It
         * then lays it over a blurred, faded copy of BlurBitmap and stores the result as both the
         * working bitmap and FinalBitmap.
         */
        class MergeResultRunnable implements Runnable {
            @Override
            public void run() {
                // Trim, then scale: a trimmed 1000 by 1400 snapshot is stretched to 1080 by 1512
                // on a 1080 px display. When the trimmed box has a different shape, the content is
                // distorted rather than letterboxed.
                Bitmap mainBitmap = trim(RL_CPU.getDrawingCache());

                mainBitmap = scaleBitmap(mainBitmap, DisplayWidth, DisplayHeight);
                // BlurBitmap goes through fastblur with arguments 1.0f and 25. It is scaled to the
                // canvas, and then its alpha is multiplied by 100/255, about 39 percent, so the
                // merged snapshot dominates where both overlap.
                Bitmap backgroundBitmap = Solid_CommonUtilities.fastblur(Solid_CommonUtilities.BlurBitmap, 1.0f, 25);
                backgroundBitmap = scaleBitmap(backgroundBitmap, DisplayWidth, DisplayHeight);
                backgroundBitmap = adjustOpacity(backgroundBitmap, 100);


                // This replaces Solid_CommonUtilities.bitmap, which the filter step loads into the
                // GPU view and which the next tap's InflateMaskRunnable displays. Each render
                // therefore starts from the previous render's output.
                Solid_CommonUtilities.bitmap = merge(mainBitmap, backgroundBitmap);
                Solid_CommonUtilities.FinalBitmap = Solid_CommonUtilities.bitmap;
                isSPFlag = false;
                // The cache has already been read, so RL_CPU can be emptied. Portrait_doMasking
                // refills it with the GPU layout.
                RL_CPU.removeAllViews();


                try {
                    Portrait_doMasking();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }

        /**
         * Inflates the raw mask layout and sizes its three layers to the canvas. It shows the
         * working bitmap over a blurred BlurBitmap and masks it with mBitmapBrush. It then adds
         * the layout to RL_CPU for MergeResultRunnable to snapshot.
         */
        class InflateMaskRunnable implements Runnable {

            @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
            public void run() {

                try {

                    View localView = mContext.getLayoutInflater().inflate(R.layout.solid__layout_mask_raw2, null, false);

                    FrameLayout localFrameLayout = (FrameLayout) localView.findViewById(R.id.FL_RAW_MAIN);
                    ImageView imgBlurBg = (ImageView) localView.findViewById(R.id.blur);
                    Solid_MaskableFrameLayout maskLayout = (Solid_MaskableFrameLayout) localView.findViewById(R.id.imgMaskableFrameLayout);
                    ImageView croppedImage = (ImageView) localView.findViewById(R.id.imgCroppdImage);
                    // The same LayoutParams instance is shared by the three child views below,
                    // which all take the DisplayWidth by DisplayHeight canvas size.
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight);




                    croppedImage.setAdjustViewBounds(true);

                    croppedImage.setLayoutParams(fl);
                    imgBlurBg.setLayoutParams(fl);
                    maskLayout.setLayoutParams(fl);

                    maskLayout.setDrawingCacheEnabled(true);
                    maskLayout.buildDrawingCache();


                    croppedImage.setImageBitmap(Solid_CommonUtilities.bitmap);
                    // This background uses fastblur arguments 1.0f and 5, a different second
                    // argument from the 25 used in MergeResultRunnable.
                    imgBlurBg.setImageBitmap(Solid_CommonUtilities.fastblur(Solid_CommonUtilities.BlurBitmap, 1.0f, 5));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Config.ARGB_8888;

                    // Both shared bitmaps are overwritten in Solid_CommonUtilities with
                    // canvas-sized versions. The mask drawable is built from the brush after its
                    // resize, so the mask matches the view size.
                    Solid_CommonUtilities.BlurBitmap = scaleBitmap(Solid_CommonUtilities.BlurBitmap, DisplayWidth, DisplayHeight);
                    Solid_CommonUtilities.mBitmapBrush = scaleBitmap(Solid_CommonUtilities.mBitmapBrush, DisplayWidth, DisplayHeight);

                    BitmapDrawable mask = new BitmapDrawable(mContext.getResources(), Solid_CommonUtilities.mBitmapBrush);

                    maskLayout.setMask(mask);

                    // RL_CPU is sized before the layout is added, so its drawing cache has canvas
                    // dimensions before trim runs.
                    RL_CPU.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
                    RL_CPU.addView(localView);

                } catch (Exception localException) {
                    // On any exception RL_CPU stays empty, yet MergeResultRunnable still runs
                    // after its delay and works on that empty snapshot.
                    localException.printStackTrace();
                    return;
                }
            }
        }
    }

    // Fits the bitmap inside Width by Height while keeping its ratio, using integer math.
    // Landscape example: 2000 by 1000 into 1080 by 1512 gives width 1080 and height 1080 * 1000 /
    // 2000 = 540. Portrait example: 1000 by 3000 gives height 1512 and width 1512 * 1000 / 3000 =
    // 504.
    public static Bitmap ResizeBitmap(Bitmap bit, int Width, int Height) {
        // layout width & height
        int layoutwidth = Width, layoutheight = Height;

        int imagewidth, imageheight;

        imagewidth = bit.getWidth();
        imageheight = bit.getHeight();

        // A square image takes this branch: it fills the width, and its height is reduced only if
        // the result is taller than the layout.
        if (imagewidth >= imageheight) {
            imagewidth = layoutwidth;
            //To maintain original ratio of image
            imageheight = imagewidth * (bit.getHeight()) / bit.getWidth();

            //if height goes beyond layout height
            if (imageheight > layoutheight) {
                // The width is shrunk by the same factor as the height. For 1000 by 1000 into 1080
                // by 800: height 1080 is capped to 800, and width becomes 1080 * 800 / 1080 = 800.
                imagewidth = imagewidth * layoutheight / imageheight;
                imageheight = layoutheight;
            }
        } else {
            imageheight = layoutheight;

            imagewidth = imageheight * (bit.getWidth()) / bit.getHeight();

            if (imagewidth > layoutwidth) {
                imageheight = imageheight * layoutwidth / imagewidth;
                imagewidth = layoutwidth;
            }
        }
        return Bitmap.createScaledBitmap(bit, imagewidth, imageheight, true);
    }

    // Parses every folder's def.json into themeList and then starts the first render. The expected
    // shape is a THEMES array of objects, each with "flag" and a "Masks" array of mask objects.
    // Each mask may hold optional effect objects such as Blur, Sepia or BlendScreen, with Status,
    // Value, Opacity and DefaultFile strings.
    public void startDecodingPortraitFrameData() {
        JSONArray jsonArray;
        Solid_ThemeBeen theme;

        themeList = new ArrayList<Solid_ThemeBeen>();
        // Each pass points selectedIndex at folder k so that loadPortraitJSON reads that folder's
        // def.json. The real selection is restored after the loop.
        for (int k = 0; k < themeFolders.length; k++) {


            selectedIndex = k;

            try {
                // When def.json is missing or unreadable, loadPortraitJSON returns null and this
                // constructor throws. The outer catch then skips the folder, which adds no entries
                // to themeList.
                jsonArray = new JSONObject(loadPortraitJSON()).getJSONArray("THEMES");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // Each theme starts with empty strings and an empty mask list. Entries are
                    // appended as the masks are parsed.
                    theme = new Solid_ThemeBeen("", "", "", new ArrayList<Solid_PosterizeBeans>());
                    try {



                        // "flag" is read before "Masks". If either key is missing, the remaining
                        // masks of this theme are skipped, but the theme is still added below with
                        // the masks parsed so far, possibly none.
                        theme.setSflag(jsonObject.getString("flag"));

                        JSONArray masksArray = jsonObject.getJSONArray("Masks");

                        for (int j = 0; j < masksArray.length(); j++) {
                            JSONObject innerJsonObject = masksArray.getJSONObject(j);
                            Solid_PosterizeBeans posterizeBeans = new Solid_PosterizeBeans();



                            // Each effect has its own try, so a missing key skips only that
                            // effect. If "Status" is present but "Value" is missing, the status is
                            // stored and the value keeps the bean's default.
                            try {
                                posterizeBeans.setBlurStatus(innerJsonObject.getJSONObject("Blur").getString("Status"));
                                posterizeBeans.setBlurValue(innerJsonObject.getJSONObject("Blur").getString("Value"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setPixelationStatus(innerJsonObject.getJSONObject("Pixelation").getString("Status"));
                                posterizeBeans.setPixelationValue(innerJsonObject.getJSONObject("Pixelation").getString("Value"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setSepiaStatus(innerJsonObject.getJSONObject("Sepia").getString("Status"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setGrayscaleStatus(innerJsonObject.getJSONObject("Grayscale").getString("Status"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setMonochromeStatus(innerJsonObject.getJSONObject("Monochrome").getString("Status"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setSketchStatus(innerJsonObject.getJSONObject("Sketch").getString("Status"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setPosterizeStatus(innerJsonObject.getJSONObject("Posterize").getString("Status"));
                                posterizeBeans.setPosterizeValue(innerJsonObject.getJSONObject("Posterize").getString("Value"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setCurveStatus(innerJsonObject.getJSONObject("Curve").getString("Status"));
                                posterizeBeans.setCurveDefaultFile(innerJsonObject.getJSONObject("Curve").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendDifferenceStatus(innerJsonObject.getJSONObject("BlendDifference").getString("Status"));
                                posterizeBeans.setBlendDifferenceOpacity(innerJsonObject.getJSONObject("BlendDifference").getString("Opacity"));
                                posterizeBeans.setBlendDifferenceDefaultFile(innerJsonObject.getJSONObject("BlendDifference").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendColorBurnStatus(innerJsonObject.getJSONObject("BlendColorBurn").getString("Status"));
                                posterizeBeans.setBlendColorBurnOpacity(innerJsonObject.getJSONObject("BlendColorBurn").getString("Opacity"));
                                posterizeBeans.setBlendColorBurnDefaultFile(innerJsonObject.getJSONObject("BlendColorBurn").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendDodgeStatus(innerJsonObject.getJSONObject("BlendDodge").getString("Status"));
                                posterizeBeans.setBlendDodgeOpacity(innerJsonObject.getJSONObject("BlendDodge").getString("Opacity"));
                                posterizeBeans.setBlendDodgeDefaultFile(innerJsonObject.getJSONObject("BlendDodge").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendDarkenStatus(innerJsonObject.getJSONObject("BlendDarken").getString("Status"));
                                posterizeBeans.setBlendDarkenOpacity(innerJsonObject.getJSONObject("BlendDarken").getString("Opacity"));
                                posterizeBeans.setBlendDarkenDefaultFile(innerJsonObject.getJSONObject("BlendDarken").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendDisolveStatus(innerJsonObject.getJSONObject("BlendDisolve").getString("Status"));
                                posterizeBeans.setBlendDisolveOpacity(innerJsonObject.getJSONObject("BlendDisolve").getString("Opacity"));
                                posterizeBeans.setBlendDisolveDefaultFile(innerJsonObject.getJSONObject("BlendDisolve").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendExclusionStatus(innerJsonObject.getJSONObject("BlendExclusion").getString("Status"));
                                posterizeBeans.setBlendExclusionOpacity(innerJsonObject.getJSONObject("BlendExclusion").getString("Opacity"));
                                posterizeBeans.setBlendExclusionDefaultFile(innerJsonObject.getJSONObject("BlendExclusion").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                // The JSON key is "BlendHardLight" while the bean setters are
                                // spelled setBlendHeardLight. The filter step reads the same bean
                                // fields through the matching getters.
                                posterizeBeans.setBlendHeardLightStatus(innerJsonObject.getJSONObject("BlendHardLight").getString("Status"));
                                posterizeBeans.setBlendHeardLightOpacity(innerJsonObject.getJSONObject("BlendHardLight").getString("Opacity"));
                                posterizeBeans.setBlendHeardLightDefaultFile(innerJsonObject.getJSONObject("BlendHardLight").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendLightenStatus(innerJsonObject.getJSONObject("BlendLighten").getString("Status"));
                                posterizeBeans.setBlendLightenOpacity(innerJsonObject.getJSONObject("BlendLighten").getString("Opacity"));
                                posterizeBeans.setBlendLightenDefaultFile(innerJsonObject.getJSONObject("BlendLighten").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendAddStatus(innerJsonObject.getJSONObject("BlendAdd").getString("Status"));
                                posterizeBeans.setBlendAddOpacity(innerJsonObject.getJSONObject("BlendAdd").getString("Opacity"));
                                posterizeBeans.setBlendAddDefaultFile(innerJsonObject.getJSONObject("BlendAdd").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendDivideStatus(innerJsonObject.getJSONObject("BlendDivide").getString("Status"));
                                posterizeBeans.setBlendDivideOpacity(innerJsonObject.getJSONObject("BlendDivide").getString("Opacity"));
                                posterizeBeans.setBlendDivideDefaultFile(innerJsonObject.getJSONObject("BlendDivide").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendMultiplyStatus(innerJsonObject.getJSONObject("BlendMultiply").getString("Status"));
                                posterizeBeans.setBlendMultiplyOpacity(innerJsonObject.getJSONObject("BlendMultiply").getString("Opacity"));
                                posterizeBeans.setBlendMultiplyDefaultFile(innerJsonObject.getJSONObject("BlendMultiply").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendOverlayStatus(innerJsonObject.getJSONObject("BlendOverlay").getString("Status"));
                                posterizeBeans.setBlendOverlayOpacity(innerJsonObject.getJSONObject("BlendOverlay").getString("Opacity"));
                                posterizeBeans.setBlendOverlayDefaultFile(innerJsonObject.getJSONObject("BlendOverlay").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendScreenStatus(innerJsonObject.getJSONObject("BlendScreen").getString("Status"));
                                posterizeBeans.setBlendScreenOpacity(innerJsonObject.getJSONObject("BlendScreen").getString("Opacity"));
                                posterizeBeans.setBlendScreenDefaultFile(innerJsonObject.getJSONObject("BlendScreen").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendAlphaStatus(innerJsonObject.getJSONObject("BlendAlpha").getString("Status"));
                                posterizeBeans.setBlendAlphaOpacity(innerJsonObject.getJSONObject("BlendAlpha").getString("Opacity"));
                                posterizeBeans.setBlendAlphaDefaultFile(innerJsonObject.getJSONObject("BlendAlpha").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendColorStatus(innerJsonObject.getJSONObject("BlendColor").getString("Status"));
                                posterizeBeans.setBlendColorOpacity(innerJsonObject.getJSONObject("BlendColor").getString("Opacity"));
                                posterizeBeans.setBlendColorDefaultFile(innerJsonObject.getJSONObject("BlendColor").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendHueStatus(innerJsonObject.getJSONObject("BlendHue").getString("Status"));
                                posterizeBeans.setBlendHueOpacity(innerJsonObject.getJSONObject("BlendHue").getString("Opacity"));
                                posterizeBeans.setBlendHueDefaultFile(innerJsonObject.getJSONObject("BlendHue").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendSaturationStatus(innerJsonObject.getJSONObject("BlendSaturation").getString("Status"));
                                posterizeBeans.setBlendSaturationOpacity(innerJsonObject.getJSONObject("BlendSaturation").getString("Opacity"));
                                posterizeBeans.setBlendSaturationDefaultFile(innerJsonObject.getJSONObject("BlendSaturation").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendLuminosityStatus(innerJsonObject.getJSONObject("BlendLuminosity").getString("Status"));
                                posterizeBeans.setBlendLuminosityOpacity(innerJsonObject.getJSONObject("BlendLuminosity").getString("Opacity"));
                                posterizeBeans.setBlendLuminosityDefaultFile(innerJsonObject.getJSONObject("BlendLuminosity").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendLinearBurnStatus(innerJsonObject.getJSONObject("BlendLinearBurn").getString("Status"));
                                posterizeBeans.setBlendLinearBurnOpacity(innerJsonObject.getJSONObject("BlendLinearBurn").getString("Opacity"));
                                posterizeBeans.setBlendLinearBurnDefaultFile(innerJsonObject.getJSONObject("BlendLinearBurn").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendSoftLightStatus(innerJsonObject.getJSONObject("BlendSoftLight").getString("Status"));
                                posterizeBeans.setBlendSoftLightOpacity(innerJsonObject.getJSONObject("BlendSoftLight").getString("Opacity"));
                                posterizeBeans.setBlendSoftLightDefaultFile(innerJsonObject.getJSONObject("BlendSoftLight").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            try {
                                posterizeBeans.setBlendSubtractStatus(innerJsonObject.getJSONObject("BlendSubtract").getString("Status"));
                                posterizeBeans.setBlendSubtractOpacity(innerJsonObject.getJSONObject("BlendSubtract").getString("Opacity"));
                                posterizeBeans.setBlendSubtractDefaultFile(innerJsonObject.getJSONObject("BlendSubtract").getString("DefaultFile"));

                            } catch (Exception e) {

                            }

                            // A bean is added even when none of the effect keys matched, so every
                            // mask object in the JSON gives one bean in order.
                            theme.masks.add(posterizeBeans);
                        }




                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    themeList.add(theme);
                }
            } catch (Exception localException1) {
                localException1.printStackTrace();
            }
        }

        // This must come after the loop, which leaves selectedIndex at the last folder. The first
        // render then uses this selection.
        selectedIndex = Solid_CommonUtilities.selected;
        Log.e("size is ", themeList.size() + "");



        // Starting the render here, after the loop, ensures themeList is complete and
        // selectedIndex is restored before the filter step reads them.
        new Square_doMasking1().execute();

    }


    // Final stage of a render. doInBackground only posts ApplyBlendFiltersRunnable to the main
    // thread. onPostExecute sizes RL_MagicEffect, hides the GPU view, and schedules the dialog's
    // dismissal.
    public class finalGPUAssignAsyncTask extends AsyncTask<Void, Void, Void> {

        Solid_PosterizeBeans currentBean;
        BitmapFactory.Options options;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Every GPU and view call happens on the main thread inside the posted runnable. That
            // runnable is queued before onPostExecute, so it runs first.
            mContext.runOnUiThread(new ApplyBlendFiltersRunnable());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            RL_MagicEffect.setLayoutParams(new RelativeLayout.LayoutParams(DisplayWidth, DisplayHeight));
            // The GPU view only renders the capture. Hiding it leaves the image placed in
            // RL_MagicEffect as the visible result.
            GPUImageViewCroppedImage.setVisibility(View.GONE);


            dismissProgress();
        }

        /**
         * Builds a GPUImageFilterGroup from the first mask of the theme at selectedIndex. The
         * group is applied to the merged bitmap, and the captured output is shown in
         * RL_MagicEffect. Single-image filters are added first, then the blend filters in a fixed
         * order, whatever their order in def.json.
         */
        class ApplyBlendFiltersRunnable implements Runnable {
            @SuppressLint("ClickableViewAccessibility")
            public void run() {
                try {


                    GPUImageViewCroppedImage.setImage(Bitmap.createBitmap(Solid_CommonUtilities.bitmap));
                    // GPUImageFilterGroup applies filters in the order they are added. The
                    // sequence of the blocks below therefore sets the stacking order of the
                    // effects.
                    filterGroup = new GPUImageFilterGroup();
                    // The theme is looked up by selectedIndex, and its first mask is always used.
                    // This matches the tapped thumbnail only while every def.json adds exactly one
                    // entry to themeList. A folder that fails to parse adds none, and one with
                    // several themes adds more, so every later index shifts.
                    currentBean = themeList.get(selectedIndex).getMasks().get(0);
                    // The flag is set before any value is parsed or texture loaded. If a later
                    // step in that block throws, the effect is still counted even though no filter
                    // was added.
                    boolean anyEffectOn = false;
                    // Same two-digit rule as elsewhere: index 7 gives folder "07", used for the
                    // texture paths below.
                    String folderName = selectedIndex + "";
                    if (selectedIndex < 10) {
                        folderName = "0" + selectedIndex;
                    }
                    try {
                        // The status must equal "ON" exactly; "on" or any other text skips the
                        // effect. A null status throws inside the try and is skipped the same way.
                        if (currentBean.getBlurStatus().equals("ON")) {
                            anyEffectOn = true;
                            // Value is parsed as an int and passed to the blur filter constructor.
                            // Text such as "2.5" fails to parse and skips the filter.
                            blurFilter = new GPUImageGaussianBlurFilter(Integer.parseInt(currentBean.getBlurValue()));
                            filterGroup.addFilter(blurFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getGrayscaleStatus().equals("ON")) {
                            anyEffectOn = true;
                            // A saturation filter at 0.0 removes all color, which gives the
                            // grayscale effect.
                            filterGroup.addFilter(new GPUImageSaturationFilter(0.0f));
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendScreenStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            // The texture path is app_type/folder/DefaultFile.png, for example
                            // bokeh/07/<DefaultFile>.png. If it is missing, getBitmapFromAsset
                            // returns null, scaleBitmap throws, and this blend is skipped.
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendScreenDefaultFile() + ".png");
                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                            // Opacity is an integer string such as "128". adjustOpacity multiplies
                            // the texture's alpha by 128/255, about 50 percent, before it is
                            // handed to the blend filter.
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendScreenOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getPixelationStatus().equals("ON")) {
                            anyEffectOn = true;
                            pixelationFilter = new GPUImagePixelationFilter();
                            // The pixel size is parsed as a float, so both "10" and "10.5" are
                            // accepted.
                            pixelationFilter.setPixel(Float.parseFloat(currentBean.getPixelationValue()));
                            filterGroup.addFilter(pixelationFilter);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (currentBean.getSepiaStatus().equals("ON")) {
                            anyEffectOn = true;
                            // Sepia is applied at intensity 1.0. def.json has no value for it,
                            // only a status.
                            sepiaFilter = new GPUImageSepiaFilter(1.0f);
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
                            // The Value is parsed as an int and passed to the posterize filter as
                            // its level count.
                            posterizeFilter = new GPUImagePosterizeFilter(Integer.parseInt(currentBean.getPosterizeValue()));
                            filterGroup.addFilter(posterizeFilter);
                        }
                    } catch (Exception e) {
                    }


                    try {
                        if (currentBean.getBlendDifferenceStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDifferenceDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageDifferenceBlendFilter blendFilter = new GPUImageDifferenceBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDifferenceOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendColorBurnStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendColorBurnDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageColorBurnBlendFilter blendFilter = new GPUImageColorBurnBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendColorBurnOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDodgeStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDodgeDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageColorDodgeBlendFilter blendFilter = new GPUImageColorDodgeBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDodgeOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDarkenStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDarkenDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageDarkenBlendFilter blendFilter = new GPUImageDarkenBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDarkenOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDisolveStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDisolveDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDisolveOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendExclusionStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendExclusionDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageExclusionBlendFilter blendFilter = new GPUImageExclusionBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendExclusionOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendHeardLightStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendHeardLightDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageHardLightBlendFilter blendFilter = new GPUImageHardLightBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendHeardLightOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendLightenStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendLightenDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageLightenBlendFilter blendFilter = new GPUImageLightenBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendLightenOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendAddStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendAddDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageAddBlendFilter blendFilter = new GPUImageAddBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendAddOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendDivideStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendDivideDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageDivideBlendFilter blendFilter = new GPUImageDivideBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendDivideOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendMultiplyStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendMultiplyDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageMultiplyBlendFilter blendFilter = new GPUImageMultiplyBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendMultiplyOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendOverlayStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendOverlayDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageOverlayBlendFilter blendFilter = new GPUImageOverlayBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendOverlayOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendColorStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendColorDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageColorBlendFilter blendFilter = new GPUImageColorBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendColorOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendHueStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendHueDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageHueBlendFilter blendFilter = new GPUImageHueBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendHueOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendSaturationStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendSaturationDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageSaturationBlendFilter blendFilter = new GPUImageSaturationBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendSaturationOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendLuminosityStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendLuminosityDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageLuminosityBlendFilter blendFilter = new GPUImageLuminosityBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendLuminosityOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendLinearBurnStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendLinearBurnDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageLinearBurnBlendFilter blendFilter = new GPUImageLinearBurnBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendLinearBurnOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendSoftLightStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendSoftLightDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageSoftLightBlendFilter blendFilter = new GPUImageSoftLightBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendSoftLightOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (currentBean.getBlendSubtractStatus().equals("ON")) {
                            anyEffectOn = true;
                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            Bitmap bitmap = getBitmapFromAsset(app_type + "/" + folderName + "/" + currentBean.getBlendSubtractDefaultFile() + ".png");

                            bitmap = scaleBitmap(bitmap, DisplayWidth, DisplayHeight);
                            GPUImageSubtractBlendFilter blendFilter = new GPUImageSubtractBlendFilter();
                            blendFilter.setBitmap(adjustOpacity(bitmap, Integer.parseInt(currentBean.getBlendSubtractOpacity())));
                            filterGroup.addFilter(blendFilter);
                        }
                    } catch (Exception e) {
                    }

                    // When no effect was counted, nothing is added to RL_MagicEffect, and the
                    // layer stays as Portrait_doMasking cleared it.
                    if (anyEffectOn) {
                        try {
                            GPUImageViewCroppedImage.setFilter(filterGroup);
                            // If this capture throws, the runnable returns before writing or
                            // showing anything.
                            Bitmap.createBitmap(GPUImageViewCroppedImage.capture());

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    if (anyEffectOn) {
                        GPUImageViewCroppedImage.setFilter(filterGroup);

                        try {
                            // capture() returns the filtered image as a bitmap and can throw
                            // InterruptedException, which is caught at the end of this block.
                            Bitmap b = Bitmap.createBitmap(GPUImageViewCroppedImage.capture());
                            FileOutputStream out = null;
                            File filename;

                            // The capture goes through a PNG file named filter.png at the root of
                            // external storage. It is decoded back and then deleted. Two renders
                            // running at once would share this one path.
                            filename = new File(Environment.getExternalStorageDirectory(), "filter" + ".png");
                            try {
                                out = new FileOutputStream(filename);
                                b.compress(Bitmap.CompressFormat.PNG, 100, out);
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

                            // RL_MagicEffect is cleared so that only the newest result layer stays
                            // in it.
                            RL_MagicEffect.removeAllViews();

                            Bitmap backgroundBitmap = Solid_CommonUtilities.bitmap;
                            View inflatedLayoutView = mContext.getLayoutInflater().inflate(R.layout.solid__layout_mask_raw1, null, false);
                            ImageView croppedImage = (ImageView) inflatedLayoutView.findViewById(R.id.imgCroppdImage);
                            croppedImage.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                            croppedImage.setAdjustViewBounds(true);
                            Solid_MaskableFrameLayout maskLayout = (Solid_MaskableFrameLayout) inflatedLayoutView.findViewById(R.id.imgMaskableFrameLayout);
                            maskLayout.setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));
                            maskLayout.setDrawingCacheEnabled(true);
                            maskLayout.buildDrawingCache();

                            backgroundBitmap = Solid_CommonUtilities.fastblur(backgroundBitmap, 1.0f, 3);

                            filename = new File(Environment.getExternalStorageDirectory(), "filter" + ".png");
                            // decodeFile returns null if the write failed, so the image view would
                            // get no bitmap. The file is deleted right after decoding in either
                            // case.
                            Bitmap bmp = BitmapFactory.decodeFile(filename.getAbsolutePath());
                            filename.delete();

                            croppedImage.setImageBitmap(bmp);

                            if (anyEffectOn)
                                croppedImage.setOnTouchListener(null);
                            else
                                croppedImage.setOnTouchListener(new Solid_MultiTouchListener());



                            options = new BitmapFactory.Options();
                            options.inPreferredConfig = Config.ARGB_8888;
                            // The layout is added only after its image has been set, so the result
                            // appears complete in RL_MagicEffect.
                            RL_MagicEffect.addView(inflatedLayoutView);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Log.e("final", "Error Accoure");
                        }
                    }



                } catch (Throwable localThrowable) {
                    throw localThrowable;
                }
            }
        }
    }

    // Schedules the filter task one second later. new Handler() binds to the calling thread's
    // looper, so this must be called from the main thread, as MergeResultRunnable does through
    // Portrait_doMasking.
    public void doMasking() throws IOException {

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Config.ARGB_8888;

            new Handler().postDelayed(new StartFinalGpuAssignRunnable(),
                    1000L);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Only imgButtonImage has an action. It snapshots FL_ImageFinal as FinalBitmap, resizes it,
    // and opens Solid_PhotoLabFinalImageFragment, which can read the result from
    // Solid_CommonUtilities. Every other id falls to default and does nothing.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgButtonImage:

                try {

                    // The drawing cache is copied into its own bitmap before resizing. It is
                    // resized to DisplayWidth by the display height minus 350, so a 2160 px tall
                    // display gives 1810.
                    Solid_CommonUtilities.FinalBitmap = Bitmap
                            .createBitmap(FL_ImageFinal.getDrawingCache());
                    Solid_CommonUtilities.FinalBitmap = Solid_CommonUtilities.bitmapResize(
                            Solid_CommonUtilities.FinalBitmap, DisplayWidth,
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

    // Runs on the main thread through doMasking's Handler, where AsyncTask.execute has to be
    // called. A failure to start is printed and ends the chain without dismissing the dialog.
    class StartFinalGpuAssignRunnable implements Runnable {
        public void run() {
            try {

                new finalGPUAssignAsyncTask().execute();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }
    // Returns false, so a view using this listener does not consume its touches and they continue
    // to normal handling.
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    // Scales every pixel's alpha by (opacity & 0xFF) / 255 and leaves colors as they are. 100
    // gives 0x64 shifted into the alpha byte, about 39 percent; 255 leaves the alpha unchanged.
    // Values outside 0..255 wrap, so 300 acts as 44.
    public static Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        // A mutable input is changed in place and returned. Only an immutable input is copied
        // first, so a caller passing a mutable bitmap sees it altered.
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(
                Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        // DST_IN keeps the existing pixels and multiplies their alpha by the drawn color's alpha.
        // The RGB of the drawn color, black here, has no effect.
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    // Creates and shows a new non-cancelable dialog on mContext each time, replacing the reference
    // held in progress. It must be called on the main thread after onCreate has set mContext.
    public static void showProgress() {
        progress = new ProgressDialog(mContext);
        progress.setMessage("Please Wait ...");
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

    // Dismissal happens one second later through DismissProgressRunnable. The Handler binds to the
    // calling thread's looper, so this must run on the main thread.
    public static void dismissProgress() {
        try {

            new Handler().postDelayed(new DismissProgressRunnable(), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // Decodes an asset relative to the assets root through mContext, so onCreate must have run
    // first. It returns null when the asset cannot be opened, and also when decodeStream cannot
    // decode the data.
    public static Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream istr;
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
}
