// Stands in for JavaCV's opencv_core: only IplImage as a plain byte buffer and IPL_DEPTH_8U.
package com.googlecode.javacv.cpp;

import java.nio.ByteBuffer;

public class opencv_core {
	public static final int IPL_DEPTH_8U = 8;

	public static class IplImage {
		private final ByteBuffer buffer;

		private IplImage(int size) {
			buffer = ByteBuffer.allocate(size);
		}

		// depth is in bits per channel.
		public static IplImage create(int width, int height, int depth, int channels) {
			return new IplImage(width * height * channels * depth / 8);
		}

		// The whole buffer, from position 0 at every call.
		public ByteBuffer getByteBuffer() {
			buffer.clear();
			return buffer;
		}
	}
}
