/*
 * The host's part (test class path only): what the device and the Android system would give the
 * app. It registers the media store stand-in, reports OpenGL ES 2 (so GPUImage starts), tells
 * Robolectric's MediaPlayer each file's duration (read with the machine's ffprobe), keeps the
 * app's System.exit from ending the JVM, starts the frames server stand-in, and makes sample
 * photos, tracks and frames.
 */
package com.ixnovel.anniversaryvideomaker.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.Callable;

public class Host {
	public static FramesServer framesServer;

	/**
	 * Starts the host part, with a frames server that serves no frames.
	 */
	public static void start() throws IOException {
		start(Files.createTempDirectory("frames").toFile());
	}

	/**
	 * Starts the host part for the app about to be opened, the frames server serving the frame
	 * folders in the given folder; files the media store should index must exist before.
	 */
	public static void start(File frames) throws IOException {
		if (framesServer != null) {
			framesServer.stop();
		}
		framesServer = new FramesServer(frames);
		Context app = RuntimeEnvironment.getApplication();
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(durationOf(new File(pathOf(source))), 0);
			}
		});
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		keepExitFromJvm();
	}

	private static String pathOf(DataSource source) {
		try {
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			return ((String) field.get(source)).replaceFirst("^file://", "");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The length of an audio or video file in milliseconds, as ffprobe reads it; 0 when it can't.
	 */
	public static int durationOf(File file) {
		try {
			Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
					file.getAbsolutePath()).start();
			String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			p.waitFor();
			return line == null ? 0 : (int) Math.round(Double.parseDouble(line.trim()) * 1000);
		} catch (IOException | InterruptedException | NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * An app's System.exit would end the whole host JVM; it is refused with a SecurityException
	 * instead, while everyone else's exit (the test runner's) goes through.
	 */
	@SuppressWarnings("removal")
	private static void keepExitFromJvm() {
		if (System.getSecurityManager() != null) {
			return;
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					if (e.getClassName().startsWith("com.ixnovel.anniversaryvideomaker.videomaker")) {
						throw new SecurityException("System.exit(" + status + ") kept from ending the host");
					}
				}
			}
		});
	}

	/**
	 * A JPEG photo of the given size: a plain background with a disc of the given colour.
	 */
	public static File photo(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(240, 240, 230));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 3f, paint);
		return save(bitmap, file, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * A frame folder as the frames server serves it: thumb.png, frame.png (a border of the given
	 * colour round a clear middle) and dimen.txt.
	 */
	public static File frame(File folder, int color, String dimen) throws IOException {
		folder.mkdirs();
		Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(40);
		new Canvas(frame).drawRect(0, 0, 200, 200, paint);
		save(frame, new File(folder, "frame.png"), Bitmap.CompressFormat.PNG);
		save(Bitmap.createScaledBitmap(frame, 60, 60, true), new File(folder, "thumb.png"), Bitmap.CompressFormat.PNG);
		FileOutputStream out = new FileOutputStream(new File(folder, "dimen.txt"));
		out.write(dimen.getBytes("UTF-8"));
		out.close();
		return folder;
	}

	private static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(format, 90, out);
		out.close();
		return file;
	}

	/**
	 * A mono 8 kHz 16-bit WAV track of the given length: a 440 Hz tone.
	 */
	public static File track(File file, int seconds) throws IOException {
		int rate = 8000, samples = rate * seconds;
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + samples * 2));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(rate));
		out.writeInt(Integer.reverseBytes(rate * 2));
		out.writeShort(Short.reverseBytes((short) 2));
		out.writeShort(Short.reverseBytes((short) 16));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples * 2));
		for (int i = 0; i < samples; i++) {
			out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
		}
		out.close();
		return file;
	}

	/**
	 * Runs the main looper (its clock moving on in 50 ms steps) while background work goes on,
	 * until the condition holds; fails after the given seconds of real time.
	 */
	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + seconds + " s");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}
}
