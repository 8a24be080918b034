package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabEditActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Test helper: drives the app from its main screen as a user would. */
public final class Solid_Flows {

    private Solid_Flows() {
    }

    /** Lets posted work, AsyncTasks and Picasso loads run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for Picasso, which decodes on its own threads, to fill the image view and end its fade-in. */
    public static void waitForImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 300 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        idle();
    }

    public static Solid_MainActivity main() {
        ShadowPausedAsyncTask.overrideExecutor(r -> new Handler(Looper.getMainLooper()).post(r));
        return Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
    }

    /** Starts the activity that {@code from} asked for last and returns it, set up and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a main-screen tile and returns the screen it opens. */
    public static <T extends Activity> T tile(int tileId, Class<T> type) {
        Solid_MainActivity main = main();
        main.findViewById(tileId).performClick();
        return next(main, type);
    }

    /** A photo file of four coloured quarters, as the gallery would hand it back. */
    public static Uri photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * width / 2f, i / 2 * height / 2f, (i % 2 + 1) * width / 2f, (i / 2 + 1) * height / 2f, paint);
        }
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** On a theme preview, which shows the two shipped themes: taps theme {@code index} and answers the gallery request with {@code photo}. */
    public static void pickTheme(Solid_ThemePreviewActivity preview, int index, Uri photo) {
        GridView grid = (GridView) preview.findViewById(R.id.themeGrid);
        assertEquals("themes in the preview", 2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(index), index, index);
        ShadowActivity shadow = shadowOf(preview);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null || !Intent.ACTION_PICK.equals(request.intent.getAction())) {
            throw new AssertionError("the theme tap asked for no photo");
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /** Draws a view into a new bitmap, as the screens capture their results. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Photo Lab from the main screen, theme 0, up to Done: the final editor. */
    public static Solid_PhotoLabFinalImageFragment labEditor() throws IOException {
        Solid_PhotoLabPreviewActivity preview = tile(R.id.photo_lab, Solid_PhotoLabPreviewActivity.class);
        pickTheme(preview, 0, photo(200, 300));
        Solid_PhotoLabEditActivity edit = next(preview, Solid_PhotoLabEditActivity.class);
        edit.findViewById(R.id.imgButtonImage).performClick();
        return next(edit, Solid_PhotoLabFinalImageFragment.class);
    }

    /** One-finger touch event at (x, y) in the view's own coordinates; returns whether it was taken. */
    public static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }
}
