// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

	private float mSaturation;

	public GPUImageSaturationFilter(float saturation) {
		mSaturation = saturation;
	}

	public void setSaturation(float saturation) {
		mSaturation = saturation;
	}
}
