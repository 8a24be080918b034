// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {

	private float mIntensity;

	public GPUImageSepiaFilter(float intensity) {
		mIntensity = intensity;
	}
}
