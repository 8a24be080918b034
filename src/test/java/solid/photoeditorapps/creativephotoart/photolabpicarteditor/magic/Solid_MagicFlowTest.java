/*
 * Robolectric tests for the magic-frame flow, from picking a theme in the preview to handing the
 * result to the editor. open() goes through the preview with a 200x280 photo and returns the frame
 * activity once it has two theme thumbnails. tapTheme() switches themes, and frame() draws the
 * framed result so assertTheme() can sample it. The tests read the static Solid_CommonUtilities
 * bitmaps that the activity fills in.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class Solid_MagicFlowTest {

    /**
     * Background colours of theme 0 and theme 1. Each is checked at (12,12) on its thumbnail and
     * at (8,8) in the rendered frame.
     */
    static final int GREEN = 0xff43a047, PINK = 0xffd81b60;

    // Theme "index" picked in the preview, with a photo that fills the 320x448 frame (red, green / blue, yellow quarters).
    static Solid_PhotoMagicFrameActivity open(int index) throws Exception {
        // Solid_Flows.tile starts from the photo_magic entry and yields the preview activity.
        Solid_PhotoMagicPreviewActivity preview = Solid_Flows.tile(R.id.photo_magic, Solid_PhotoMagicPreviewActivity.class);
        GridView grid = preview.findViewById(R.id.themeGrid);
        // The pixel check below needs the thumbnail to hold its image before the grid child is
        // drawn.
        Solid_Flows.waitForImage((ImageView) grid.getChildAt(index));
        // Only two themes are expected here: index 0 is green and any other index is pink.
        assertEquals(index == 0 ? GREEN : PINK, Solid_Flows.draw(grid.getChildAt(index)).getPixel(12, 12));
        // 200x280 has the same 5:7 ratio as the 320x448 frame, so the photo fills the frame
        // without bars.
        Solid_Flows.pickTheme(preview, index, Solid_Flows.photo(200, 280));
        Solid_PhotoMagicFrameActivity magic = Solid_Flows.next(preview, Solid_PhotoMagicFrameActivity.class);
        Solid_Flows.idle();
        // filterLay holds one entry per theme. tapTheme and the tests index these entries as 0 and
        // 1.
        assertEquals(2, ((ViewGroup) magic.findViewById(R.id.filterLay)).getChildCount());
        return magic;
    }

    /**
     * Each entry's second child is the clickable image. The second idle runs work posted while the
     * first idle was running, such as the redraw after the theme dialog closes.
     */
    static void tapTheme(Solid_PhotoMagicFrameActivity magic, int index) {
        ViewGroup thumbs = magic.findViewById(R.id.filterLay);
        ((ViewGroup) thumbs.getChildAt(index)).getChildAt(1).performClick();
        Solid_Flows.idle();
        Solid_Flows.idle();
    }

    static Bitmap frame(Solid_PhotoMagicFrameActivity magic) {
        return Solid_Flows.draw(magic.findViewById(R.id.FL_ImageFinal));
    }

    // mask shows the photo at (100,130) only; mask2 also at (64,64) and (240,390).
    static void assertTheme(Bitmap shot, int bg, boolean mask2) {
        assertEquals(bg, shot.getPixel(8, 8));
        assertEquals(Color.RED, shot.getPixel(100, 130));
        assertEquals(mask2 ? Color.RED : bg, shot.getPixel(64, 64));
        assertEquals(mask2 ? Color.YELLOW : bg, shot.getPixel(240, 390));
    }

    @Test
    public void magicRendersThemeThenOtherThemeThenOpensEditor() throws Exception {
        Solid_PhotoMagicFrameActivity magic = open(0);
        View fin = magic.findViewById(R.id.FL_ImageFinal);
        // The frame is 140% as tall as it is wide: 320 * 140 / 100 = 448.
        assertEquals(fin.getWidth() * 140 / 100, fin.getHeight());
        assertTheme(frame(magic), GREEN, false);

        tapTheme(magic, 1);
        assertTheme(frame(magic), PINK, true);

        magic.findViewById(R.id.imgButtonImage).performClick();
        Bitmap shot = Solid_CommonUtilities.FinalBitmap;
        // The saved image is the display height minus 350, with the width scaled to keep the
        // frame's ratio. For example, a display 800 tall gives h = 450 and width 320 * 450 / 448 =
        // 321 after integer division.
        int h = magic.getWindowManager().getDefaultDisplay().getHeight() - 350;
        assertEquals(h, shot.getHeight());
        assertEquals(fin.getWidth() * h / fin.getHeight(), shot.getWidth());
        assertEquals(PINK, shot.getPixel(1, 1));
        // A quarter across and a third down lies in the red quarter, inside the photo area of
        // theme 1's mask.
        assertEquals(Color.RED, shot.getPixel(shot.getWidth() / 4, shot.getHeight() / 3));
        Solid_Flows.next(magic, Solid_PhotoLabFinalImageFragment.class);
    }

    @Test
    public void eachThemeTapReplacesTheLayerAndClosesItsDialog() throws Exception {
        // Starting on theme 1, tapping it again and then theme 0 must replace the layers rather
        // than stack them. RL_MagicEffect and RL_GPU end with one child each.
        Solid_PhotoMagicFrameActivity magic = open(1);
        assertTheme(frame(magic), PINK, true);
        tapTheme(magic, 1);
        tapTheme(magic, 0);
        assertTheme(frame(magic), GREEN, false);
        assertEquals(1, ((ViewGroup) magic.findViewById(R.id.RL_MagicEffect)).getChildCount());
        assertEquals(1, ((ViewGroup) magic.findViewById(R.id.RL_GPU)).getChildCount());
        assertEquals(View.GONE, magic.findViewById(R.id.GPUImageViewCroppedImage).getVisibility());
        // Every dialog opened by a theme tap must be dismissed by the time rendering is done.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        magic.findViewById(R.id.back).performClick();
        assertTrue(magic.isFinishing());
    }

    @Test
    public void themeEffectsShowTheGpuCaptureFixedInPlace() throws Exception {
        Solid_PhotoMagicFrameActivity magic = open(0);
        // With a theme that has effects, the image shown is a GPU capture, so it is a different
        // Bitmap from Solid_CommonUtilities.bitmap. It has no touch listener, so it cannot be
        // dragged.
        ImageView img = magic.findViewById(R.id.imgCroppdImage);
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        assertNotSame(Solid_CommonUtilities.bitmap, shown);
        assertNull(shadowOf(img).getOnTouchListener());
        assertEquals(View.VISIBLE, magic.findViewById(R.id.imgReset).getVisibility());
    }

    @Test
    public void adjustOpacityScalesAlphaByItsLowEightBits() {
        // createBitmap from an int array yields an immutable 1x1 opaque blue bitmap.
        Bitmap solid = Bitmap.createBitmap(new int[] {Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888);
        // For an immutable source, adjustOpacity returns a new bitmap and leaves the source pixel
        // unchanged.
        Bitmap half = Solid_PhotoMagicFrameActivity.adjustOpacity(solid, 128);
        assertNotSame(solid, half);
        assertEquals(Color.BLUE, solid.getPixel(0, 0));
        assertEquals(128, Color.alpha(half.getPixel(0, 0)));
        // The result is mutable, so it is changed in place and returned. Opacity 255 scales alpha
        // by 255/255, so it stays 128.
        assertSame(half, Solid_PhotoMagicFrameActivity.adjustOpacity(half, 255));
        assertEquals(128, Color.alpha(half.getPixel(0, 0)));
        // Only the low eight bits count: 300 & 0xFF = 44, so full alpha becomes 255 * 44 / 255 =
        // 44.
        Bitmap wrapped = Solid_PhotoMagicFrameActivity.adjustOpacity(solid, 300);
        assertEquals(44, Color.alpha(wrapped.getPixel(0, 0)));
    }
}
