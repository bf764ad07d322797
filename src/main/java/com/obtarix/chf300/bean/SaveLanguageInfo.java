/*
 * Saves and reads one integer language tag under the key "change" in the private "language"
 * SharedPreferences file. getLanguage returns defaultTag when nothing has been saved yet.
 */
package com.obtarix.chf300.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存程序语言版本信息
 */
public class SaveLanguageInfo {

	public static void saveLanguage(Context context, int tag) {
		SharedPreferences sp = context.getSharedPreferences("language",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("change", tag);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}

	public static int getLanguage(Context context, int defaultTag) {
		SharedPreferences sp = context.getSharedPreferences("language",
				Context.MODE_PRIVATE);
		return sp.getInt("change", defaultTag);
	}

}
