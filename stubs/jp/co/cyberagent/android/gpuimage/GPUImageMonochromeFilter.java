// Stands in for GPUImage's monochrome filter: the luminance overlaid with a brown tint
// (0.6, 0.45, 0.3) at full intensity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {

	@Override
	int filterPixel(int argb) {
		float l = (0.2125f * red(argb) + 0.7154f * green(argb) + 0.0721f * blue(argb)) / 255;
		return pixel(argb, overlay(l, 0.6f), overlay(l, 0.45f), overlay(l, 0.3f));
	}

	private static float overlay(float l, float tint) {
		return 255 * (l < 0.5f ? 2 * l * tint : 1 - 2 * (1 - l) * (1 - tint));
	}
}
