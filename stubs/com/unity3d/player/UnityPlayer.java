/*
 * Stand-in for the Unity engine's player view. The engine is not rebuilt: this view draws nothing,
 * and a message meant for the game is logged under the tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
	}

	public void quit() {
		Log.i("Unity", "quit");
	}

	/**
	 * Only logs here; in Unity this calls the named method on the named game object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ":" + message);
	}
}
