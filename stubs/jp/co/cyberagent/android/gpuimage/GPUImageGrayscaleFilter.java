// Stands in for GPUImage's grayscale filter: each pixel becomes its luminance.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

	@Override
	int filterPixel(int argb) {
		float l = 0.2125f * red(argb) + 0.7154f * green(argb) + 0.0721f * blue(argb);
		return pixel(argb, l, l, l);
	}
}
