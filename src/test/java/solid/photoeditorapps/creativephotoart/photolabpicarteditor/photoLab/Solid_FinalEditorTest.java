package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Preview;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

@RunWith(RobolectricTestRunner.class)
public class Solid_FinalEditorTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void slideTo(SeekBar seek, float x) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, seek.getHeight() / 2f, 0);
            seek.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void adjustSlidersShowTheirValueClearOneAndResetAll() throws Exception {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        View photo = editor.findViewById(R.id.drawing_view_container);
        SeekBar seek = editor.findViewById(R.id.seekbar);
        TextView value = editor.findViewById(R.id.txtProgressValue);
        Bitmap before = Solid_Flows.draw(photo);
        int x = before.getWidth() / 4, y = before.getHeight() / 2 - 10;
        assertEquals(Color.RED, before.getPixel(x, y));
        int[] tools = {R.id.LL_Brightness, R.id.LL_Contrast, R.id.LL_Saturation, R.id.LL_Vignette};
        int[] atZero = {Color.BLACK, 0xff808080, 0xff363636, 0xffd70000};
        for (int i = 0; i < tools.length; i++) {
            String start = i == 3 ? "75" : "50";
            editor.findViewById(tools[i]).performClick();
            Solid_Flows.idle();
            assertEquals(start, value.getText().toString());
            slideTo(seek, 0);
            assertEquals("0", value.getText().toString());
            assertEquals(atZero[i], Solid_Flows.draw(photo).getPixel(x, y));
            editor.findViewById(R.id.ic_clear).performClick();
            assertEquals(start, value.getText().toString());
            assertTrue(Solid_Flows.draw(photo).sameAs(before));
        }
        slideTo(seek, 0);
        editor.findViewById(R.id.LL_Sticker).performClick();
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.emojiLay)).getChildAt(0)).getChildAt(1).performClick();
        ViewGroup stickers = editor.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getChildCount());
        editor.findViewById(R.id.imgReset).performClick();
        assertEquals(0, stickers.getChildCount());
        assertTrue(Solid_Flows.draw(photo).sameAs(before));
        editor.findViewById(R.id.LL_Vignette).performClick();
        assertEquals("75", value.getText().toString());
    }

    @Test
    public void eachCurveGroupStripAppliesTheTappedCurveFile() throws Exception {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        GPUImageView gpu = editor.findViewById(R.id.MainGPUImageView);
        ViewGroup strip = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.curve_List)).getChildAt(0);
        int[] groups = {R.id.img_acv1, R.id.img_acv2, R.id.img_acv3, R.id.img_acv4, R.id.img_acv5, R.id.img_acv6,
                R.id.img_acv7, R.id.img_acv8, R.id.img_acv9, R.id.img_acv10, R.id.img_acv11, R.id.img_acv12};
        int[] lastCurves = {R.raw.cv11, R.raw.cv22, R.raw.cv33, R.raw.cv44, R.raw.cv55, R.raw.cv66,
                R.raw.cv77, R.raw.cv88, R.raw.cv99, R.raw.cv120, R.raw.cv112, R.raw.cv129};
        Bitmap before = Solid_Flows.draw(gpu);
        editor.findViewById(R.id.LL_Curve).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_FilterMenu).getVisibility());
        for (int i = 0; i < groups.length; i++) {
            editor.findViewById(groups[i]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(R.id.LL_FilterSubMenu).getVisibility());
            strip.getChildAt(strip.getChildCount() - 1).performClick();
            GPUImageView expected = new GPUImageView(editor);
            GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
            curve.setFromCurveFileInputStream(editor.getResources().openRawResource(lastCurves[i]));
            expected.setImage(Solid_CommonUtilities.FinalBitmap);
            expected.setFilter(curve);
            Bitmap shown = Solid_Flows.draw(gpu);
            assertTrue("group " + (i + 1), shown.sameAs(expected.capture()));
            assertFalse(shown.sameAs(before));
        }
    }

    @Test
    public void doneSavesAJpegInThePhotoLabFolderAndOpensThePreview() throws Exception {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        Bitmap shown = Solid_Flows.draw(editor.findViewById(R.id.drawing_view_container));
        editor.findViewById(R.id.imgButtonImage).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(Solid_Preview.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("imageID"));
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name) + "/photoLab");
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("photoLab_\\d{7}\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg;
        try (FileInputStream in = new FileInputStream(saved)) {
            jpeg = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(shown.getWidth(), jpeg.getWidth());
        assertEquals(shown.getHeight(), jpeg.getHeight());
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
