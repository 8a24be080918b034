/*
 * Clips child views to the alpha of a drawable. dispatchDraw draws the children into an offscreen
 * layer, then draws the mask in a second layer whose paint uses DST_IN, and restores both so the
 * mask's alpha cuts into the children before they reach the screen. setMask swaps the drawable and
 * invalidates the view. With no mask set, children draw as a plain FrameLayout would.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows its children only where the mask is opaque; the mask is stretched to the layout.
 */
public class Solid_MaskableFrameLayout extends FrameLayout {

    /**
     * Null until setMask is called; while null, dispatchDraw skips both layers.
     */
    private Drawable mask;
    /**
     * Used only as the paint of the mask layer, so DST_IN applies to the whole mask layer when it
     * merges, not to single strokes.
     */
    private final Paint maskPaint = new Paint();

    public Solid_MaskableFrameLayout(Context context) {
        // Delegates to the two-argument constructor so the xfermode is set whichever constructor
        // runs.
        this(context, null);
    }

    public Solid_MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With DST_IN, each result pixel is the layer below scaled by the mask's alpha. For
        // example, mask alpha 255 keeps a child pixel, alpha 128 halves its alpha, and alpha 0
        // removes it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        // Forces a redraw so the new mask, or null for no masking, takes effect on the next frame.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        int w = getWidth(), h = getHeight();
        // This layer collects the children on their own, so DST_IN later cuts only them and not
        // what is already on the canvas. count is the save level that restoreToCount returns to.
        int count = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        // Anything drawn from here lands in a layer that merges into the children layer through
        // maskPaint, that is, with DST_IN.
        canvas.saveLayer(0, 0, w, h, maskPaint);
        // Bounds are set on every frame, so the mask follows any size change of the layout.
        mask.setBounds(0, 0, w, h);
        mask.draw(canvas);
        // Pops both layers in order: first the mask layer merges into the children layer with
        // DST_IN, then the cut result merges normally onto the canvas.
        canvas.restoreToCount(count);
    }
}
