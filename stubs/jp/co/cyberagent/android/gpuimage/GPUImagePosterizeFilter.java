// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {

	private int mColorLevels;

	public GPUImagePosterizeFilter(int colorLevels) {
		mColorLevels = colorLevels;
	}
}
