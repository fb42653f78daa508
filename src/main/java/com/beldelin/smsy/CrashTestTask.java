/*
 * Background task that builds an AACEncoder and calls its crash_test off the UI thread; the pre
 * and post hooks do nothing.
 */
package com.beldelin.smsy;

import android.os.AsyncTask;

import com.jalvovex.aacenc.AACEncoder;

class CrashTestTask extends AsyncTask<Void, Integer, Void>{

	AACEncoder encoderTest = null;
	
	@Override
	protected Void doInBackground(Void... params) {

		encoderTest = new AACEncoder();
		encoderTest.crash_test();	
		return null;
	}
	
	 protected void onPreExecute() {
     }
     protected void onPostExecute(Void result) {
     }
}
