/*
 * Stand-in for the Beldelin platform's Google Play games services: scores are kept per board
 * (the best one), achievement steps and unlocks are kept, and the show* screens open nothing.
 * Connecting needs a person's Google sign-in, which no one gives here.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleSdk {
	static final String TAG = "GoogleSdk";

	public interface Callback {
		void onComplete(int retCode, String retMsg);
	}

	private static final Map<String, Integer> scores = new HashMap<String, Integer>();
	private static final Map<String, Integer> steps = new HashMap<String, Integer>();
	private static final Set<String> unlocked = new HashSet<String>();

	public static void connectGoogle(Activity activity, boolean signIn, Callback callback) {
		Log.i(TAG, "connectGoogle signIn:" + signIn);
		callback.onComplete(-1, "not signed in");
	}

	public static void submitScore(Activity activity, String board, int score, Callback callback) {
		Integer best = scores.get(board);
		if (best == null || score > best) {
			scores.put(board, score);
		}
		Log.i(TAG, "submitScore " + board + ":" + score + " best:" + scores.get(board));
		callback.onComplete(0, board + ":" + scores.get(board));
	}

	public static void incrementAchievements(Activity activity, String id, int count, Callback callback) {
		Integer done = steps.get(id);
		steps.put(id, (done == null ? 0 : done) + count);
		Log.i(TAG, "incrementAchievements " + id + ":" + steps.get(id));
		callback.onComplete(0, id + ":" + steps.get(id));
	}

	public static void unlockAchievements(Activity activity, String id, Callback callback) {
		unlocked.add(id);
		Log.i(TAG, "unlockAchievements " + id + " unlocked:" + unlocked);
		callback.onComplete(0, id);
	}

	public static void showAchievements(Activity activity) {
		Log.i(TAG, "showAchievements unlocked:" + unlocked + " steps:" + steps);
	}

	public static void showLeaderboards(Activity activity, String board) {
		Log.i(TAG, "showLeaderboards " + board + ":" + scores.get(board));
	}
}
