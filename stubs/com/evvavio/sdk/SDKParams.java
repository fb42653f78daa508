/*
 * Stand-in for the evvavio SDK's params: the app's meta-data values by key.
 */
package com.evvavio.sdk;

import android.os.Bundle;

public class SDKParams {
	private final Bundle values;

	public SDKParams(Bundle values) {
		this.values = values;
	}

	/** 0 when the key is absent. */
	public int getInt(String key) {
		Object value = values.get(key);
		return value == null ? 0 : Integer.parseInt(String.valueOf(value));
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : String.valueOf(value);
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(String.valueOf(values.get(key)));
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
