// Stands in for GPUImage's filter group: applies its filters in list order.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
	private final List<GPUImageFilter> filters;

	public GPUImageFilterGroup(List<GPUImageFilter> filters) {
		this.filters = filters;
	}

	@Override
	void apply(int[] argb, int width, int height) {
		for (GPUImageFilter filter : filters) {
			filter.apply(argb, width, height);
		}
	}
}
