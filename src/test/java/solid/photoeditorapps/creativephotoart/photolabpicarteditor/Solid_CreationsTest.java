/*
 * Robolectric tests of the My Creations screen and its photo preview. Each test writes
 * solid-colour JPEGs into folders under "Photo Lab Editor" in external storage. It then opens the
 * screen from the main-screen tile through Solid_Flows. It checks the grid's adapter items, which
 * are file paths, and checks what the preview shows, shares and deletes.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Solid_CreationsTest {

    private static File folder(String name) {
        return new File(Environment.getExternalStorageDirectory(), "Photo Lab Editor/" + name);
    }

    /**
     * Writes a w x h JPEG of one colour and returns its path, the same form as the grid's adapter
     * items.
     */
    private static String jpeg(String folderName, String name, int w, int h, int color) throws IOException {
        File dir = folder(folderName);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    private static GridView grid(Solid_MyCreationActivity creations) {
        return (GridView) creations.findViewById(R.id.photo_lab);
    }

    /**
     * Reads the adapter rather than the child views, so every item is listed, even one without a
     * laid-out cell.
     */
    private static List<Object> items(Solid_MyCreationActivity creations) {
        GridView grid = grid(creations);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add(grid.getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Loose bounds, since JPEG compression does not keep pure red exactly.
     */
    private static void assertRed(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /**
     * Opens My Creations from a fresh main screen, taps the given cell and returns the preview
     * that the tap starts.
     */
    private static Solid_Preview preview(int cell) {
        Solid_MyCreationActivity creations = Solid_Flows.tile(R.id.creation, Solid_MyCreationActivity.class);
        grid(creations).getChildAt(cell).performClick();
        return Solid_Flows.next(creations, Solid_Preview.class);
    }

    private static Bitmap shown(Solid_Preview preview) {
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.displayimage)).getDrawable()).getBitmap();
    }

    /**
     * Taps delete, presses the given button on the confirmation dialog shown most recently, then
     * lets posted work run.
     */
    private static void answerDelete(Solid_Preview preview, int button) {
        preview.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        Solid_Flows.idle();
    }

    @Test
    public void myCreationsShowsTheSavedPhotosAndOpensOne() throws Exception {
        String older = jpeg("photoLab", "photoLab_1000001.jpg", 60, 60, Color.BLUE);
        String newer = jpeg("photoLab", "photoLab_2000002.jpg", 60, 60, Color.RED);
        Solid_MyCreationActivity creations = Solid_Flows.tile(R.id.creation, Solid_MyCreationActivity.class);
        // The larger number in the name comes first, so the red file is listed before the blue
        // one.
        assertEquals(Arrays.asList(newer, older), items(creations));
        ImageView first = (ImageView) grid(creations).getChildAt(0);
        // The cell is filled asynchronously, so the test waits before drawing it; a red centre
        // shows the first cell holds the newer photo.
        Solid_Flows.waitForImage(first);
        Bitmap cell = Solid_Flows.draw(first);
        assertRed(cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2));

        grid(creations).getChildAt(1).performClick();
        Solid_Preview preview = Solid_Flows.next(creations, Solid_Preview.class);
        // The tapped file's path reaches the preview in the imageID extra.
        assertEquals(older, preview.getIntent().getStringExtra("imageID"));
    }

    @Test
    public void previewFitsSharesAndDeletesThePhoto() throws IOException {
        String path = jpeg("photoLab", "photoLab_1234567.jpg", 200, 100, Color.RED);
        Solid_Preview preview = preview(0);
        Bitmap shown = shown(preview);
        // A 200x100 photo is shown 320x160: fitted to a width of 320 with its 2:1 ratio kept.
        assertEquals(320, shown.getWidth());
        assertEquals(160, shown.getHeight());
        assertRed(shown.getPixel(160, 80));

        preview.findViewById(R.id.share_icon).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared stream is a file uri of the saved photo itself, not a copy.
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The negative button keeps the file and leaves the preview open; the positive button
        // deletes the file and finishes the screen.
        answerDelete(preview, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(path).exists());
        assertFalse(preview.isFinishing());
        answerDelete(preview, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(path).exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void tallPhotoIsFittedByHeightThenWidthAndBackCloses() throws IOException {
        jpeg("photoLab", "photoLab_7654321.jpg", 300, 400, Color.RED);
        Solid_Preview preview = preview(0);
        Bitmap shown = shown(preview);
        assertEquals(320, shown.getWidth());
        // A 300x400 photo fitted to a width of 320 gives a height of 320 * 400 / 300 = 426.67,
        // which rounds to 427.
        assertEquals(427, shown.getHeight());
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void gridListsOnlyJpgFilesByNameNewestFirst() throws IOException {
        String a = jpeg("photoLab", "photoLab_1111111.jpg", 8, 8, Color.RED);
        String c = jpeg("photoLab", "photoLab_3333333.jpg", 8, 8, Color.RED);
        String b = jpeg("photoLab", "photoLab_2222222.jpg", 8, 8, Color.RED);
        // A .png and a .jpeg file are written too and neither appears, so only names ending in
        // .jpg are listed.
        jpeg("photoLab", "photoLab_4444444.png", 8, 8, Color.RED);
        jpeg("photoLab", "photoLab_5555555.jpeg", 8, 8, Color.RED);
        Solid_MyCreationActivity creations = Solid_Flows.tile(R.id.creation, Solid_MyCreationActivity.class);
        // The files were written in the order a, c, b but are listed c, b, a: sorted by name,
        // descending.
        assertEquals(Arrays.asList(c, b, a), items(creations));
        // The child count matches the item count, so each listed file got a cell.
        assertEquals(3, grid(creations).getChildCount());
    }

    @Test
    public void eachTabReadsItsOwnFolderAndAMissingOneIsEmpty() throws IOException {
        String lab = jpeg("photoLab", "photoLab_1.jpg", 8, 8, Color.RED);
        String bokeh = jpeg("photoBokeh", "photoBokeh_1.jpg", 8, 8, Color.RED);
        String light = jpeg("photoLight", "photoLight_1.jpg", 8, 8, Color.RED);
        Solid_MyCreationActivity creations = Solid_Flows.tile(R.id.creation, Solid_MyCreationActivity.class);
        // photoMagic has no folder, which gives an empty list; ending on tabLab again shows that
        // switching back reloads the lab folder.
        int[] tabs = {R.id.tabLab, R.id.tabBokeh, R.id.tabLight, R.id.tabMagic, R.id.tabLab};
        List<?>[] expected = {Arrays.asList(lab), Arrays.asList(bokeh), Arrays.asList(light), Arrays.asList(), Arrays.asList(lab)};
        for (int i = 0; i < tabs.length; i++) {
            creations.findViewById(tabs[i]).performClick();
            Solid_Flows.idle();
            assertEquals(expected[i], items(creations));
            assertTrue(creations.findViewById(tabs[i]).isSelected());
        }
        // Only one tab is selected at a time: tabBokeh lost its selection when later tabs were
        // tapped.
        assertFalse(creations.findViewById(R.id.tabBokeh).isSelected());
    }

    @Test
    public void aRecreatedScreenShowsItsGridAgain() throws IOException {
        String lab = jpeg("photoLab", "photoLab_1.jpg", 8, 8, Color.RED);
        Solid_MainActivity main = Solid_Flows.main();
        main.findViewById(R.id.creation).performClick();
        // Built from the started intent so the controller can later recreate the activity.
        ActivityController<Solid_MyCreationActivity> controller =
                Robolectric.buildActivity(Solid_MyCreationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.tabBokeh).performClick();
        Solid_Flows.idle();
        // Recreated after switching to the empty bokeh tab; afterwards the grid holds the lab
        // folder's photo, not the bokeh list shown before.
        controller.recreate();
        Solid_Flows.idle();
        assertEquals(Arrays.asList(lab), items(controller.get()));
    }
}
