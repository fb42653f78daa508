/*
 * Stand-in for the iFlytek recognizer listener.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);

	void onError(SpeechError error);

	void onResult(RecognizerResult result, boolean isLast);

	void onVolumeChanged(int volume);
}
