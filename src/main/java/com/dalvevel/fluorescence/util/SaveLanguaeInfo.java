/*
 * Stores and reads an integer language flag under the key "change" in the private "language"
 * preferences file. Both methods use that same file and key, so the value one saves is the value
 * the other returns.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveLanguaeInfo {
    //向sharepreference写入语言标识
    public static void saveLanguage(Context context, int save_info)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences firstLogP = context.getSharedPreferences("language",0); //私有数据
        SharedPreferences.Editor editor = firstLogP.edit();//获取编辑器
        editor.putInt("change", save_info);
        // commit() writes synchronously and blocks until the value is stored.
        editor.commit();//提交修改

    }

    //从SharedPreference中读取数据
    public static int getLanguage(Context context, int nowLanguage)
    {
        SharedPreferences firstLogP = context.getSharedPreferences("language",0); //私有数据
        // Returns nowLanguage when nothing has been saved yet.
        return firstLogP.getInt("change", nowLanguage);

    }

}
