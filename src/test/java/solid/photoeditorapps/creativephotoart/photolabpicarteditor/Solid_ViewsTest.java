/*
 * Exercises the app's custom views under Robolectric by laying them out at fixed sizes, feeding
 * synthetic touches and reading back drawn pixels or recorded callbacks: the maskable frame
 * layout, the multi-touch listener, the sticker view and the colour picker. laidOut() measures
 * with EXACTLY specs and places the view at the origin, so test coordinates are view-local pixels.
 * send() builds events with several pointers and chosen ids; single-finger steps go through
 * Solid_Flows.touch instead.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.MaskableFrameLayout.Solid_MaskableFrameLayout;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.color.Solid_ColorPicker;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.multiTouchLib.Solid_MultiTouchListener;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_StickerView;

@RunWith(RobolectricTestRunner.class)
public class Solid_ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static <T extends View> T laidOut(T view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        return view;
    }

    /** A touch event whose pointers, ids from {@code firstId} on, sit at the x, y pairs given. */
    private static void send(View view, int action, int firstId, float... xy) {
        // xy holds x, y pairs, so n = xy.length / 2 pointers; an odd trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time 0, no meta or button state, precision 1, device, edge flags, source
        // and flags all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch and must not be touched afterwards.
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        Solid_Flows.touch(view, ACTION_DOWN, x, y);
        Solid_Flows.touch(view, ACTION_UP, x, y);
    }

    @Test
    public void maskShowsChildrenOnlyWhereOpaqueStretchedToTheLayout() {
        Solid_MaskableFrameLayout layout = new Solid_MaskableFrameLayout(context);
        View child = new View(context);
        child.setBackgroundColor(Color.BLUE);
        layout.addView(child);
        laidOut(layout, 100, 40);
        assertEquals(Color.BLUE, Solid_Flows.draw(layout).getPixel(75, 30));
        // Only the top-left 10x10 quarter of the 20x20 mask is opaque. Stretched to 100x40 that is
        // x < 50, y < 20, so (40, 15) shows blue while (60, 5), (40, 25) and (75, 30) are
        // transparent.
        Bitmap mask = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.clipRect(0, 0, 10, 10);
        canvas.drawColor(Color.BLACK);
        layout.setMask(new BitmapDrawable(context.getResources(), mask));
        Bitmap shown = Solid_Flows.draw(layout);
        assertEquals(Color.BLUE, shown.getPixel(40, 15));
        assertEquals(0, shown.getPixel(60, 5));
        assertEquals(0, shown.getPixel(40, 25));
        assertEquals(0, shown.getPixel(75, 30));
        // Clearing the mask restores the unmasked drawing.
        layout.setMask(null);
        assertEquals(Color.BLUE, Solid_Flows.draw(layout).getPixel(75, 30));
    }

    @Test
    public void multiTouchDragsThenPinchesAndTurnsAndKeepsTheRemainingFinger() {
        FrameLayout parent = new FrameLayout(context);
        View view = new View(context);
        view.setOnTouchListener(new Solid_MultiTouchListener());
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        laidOut(parent, 400, 400);
        // Events go to the parent so hit testing picks the child; dragging from (10, 10) to (30,
        // 50) gives a translation of (20, 40), which also moves the child's hit area for the next
        // gesture.
        send(parent, ACTION_DOWN, 0, 10, 10);
        send(parent, ACTION_MOVE, 0, 20, 30);
        send(parent, ACTION_MOVE, 0, 30, 50);
        send(parent, ACTION_UP, 0, 30, 50);
        assertEquals(20, view.getTranslationX(), 0.01);
        assertEquals(40, view.getTranslationY(), 0.01);
        // the second finger's span doubles and turns a quarter clockwise round the first
        send(parent, ACTION_DOWN, 0, 50, 50);
        // POINTER_DOWN with pointer index 1 in the index bits: the span from the first finger goes
        // from (50, 0) to (0, 100), length 50 to 100 and angle 0 to 90 degrees.
        send(parent, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 50, 50, 100, 50);
        send(parent, ACTION_MOVE, 0, 50, 50, 50, 150);
        assertEquals(2, view.getScaleX(), 0.01);
        assertEquals(2, view.getScaleY(), 0.01);
        assertEquals(90, view.getRotation(), 0.01);
        assertEquals(-5, view.getTranslationX(), 0.01);
        assertEquals(90, view.getTranslationY(), 0.01);
        // POINTER_UP with no index bits lifts pointer index 0 (id 0), leaving id 1 down.
        send(parent, ACTION_POINTER_UP, 0, 50, 50, 50, 150);
        // The remaining finger moves by (10, 20) from (50, 150), and the translation follows by
        // the same amount, unaffected by scale or rotation: -5 to 5, 90 to 110.
        send(parent, ACTION_MOVE, 1, 60, 170);
        assertEquals(5, view.getTranslationX(), 0.01);
        assertEquals(110, view.getTranslationY(), 0.01);
    }

    @Test
    public void stickerHandlesFollowTheStickerAndTouchesOutsidePassThrough() {
        final List<String> calls = new ArrayList<>();
        FrameLayout parent = new FrameLayout(context);
        View below = new View(context);
        below.setOnTouchListener((v, e) -> {
            calls.add("below");
            return false;
        });
        Solid_StickerView sticker = new Solid_StickerView(context);
        sticker.setBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        sticker.setOperationListener(new Solid_StickerView.OperationListener() {
            public void onDeleteClick() {
                calls.add("delete");
            }

            public void onEdit(Solid_StickerView v) {
                calls.add("edit");
            }

            public void onTop(Solid_StickerView v) {
                calls.add("top");
            }
        });
        parent.addView(below);
        parent.addView(sticker);
        laidOut(parent, 200, 200);
        // the 40x20 sticker sits centred at (80, 90) - (120, 110)
        tap(parent, 100, 100);
        tap(parent, 10, 10);
        tap(parent, 80, 90);
        tap(parent, 120, 90);
        // its scale corner pulled a quarter turn round and twice as far: now (80, 60) - (120, 140)
        Solid_Flows.touch(parent, ACTION_DOWN, 120, 110);
        Solid_Flows.touch(parent, ACTION_MOVE, 80, 140);
        Solid_Flows.touch(parent, ACTION_UP, 80, 140);
        // Inside the turned sticker, so edit; the delete handle has turned with it from the
        // top-left to near (120, 60), so (115, 65) gives delete.
        tap(parent, 100, 135);
        tap(parent, 115, 65);
        // Out of edit mode the same point answers as the sticker body (edit), not as the delete
        // handle.
        sticker.setInEdit(false);
        tap(parent, 115, 65);
        tap(parent, 140, 140);
        // Eight calls: the four taps before the drag and the four after it.
        assertEquals(Arrays.asList("edit", "below", "delete", "top", "edit", "delete", "edit", "below"), calls);
    }

    @Test
    public void colorPickerGivesThePaletteColourUnderTheFingerAndTheLift() {
        final List<Integer> colors = new ArrayList<>();
        final List<Boolean> lifts = new ArrayList<>();
        Solid_ColorPicker picker = new Solid_ColorPicker(context, null);
        picker.setGradientView(R.drawable.color_picker);
        picker.setColorPicker(R.drawable.rectangle_color_circle);
        picker.setColorSelectedListener((color, isTapUp) -> {
            colors.add(color);
            lifts.add(isTapUp);
        });
        // The drawn 200x40 picker is the reference for expected colours.
        Bitmap wide = Solid_Flows.draw(laidOut(picker, 200, 40));
        Solid_Flows.touch(picker, ACTION_DOWN, 30, 20);
        Solid_Flows.touch(picker, ACTION_MOVE, 150, 20);
        // Points outside are clamped to the view: (500, -50) reports the pixel at (199, 0), and x
        // = -9 reports column 0.
        Solid_Flows.touch(picker, ACTION_MOVE, 500, -50);
        // Only the lift reports isTapUp true.
        Solid_Flows.touch(picker, ACTION_UP, -9, 20);
        // After laying out at 100 wide, colours come from the new drawing, so the palette is
        // sampled at the current size.
        Bitmap narrow = Solid_Flows.draw(laidOut(picker, 100, 40));
        Solid_Flows.touch(picker, ACTION_DOWN, 90, 20);
        assertEquals(Arrays.asList(wide.getPixel(30, 20), wide.getPixel(150, 20), wide.getPixel(199, 0),
                wide.getPixel(0, 20), narrow.getPixel(90, 20)), colors);
        assertEquals(Arrays.asList(false, false, false, true, false), lifts);
    }
}
