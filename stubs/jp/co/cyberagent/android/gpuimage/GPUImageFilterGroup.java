// Stand-in for GPUImage: the real one renders with OpenGL ES, which the test machines lack.
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

	private final List<GPUImageFilter> mFilters = new ArrayList<GPUImageFilter>();

	public void addFilter(GPUImageFilter filter) {
		mFilters.add(filter);
	}
}
