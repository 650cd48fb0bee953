// Stands in for GPUImage's emboss filter: a 3x3 convolution, the identity plus intensity times an
// emboss kernel; edge pixels repeat past the border.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
	private final float[] kernel;

	public GPUImageEmbossFilter(float intensity) {
		float i = intensity;
		kernel = new float[] { -2 * i, -i, 0, -i, 1, i, 0, i, 2 * i };
	}

	@Override
	void apply(int[] argb, int width, int height) {
		int[] src = argb.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++) {
					int sx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
					int sy = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
					int c = src[sy * width + sx];
					r += kernel[k] * red(c);
					g += kernel[k] * green(c);
					b += kernel[k] * blue(c);
				}
				argb[y * width + x] = pixel(src[y * width + x], r, g, b);
			}
		}
	}
}
