/*
 * Robolectric tests for the photo-lab edit step. open() picks a theme with a 200x200 photo and
 * returns the edit activity. tapTheme() switches themes, touch() and drag() send single- or
 * multi-finger events, and assertCut() checks a rendered frame against the theme's mask asset.
 * Reset toggles an edit mode in which the photo can be moved, scaled and turned. One test changes
 * the static themeList entry for theme 0.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bean.Solid_PosterizeBeans;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class Solid_PhotoLabFlowTest {

    /**
     * Photo quarters in the order top-left, top-right, bottom-left, bottom-right. assertCut
     * indexes them as (right half ? 1 : 0) + (bottom half ? 2 : 0).
     */
    private static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    private static Solid_PhotoLabEditActivity open(int theme) throws Exception {
        Solid_PhotoLabPreviewActivity preview = Solid_Flows.tile(R.id.photo_lab, Solid_PhotoLabPreviewActivity.class);
        GridView grid = (GridView) preview.findViewById(R.id.themeGrid);
        ImageView thumb = (ImageView) grid.getChildAt(1);
        Solid_Flows.waitForImage(thumb);
        assertEquals(Color.rgb(30, 136, 229), ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0));
        Solid_Flows.pickTheme(preview, theme, Solid_Flows.photo(200, 200));
        Solid_PhotoLabEditActivity edit = Solid_Flows.next(preview, Solid_PhotoLabEditActivity.class);
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.filterLay)).getChildCount());
        return edit;
    }

    private static Bitmap shot(Solid_PhotoLabEditActivity edit) {
        return Solid_Flows.draw(edit.findViewById(R.id.FL_ImageFinal));
    }

    private static void tapTheme(Solid_PhotoLabEditActivity edit, int theme) {
        ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.filterLay)).getChildAt(theme)).getChildAt(1).performClick();
        Solid_Flows.idle();
    }

    /** Each triple is a pointer id, x, y; raw and view coordinates are the same here. */
    private static void touch(View view, int action, float... idxy) {
        // Each pointer takes three values; leftover values are dropped by integer division.
        int n = idxy.length / 3;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = (int) idxy[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idxy[3 * i + 1];
            coords[i].y = idxy[3 * i + 2];
        }
        // The obtain arguments after coords are metaState 0, buttonState 0, precision 1 by 1, and
        // zero for deviceId, edgeFlags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void drag(View view, float dx) {
        // Pointer 0 presses at (100,100), moves dx to the right, and lifts there.
        touch(view, MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 0, 100 + dx, 100);
        touch(view, MotionEvent.ACTION_UP, 0, 100 + dx, 100);
    }

    /** The shot is the four-colour photo moved right by dx, on white, cut by json/theme/mask.png. */
    private static void assertCut(Bitmap shot, String theme, int dx) throws IOException {
        // The mask is scaled to the shot's width on both axes, so the shot is treated as square.
        Bitmap mask = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("json/" + theme + "/mask.png"));
        int w = shot.getWidth(), in = 0, out = 0;
        // Samples the centre of each 8-pixel cell: 4, 12, 20 and so on.
        for (int y = 4; y < w; y += 8) {
            for (int x = 4; x < w; x += 8) {
                // The sample is mapped into mask coordinates, and a 7x7 patch around it is scanned
                // for its alpha range. For example, a 640-wide mask and a 320-wide shot give mx =
                // 2x.
                int mx = x * mask.getWidth() / w, my = y * mask.getHeight() / w, min = 255, max = 0;
                for (int j = Math.max(my - 3, 0); j <= Math.min(my + 3, mask.getHeight() - 1); j++) {
                    for (int i = Math.max(mx - 3, 0); i <= Math.min(mx + 3, mask.getWidth() - 1); i++) {
                        min = Math.min(min, Color.alpha(mask.getPixel(i, j)));
                        max = Math.max(max, Color.alpha(mask.getPixel(i, j)));
                    }
                }
                int px = x - dx;
                // Samples are skipped where the patch mixes alpha values, since those are mask
                // edges. Points within 5 px of the photo's left edge or of either quarter boundary
                // are also skipped, because scaling blends colours there.
                if (min != max || Math.abs(px) < 5 || Math.abs(px - w / 2) < 5 || Math.abs(y - w / 2) < 5) {
                    continue;
                }
                // The photo shows only where the whole patch is opaque and the point is right of
                // the shifted left edge; elsewhere the frame is white.
                boolean shows = min == 255 && px > 0;
                // Example with w = 320 and dx = 80, at x = 100, y = 200: px = 20 gives index 0,
                // and y past 160 adds 2, so the expected colour is BLUE.
                int expected = shows ? QUARTERS[(px < w / 2 ? 0 : 1) + (y < w / 2 ? 0 : 2)] : Color.WHITE;
                assertEquals(theme + " at " + x + "," + y, Integer.toHexString(expected), Integer.toHexString(shot.getPixel(x, y)));
                if (shows) {
                    in++;
                } else {
                    out++;
                }
            }
        }
        // More than 300 samples inside and 50 outside must have been checked, so a mask that skips
        // almost everything cannot pass.
        assertTrue(in + " " + out, in > 300 && out > 50);
    }

    @Test
    public void labRendersThemesMovesThePhotoAndOpensTheEditor() throws Exception {
        Solid_PhotoLabEditActivity edit = open(0);
        assertCut(shot(edit), "00", 0);
        tapTheme(edit, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertCut(shot(edit), "01", 0);

        View reset = edit.findViewById(R.id.imgReset), done = edit.findViewById(R.id.imgButtonImage);
        // The first reset enters edit mode, showing RL_EditView and hiding done. The second reset
        // leaves it with the photo where it was dragged.
        reset.performClick();
        Solid_Flows.idle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.RL_EditView).getVisibility());
        assertEquals(View.GONE, done.getVisibility());
        drag(edit.findViewById(R.id.imgMain), 80);
        reset.performClick();
        Solid_Flows.idle();
        assertEquals(View.VISIBLE, done.getVisibility());
        assertCut(shot(edit), "01", 80);

        done.performClick();
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.next(edit, Solid_PhotoLabFinalImageFragment.class);
        ImageView photo = (ImageView) editor.findViewById(R.id.MainGPUImageView);
        // The editor receives the cut image with the 80 px offset kept.
        assertCut(((BitmapDrawable) photo.getDrawable()).getBitmap(), "01", 80);
    }

    @Test
    public void pinchTurnsAndScalesThePhotoUnderTheFrameAndTheOtherFingerDragsOn() throws Exception {
        Solid_PhotoLabEditActivity edit = open(0);
        View reset = edit.findViewById(R.id.imgReset), photo = edit.findViewById(R.id.imgMain);
        reset.performClick();
        Solid_Flows.idle();
        // Fingers at (110,160) and (210,160) span (100,0) and move to span (0,200): that is a
        // quarter turn and a 2x stretch. The midpoint stays at (160,160), so the pinch adds no
        // translation.
        touch(photo, MotionEvent.ACTION_DOWN, 0, 110, 160);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 110, 160, 1, 210, 160);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 160, 60, 1, 160, 260);
        touch(photo, MotionEvent.ACTION_POINTER_UP, 0, 160, 60, 1, 160, 260);
        // After finger 0 lifts, finger 1 moving from (160,260) to (190,280) drags the photo by
        // (30,20).
        touch(photo, MotionEvent.ACTION_MOVE, 1, 190, 280);
        touch(photo, MotionEvent.ACTION_UP, 1, 190, 280);
        assertEquals(90, photo.getRotation(), 0.01);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        reset.performClick();
        Solid_Flows.idle();
        Bitmap shot = shot(edit);
        // Turned a quarter clockwise, the blue bottom-left quarter comes to the top-left and red
        // to the top-right.
        assertEquals(Color.BLUE, shot.getPixel(100, 100));
        assertEquals(Color.RED, shot.getPixel(250, 100));
        assertEquals(Color.YELLOW, shot.getPixel(100, 250));
        assertEquals(Color.GREEN, shot.getPixel(250, 250));
        assertEquals(Color.WHITE, shot.getPixel(10, 10));
        // A third reset, entering edit mode again, puts the original bitmap object back in
        // imgMain.
        reset.performClick();
        assertSame(Solid_CommonUtilities.OriginalBitmap, ((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap());
    }

    @Test
    public void onlyAThemeWithoutEffectsLetsThePhotoBeDraggedInsideTheMask() throws Exception {
        Solid_PhotoLabEditActivity edit = open(0);
        // Theme 0's first mask has effects, so dragging the cropped image leaves the cut unmoved.
        drag(edit.findViewById(R.id.imgCroppdImage), 80);
        assertCut(shot(edit), "00", 0);

        // A mask entry with only a name has no effects. After re-tapping theme 0, the same drag
        // shifts the photo by 80.
        Solid_PosterizeBeans plain = new Solid_PosterizeBeans();
        plain.setMaskName("mask");
        Solid_PhotoLabEditActivity.themeList.get(0).getMasks().set(0, plain);
        tapTheme(edit, 0);
        drag(edit.findViewById(R.id.imgCroppdImage), 80);
        assertCut(shot(edit), "00", 80);
    }

    @Test
    public void overlayOpacityScalesAlphaInPlaceOrOnACopy() {
        // A mutable bitmap is changed in place: alpha goes to about 128, within 1.
        Bitmap mutable = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        mutable.eraseColor(Color.RED);
        assertSame(mutable, Solid_PhotoLabEditActivity.adjustOpacity(mutable, 128));
        assertEquals(128, Color.alpha(mutable.getPixel(1, 1)), 1);
        // copy(..., false) yields an immutable bitmap, so adjustOpacity returns a new one. 300
        // keeps its low eight bits, 44, so alpha becomes 128 * 44 / 255 = 22.
        Bitmap fixed = mutable.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap faded = Solid_PhotoLabEditActivity.adjustOpacity(fixed, 300);
        assertNotSame(fixed, faded);
        assertEquals(128, Color.alpha(fixed.getPixel(1, 1)), 1);
        assertEquals(128 * 44 / 255, Color.alpha(faded.getPixel(1, 1)), 1);
    }
}
