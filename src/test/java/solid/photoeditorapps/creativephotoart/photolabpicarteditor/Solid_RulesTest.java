/*
 * Checks rules of shared helpers and the final editor under Robolectric: blurring and resizing in
 * Solid_CommonUtilities, how FilterAdjuster maps a 0 to 100 slider onto GPUImage filter fields,
 * and where each flow saves. halves() gives a bitmap with a known black|white edge, so the colour
 * at a column shows where its pixels came from after scaling or blurring. The save test writes the
 * static Solid_CommonUtilities.id and FinalBitmap before building the activity, so those statics
 * must be set before setup runs.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class Solid_RulesTest {

    /** Left half black, right half white. */
    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        // setPixels writes w / 2 columns from x = w / 2 with stride w / 2; for 20x20 that is 200
        // white pixels over columns 10 to 19. With an odd width the last column would stay black.
        b.setPixels(filled(w / 2 * h, Color.WHITE), 0, w / 2, w / 2, 0, w / 2, h);
        return b;
    }

    private static int[] filled(int n, int color) {
        int[] px = new int[n];
        java.util.Arrays.fill(px, color);
        return px;
    }

    @Test
    public void fastblurMakesANewBlurredBitmapAndLeavesItsInput() {
        Bitmap in = halves(20, 20);
        // Scale 0.5 turns 20x20 into 10x10, so columns 0 to 4 are black and 5 to 9 white; with
        // radius 1 the edge columns come out as one third (0x55) and two thirds (0xaa) white, the
        // mix of a three-column average across the edge.
        Bitmap out = Solid_CommonUtilities.fastblur(in, 0.5f, 1);
        assertNotSame(in, out);
        assertEquals(10, out.getWidth());
        assertEquals(10, out.getHeight());
        assertEquals(Color.BLACK, out.getPixel(0, 5));
        assertEquals(Color.WHITE, out.getPixel(9, 5));
        assertEquals(0xff555555, out.getPixel(4, 5));
        assertEquals(0xffaaaaaa, out.getPixel(5, 5));
        // The input still has its sharp edge at columns 9 and 10, so fastblur must not write into
        // its argument.
        assertEquals(Color.BLACK, in.getPixel(9, 10));
        assertEquals(Color.WHITE, in.getPixel(10, 10));
    }

    @Test
    public void scaleBitmapStretchesToTheExactSizeAndBitmapResizeFitsKeepingTheAspect() {
        // scaleBitmap ignores aspect: 20x10 becomes exactly 7x30, and the corners keep their
        // side's colour.
        Bitmap scaled = Solid_CommonUtilities.scaleBitmap(halves(20, 10), 7, 30);
        assertEquals(7, scaled.getWidth());
        assertEquals(30, scaled.getHeight());
        assertEquals(Color.BLACK, scaled.getPixel(0, 29));
        assertEquals(Color.WHITE, scaled.getPixel(6, 0));
        // Each row is source w, h, bound w, h, expected w, h. The smaller ratio wins: 40x30 into
        // 108x60 gives min(2.7, 2) = 2, so 80x60; into 20x100 gives 0.5, so 20x15. Both enlarging
        // and shrinking are covered.
        int[][] cases = {{40, 30, 108, 60, 80, 60}, {40, 30, 20, 100, 20, 15}, {30, 40, 60, 100, 60, 80}, {30, 40, 100, 20, 15, 20}};
        for (int[] c : cases) {
            Bitmap fitted = Solid_CommonUtilities.bitmapResize(halves(c[0], c[1]), c[2], c[3]);
            assertEquals(c[4] + "x" + c[5], fitted.getWidth() + "x" + fitted.getHeight());
        }
    }

    @Test
    public void adjusterMapsTheSliderOntoEachFilterRange() throws Exception {
        // Each filter starts at its neutral value; the vignette starts at 0 and ends at 1.
        GPUImageFilter[] filters = {new GPUImageBrightnessFilter(0f), new GPUImageContrastFilter(1f), new GPUImageSaturationFilter(1f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] {0f, 0f, 0f}, 0f, 1f)};
        String[] fields = {"mBrightness", "mContrast", "mSaturation", "mVignetteStart"};
        int[][] percents = {{0, 50, 100}, {0, 50, 100}, {0, 50, 100}, {0, 75, 100}};
        // 50 leaves the photo as it is; vignette 75 starts past the farthest corner (0.707 from the centre)
        float[][] values = {{-1f, 0f, 1f}, {0f, 1f, 2f}, {0f, 1f, 2f}, {0f, 0.75f, 1f}};
        for (int i = 0; i < filters.length; i++) {
            // The checked value is read from the filter's own private field by reflection, so
            // fields[i] must name a field declared on that exact class.
            Field field = filters[i].getClass().getDeclaredField(fields[i]);
            field.setAccessible(true);
            for (int j = 0; j < 3; j++) {
                // A new adjuster for each step; expected ranges are brightness -1 to 1, contrast
                // and saturation 0 to 2 and vignette start 0 to 1, each with its neutral value at
                // the percent in the middle column.
                new Solid_GPUImageFilterTools.FilterAdjuster(filters[i]).adjust(percents[i][j]);
                assertEquals(values[i][j], field.getFloat(filters[i]), 1e-6f);
            }
        }
    }

    @Test
    public void eachFlowSavesIntoItsOwnFolder() {
        String[] folders = {"photoBokeh", "photoLight", "photoMagic"};
        for (int id = 1; id <= 3; id++) {
            Solid_CommonUtilities.id = id;
            Solid_CommonUtilities.FinalBitmap = halves(40, 40);
            Solid_PhotoLabFinalImageFragment editor = Robolectric.buildActivity(Solid_PhotoLabFinalImageFragment.class).setup().get();
            Solid_Flows.idle();
            editor.findViewById(R.id.imgButtonImage).performClick();
            // The saved path comes back as the imageID extra of the started activity; it must lie
            // in <external storage>/<app_name>/<folder for id> and exist as a file.
            File saved = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("imageID"));
            File app = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
            assertEquals(new File(app, folders[id - 1]), saved.getParentFile());
            assertTrue(saved.isFile());
        }
    }
}
