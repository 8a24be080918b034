/*
 * Abstract base for a flow's first screen. The subclass supplies an asset folder and a header
 * title. onCreate lists the folder's entries and shows one thumbnail per entry in a grid. A tap
 * stores the position in Solid_CommonUtilities.selected and opens the system image picker. When a
 * photo comes back, it is decoded, resized to the screen, stored in three shared static bitmaps,
 * and next(uri) hands control to the subclass.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.bokeh.Solid_cropimage;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;

// Theme grid of one flow: a tap picks the theme, then a gallery photo, then next() opens the flow.
public abstract class Solid_ThemePreviewActivity extends Activity {
	/**
	 * folder is the asset directory listed for the grid; title is the header text.
	 */
	String folder, title;
	String[] themeFolders;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass needs a
	 * public no-argument constructor that calls this one with its folder and title.
	 */
	protected Solid_ThemePreviewActivity(String folder, String title) {
		this.folder = folder;
		this.title = title;
	}

	/**
	 * Called only after a picked photo decoded and the three static bitmaps were set, so
	 * implementations can read them.
	 */
	protected abstract void next(Uri uri);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_theme_preview);
		((TextView) findViewById(R.id.txtHeaderName)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		try {
			// Returns the names of the entries directly under folder. Only their count is used;
			// the grid loads each thumbnail by position.
			themeFolders = getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		final int s = getResources().getDisplayMetrics().widthPixels / 3;
		GridView grid = (GridView) findViewById(R.id.themeGrid);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				// One cell per asset entry, so adding a folder to the assets adds a cell.
				return themeFolders.length;
			}

			public Object getItem(int i) {
				return themeFolders[i];
			}

			public long getItemId(int i) {
				return i;
			}

			public View getView(int i, View v, ViewGroup parent) {
				ImageView img = (ImageView) v;
				if (img == null) {
					img = new ImageView(Solid_ThemePreviewActivity.this);
					img.setLayoutParams(new AbsListView.LayoutParams(s, s));
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					img.setPadding(8, 8, 8, 8);
				}
				// Folders are read by position, as the frame screens do: 3 -> 03/03.png.
				String folderName = i < 10 ? "0" + i : "" + i;
				Picasso.with(Solid_ThemePreviewActivity.this).load("file:///android_asset/" + folder + "/" + folderName + "/" + folderName + ".png").into(img);
				return img;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				// Saved before the picker opens, so the chosen theme index is still available to
				// the screens that follow next.
				Solid_CommonUtilities.selected = i;
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				// Request code 1 is not checked on return; any result with RESULT_OK is treated as
				// the picked photo.
				startActivityForResult(pick, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns RESULT_CANCELED, so nothing is stored and the grid stays on
		// screen.
		if (resultCode == RESULT_OK) {
			try {
				Uri uri = data.getData();
				InputStream in = getContentResolver().openInputStream(uri);
				// Decodes the photo at full size; it is scaled to the screen's width and height
				// below.
				Bitmap b = BitmapFactory.decodeStream(in);
				in.close();
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// The next screens blur BlurBitmap themselves, so all three start as the photo.
				b = Solid_cropimage.ResizeBitmap(b, dm.widthPixels, dm.heightPixels);
				// All three statics point to the same Bitmap object, so an in-place change through
				// one is seen through the others.
				Solid_CommonUtilities.bitmap = b;
				Solid_CommonUtilities.OriginalBitmap = b;
				Solid_CommonUtilities.BlurBitmap = b;
				// The Uri is passed along with the shared bitmaps, so the next screen can reopen
				// the source.
				next(uri);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
