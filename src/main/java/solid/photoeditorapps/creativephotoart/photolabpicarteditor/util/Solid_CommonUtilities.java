package solid.photoeditorapps.creativephotoart.photolabpicarteditor.util;

import android.graphics.Bitmap;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_cropimage;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabEditActivity;

/**
 * State the screens hand on to each other, and shared bitmap helpers.
 */
public class Solid_CommonUtilities {
    public static Bitmap bitmap, OriginalBitmap, BlurBitmap, BitmapMask, mBitmapBrush, FinalBitmap;
    public static int canvasWidth, canvasHeight, w, h, id, selected;
    public static String name;

    /**
     * Returns a new bitmap: the source scaled by scale, then box blurred with the given radius
     * (a horizontal and a vertical pass). The source is left untouched.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(sentBitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(sentBitmap.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false)
                .copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        boxBlur(pix, width, height, radius, 1, width);
        boxBlur(pix, height, width, radius, width, 1);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // Averages each pixel with r neighbours on each side along lines of len pixels, step apart;
    // lines start lineStep apart. Edges repeat the end pixel.
    private static void boxBlur(int[] pix, int len, int lines, int r, int step, int lineStep) {
        int[] line = new int[len];
        int div = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                line[i] = pix[base + i * step];
            }
            int[] sum = new int[4];
            for (int j = -r; j <= r; j++) {
                add(sum, line[Math.min(Math.max(j, 0), len - 1)], 1);
            }
            for (int i = 0; i < len; i++) {
                pix[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16
                        | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, line[Math.min(i + r + 1, len - 1)], 1);
                add(sum, line[Math.max(i - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }

    /**
     * Stretches to exactly newWidth x newHeight.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Solid_PhotoLabEditActivity.scaleBitmap(bitmap, newWidth, newHeight);
    }

    /**
     * Fits inside width x height, keeping the aspect ratio.
     */
    public static Bitmap bitmapResize(Bitmap bitmap, int width, int height) {
        return Solid_cropimage.ResizeBitmap(bitmap, width, height);
    }
}
