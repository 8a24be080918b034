/*
 * Lets the user pick a colour by touching a palette. onDraw stretches the gradient drawable to the
 * view and, after the first touch, centres the marker on the last touch point. onTouchEvent
 * renders the gradient once into a bitmap the size of the view, clamps the touch into it, and
 * reports the pixel found there together with whether the finger lifted. setGradientView and
 * onSizeChanged drop that bitmap so it is rebuilt at the next touch. The gradient must be set
 * before the first draw, and the marker and listener before the first touch, since they are used
 * without null checks.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a palette stretched to the view and reports the palette colour under the finger.
 */
public class Solid_ColorPicker extends View {

    public interface ColorSelectedListener {
        void onColorSelected(int color, boolean isTapUp);
    }

    private Drawable gradient, marker;
    /**
     * Cached render of the gradient at view size; null means it must be rebuilt before a pixel can
     * be read.
     */
    private Bitmap palette;
    private float px, py;
    /**
     * Keeps the marker hidden until the first touch places it.
     */
    private boolean touched;
    private ColorSelectedListener listener;

    public Solid_ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientView(int drawableRes) {
        gradient = getContext().getDrawable(drawableRes);
        palette = null;
        invalidate();
    }

    public void setColorPicker(int drawableRes) {
        marker = getContext().getDrawable(drawableRes);
        invalidate();
    }

    public void setColorSelectedListener(ColorSelectedListener colorSelectedListener) {
        listener = colorSelectedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        palette = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        gradient.setBounds(0, 0, getWidth(), getHeight());
        gradient.draw(canvas);
        if (touched) {
            // Half the marker's intrinsic size centres it on the touch. For example, a 40 by 40
            // marker at (100, 50) gets bounds 80, 30, 120, 70.
            int mw = marker.getIntrinsicWidth() / 2, mh = marker.getIntrinsicHeight() / 2;
            marker.setBounds((int) px - mw, (int) py - mh, (int) px + mw, (int) py + mh);
            marker.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth(), h = getHeight();
        if (palette == null) {
            // ARGB_8888 keeps full colour and alpha, so getPixel returns the palette colour
            // exactly as drawn.
            palette = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            gradient.setBounds(0, 0, w, h);
            gradient.draw(new Canvas(palette));
        }
        // Clamps into the bitmap because getPixel throws outside it. For example, on a 300 px wide
        // view, x = -12 becomes 0 and x = 305.5 becomes 299.
        px = Math.max(0, Math.min(w - 1, event.getX()));
        py = Math.max(0, Math.min(h - 1, event.getY()));
        touched = true;
        invalidate();
        // Fires on every event of the gesture (down, each move and up), with isTapUp true only for
        // ACTION_UP.
        listener.onColorSelected(palette.getPixel((int) px, (int) py),
                event.getActionMasked() == MotionEvent.ACTION_UP);
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
