/*
 * Grid adapter over a list of image file paths, where item and id are both the position. Each cell
 * is a square ImageView one third of the screen wide. Picasso loads the file into it resized to
 * that square and centre-cropped. Tapping a cell starts Solid_Preview with the cell's path in the
 * "imageID" extra.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class Solid_CustomeImageAdapter extends BaseAdapter {
	Context context;
	/**
	 * The caller's list is kept by reference, so getCount and getView always read its current
	 * contents.
	 */
	ArrayList<String> paths;

	public Solid_CustomeImageAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String path = paths.get(position);
		// Cell side in pixels; for example, a 1080 px wide screen gives 360. The same value sizes
		// both the cell and the Picasso resize.
		int s = context.getResources().getDisplayMetrics().widthPixels / 3;
		ImageView img = (ImageView) convertView;
		// Layout params and padding are set only on new views, because recycled views keep them.
		if (img == null) {
			img = new ImageView(context);
			img.setLayoutParams(new AbsListView.LayoutParams(s, s));
			img.setPadding(4, 4, 4, 4);
		}
		Picasso.with(context).load(new File(path)).resize(s, s).centerCrop().into(img);
		// Set again on every bind, so a recycled view opens the path of its current position
		// rather than the one it first showed.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, Solid_Preview.class);
				i.putExtra("imageID", path);
				context.startActivity(i);
			}
		});
		return img;
	}
}
