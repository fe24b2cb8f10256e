/*
 * Stand-in for the ffmpeg wrapper library that the video maker calls (not served by any
 * registry): createSV runs the machine's ffmpeg with the argument list less its first entry (the
 * program's name) and waits for it to end.
 */
package seton.photo.storymaker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotostoryMakerActivity {

	public static int createSV(String[] args) {
		List<String> command = new ArrayList<String>();
		command.addAll(Arrays.asList("ffmpeg", "-loglevel", "error"));
		command.addAll(Arrays.asList(args).subList(1, args.length));
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
			return process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
