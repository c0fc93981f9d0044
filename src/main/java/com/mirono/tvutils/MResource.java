package com.mirono.tvutils;

import android.content.Context;

public class MResource {
	/** The id of the app's resource of that type and name, 0 when there is none. */
	public static int getIdByName(Context context, String type, String name) {
		// Looks only in the app's own package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
