/*
 * Supplies one square ImageView per Solid_FilterEffect, each showing the same preview bitmap. The
 * index set through setSelectFilter decides which cell gets a coloured background, which shows
 * around the image through the cell's padding. Any other cell has a transparent background.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.courveFilters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The curve strip of the final editor: one small preview of the photo per curve, the selected
 * one framed in colour.
 */
public class Solid_FilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<Solid_FilterEffect> filters;
    private Bitmap preview;
    /**
     * Position of the highlighted item; starting at 0 frames the first item before any selection.
     */
    private int selectFilter = 0;

    public Solid_FilterAdapter(Context context, List<Solid_FilterEffect> filters, Bitmap preview) {
        this.mContext = context;
        this.filters = filters;
        this.preview = preview;
    }

    public int getCount() {
        return filters.size();
    }

    public Object getItem(int position) {
        return filters.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img = (ImageView) convertView;
        if (img == null) {
            // 70 dp in pixels. For example, density 3 gives 210 px, and the padding of 210 / 16 =
            // 13 px (integer division) is the width of the coloured frame.
            int size = (int) (70 * mContext.getResources().getDisplayMetrics().density);
            img = new ImageView(mContext);
            img.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setPadding(size / 16, size / 16, size / 16, size / 16);
            // Set only when a view is created; recycled views keep the image, which holds because
            // every cell shows the same bitmap.
            img.setImageBitmap(preview);
        }
        // Set on every bind, so a recycled cell drops a highlight left over from its earlier
        // position.
        img.setBackgroundColor(position == selectFilter ? Color.rgb(255, 64, 129) : Color.TRANSPARENT);
        return img;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        // Stored without a range check; notifyDataSetChanged makes the list rebind its visible
        // cells so the frame moves to the new position.
        this.selectFilter = selectFilter;
        notifyDataSetChanged();
    }
}
