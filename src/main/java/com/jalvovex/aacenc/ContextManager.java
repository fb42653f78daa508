package com.jalvovex.aacenc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Singleton to make resources and context
 * available to parts of the code without a direct
 * method of sending them a context.
 */
public final class ContextManager {

    /**
     * Stays null until setContext is called; getResources and getString throw before then.
     */
    private static Context context = null;

    // global access to current context
    public static Context getContext() {
        return context;
    }

    // global access to resources
    public static Resources getResources() {
        return context.getResources();
    }

	public static String getString(int id, Object... formatArgs) {
		return context.getString(id, formatArgs);
	}

    // set context if none is held yet, or replace it with an activity
    public static void setContext(Context newContext) {
        if (newContext == null) {
            return;
        }

        // Contexts that have no application context are ignored.
        if (newContext.getApplicationContext() == null) {
            return;
        }

        // The first context is kept until an Activity comes along; any later Activity replaces the
        // held one.
        if (context == null || newContext instanceof Activity) {
            context = newContext;
        }
    }


}
