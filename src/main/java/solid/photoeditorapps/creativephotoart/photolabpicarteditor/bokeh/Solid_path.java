package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One brush stroke of Solid_DrawingView: its path and the paint it is drawn with.
 */
public class Solid_path {
    public Path path;
    public Paint paint;

    public Solid_path(Path path, Paint paint) {
        this.path = path;
        this.paint = paint;
    }
}
