/*
 * Lets the app be run headless: main() runs this class's single test through JUnitCore, prints
 * each failure's trace and exits with 0 on success, 1 otherwise. The test builds
 * Solid_MainActivity through setup(), draws its decor view into a bitmap, writes it as a PNG and
 * then walks the view tree printing visible text.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the app's host here. It opens Solid_MainActivity and makes it
 * visible, writes a PNG of its window to target/main-screen.png and prints what the screen shows.
 * Run with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Solid_Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Solid_Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Solid_MainActivity activity = Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory; the target folder must exist or
        // opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen (" + root.getWidth() + "x" + root.getHeight() + "), target/main-screen.png:");
        print(root);
    }

    /**
     * Depth-first, in child order; a view that is not VISIBLE is skipped with its whole subtree,
     * and empty TextViews print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
