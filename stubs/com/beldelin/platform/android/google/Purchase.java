/*
 * Stand-in for the Beldelin platform's Google Play purchase record: the item type, the purchase
 * JSON (parsed, so bad JSON throws) and its signature.
 */
package com.beldelin.platform.android.google;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String itemType;
	private final String originalJson;
	private final String signature;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		new JSONObject(json);
		this.itemType = itemType;
		this.originalJson = json;
		this.signature = signature;
	}

	public String getItemType() {
		return itemType;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
