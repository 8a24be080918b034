package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A fix of the host's asset listing, not app code: Robolectric lists every file below an asset
 * folder with its sub-path ("00/def.json"), where Android lists the folder's own entries ("00").
 * Each name is cut at its first '/', duplicates dropped, order kept.
 * Registered in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class Solid_AssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        if (names == null) {
            return null;
        }
        Set<String> entries = new LinkedHashSet<>();
        for (String name : names) {
            int slash = name.indexOf('/');
            entries.add(slash < 0 ? name : name.substring(0, slash));
        }
        return entries.toArray(new String[0]);
    }
}
