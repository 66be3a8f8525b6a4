/*
 * A thin wrapper over the private preferences file "oularapp" that reads and writes string and int
 * values by key.
 */
package com.jalvonex.oularapp.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (nickname, bind tokens, content versions, play_mode) in SharedPreferences.
 */
public class DataAccess {
	private SharedPreferences sp;

	public DataAccess(Context con) {
		sp = con.getSharedPreferences("oularapp", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
