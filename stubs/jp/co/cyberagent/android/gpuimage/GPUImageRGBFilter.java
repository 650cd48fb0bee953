// Stands in for GPUImage's RGB filter: scales the red, green and blue channels.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
	private final float red, green, blue;

	public GPUImageRGBFilter(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	int filterPixel(int argb) {
		return pixel(argb, red(argb) * red, green(argb) * green, blue(argb) * blue);
	}
}
