// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {

	private Bitmap mBitmap;
	private GPUImageFilter mFilter;

	public GPUImageView(Context context) {
		super(context);
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		mFilter = filter;
	}

	public void requestRender() {
		invalidate();
	}

	// No GL renderer: the image comes back unfiltered.
	public Bitmap capture() throws InterruptedException {
		return mBitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
