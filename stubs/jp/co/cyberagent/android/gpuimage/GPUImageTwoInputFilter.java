// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {

	private Bitmap mBitmap;

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
