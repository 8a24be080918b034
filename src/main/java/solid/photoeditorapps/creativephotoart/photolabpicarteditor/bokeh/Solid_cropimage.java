/*
 * Hosts the mask-painting screen of the bokeh and light-leak effects. onCreate fits the shared
 * photo to the display, shows it, and lays a Solid_DrawingView over it in fl_editor. The tool
 * buttons switch that view between brush, eraser and move modes. When there is at least one
 * stroke, the ok button turns the frame's drawing cache into a blurred mask in
 * Solid_CommonUtilities and starts the next screen chosen by Solid_CommonUtilities.name. Stroke
 * lists and the mask are static and persist until onBackPressed clears them.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.light.Solid_LightLeakesFrameActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

public class Solid_cropimage extends Activity {

    /**
     * Static so Solid_DrawingView can hide these markers while the user draws.
     */
    public static ImageView main_mageview1, main_mageview2;
    public static ImageView ic_Help;
    ImageView ic_Bmove, ic_brush, ic_redo, ic_undo, main_image, ic_ok, ic_close, imgCropedImage, ic_eraser;
    static int DisplayWidth, DisplayHeight;
    Solid_DrawingView drawingView;
    FrameLayout fl_editor;
    SeekBar seek_Bsize, seek_Bmove;
    /**
     * Static context that blur() needs for RenderScript, so blur only works after onCreate has
     * run.
     */
    static Context mContext;
    TextView txt_Header;

    ImageView ThemePreviewImage;
    /**
     * Current step of the help dialog, from 1 to 3, and reset to 1 when the dialog closes.
     */
    int dialogCounter = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solid_activity_cropimage);
        mContext = this;


        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Solid_cropimage.this.onBackPressed();
            }
        });

        DisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
        DisplayHeight = getWindowManager().getDefaultDisplay().getHeight();


        // Fits the shared photo inside the display width and the display height minus 200 px,
        // keeping its aspect ratio.
        Solid_CommonUtilities.bitmap = ResizeBitmap(Solid_CommonUtilities.bitmap, DisplayWidth,
                DisplayHeight - 200);
        bindID();

        // The image view gets the scaled bitmap's exact size and is centred, so strokes line up
        // with the picture beneath.
        FrameLayout.LayoutParams localLayoutParams1 = new FrameLayout.LayoutParams(
                Solid_CommonUtilities.bitmap.getWidth(),
                Solid_CommonUtilities.bitmap.getHeight());
        localLayoutParams1.gravity = Gravity.CENTER;
        imgCropedImage.setLayoutParams(localLayoutParams1);
        imgCropedImage.setImageBitmap(Solid_CommonUtilities.bitmap);

        drawingView = new Solid_DrawingView(this);


        // Recolours any strokes still in the static list, since the ok button turns them black and
        // only back clears them.
        drawingView.paintStrokesPink();
        drawingView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Gives the view its paint and marker bitmap before it is attached and drawn, since onDraw
        // needs both.
        drawingView.setTouchable(true);

        FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(
                Solid_CommonUtilities.bitmap.getWidth(), Solid_CommonUtilities.bitmap.getHeight());
        localLayoutParams2.gravity = Gravity.CENTER;
        // The frame takes the photo's size, so its drawing cache covers exactly the photo area.
        fl_editor.setLayoutParams(localLayoutParams1);
        fl_editor.setDrawingCacheEnabled(true);
        fl_editor.buildDrawingCache();
        fl_editor.removeView(drawingView);
        fl_editor.removeAllViews();
        fl_editor.addView(drawingView);
        fl_editor.setDrawingCacheEnabled(false);
        // Leaves the drawing cache on, so getDrawingCache() can supply the mask when ok is
        // pressed.
        fl_editor.setDrawingCacheEnabled(true);
        fl_editor.buildDrawingCache();

        ic_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                drawingView.paintStrokesBlack();
                if (Solid_DrawingView.paths.size() != 0) {
                    main_mageview1.setVisibility(View.GONE);
                    main_mageview2.setVisibility(View.GONE);
                    imgCropedImage.setImageBitmap(Solid_CommonUtilities.bitmap);
                    Solid_CommonUtilities.canvasHeight = DisplayHeight;
                    Solid_CommonUtilities.canvasWidth = DisplayWidth;
                    // Copies the current cache into a mutable bitmap that becomes the shared mask.
                    Solid_CommonUtilities.BitmapMask = Bitmap.createBitmap(fl_editor.getDrawingCache().copy(fl_editor.getDrawingCache().getConfig(), true));
                    // Radius 25 is the largest value ScriptIntrinsicBlur accepts.
                    Solid_CommonUtilities.mBitmapBrush = blur(Solid_CommonUtilities.BitmapMask, 25);
                    // Fits the blurred mask into the same box as the photo.
                    Solid_CommonUtilities.mBitmapBrush = ResizeBitmap(Solid_CommonUtilities.mBitmapBrush, DisplayWidth,
                            DisplayHeight - 200);
                    Solid_CommonUtilities.h = Solid_CommonUtilities.mBitmapBrush.getHeight();
                    Solid_CommonUtilities.w = Solid_CommonUtilities.mBitmapBrush.getWidth();

                    // Only these two names start a screen; any other name leaves the user here.
                    if (Solid_CommonUtilities.name.equals("BokehPhotoFrames")) {
                        startActivity(new Intent(Solid_cropimage.this, Solid_BokehFrameActivity.class));
                    } else if (Solid_CommonUtilities.name.equals("LightLeaks")) {
                        startActivity(new Intent(Solid_cropimage.this, Solid_LightLeakesFrameActivity.class));
                    }

                } else {
                    // With no strokes there is no mask to build, so the help dialog is shown
                    // instead.
                    dialog();
                }
            }
        });

        ic_brush.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                ic_brush.clearAnimation();
                ic_eraser.clearAnimation();
                ic_Bmove.clearAnimation();
                main_mageview1.setVisibility(View.GONE);
                main_mageview2.setVisibility(View.GONE);
                seek_Bsize.setVisibility(View.VISIBLE);
                seek_Bmove.setVisibility(View.GONE);
                drawingView.setTouchable(true);
                seek_Bsize
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // The seek bar value becomes the stroke width directly; a width of
                                // 0 draws Android's one-pixel hairline.
                                drawingView.setBrushSize(progress);
                            }
                        });
            }
        });
        ic_Bmove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                ic_brush.clearAnimation();
                ic_eraser.clearAnimation();
                ic_Bmove.clearAnimation();
                // setTouchable(false) still calls draw() and sets isBrushMode, so leaving move mode
                // returns to the brush, not the eraser.
                drawingView.setTouchable(false);
                seek_Bsize.setVisibility(View.GONE);
                seek_Bmove.setVisibility(View.VISIBLE);
                main_mageview1.setVisibility(View.VISIBLE);
                main_mageview2.setVisibility(View.VISIBLE);
                seek_Bmove
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Drives the 10 px per step touch offset in Solid_DrawingView.
                                drawingView.brushMove = progress;
                                float x = main_mageview2.getX();
                                float y = main_mageview1.getY();
                                y = y - progress;
                                Log.e("V : ", y + "");
                                // The marker moves 9 px per step while strokes shift 10 px per
                                // step, so at progress 10 the marker sits at y=90 and strokes are
                                // lifted by 100 px.
                                main_mageview1.setY(progress * 9);
                            }
                        });
            }
        });

        ic_eraser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                ic_brush.clearAnimation();
                ic_eraser.clearAnimation();
                ic_Bmove.clearAnimation();
                // Order matters here. setTouchable switches to brush mode, then setTouchableeraser
                // replaces the paint with CLEAR and clears isBrushMode. In the reverse order the view
                // would end in brush mode.
                drawingView.setTouchable(true);
                main_mageview1.setVisibility(View.GONE);
                main_mageview2.setVisibility(View.GONE);
                seek_Bsize.setVisibility(View.VISIBLE);
                seek_Bmove.setVisibility(View.GONE);
                drawingView.setTouchableeraser(true);
            }
        });

        ic_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.onClickRedo();
            }
        });

        ic_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.onClickUndo();
            }
        });

        ic_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
    }

    /**
     * Binds the views, sets the header from the shared name, and shows the current mask, which is
     * null and so blank after a back press.
     */
    private void bindID() {

        main_mageview1 = (ImageView) findViewById(R.id.main_mageview1);
        main_mageview2 = (ImageView) findViewById(R.id.main_mageview2);
        main_image = (ImageView) findViewById(R.id.main_mageview);
        ic_Help = (ImageView) findViewById(R.id.ic_Help);
        ic_ok = (ImageView) findViewById(R.id.ic_ok);
        seek_Bsize = (SeekBar) findViewById(R.id.seek_Bsize);
        seek_Bmove = (SeekBar) findViewById(R.id.seek_Bmove);
        ic_brush = (ImageView) findViewById(R.id.ic_brush);
        ic_Bmove = (ImageView) findViewById(R.id.ic_brush_move);
        ic_redo = (ImageView) findViewById(R.id.ic_redo);
        ic_undo = (ImageView) findViewById(R.id.ic_undo);
        ic_eraser = (ImageView) findViewById(R.id.ic_eraser);
        main_image.setImageBitmap(Solid_CommonUtilities.BitmapMask);
        fl_editor = (FrameLayout) findViewById(R.id.fl_Editor);
        imgCropedImage = (ImageView) findViewById(
                R.id.imgCropedImage);
        // Full-display size here is later replaced in onCreate by the photo's size.
        fl_editor
                .setLayoutParams(new FrameLayout.LayoutParams(DisplayWidth, DisplayHeight));

        txt_Header = (TextView) findViewById(R.id.txt_Header);
        txt_Header.setTypeface(Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF"));

        if (Solid_CommonUtilities.name.equals("BokehPhotoFrames")) {
            txt_Header.setText("Photo Bokeh");
        } else if (Solid_CommonUtilities.name.equals("LightLeaks")) {
            txt_Header.setText("Photo Light");
        }

        ic_Bmove.clearAnimation();
        ic_eraser.clearAnimation();

    }


    /**
     * Scales to fit the box with the aspect ratio kept, enlarging small images too, using integer
     * division. A 4000x3000 image in 1080x1720 takes the wide branch: 1080x810. A 3000x4000 image
     * first becomes 1290x1720, which is too wide, so the result is 1080x1440.
     */
    public static Bitmap ResizeBitmap(Bitmap bit, int layoutwidth, int layoutheight) {
        int imagewidth  = bit.getWidth();
        int  imageheight = bit.getHeight(); int newwidth,newheight;
        if(imagewidth >= imageheight)
        { newwidth = layoutwidth; newheight = (newwidth*imageheight) / imagewidth;

              if(newheight>layoutheight)
        { newwidth = (layoutheight*newwidth)/newheight; newheight = layoutheight;
        } } else { newheight = layoutheight; newwidth =
                    (newheight*imagewidth)/imageheight; if(newwidth>layoutwidth)
        { newheight = (newheight*layoutwidth)/newwidth; newwidth = layoutwidth; }
         }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bit, newwidth, newheight, true);
        return scaledBitmap;
    }


    /**
     * Starts this screen with the URI as the intent's data.
     */
    public static void startWithUri(Context context, Uri uri) {
        Intent intent = new Intent(context, Solid_cropimage.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * A three-tap walkthrough: the first tap shows step 1, the second shows the result step and
     * the done button, and the third closes the dialog.
     */
    public void dialog() {


        final Dialog infoDialog = new Dialog(this);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.solid_information_dialog);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 50, 30, 50);
        FrameLayout GetStarted = (FrameLayout) infoDialog.findViewById(R.id.GetStarted);

        final TextView txtDescription = (TextView) infoDialog.findViewById(R.id.txtThemeName);
        txtDescription.setTypeface(Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF"));

        final ImageView txtStepButton = (ImageView) infoDialog.findViewById(R.id.txtStepButton);


        ThemePreviewImage = (ImageView) infoDialog.findViewById(R.id.ThemePreviewImage);

        GetStarted.setOnClickListener(new View.OnClickListener() {

            @Override


            public void onClick(View v) {

                switch (dialogCounter) {
                    case 1:
                        dialogCounter = 2;
                        showStepImage(1);
                        txtDescription
                                .setText("Brush the Area that Remains in Focus. Draw Brush on those places which you want to Expose and Display. " +
                                        "Rest of area will be Blast with Shimmer Color Spots.");
                        break;
                    case 2:
                        dialogCounter = 3;
                        showStepImage(2);
                        txtDescription.setTextSize(20);
                        txtStepButton.setImageResource(R.drawable.dailog_done);
                        txtDescription.setText("GET THE RESULT");
                        break;
                    case 3:
                        infoDialog.dismiss();
                        // The reset lets the next dialog() call start again from step 1.
                        dialogCounter = 1;
                        break;
                }
            }
        });

        // Not cancelable, so stepping through to the third tap is the only way to close it.
        infoDialog.setCancelable(false);
        infoDialog.show();

    }

    /**
     * Any step other than 1 or 2 leaves the preview image unchanged.
     */
    public void showStepImage(int step) {
        if (step == 1) {
            ThemePreviewImage.setImageResource(R.drawable.imgstep1);

        } else if (step == 2) {
            ThemePreviewImage.setImageResource(R.drawable.img_privacy_dialog);

        }
    }


    @SuppressLint("NewApi")
    public static Bitmap blur(Bitmap image, int radius) {
        Bitmap outputBitmap = Bitmap.createBitmap(image);
        RenderScript rs = RenderScript.create(mContext);
        Allocation tmpIn = Allocation.createFromBitmap(rs, image);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Frees the allocations, the script and the RenderScript context after each call, since
        // none is kept between calls.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    @Override
    public void onBackPressed() {
        Solid_DrawingView.paths.clear();
        Solid_DrawingView.undonePaths.clear();
        Solid_CommonUtilities.BitmapMask = null;
        finish();
    }

}
