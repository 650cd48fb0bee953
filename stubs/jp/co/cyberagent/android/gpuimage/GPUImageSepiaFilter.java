// Stands in for GPUImage's sepia filter: the sepia colour matrix, mixed with the original by
// intensity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
	private final float intensity;

	public GPUImageSepiaFilter(float intensity) {
		this.intensity = intensity;
	}

	@Override
	int filterPixel(int argb) {
		int r = red(argb), g = green(argb), b = blue(argb);
		float sr = 0.3588f * r + 0.7044f * g + 0.1368f * b;
		float sg = 0.2990f * r + 0.5870f * g + 0.1140f * b;
		float sb = 0.2392f * r + 0.4696f * g + 0.0912f * b;
		return pixel(argb, r + (sr - r) * intensity, g + (sg - g) * intensity,
				b + (sb - b) * intensity);
	}
}
