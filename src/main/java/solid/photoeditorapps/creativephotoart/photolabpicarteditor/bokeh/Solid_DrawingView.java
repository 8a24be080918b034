/*
 * Lets the user paint and erase freehand strokes over an image and keeps them as an undoable list.
 * Touch events flow through onTouchEvent into touch_start, touch_move and then touch_up or
 * touch_up_eraser, which stores the finished path with its own paint in the static paths list.
 * onDraw replays that list in order, then the live path, then a brush marker at the last touch
 * point. draw() or erase() must run first, because onDraw, setBrushSize and the touch handlers all
 * use the mPaint and mBitmapBrush that those methods create.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;

@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Solid_DrawingView extends ImageView {

    /**
     * Static, so the strokes outlive any one view or activity instance; Solid_cropimage reads
     * paths.size() to decide whether anything was drawn and clears both lists on back. Each entry
     * pairs a path with the paint it was committed with.
     */
    public static ArrayList<Solid_path> paths = new ArrayList<>();
    public static ArrayList<Solid_path> undonePaths = new ArrayList<>();
    /**
     * Minimum movement in pixels on either axis before touch_move extends the path, so finger
     * jitter of under 4 px adds no segments.
     */
    public static final float TOUCH_TOLERENCE = 4;
    public Paint mBitmapPaint, mPaint;
    public float mX, mY;
    public Canvas mCanvas;
    public Bitmap mBitmap;
    public Path mpath;
    public Context context;
    private int brush_size = 30;
    public int brushSize = brush_size;
    /**
     * When this is false, a touchable view ignores every event and onTouchEvent returns false.
     */
    public boolean enablezoom = true;
    Path.FillType fillType = Path.FillType.WINDING;
    /**
     * Vertical touch offset in steps of 10 px, set from the move seek bar; a value of 5 lifts
     * every stroke point 50 px above the finger.
     */
    public int brushMove;
    public boolean isBrushMode;
    private Bitmap mBitmapBrush;


    /**
     * The offscreen bitmap is sized to the whole screen, not to the view, and mPaint and
     * mBitmapBrush stay null until draw() or erase() is called.
     */
    public Solid_DrawingView(Activity activity) {
        super(activity);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenWidth = localDisplayMetrics.widthPixels;
        int screenHeight = localDisplayMetrics.heightPixels;
        context = activity;
        mpath = new Path();


        mBitmapPaint = new Paint();
        mBitmapPaint.setColor(Color.TRANSPARENT);

        // Drawing into its own layer lets CLEAR strokes make this view's pixels transparent rather
        // than acting on what lies beneath the view.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        mBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * Sets up the brush paint: ADD blending with a translucent pink, where alpha 0xA6 is about 65%
     * opaque. It reloads the marker bitmap on every call.
     */
    public void draw() {
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        mPaint.setDither(true);
        mPaint.setColor(0xA6FF4066);
        mPaint.setMaskFilter(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(brushSize);
        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush);
    }

    private void erase() {
        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        // CLEAR removes the pixels under the stroke, so the transparent colour set below has no
        // visible effect.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mPaint.setDither(true);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setMaskFilter(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(brushSize);
        mBitmapBrush = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush);
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        for (Solid_path localSolid_path : paths) {
            Paint localPaint = localSolid_path.paint;
            Path localPath = localSolid_path.path;
            localPath.setFillType(fillType);
            paramCanvas.drawPath(localPath, localPaint);
        }
        paramCanvas.drawPath(mpath, mPaint);
        paramCanvas.drawBitmap(mBitmapBrush, mX-50, mY-50, null);
    }

    public void touch_start(float x, float y) {

        mpath.moveTo(x, y);
        mpath.setFillType(fillType);
        mX = x;
        mY = y;
    }

    /**
     * Smooths the stroke by using the previous point as the control point and the midpoint as the
     * end. From (100,100), a move to (110,102) gives dx=10, which meets the tolerance, so the
     * curve is quadTo(100,100,105,101).
     */
    public void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERENCE || dy >= TOUCH_TOLERENCE) {
            mpath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            mCanvas.drawPath(mpath, mPaint);
        }
    }

    /**
     * Changes only the live paint; committed strokes keep the width copied into their own paint in
     * touch_up.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        mPaint.setStrokeWidth(brushSize);
    }

    public boolean isTouchable = true;

    public boolean isTouchable() {
        return isTouchable;
    }

    public void setTouchable(boolean touchable) {
        isBrushMode = true;
        draw();
        isTouchable = touchable;
    }

    public void setTouchableeraser(boolean touchable) {
        erase();
        isBrushMode = false;
        isTouchable = touchable;
    }

    /**
     * A fresh paint, rather than mPaint itself, is stored so that later size or mode changes do
     * not alter this stroke. mpath is then replaced so the stored path is never extended.
     */
    public void touch_up() {
        mpath.lineTo(mX, mY);

        // commit the path to our offscreen
        mCanvas.drawPath(mpath, mPaint);

        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        localPaint.setColor(0xA6FF4066);
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeJoin(Paint.Join.ROUND);
        localPaint.setStrokeCap(Paint.Cap.ROUND);
        localPaint.setStrokeWidth(brushSize);

        paths.add(new Solid_path(mpath, localPaint));
        mpath = new Path();
        // Puts the marker at -10050, outside the view, until the next touch moves it back.
        mX = -10000;
        mY = -10000;
    }

    private void touch_up_eraser() {
        mpath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mpath, mPaint);

        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        // The stored paint keeps CLEAR, so this stroke still erases when onDraw replays it after
        // undo or redo.
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        localPaint.setColor(Color.TRANSPARENT);
        localPaint.setStyle(Paint.Style.STROKE);
        localPaint.setStrokeJoin(Paint.Join.ROUND);
        localPaint.setStrokeCap(Paint.Cap.ROUND);
        localPaint.setStrokeWidth(brushSize);

        paths.add(new Solid_path(mpath, localPaint));

        mpath = new Path();
        mX = -10000;
        mY = -10000;
    }

    /**
     * Mutates the stored paints themselves, so onDraw also shows black strokes until
     * paintStrokesPink runs. Strokes with CLEAR are unaffected by their colour.
     */
    public void paintStrokesBlack() {
        for (Solid_path stroke : paths) {
            Paint p = stroke.paint;
            Path strokePath = stroke.path;
            p.setColor(Color.BLACK);
            strokePath.setFillType(fillType);
            mCanvas.drawPath(strokePath,  p);
        }
    }

    public void paintStrokesPink() {
        for (Solid_path stroke : paths) {
            Paint p = stroke.paint;
            Path strokePath = stroke.path;
            // The same colour value that draw() and touch_up use.
            p.setColor(Color.parseColor("#A6FF4066"));
            strokePath.setFillType(fillType);
            mCanvas.drawPath(strokePath,  p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean flag = false;
        if (!isTouchable) {
            // The result of super is dropped; flag stays false, so no later events of the gesture
            // are claimed.
            super.onTouchEvent(event);
        } else if (enablezoom) {

            float touchX = event.getX();
            float touchY = event.getY();
                Solid_cropimage.main_mageview1.setVisibility(GONE);
                Solid_cropimage.main_mageview2.setVisibility(GONE);
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // Applies the brushMove offset; with brushMove 3, a touch at y=400 starts
                        // the path at y=370.
                        touch_start(touchX, touchY - (10 * brushMove));

                        invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touch_move(touchX, touchY - (10 * brushMove));
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // isBrushMode picks the commit: it is true after setTouchable and false after
                        // setTouchableeraser.
                        if (isBrushMode) {
                            touch_up();
                        } else {
                            touch_up_eraser();
                        }
                        invalidate();
                        break;
                }
            // Returning true for the down event is what keeps the move and up events coming to
            // this view.
            flag = true;
        }
        return flag;
    }


    /**
     * Undo and redo move strokes between the two lists in last-in, first-out order. With paths
     * [A,B], undo leaves [A] and undonePaths [B], and redo restores [A,B].
     */
    public void onClickUndo() {

        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(context, "not Undo More", Toast.LENGTH_SHORT).show();
        }

    }

    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        } else {
            Toast.makeText(context, "not Redo More", Toast.LENGTH_SHORT).show();
        }

    }


}
