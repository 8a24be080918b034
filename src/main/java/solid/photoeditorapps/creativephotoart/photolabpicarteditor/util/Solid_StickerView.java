/*
 * Draws one bitmap through a Matrix and lets the user drag it, or scale and rotate it around its
 * centre from the bottom-right handle. pts holds the corners and centre as mapped by the matrix.
 * mapPoints refreshes pts before drawing and before hit tests, so the handles follow the current
 * transform. place sets the first matrix, scaled and centred, once the view has a nonzero size;
 * both setBitmap and onSizeChanged call it. Touches on the delete and top handles, and drags that
 * start on the sticker, are reported to the OperationListener.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker drawn through a matrix over the whole photo. In edit mode it shows its frame and
 * handles: delete (top left), top (top right), scale and rotate (bottom right).
 */
public class Solid_StickerView extends View {

    /**
     * onTouchEvent calls the listener without a null check, so a listener must be set before
     * touches land on the sticker or its handles.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Solid_StickerView stickerView);

        void onTop(Solid_StickerView stickerView);
    }

    public Bitmap fbitmap;
    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written only by mapPoints. Indices 0-1, 2-3 and 4-5 are the delete, top and scale handles,
     * and 8-9 are the centre used as the pivot.
     */
    private final float[] pts = new float[10];
    /**
     * The handle size is 12 dp in pixels, for example 36 px at density 3. Touches within 1.5 times
     * this distance count as hitting a handle.
     */
    private final float radius;
    private boolean isInEdit = true;
    /**
     * Set once place has fitted the sticker, so later size changes keep the user's transform;
     * setBitmap clears it so a new bitmap is fitted again.
     */
    private boolean placed;
    /**
     * 0 is idle, 1 is dragging the sticker, and 2 is scaling and rotating from the bottom-right
     * handle.
     */
    private int mode;
    private float lastX, lastY;
    private OperationListener listener;

    public Solid_StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        listener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centres the sticker once the view has a size, shrunk to half the view if it is larger.
    private void place() {
        int w = getWidth(), h = getHeight();
        if (placed || w == 0 || h == 0) {
            return;
        }
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Example: a 400x300 bitmap in a 600x600 view gives min(1, 0.75, 1) = 0.75, so it is drawn
        // 300x225 at (150, 187.5). A bitmap already within half the view keeps scale 1.
        float s = Math.min(1f, Math.min(w / 2f / bw, h / 2f / bh));
        matrix.setScale(s, s);
        matrix.postTranslate((w - bw * s) / 2, (h - bh * s) / 2);
        placed = true;
    }

    // Corners of the sticker (top left, top right, bottom right, bottom left) and its centre.
    private void mapPoints() {
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float[] src = {0, 0, bw, 0, bw, bh, 0, bh, bw / 2, bh / 2};
        matrix.mapPoints(pts, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (!isInEdit) {
            return;
        }
        mapPoints();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            // Each corner is joined to the next, and the last corner back to the first.
            int j = (i + 1) % 4;
            canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], paint);
        }
        paint.setColor(Color.RED);
        canvas.drawCircle(pts[0], pts[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(pts[2] - radius, pts[3] - radius, pts[2] + radius, pts[3] + radius, paint);
        paint.setColor(Color.GREEN);
        canvas.drawCircle(pts[4], pts[5], radius, paint);
    }

    private boolean near(float x, float y, int corner) {
        return Math.hypot(x - pts[2 * corner], y - pts[2 * corner + 1]) <= radius * 1.5f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapPoints();
                // Delete is tested first, then top, then scale, so on a small sticker with
                // overlapping handles the earlier handle wins.
                if (isInEdit && near(x, y, 0)) {
                    listener.onDeleteClick();
                    return true;
                }
                if (isInEdit && near(x, y, 1)) {
                    listener.onTop(this);
                    return true;
                }
                if (isInEdit && near(x, y, 2)) {
                    mode = 2;
                } else {
                    // Inverting the matrix maps the touch into bitmap coordinates, so the inside
                    // test works for any rotation or scale.
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    float[] p = {x, y};
                    inverse.mapPoints(p);
                    if (p[0] < 0 || p[1] < 0 || p[0] > mBitmap.getWidth() || p[1] > mBitmap.getHeight()) {
                        // Returning false on the down event means this view gets none of the
                        // gesture, and the touch can reach views below it.
                        return false;
                    }
                    mode = 1;
                    listener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    mapPoints();
                    float cx = pts[8], cy = pts[9];
                    double oldDist = Math.hypot(lastX - cx, lastY - cy);
                    // s is the ratio of the finger's distance from the centre now to its distance
                    // before; going from 50 px to 75 px scales by 1.5 about the centre.
                    float s = (float) (Math.hypot(x - cx, y - cy) / oldDist);
                    double angle = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // A last touch exactly on the centre makes oldDist 0 and s infinite or NaN, so
                    // scaling is skipped; rotation still applies.
                    if (oldDist > 0) {
                        matrix.postScale(s, s, cx, cy);
                    }
                    matrix.postRotate((float) Math.toDegrees(angle), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                break;
        }
        // Saved for every action, including the down event, so the first move measures from the
        // touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
