/*
 * Plays a raw PCM file through a streaming AudioTrack on a background thread. The caller sets
 * audioFile, frequence, channelConfig and audioEncoding before execute, and clearing isPlaying
 * from another thread stops playback at the next chunk.
 */
package com.beldelin.smsy;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class PlayTask extends AsyncTask<Void, Integer, Void>{
	
	String audioFile;
	public int frequence;
	public int channelConfig;
	public int audioEncoding;
	public volatile boolean isPlaying = false;
	@Override
	protected Void doInBackground(Void... params) {

		isPlaying = true;
		 int bufsize = AudioTrack.getMinBufferSize(frequence,
		 channelConfig, audioEncoding);
        byte[] buffer2 = new byte[bufsize];

		try {
			DataInputStream dos = new DataInputStream(
					new BufferedInputStream(new FileInputStream(audioFile)));
			// The track buffer is twice the minimum size, while each write hands it one
			// minimum-size chunk.
			AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					frequence, channelConfig, audioEncoding, bufsize * 2,
					AudioTrack.MODE_STREAM);
			audioTrack.play();
			while (isPlaying && dos.available() > 0) {
				int i = 0;
				// Fills the chunk byte by byte until it is full or nothing more is available, then
				// writes only the i bytes read, so the last chunk may be short.
				while (dos.available() > 0 && i < buffer2.length) {
					buffer2[i] = dos.readByte();
					i++;
				}
				audioTrack.write(buffer2, 0, i);						
			}
			audioTrack.stop();
			audioTrack.release();
			dos.close();
			LogWriter.writeLog2("PlayTask succes");
		} catch (Exception e) {
			LogWriter.writeLog2("PlayTask exception:" + android.util.Log.getStackTraceString(e));
		}
		return null;
	}
	
	 protected void onPreExecute() {
     }
     protected void onPostExecute(Void result) {
     }
}
