package com.beldelin.smsy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the recognizer's result JSON into its text.
 */
public class JsonParser {
	/**
	 * Joins the first candidate word ("cw"[0]."w") of each "ws" entry. Malformed JSON gives the
	 * words read before the fault.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				// Only the first candidate of each entry is used. An entry with an empty "cw"
				// array throws, and the text read up to that entry is returned.
				JSONObject word = ws.getJSONObject(i).getJSONArray("cw").getJSONObject(0);
				text.append(word.getString("w"));
			}
		} catch (Exception e) {
			// The failure is logged and not thrown, so a caller always gets a string.
			Log.i("zyx", "parseIatResult:" + e.toString());
		}
		return text.toString();
	}
}
