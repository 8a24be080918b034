/*
 * Drives the light-leak feature from the main-screen tile through theme and photo pick, one brush
 * stroke and OK into Solid_LightLeakesFrameActivity, then checks the drawn result, theme switching
 * and the edit mode that moves the photo under the frame. FRAME_00 and FRAME_01 are the colours
 * expected at the left edge for themes 0 and 1. setUp() clears only the static paths list of
 * Solid_DrawingView. Each rendering step is followed by render()'s two idle rounds before anything
 * is read.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_DrawingView;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_cropimage;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class Solid_LightFlowTest {

    private static final int FRAME_00 = 0xfffb8c00, FRAME_01 = 0xff00897b;

    @Before
    public void setUp() {
        Solid_DrawingView.paths.clear();
    }

    private static void render() {
        Solid_Flows.idle();
        Solid_Flows.idle();
    }

    /** Main screen -> Photo Light -> theme + photo -> one brush stroke -> OK -> the rendered light screen. */
    private static Solid_LightLeakesFrameActivity light(int theme) throws Exception {
        Solid_LightLeakesPreviewActivity preview = Solid_Flows.tile(R.id.photo_light, Solid_LightLeakesPreviewActivity.class);
        Solid_Flows.pickTheme(preview, theme, Solid_Flows.photo(200, 300));
        Solid_cropimage crop = Solid_Flows.next(preview, Solid_cropimage.class);
        // One diagonal stroke so OK moves on; with no strokes OK opens the help dialog instead.
        View brush = ((ViewGroup) crop.findViewById(R.id.fl_Editor)).getChildAt(0);
        Solid_Flows.touch(brush, MotionEvent.ACTION_DOWN, 40, 40);
        Solid_Flows.touch(brush, MotionEvent.ACTION_MOVE, 120, 120);
        Solid_Flows.touch(brush, MotionEvent.ACTION_UP, 120, 120);
        crop.findViewById(R.id.ic_ok).performClick();
        Solid_LightLeakesFrameActivity light = Solid_Flows.next(crop, Solid_LightLeakesFrameActivity.class);
        render();
        assertEquals(2, ((ViewGroup) light.findViewById(R.id.filterLay)).getChildCount());
        return light;
    }

    private static Bitmap shown(Solid_LightLeakesFrameActivity light) {
        return Solid_Flows.draw(light.findViewById(R.id.FL_ImageFinal));
    }

    private static void tapThumb(Solid_LightLeakesFrameActivity light, int i) {
        ((ViewGroup) ((ViewGroup) light.findViewById(R.id.filterLay)).getChildAt(i)).getChildAt(1).performClick();
        render();
    }

    @Test
    public void pickedThemeRendersWithItsFrameAndDoneOpensTheEditor() throws Exception {
        Solid_LightLeakesFrameActivity light = light(1);
        Bitmap shown = shown(light);
        // The frame colour shows at the left edge on screen and, after done, at x = 1 of
        // FinalBitmap.
        assertEquals(FRAME_01, shown.getPixel(4, shown.getHeight() / 2));
        assertEquals(Color.RED, shown.getPixel(155, 150));
        assertEquals(Color.GREEN, shown.getPixel(165, 150));
        assertNotEquals(Color.BLUE, shown.getPixel(155, 300));

        light.findViewById(R.id.imgButtonImage).performClick();
        Solid_Flows.next(light, Solid_PhotoLabFinalImageFragment.class);
        Bitmap result = Solid_CommonUtilities.FinalBitmap;
        assertEquals(FRAME_01, result.getPixel(1, result.getHeight() / 2));
    }

    @Test
    public void themeTapsRerenderWithThatThemesFrame() throws Exception {
        Solid_LightLeakesFrameActivity light = light(0);
        ImageView frame = light.findViewById(R.id.imgframe);
        assertEquals(FRAME_00, shown(light).getPixel(4, 200));
        tapThumb(light, 1);
        assertEquals(FRAME_01, shown(light).getPixel(4, 200));
        // The theme tap also swaps the bitmap in imgframe, and tapping theme 0 brings its frame
        // back.
        assertEquals(FRAME_01, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(4, 200));
        tapThumb(light, 0);
        assertEquals(FRAME_00, shown(light).getPixel(4, 200));
    }

    @Test
    public void editModeMovesThePhotoUnderTheFrameAndRerenders() throws Exception {
        Solid_LightLeakesFrameActivity light = light(0);
        View reset = light.findViewById(R.id.imgReset), edit = light.findViewById(R.id.RL_EditView);
        View effect = light.findViewById(R.id.RL_MagicEffect), frame = light.findViewById(R.id.imgframe);
        View done = light.findViewById(R.id.imgButtonImage);
        ImageView photo = light.findViewById(R.id.imgMain);
        assertEquals(Color.GREEN, shown(light).getPixel(190, 150));

        // The first reset enters edit mode: the photo, showing the same FinalBitmap instance, and
        // the edit view appear while effect, frame and done hide.
        reset.performClick();
        Solid_Flows.idle();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.GONE, effect.getVisibility());
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.GONE, done.getVisibility());
        assertSame(Solid_CommonUtilities.FinalBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        // Drags the photo 60 px right.
        Solid_Flows.touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        Solid_Flows.touch(photo, MotionEvent.ACTION_MOVE, 160, 100);
        Solid_Flows.touch(photo, MotionEvent.ACTION_UP, 160, 100);

        // The second reset leaves edit mode and renders again; the red|green edge, between x 155
        // and 165 before, moves by 60 to between 215 and 225, so x = 190 turns from green to red.
        reset.performClick();
        render();
        assertEquals(View.GONE, photo.getVisibility());
        assertEquals(View.VISIBLE, effect.getVisibility());
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        Bitmap shown = shown(light);
        assertEquals(FRAME_00, shown.getPixel(4, 200));
        assertEquals(Color.RED, shown.getPixel(190, 150));
    }
}
