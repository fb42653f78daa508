/*
 * Records microphone audio to audioFile on a background thread as raw 16-bit samples, written
 * big-endian by DataOutputStream. The caller sets audioFile, frequence, channelConfig and
 * audioEncoding before execute. Recording stops when isRecording is cleared or, when
 * max_record_seconds is nonzero, after that many seconds.
 */
package com.beldelin.smsy;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

class RecordTask extends AsyncTask<Void, Integer, Void> {
	volatile boolean isRecording = false;
	String audioFile;
	public int max_record_seconds = 0;
	public int frequence;
	public int channelConfig;
	public int audioEncoding;

	@Override
	protected Void doInBackground(Void... params) {

		isRecording = true;

		long starttime = System.currentTimeMillis();
		try {
			DataOutputStream dos = new DataOutputStream(
					new BufferedOutputStream(
							new FileOutputStream(audioFile)));
			
			int bufferRead = 0;
			int bufferSize = AudioRecord.getMinBufferSize(frequence,
					channelConfig, audioEncoding);

			short[] tempBuffer = new short[bufferSize];
			AudioRecord recordInstance = new AudioRecord(
					MediaRecorder.AudioSource.MIC, frequence, channelConfig,
					audioEncoding, bufferSize);

			recordInstance.startRecording();

			int progress = 0;
			while (isRecording) {
				// Checked once per pass, before each read, in whole elapsed seconds: with max 5 it
				// stops at the first check after 5000 ms.
				if (max_record_seconds != 0
						&& (System.currentTimeMillis() - starttime) / 1000 >= max_record_seconds) {
					break;
				}
				bufferRead = recordInstance.read(tempBuffer, 0,
						tempBuffer.length);
				// read may return fewer samples than asked or a negative error code; only the
				// returned count is written, and nothing is written when it is negative.
				for (int i = 0; i < bufferRead; i++) {
					dos.writeShort(tempBuffer[i]);
				}
				// progress counts read passes, and onProgressUpdate does nothing with it.
				publishProgress(progress++);
			}
			recordInstance.stop();
			recordInstance.release();
			android.util.Log.v("The DOS available:", "::" + audioFile.length());
			dos.close();
		} catch (Exception e) {
			LogWriter.writeLog2("RecordTask exception:" + android.util.Log.getStackTraceString(e));
		}
		return null;
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(Void result) {
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}
}
