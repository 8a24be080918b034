/*
 * Drives the bokeh feature from the main-screen tile through theme and photo pick, the brush mask
 * screen Solid_cropimage and Solid_BokehFrameActivity, and tests the brush screen's undo, redo,
 * eraser, size, offset and help controls. Solid_DrawingView keeps strokes in static lists, so
 * setUp() empties both before each test or earlier strokes would remain. brushScreen() opens the
 * brush screen directly by setting statics in Solid_CommonUtilities before building it. Brush
 * checks read pixel alpha: non-zero where a stroke painted, zero where nothing did.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class Solid_BokehFlowTest {

    @Before
    public void setUp() {
        Solid_DrawingView.paths.clear();
        Solid_DrawingView.undonePaths.clear();
    }

    /**
     * Eleven events 1 ms apart and evenly spaced along the line, DOWN at step 0, UP at step 10;
     * 96,20 to 96,100 moves 8 px a step.
     */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * The drawing view is the first child of fl_Editor.
     */
    private static View drawing(Solid_cropimage crop) {
        return ((ViewGroup) crop.findViewById(R.id.fl_Editor)).getChildAt(0);
    }

    private static Solid_cropimage brushScreen() {
        Solid_CommonUtilities.name = "BokehPhotoFrames";
        Solid_CommonUtilities.bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(Solid_cropimage.class).setup().get();
    }

    private static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    // Brushed: the photo's own colours on both sides of the red|green edge; elsewhere the blue|yellow edge is blurred.
    private static void assertBokeh(Bitmap shot) {
        assertEquals(Color.RED, shot.getPixel(156, 100));
        assertEquals(Color.GREEN, shot.getPixel(164, 100));
        assertNotEquals(Color.BLUE, shot.getPixel(157, 350));
        assertNotEquals(Color.YELLOW, shot.getPixel(163, 350));
    }

    @Test
    public void bokehFlowKeepsTheBrushedAreaSharp() throws Exception {
        Solid_BokhePreviewActivity preview = Solid_Flows.tile(R.id.photo_bokeh, Solid_BokhePreviewActivity.class);
        Solid_Flows.pickTheme(preview, 0, Solid_Flows.photo(200, 280));
        Solid_cropimage crop = Solid_Flows.next(preview, Solid_cropimage.class);
        crop.findViewById(R.id.ic_brush).performClick();
        ((SeekBar) crop.findViewById(R.id.seek_Bsize)).setProgress(60);
        stroke(drawing(crop), 96, 20, 96, 100);
        crop.findViewById(R.id.ic_ok).performClick();

        Solid_BokehFrameActivity frame = Solid_Flows.next(crop, Solid_BokehFrameActivity.class);
        Solid_Flows.idle();
        // Two theme thumbnails in filterLay.
        assertEquals(2, ((ViewGroup) frame.findViewById(R.id.filterLay)).getChildCount());
        View result = frame.findViewById(R.id.FL_ImageFinal);
        assertBokeh(Solid_Flows.draw(result));

        ViewGroup effect = (ViewGroup) frame.findViewById(R.id.RL_MagicEffect);
        View shown = effect.getChildAt(0);
        // Cleared so the check below proves the thumbnail tap sets it again.
        Solid_BokehFrameActivity.posterizeFilter = null;
        ((ViewGroup) ((ViewGroup) frame.findViewById(R.id.filterLay)).getChildAt(1)).getChildAt(1).performClick();
        // The theme tap shows a dialog while rendering; after two idle rounds it is gone and
        // RL_MagicEffect holds a new first child.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Solid_Flows.idle();
        Solid_Flows.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(shown, effect.getChildAt(0));
        assertNotNull(Solid_BokehFrameActivity.posterizeFilter);
        // Switching theme keeps the brushed area sharp.
        assertBokeh(Solid_Flows.draw(result));

        frame.findViewById(R.id.imgButtonImage).performClick();
        assertEquals(Solid_PhotoLabFinalImageFragment.class.getName(),
                shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
        // Done leaves the result in the static FinalBitmap before starting the final editor.
        assertEquals(Color.RED, Solid_CommonUtilities.FinalBitmap.getPixel(20, 20));
        assertEquals(Color.YELLOW, Solid_CommonUtilities.FinalBitmap.getPixel(65, 100));
    }

    @Test
    public void undoAndRedoMoveTheNewestStrokeAndBackClearsThem() {
        Solid_cropimage crop = brushScreen();
        View view = drawing(crop);
        // With no strokes, undo only shows a toast.
        crop.findViewById(R.id.ic_undo).performClick();
        assertEquals("not Undo More", ShadowToast.getTextOfLatestToast());
        stroke(view, 60, 80, 220, 80);
        stroke(view, 60, 180, 220, 180);
        // Undo removes the newest stroke (y = 180) and keeps the older one; redo brings it back,
        // and a second redo has nothing left.
        crop.findViewById(R.id.ic_undo).performClick();
        Bitmap shot = Solid_Flows.draw(view);
        assertNotEquals(0, alpha(shot, 140, 80));
        assertEquals(0, alpha(shot, 140, 180));
        crop.findViewById(R.id.ic_redo).performClick();
        assertNotEquals(0, alpha(Solid_Flows.draw(view), 140, 180));
        crop.findViewById(R.id.ic_redo).performClick();
        assertEquals("not Redo More", ShadowToast.getTextOfLatestToast());

        // Leaves one stroke in each list, so the back check proves both lists are emptied as the
        // screen finishes.
        crop.findViewById(R.id.ic_undo).performClick();
        crop.findViewById(R.id.back).performClick();
        assertTrue(crop.isFinishing());
        assertTrue(Solid_DrawingView.paths.isEmpty() && Solid_DrawingView.undonePaths.isEmpty());
    }

    @Test
    public void eraserCutsTheMaskUntilTheBrushIsPickedAgain() {
        Solid_cropimage crop = brushScreen();
        View view = drawing(crop);
        // Drawn in the default brush mode, with no brush click first.
        stroke(view, 40, 100, 230, 100);
        crop.findViewById(R.id.ic_eraser).performClick();
        // The eraser stroke crosses the first stroke at x = 135; picking the brush again paints
        // normally, and OK leaves the result in BitmapMask.
        stroke(view, 135, 40, 135, 160);
        crop.findViewById(R.id.ic_brush).performClick();
        stroke(view, 40, 200, 230, 200);
        crop.findViewById(R.id.ic_ok).performClick();
        Bitmap mask = Solid_CommonUtilities.BitmapMask;
        assertEquals(Color.BLACK, mask.getPixel(200, 100));
        assertEquals(0, alpha(mask, 135, 100));
        assertEquals(Color.BLACK, mask.getPixel(135, 200));
    }

    @Test
    public void brushSizeWidensOnlyLaterStrokes() {
        Solid_cropimage crop = brushScreen();
        View view = drawing(crop);
        crop.findViewById(R.id.ic_brush).performClick();
        SeekBar size = (SeekBar) crop.findViewById(R.id.seek_Bsize);
        // At size 10 the stroke leaves y = 88 unpainted, while at size 60 a point 25 px off the
        // line is painted; the y = 88 check runs after the size change, so earlier strokes keep
        // their width.
        size.setProgress(10);
        stroke(view, 60, 80, 220, 80);
        size.setProgress(60);
        stroke(view, 60, 180, 220, 180);
        Bitmap shot = Solid_Flows.draw(view);
        assertNotEquals(0, alpha(shot, 140, 80));
        assertEquals(0, alpha(shot, 140, 88));
        assertNotEquals(0, alpha(shot, 140, 205));
    }

    @Test
    public void brushOffsetLiftsStrokesAboveTheFinger() {
        Solid_cropimage crop = brushScreen();
        View view = drawing(crop);
        // Offset mode shows the marker and the move bar and hides the size bar.
        crop.findViewById(R.id.ic_brush_move).performClick();
        ImageView marker = (ImageView) crop.findViewById(R.id.main_mageview1);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.seek_Bmove).getVisibility());
        assertEquals(View.GONE, crop.findViewById(R.id.seek_Bsize).getVisibility());
        ((SeekBar) crop.findViewById(R.id.seek_Bmove)).setProgress(5);
        assertEquals(45f, marker.getY(), 0f);
        // In this mode a stroke adds no path.
        stroke(view, 60, 150, 220, 150);
        assertTrue(Solid_DrawingView.paths.isEmpty());

        // Back in brush mode the marker hides, and the stroke at y = 150 paints near y = 100
        // instead, so the offset set earlier still applies.
        crop.findViewById(R.id.ic_brush).performClick();
        assertEquals(View.GONE, marker.getVisibility());
        stroke(view, 60, 150, 220, 150);
        Bitmap shot = Solid_Flows.draw(view);
        assertNotEquals(0, alpha(shot, 140, 100));
        assertEquals(0, alpha(shot, 140, 150));
    }

    @Test
    public void okWithoutStrokesWalksTheHelpSteps() {
        Solid_cropimage crop = brushScreen();
        // With no strokes OK starts nothing and opens the help dialog instead.
        crop.findViewById(R.id.ic_ok).performClick();
        assertNull(shadowOf(crop).getNextStartedActivity());
        Dialog help = ShadowDialog.getLatestDialog();
        TextView text = (TextView) help.findViewById(R.id.txtThemeName);
        Solid_Flows.idle();
        // Checked after an idle round, once the text is laid out.
        assertEquals("lines of the title " + text.getText(), 1, text.getLineCount());
        View next = help.findViewById(R.id.GetStarted);
        next.performClick();
        assertTrue(text.getText().toString().startsWith("Brush the Area"));
        assertTrue(shows(help, R.id.ThemePreviewImage, R.drawable.imgstep1));
        // Back does not close the help dialog; only the third Next does.
        help.onBackPressed();
        assertTrue(help.isShowing());
        next.performClick();
        assertEquals("GET THE RESULT", text.getText().toString());
        assertTrue(shows(help, R.id.ThemePreviewImage, R.drawable.img_privacy_dialog));
        assertTrue(shows(help, R.id.txtStepButton, R.drawable.dailog_done));
        next.performClick();
        assertFalse(help.isShowing());

        // The Help button reopens the steps from the first one.
        crop.findViewById(R.id.ic_Help).performClick();
        help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.GetStarted).performClick();
        assertTrue(((TextView) help.findViewById(R.id.txtThemeName)).getText().toString().startsWith("Brush the Area"));
    }

    private static boolean shows(Dialog dialog, int imageId, int drawableId) {
        // Compares pixels with a freshly decoded copy of the resource, since the shown bitmap is a
        // different object.
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(imageId)).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(dialog.getContext().getResources(), drawableId));
    }
}
