// Stands in for the Videokit ffmpeg library: runs Debian's ffmpeg program with the arguments.
package fr.enoent.videokit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Videokit {
	private static final Videokit instance = new Videokit();

	public static Videokit getInstance() {
		return instance;
	}

	// Runs `ffmpeg -y args...` and waits for it; its exit status is not reported, as the caller
	// reads none.
	public void process(String[] args) {
		List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-y"));
		command.addAll(Arrays.asList(args));
		File devNull = new File("/dev/null");
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.redirectInput(devNull).redirectOutput(devNull).redirectError(devNull);
		try {
			builder.start().waitFor();
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException("ffmpeg did not run", e);
		}
	}
}
