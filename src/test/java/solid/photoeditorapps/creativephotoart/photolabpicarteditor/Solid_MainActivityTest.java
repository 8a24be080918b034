/*
 * Robolectric tests of the main screen: the visible tile labels, the storage permission request,
 * the more menu and the intents it sends, the fallback when rating, and the four tiles that open
 * theme previews. Most tests start through Solid_Flows.main, which also runs AsyncTask work on the
 * main looper. Solid_CommonUtilities.id and selected are static fields, so the tests read them
 * right after the step that sets them.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_BokhePreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.light.Solid_LightLeakesPreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.magic.Solid_PhotoMagicPreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabPreviewActivity;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Solid_MainActivityTest {

    /**
     * Collects the text of every shown TextView below view, depth first, so the test checks only
     * labels a user can actually see.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startShowsTheTilesAndAsksForStorage() {
        Solid_MainActivity main = Solid_Flows.main();
        List<String> shown = new ArrayList<>();
        texts(main.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "Photo Lab", "Photo Bokeh", "Photo Light", "Photo Magic", "My Creations")));
        // With the permission not granted, starting the screen asks for write external storage and
        // nothing else.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void grantedStorageIsNotAskedAgain() {
        // The permission is granted before the activity is built, so no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Solid_MainActivity main = Robolectric.buildActivity(Solid_MainActivity.class).setup().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void menuTogglesAndSendsItsIntents() {
        Solid_MainActivity main = Solid_Flows.main();
        View panel = main.findViewById(R.id.morebg);
        // The panel starts hidden, and each tap on more toggles it.
        assertEquals(View.GONE, panel.getVisibility());
        main.findViewById(R.id.more).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.more).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        main.findViewById(R.id.more).performClick();
        main.findViewById(R.id.share_app).performClick();
        // Picking share also hides the panel.
        assertEquals(View.GONE, panel.getVisibility());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the app's name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.app_name)));

        // Rate and more are tapped while the panel is hidden; performClick runs their click
        // handlers whatever the view's visibility.
        main.findViewById(R.id.rate_app).performClick();
        // With checkActivities off, the market uri is recorded as started even though no app
        // handles it.
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getData().toString());

        main.findViewById(R.id.more_app).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().contains("/store/apps/developer"));

        main.findViewById(R.id.more).performClick();
        main.findViewById(R.id.privacy_app).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        Solid_privacy_policy policy = Solid_Flows.next(main, Solid_privacy_policy.class);
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void rateWithoutAStoreAppOpensTheStorePage() {
        Solid_MainActivity main = Solid_Flows.main();
        String page = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only a browser resolves the https store page. With checkActivities on, starting an
        // intent that no activity handles throws, so the screen has to fall back to this page.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.findViewById(R.id.rate_app).performClick();
        assertEquals(page, shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void tilesOpenTheirFlowsAndACancelledPickStaysOnThePreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] tiles = {R.id.photo_lab, R.id.photo_bokeh, R.id.photo_light, R.id.photo_magic};
        Class<?>[] previews = {Solid_PhotoLabPreviewActivity.class, Solid_BokhePreviewActivity.class,
                Solid_LightLeakesPreviewActivity.class, Solid_PhotoMagicPreviewActivity.class};
        // The id each tile leaves in Solid_CommonUtilities: lab 4, bokeh 1, light 2, magic 3.
        int[] ids = {4, 1, 2, 3};
        for (int i = 0; i < tiles.length; i++) {
            Solid_Flows.tile(tiles[i], previews[i].asSubclass(Solid_ThemePreviewActivity.class));
            assertEquals(ids[i], Solid_CommonUtilities.id);
        }
        Solid_PhotoMagicPreviewActivity preview = Solid_Flows.tile(R.id.photo_magic, Solid_PhotoMagicPreviewActivity.class);
        GridView grid = (GridView) preview.findViewById(R.id.themeGrid);
        // Tapping the second theme stores 1 in selected and starts a gallery pick.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, Solid_CommonUtilities.selected);
        ShadowActivity shadow = shadowOf(preview);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick with no data starts nothing and leaves the preview open.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(preview.isFinishing());
    }
}
