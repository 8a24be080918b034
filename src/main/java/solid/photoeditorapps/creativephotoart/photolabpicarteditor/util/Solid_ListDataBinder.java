/*
 * Binds an array of font file names to list rows and shows each row's label in its own font.
 * getView reuses recycled rows through a tagged ViewHolder and loads each typeface from the app's
 * assets. Tapping a row applies that font to the final image fragment's static text view and hides
 * its font panel.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab.Solid_PhotoLabFinalImageFragment;

@SuppressLint("InflateParams")
public class Solid_ListDataBinder extends BaseAdapter {
    /**
     * Shared across calls and overwritten on every getView, so it refers only to the row being
     * bound right now.
     */
    ViewHolder holder;
    LayoutInflater inflater;
    private Context mContext;
    private String[] fontNames;

    public Solid_ListDataBinder(Context con, String[] fontNames) {
        this.inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fontNames = fontNames;
        this.mContext = con;
    }

    public int getCount() {
        return this.fontNames.length;
    }

    /**
     * Items are reached by position through fontNames, so getItem and getItemId return
     * placeholders.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        if (view == null) {
            vi = this.inflater.inflate(R.layout.solid_list_row, null);
            this.holder = new ViewHolder();
            this.holder.rf = (RelativeLayout) vi.findViewById(R.id.rf);
            this.holder.tv = (TextView) vi.findViewById(R.id.tvCategory);
            // The holder is stored in the tag so a recycled view skips the findViewById lookups in
            // the else branch.
            vi.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) vi.getTag();
        }
        // Each entry of fontNames must be a file name under assets/fonts; a missing file makes
        // createFromAsset throw.
        Typeface face = Typeface.createFromAsset(this.mContext.getAssets(), "fonts/" + this.fontNames[position]);
        this.holder.tv.setTypeface(face);
        // Every row shows the same word; only its typeface tells rows apart.
        this.holder.tv.setText("Font");
        // A new listener is set on each bind. It replaces the one from the row's earlier position,
        // so a tap uses the current position.
        this.holder.rf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Typeface face =Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontNames[position]);
                // Both static fields of the fragment must be non-null when a row is tapped, or
                // this throws NullPointerException.
                Solid_PhotoLabFinalImageFragment.mytex.setTypeface(face);
                Solid_PhotoLabFinalImageFragment.fontLay.setVisibility(View.GONE);
            }
        });
        return vi;
    }

    static class ViewHolder {
        RelativeLayout rf;
        TextView tv;

        ViewHolder() {
        }
    }
}
