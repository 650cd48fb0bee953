// Stands in for GPUImage's base filter: the identity, and the pixel loop the CPU filters share.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	// Filters the ARGB pixels in place, one pixel at a time.
	void apply(int[] argb, int width, int height) {
		for (int i = 0; i < argb.length; i++) {
			argb[i] = filterPixel(argb[i]);
		}
	}

	int filterPixel(int argb) {
		return argb;
	}

	static int red(int argb) {
		return (argb >> 16) & 0xff;
	}

	static int green(int argb) {
		return (argb >> 8) & 0xff;
	}

	static int blue(int argb) {
		return argb & 0xff;
	}

	// Packs the alpha of `argb` with the given channels (0..255), clamped and rounded.
	static int pixel(int argb, float r, float g, float b) {
		return (argb & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
	}

	private static int clamp(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
	}
}
