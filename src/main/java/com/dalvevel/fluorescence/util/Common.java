/*
 * Holds integer language codes and the preference key for the notification switch, with static
 * helpers that write and read that flag through SharedPreferencesUtils for the given context.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;

public class Common {
    public static final int LANGUAGE_ENGLISH = 0x1A00002;//英文
    public static final int LANGUAGE_CHINESE = 0x1A00001;//中文
    public static final int LANGUAGE_GERMAN = 0x1A00003;//德文
    public static final int LANGUAGE_SPANISH = 0x1A00005;//西班牙文
    public static final int LANGUAGE_FRENCH = 0x1A00004;//法文
    public static final int LANGUAGE_PORTUGUESE = 0x1A00006;//葡萄牙文
    public static final int LANGUAGE_ITALY = 0x1A00007;//意大利文
    public static final int LANGUAGE_RUSSIAN = 0x1A00008;//俄罗斯
    public static final int LANGUAGE_CZECH = 0x1A00009;//捷克

    public static final String IS_ALLOW_NOTIFY = "is_allow_notify";

    public static void setAllowNotify(Context context, Boolean isAllow) {
        SharedPreferencesUtils.getInstance(context).setBooleanData(Common.IS_ALLOW_NOTIFY, isAllow);
    }

    public static Boolean getAllowNotify(Context context) {
        // Returns true when the flag was never stored, so notifications count as allowed until
        // setAllowNotify stores false.
        return SharedPreferencesUtils.getInstance(context).getBooleanData(Common.IS_ALLOW_NOTIFY, true);
    }
}
