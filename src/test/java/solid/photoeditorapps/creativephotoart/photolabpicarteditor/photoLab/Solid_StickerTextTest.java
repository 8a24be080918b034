/*
 * Robolectric tests for stickers and text on the final editor's sticker view. Emoji and text-art
 * stickers are added from their rows, then moved, turned, scaled through a corner handle, and
 * deleted. Typed text is refused when empty, then given a font, colour and size before being
 * placed. Each pixel() call redraws the whole view, so it reflects every change made before it.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Flows;

@RunWith(RobolectricTestRunner.class)
public class Solid_StickerTextTest {

    /**
     * Colours expected at points covered by the first emoji sticker and by the first text-art
     * sticker.
     */
    private static final int EMOJI = Color.rgb(230, 60, 60), ART = Color.rgb(200, 60, 200);

    private static int pixel(View view, float x, float y) {
        return Solid_Flows.draw(view).getPixel((int) x, (int) y);
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        Solid_Flows.touch(view, ACTION_DOWN, x, y);
        Solid_Flows.touch(view, ACTION_MOVE, toX, toY);
        Solid_Flows.touch(view, ACTION_UP, toX, toY);
    }

    /**
     * The second child of the row's first entry is the clickable item.
     */
    private static void tapFirst(Solid_PhotoLabFinalImageFragment editor, int row) {
        ((ViewGroup) ((ViewGroup) editor.findViewById(row)).getChildAt(0)).getChildAt(1).performClick();
        Solid_Flows.idle();
    }

    @Test
    public void emojiAndTextArtStickersMoveScaleRotateAndDelete() throws IOException {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.sticker_view);
        // New stickers appear centred here.
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        editor.findViewById(R.id.LL_Sticker).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.emojiScroll).getVisibility());
        tapFirst(editor, R.id.emojiLay);
        assertEquals(EMOJI, pixel(stickers, cx, cy));
        // Dragging from the centre moves the emoji 90 px up and 90 px left, leaving the centre
        // uncovered.
        drag(stickers, cx, cy, cx - 90, cy - 90);
        assertEquals(EMOJI, pixel(stickers, cx - 90, cy - 90));
        assertNotEquals(EMOJI, pixel(stickers, cx, cy));

        editor.findViewById(R.id.LL_ABC).performClick();
        tapFirst(editor, R.id.textLay);
        // The 160x64 art is centred, so cx + 70 lies inside its right end.
        assertEquals(ART, pixel(stickers, cx + 70, cy));
        // the 160x64 art's corner handle turned a quarter round the centre and pulled out by 1.5
        drag(stickers, cx + 80, cy + 32, cx - 48, cy + 120);
        // The handle offset (80,32) turned a quarter clockwise is (-32,80); times 1.5 that is
        // (-48,120). The art now stands upright, spanning cy - 120 to cy + 120, so it covers (cx,
        // cy + 100).
        assertEquals(ART, pixel(stickers, cx, cy + 100));
        assertNotEquals(ART, pixel(stickers, cx + 70, cy));
        // The top-left corner (-80,-32), after the same turn and scale, sits at (48,-120). Tapping
        // it deletes the art and leaves only the emoji.
        drag(stickers, cx + 48, cy - 120, cx + 48, cy - 120);
        assertEquals(1, stickers.getChildCount());
        assertNotEquals(ART, pixel(stickers, cx, cy + 100));
        assertEquals(EMOJI, pixel(stickers, cx - 90, cy - 90));
    }

    @Test
    public void textIsRefusedEmptyThenStyledAndPlaced() throws IOException {
        Solid_PhotoLabFinalImageFragment editor = Solid_Flows.labEditor();
        editor.findViewById(R.id.LL_Text).performClick();
        View done = editor.findViewById(R.id.edit_done), styles = editor.findViewById(R.id.ohter_lay);
        // Done with no text shows the toast and keeps the style panel hidden.
        done.performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, styles.getVisibility());
        ((EditText) editor.findViewById(R.id.edit)).setText("Hi");
        done.performClick();
        assertEquals(View.VISIBLE, styles.getVisibility());
        TextView text = (TextView) editor.findViewById(R.id.mytex);
        assertEquals("Hi", text.getText().toString());

        editor.findViewById(R.id.font).performClick();
        Solid_Flows.idle();
        ((ListView) editor.findViewById(R.id.font_list)).getChildAt(3).performClick();
        assertSame(Typeface.createFromAsset(editor.getAssets(), "fonts/" + editor.getAssets().list("fonts")[3]),
                text.getTypeface());
        assertEquals(View.GONE, editor.findViewById(R.id.font_lay).getVisibility());

        editor.findViewById(R.id.color).performClick();
        Solid_Flows.idle();
        View picker = editor.findViewById(R.id.colorPicker);
        // The picker is tapped at 70% of its width on its middle line; color_ok must apply exactly
        // the colour drawn under that point.
        float x = picker.getWidth() * 0.7f, y = picker.getHeight() / 2f;
        int under = pixel(picker, x, y);
        drag(picker, x, y, x, y);
        editor.findViewById(R.id.color_ok).performClick();
        assertEquals(under, text.getCurrentTextColor());

        ((SeekBar) editor.findViewById(R.id.seek)).setProgress(50);
        // Progress 50 gives a 60sp text size, converted to pixels by scaledDensity.
        assertEquals(60 * editor.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
        Solid_Flows.idle();
        editor.findViewById(R.id.stikr_ok).performClick();
        Solid_Flows.idle();
        assertEquals(View.GONE, editor.findViewById(R.id.stextlay).getVisibility());
        Bitmap shown = Solid_Flows.draw(editor.findViewById(R.id.sticker_view));
        // Counts pixels exactly equal to the chosen colour in the drawn sticker view. More than
        // 100 shows the styled text was placed as a sticker.
        int n = 0;
        for (int i = 0; i < shown.getWidth(); i++) {
            for (int j = 0; j < shown.getHeight(); j++) {
                n += shown.getPixel(i, j) == under ? 1 : 0;
            }
        }
        assertTrue("text pixels: " + n, n > 100);
    }
}
