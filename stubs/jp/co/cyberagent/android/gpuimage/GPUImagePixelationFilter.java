// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {

	private float mPixel = 1.0f;

	public void setPixel(float pixel) {
		mPixel = pixel;
	}
}
