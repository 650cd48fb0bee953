// Stands in for GPUImage's alpha blend filter. No second image is ever given, so each pixel is
// blended with white by mix (0..1): the picture fades towards white.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageAlphaBlendFilter extends GPUImageFilter {
	private final float mix;

	public GPUImageAlphaBlendFilter(float mix) {
		this.mix = mix;
	}

	@Override
	int filterPixel(int argb) {
		return pixel(argb, red(argb) + (255 - red(argb)) * mix,
				green(argb) + (255 - green(argb)) * mix, blue(argb) + (255 - blue(argb)) * mix);
	}
}
