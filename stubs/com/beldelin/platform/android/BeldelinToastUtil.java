/*
 * Stand-in for the Beldelin platform's toast and progress dialog helpers.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class BeldelinToastUtil {
	private static ProgressDialog progressDialog;

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showProgressDialog(Context context, String title, String msg) {
		hideProgressDialog();
		progressDialog = ProgressDialog.show(context, title, msg);
	}

	public static void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
