/*
 * Stand-in for the iFlytek recognizer dialog, which records a person speaking. No one speaks here,
 * so showing it ends in an error.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
	}

	public void setListener(RecognizerDialogListener dialogListener) {
		listener = dialogListener;
	}

	public void show() {
		Log.i("RecognizerDialog", "show");
		listener.onError(new SpeechError(-1, "no speech heard"));
	}
}
