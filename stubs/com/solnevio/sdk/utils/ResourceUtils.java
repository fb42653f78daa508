/*
 * Stand-in for the PJ SDK's resource lookup: resource ids by name in the app's package.
 */
package com.solnevio.sdk.utils;

import android.content.Context;

public class ResourceUtils {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
