/*
 * Stand-in for the evvavio SDK's exit dialog: two buttons, quit (android.R.id.button1) and cancel
 * (android.R.id.button2).
 */
package com.evvavio.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class GameExitDialog extends Dialog {
	private final Button positive;
	private final Button negative;

	public GameExitDialog(Context context) {
		super(context);
		setTitle("Quit");
		positive = new Button(context);
		positive.setId(android.R.id.button1);
		positive.setText("Quit");
		negative = new Button(context);
		negative.setId(android.R.id.button2);
		negative.setText("Cancel");
		LinearLayout layout = new LinearLayout(context);
		layout.addView(negative);
		layout.addView(positive);
		setContentView(layout);
	}

	public void setPositiveOnClickListener(View.OnClickListener listener) {
		positive.setOnClickListener(listener);
	}

	public void setNegativeOnClickListener(View.OnClickListener listener) {
		negative.setOnClickListener(listener);
	}
}
