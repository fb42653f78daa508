/*
 * Stand-in for the Beldelin platform's data entity: the data string a platform request answers.
 */
package com.beldelin.platform.android;

public class BeldelinDataEntity {
	private final String data;

	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
