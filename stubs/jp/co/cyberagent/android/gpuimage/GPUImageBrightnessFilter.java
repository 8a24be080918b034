// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

	private float mBrightness;

	public GPUImageBrightnessFilter(float brightness) {
		mBrightness = brightness;
	}

	public void setBrightness(float brightness) {
		mBrightness = brightness;
	}
}
