/*
 * Robolectric tests for the final photo-lab editor, each starting from Solid_Flows.labEditor().
 * They cover the four adjust sliders with clear and reset, the twelve curve-group strips, and
 * saving the result as a JPEG. Filter state is read through reflection on private filter fields,
 * as returned by adjusted() and curves(). The curve test also reads the editor's static
 * curveFilter and adapter.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Preview;

@RunWith(RobolectricTestRunner.class)
public class Solid_FinalEditorTest {

    /**
     * A press and release at x on the bar's vertical middle; x = 0 moves the progress to 0.
     */
    private static void slideTo(SeekBar seek, float x) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, seek.getHeight() / 2f, 0);
            seek.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The GPUImage stand-in only holds what it is set to: read it from the named private field. */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the exact runtime class, not inherited
        // ones. A missing name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static float[] adjusted(Solid_PhotoLabFinalImageFragment editor) throws ReflectiveOperationException {
        // The order is brightness, contrast, saturation, vignette start, matching the tools array
        // in the slider test.
        return new float[] {(Float) field(editor.brightnessFilter, "mBrightness"), (Float) field(editor.contrastFilter, "mContrast"),
                (Float) field(editor.saturationFilter, "mSaturation"), (Float) field(editor.vignetteFilter, "mVignetteStart")};
    }

    /**
     * Composite and per-channel control points, compared with Arrays.deepEquals.
     */
    private static Object[] curves(GPUImageToneCurveFilter curve) throws ReflectiveOperationException {
        return new Object[] {field(curve, "mRgbCompositeControlPoints"), field(curve, "mRedControlPoints"),
                field(curve, "mGreenControlPoints"), field(curve, "mBlueControlPoints")};
    }

    @Test
    public void adjustSlidersShowTheirValueClearOneAndResetAll() throws Exception {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        SeekBar seek = editor.findViewById(R.id.seekbar);
        TextView value = editor.findViewById(R.id.txtProgressValue);
        int[] tools = {R.id.LL_Brightness, R.id.LL_Contrast, R.id.LL_Saturation, R.id.LL_Vignette};
        // The text shown on opening each tool, paired with its neutral filter value. Brightness
        // shows 50 at 0, and vignette shows 75 at 0.75.
        String[] starts = {"50", "50", "50", "75"};
        float[] neutral = {0f, 1f, 1f, 0.75f};
        // low holds the expected filter values as each tool is slid to 0 in turn. Earlier tools
        // stay lowered: brightness goes to -1, the others to 0.
        float[] low = neutral.clone();
        for (int i = 0; i < tools.length; i++) {
            editor.findViewById(tools[i]).performClick();
            assertEquals(starts[i], value.getText().toString());
            // Before sliding, only the tools already handled differ from neutral.
            assertArrayEquals(low, adjusted(editor), 1e-6f);
            slideTo(seek, 0);
            assertEquals("0", value.getText().toString());
            low[i] = i == 0 ? -1f : 0f;
            assertArrayEquals(low, adjusted(editor), 1e-6f);
        }
        // Clear resets only the tool last opened, here vignette back to 75 and 0.75. The other
        // three stay at their lowered values.
        editor.findViewById(R.id.ic_clear).performClick();
        assertEquals("75", value.getText().toString());
        low[3] = 0.75f;
        assertArrayEquals(low, adjusted(editor), 1e-6f);
        // Adding one emoji sticker shows that reset also removes stickers.
        editor.findViewById(R.id.LL_Sticker).performClick();
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.emojiLay)).getChildAt(0)).getChildAt(1).performClick();
        ViewGroup stickers = editor.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getChildCount());
        // Reset empties the sticker view and puts all four filters back to neutral. Reopening each
        // tool then shows its start text again without changing any filter.
        editor.findViewById(R.id.imgReset).performClick();
        assertEquals(0, stickers.getChildCount());
        assertArrayEquals(neutral, adjusted(editor), 1e-6f);
        for (int i = 0; i < tools.length; i++) {
            editor.findViewById(tools[i]).performClick();
            assertEquals(starts[i], value.getText().toString());
        }
        assertArrayEquals(neutral, adjusted(editor), 1e-6f);
    }

    @Test
    public void eachCurveGroupStripAppliesTheTappedCurveFile() throws Exception {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        ViewGroup strip = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.curve_List)).getChildAt(0);
        // Twelve group buttons. lastCurves holds the raw curve file expected from the last item of
        // each group's strip, in the same order.
        int[] groups = {R.id.img_acv1, R.id.img_acv2, R.id.img_acv3, R.id.img_acv4, R.id.img_acv5, R.id.img_acv6,
                R.id.img_acv7, R.id.img_acv8, R.id.img_acv9, R.id.img_acv10, R.id.img_acv11, R.id.img_acv12};
        int[] lastCurves = {R.raw.cv11, R.raw.cv22, R.raw.cv33, R.raw.cv44, R.raw.cv55, R.raw.cv66,
                R.raw.cv77, R.raw.cv88, R.raw.cv99, R.raw.cv120, R.raw.cv112, R.raw.cv129};
        editor.findViewById(R.id.LL_Curve).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_FilterMenu).getVisibility());
        for (int i = 0; i < groups.length; i++) {
            editor.findViewById(groups[i]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_FilterSubMenu).getVisibility());
            // The snapshot taken before the tap proves the tap changed the curve and did not just
            // keep an equal one.
            Object[] before = curves(Solid_PhotoLabFinalImageFragment.curveFilter);
            int last = strip.getChildCount() - 1;
            strip.getChildAt(last).performClick();
            // A fresh filter loaded from the same raw resource gives the exact control points
            // expected.
            GPUImageToneCurveFilter expected = new GPUImageToneCurveFilter();
            expected.setFromCurveFileInputStream(editor.getResources().openRawResource(lastCurves[i]));
            Object[] shown = curves(Solid_PhotoLabFinalImageFragment.curveFilter);
            assertTrue("group " + (i + 1), Arrays.deepEquals(curves(expected), shown));
            assertFalse(Arrays.deepEquals(before, shown));
            // The adapter must record the tapped position as selected.
            assertEquals(last, Solid_PhotoLabFinalImageFragment.adapter.getSelectFilter());
        }
    }

    @Test
    public void doneSavesAJpegInThePhotoLabFolderAndOpensThePreview() throws Exception {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        // The container is drawn before done so the saved file can be compared with what was on
        // screen.
        Bitmap shown = Solid_Flows.draw(editor.findViewById(R.id.drawing_view_container));
        editor.findViewById(R.id.imgButtonImage).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(Solid_Preview.class.getName(), preview.getComponent().getClassName());
        // The preview receives the saved file path in the imageID extra.
        File saved = new File(preview.getStringExtra("imageID"));
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name) + "/photoLab");
        assertEquals(folder, saved.getParentFile());
        // The file name must be photoLab_, then exactly seven digits, then .jpg.
        assertTrue(saved.getName(), saved.getName().matches("photoLab_\\d{7}\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg;
        try (FileInputStream in = new FileInputStream(saved)) {
            jpeg = BitmapFactory.decodeStream(in, null, options);
        }
        // outMimeType is filled by the decoder from the file contents, so it confirms JPEG
        // encoding whatever the extension.
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(shown.getWidth(), jpeg.getWidth());
        assertEquals(shown.getHeight(), jpeg.getHeight());
        // Sum of absolute RGB differences across all pixels. The bound allows an average of 4 per
        // channel per pixel for JPEG loss; for a 100x100 image that is 3 * 4 * 10000 = 120000.
        long diff = 0;
        for (int i = 0; i < shown.getWidth(); i++) {
            for (int j = 0; j < shown.getHeight(); j++) {
                int a = shown.getPixel(i, j), b = jpeg.getPixel(i, j);
                diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        assertTrue(diff < 3L * 4 * shown.getWidth() * shown.getHeight());
        assertTrue(editor.isFinishing());
    }
}
