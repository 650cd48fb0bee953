// Stands in for JavaCV's FFmpegFrameRecorder: hands the frames on to Debian's ffmpeg program,
// which reads raw 4-byte pixels (in the order Bitmap.copyPixelsToBuffer gives them) on stdin and
// writes H.264 to the path.
package com.googlecode.javacv;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.googlecode.javacv.cpp.opencv_core.IplImage;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FFmpegFrameRecorder extends FrameRecorder {
	private final String path;
	private final int width, height;
	private double frameRate = 30;
	private String format = "mp4";
	private Process process;
	private OutputStream input;

	public FFmpegFrameRecorder(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public void setFrameRate(double frameRate) {
		this.frameRate = frameRate;
	}

	// The codec is always libx264.
	public void setVideoCodec(int codec) {
	}

	public void setFormat(String format) {
		this.format = format;
	}

	// ffmpeg's default quality for libx264 is used.
	public void setVideoQuality(double quality) {
	}

	// RGBA on a device; the host's graphics library may lay a pixel out as BGRA.
	private static String pixelFormat() {
		Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		probe.eraseColor(Color.RED);
		ByteBuffer bytes = ByteBuffer.allocate(4);
		probe.copyPixelsToBuffer(bytes);
		return bytes.get(0) == (byte) 0xff ? "rgba" : "bgra";
	}

	public void start() throws Exception {
		ProcessBuilder builder = new ProcessBuilder("ffmpeg", "-y", "-f", "rawvideo",
				"-pix_fmt", pixelFormat(), "-s", width + "x" + height, "-r", String.valueOf(frameRate),
				"-i", "-", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-f", format, path);
		File devNull = new File("/dev/null");
		builder.redirectOutput(devNull).redirectError(devNull);
		try {
			process = builder.start();
		} catch (IOException e) {
			throw new Exception("ffmpeg could not start", e);
		}
		input = process.getOutputStream();
	}

	// Writes the image's bytes, width * height * 4 of them, as one frame.
	public void record(IplImage image) throws Exception {
		ByteBuffer buffer = image.getByteBuffer();
		try {
			input.write(buffer.array(), 0, buffer.capacity());
		} catch (IOException e) {
			throw new Exception("ffmpeg stopped reading frames", e);
		}
	}

	public void stop() throws Exception {
		int exit;
		try {
			input.close();
			exit = process.waitFor();
		} catch (IOException | InterruptedException e) {
			throw new Exception("ffmpeg did not finish", e);
		}
		if (exit != 0) {
			throw new Exception("ffmpeg exited with " + exit);
		}
	}
}
