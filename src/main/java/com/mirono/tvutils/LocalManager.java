package com.mirono.tvutils;

import android.content.Context;
import android.content.SharedPreferences;

/** Values the SDK keeps between runs. */
public class LocalManager {
	private static final LocalManager instance = new LocalManager();
	private SharedPreferences preferences;

	public static LocalManager GetInstance() {
		return instance;
	}

	/**
	 * Must run before getLocal or saveLocal, which use the preferences set here.
	 */
	public void init(Context context) {
		preferences = context.getSharedPreferences("mirono_local", Context.MODE_PRIVATE);
	}

	public String getLocal(String key, String def) {
		return preferences.getString(key, def);
	}

	public void saveLocal(String key, String value) {
		// commit writes synchronously, so the value is stored when this returns.
		preferences.edit().putString(key, value).commit();
	}
}
