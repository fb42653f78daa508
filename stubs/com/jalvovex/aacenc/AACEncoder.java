/*
 * Stand-in for the native AAC encoder library, on Debian's ffmpeg: init starts ffmpeg reading raw
 * PCM and writing ADTS AAC to the given path, encode feeds it, uninit closes it and waits.
 */
package com.jalvovex.aacenc;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class AACEncoder {
	static final String TAG = "AACEncoder";
	private Process process;
	private OutputStream pcm;

	public void init(int bitrate, int channels, int sampleRate, int bits, String outPath) {
		Log.i(TAG, "init " + bitrate + " " + channels + " " + sampleRate + " " + bits + " " + outPath);
		try {
			process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "s" + bits + "le", "-ar",
					String.valueOf(sampleRate), "-ac", String.valueOf(channels), "-i", "pipe:0", "-c:a", "aac",
					"-b:a", String.valueOf(bitrate), "-f", "adts", outPath).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
			pcm = process.getOutputStream();
		} catch (IOException e) {
			Log.e(TAG, "init:" + e);
		}
	}

	public void encode(byte[] data) {
		try {
			pcm.write(data);
		} catch (IOException e) {
			Log.e(TAG, "encode:" + e);
		}
	}

	public void uninit() {
		try {
			pcm.close();
			Log.i(TAG, "uninit, ffmpeg exit " + process.waitFor());
		} catch (IOException | InterruptedException e) {
			Log.e(TAG, "uninit:" + e);
		}
	}

	/** The native library's test crash: it fails the calling thread. */
	public void crash_test() {
		throw new IllegalStateException("AACEncoder crash_test");
	}
}
