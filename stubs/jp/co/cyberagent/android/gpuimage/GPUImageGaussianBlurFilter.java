// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

	private float mBlurSize;

	public GPUImageGaussianBlurFilter(float blurSize) {
		mBlurSize = blurSize;
	}
}
