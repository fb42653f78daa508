/*
 * Stand-in for the iFlytek cloud speech recognizer. It keeps the parameters and buffers the audio
 * written to a session; stopListening ends the session with the result JSON a test gave with
 * setTestResult (what the cloud would have recognised), or with an error when none was given.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	static final String TAG = "SpeechRecognizer";
	private static String testResult;
	private final Map<String, String> params = new HashMap<String, String>();
	private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
	private RecognizerListener listener;
	private boolean listening = false;

	public static void setTestResult(String json) {
		testResult = json;
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		Log.i(TAG, "createRecognizer");
		initListener.onInit(ErrorCode.SUCCESS);
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key)) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startListening(RecognizerListener recognizerListener) {
		Log.i(TAG, "startListening " + params);
		listener = recognizerListener;
		audio.reset();
		listening = true;
		listener.onBeginOfSpeech();
		return ErrorCode.SUCCESS;
	}

	public int writeAudio(byte[] data, int offset, int length) {
		if (!listening) {
			return -1;
		}
		audio.write(data, offset, length);
		Log.i(TAG, "writeAudio " + length + " bytes, session " + audio.size());
		return ErrorCode.SUCCESS;
	}

	public boolean isListening() {
		return listening;
	}

	public void stopListening() {
		if (!listening) {
			return;
		}
		listening = false;
		Log.i(TAG, "stopListening after " + audio.size() + " bytes");
		listener.onEndOfSpeech();
		if (testResult == null) {
			listener.onError(new SpeechError(-1, "nothing recognised"));
		} else {
			listener.onResult(new RecognizerResult(testResult), true);
		}
	}

	public void cancel() {
		listening = false;
	}

	public boolean destroy() {
		cancel();
		return true;
	}
}
