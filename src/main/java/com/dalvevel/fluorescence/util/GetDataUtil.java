/*
 * Reads and writes a few app-wide values through the SharedPreferencesUtils instance obtained with
 * MyApplication's context: the login flag, the login user and the firmware version. The serial
 * number comes from PublicFuction, and the device type and software version are fixed strings.
 * Each call fetches the preferences instance again, so this class keeps no state of its own.
 */
package com.dalvevel.fluorescence.util;

import com.dalvevel.fluorescence.MyApplication;

public class GetDataUtil {
    /**
     * 登录状态
     */
    private static final String IS_LOGIN_TAG = "is_Login";
    /**
     * 固件version
     */
    private static final String FIRM_VERSION_TAG = "firm_version";

    public static void setLoginStatus(Boolean bLogin) {
        SharedPreferencesUtils.getInstance(MyApplication.getContext()).setBooleanData(IS_LOGIN_TAG, bLogin);
    }

    /**
     * Returns false until setLoginStatus has stored a value.
     */
    public static Boolean getLoginStatus() {
        return SharedPreferencesUtils.getInstance(MyApplication.getContext()).getBooleanData(IS_LOGIN_TAG, false);
    }

    public static String getLoginUser() {
        // Returns an empty string when "login_user" has never been stored.
        return SharedPreferencesUtils.getInstance(MyApplication.getContext()).getStringData("login_user", "");
    }

    public static String getSn() {
        return PublicFuction.readSNSdcardFile();
    }

    public static String getFirmVersion() {
        return SharedPreferencesUtils.getInstance(MyApplication.getContext()).getStringData(FIRM_VERSION_TAG, "");
    }

    /**
     * Writes the same key that getFirmVersion reads.
     */
    public static void setVersion(String version) {
        SharedPreferencesUtils.getInstance(MyApplication.getContext()).setStringData(FIRM_VERSION_TAG, version);
    }

    public static String getDevType() {
        return "CF513";
    }

    public static String getSoftVersion() {
        return "V2.0.0.0.2";
    }

}
