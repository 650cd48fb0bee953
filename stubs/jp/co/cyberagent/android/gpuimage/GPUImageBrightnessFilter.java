// Stands in for GPUImage's brightness filter: adds brightness (-1..1) to each colour channel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {
	private final float add;

	public GPUImageBrightnessFilter(float brightness) {
		add = brightness * 255;
	}

	@Override
	int filterPixel(int argb) {
		return pixel(argb, red(argb) + add, green(argb) + add, blue(argb) + add);
	}
}
