/*
 * Holds the app's runtime state in one lazily created instance. This covers flags for test in
 * progress, card inserted, fan open and app started, plus temperature, language, user code, colour
 * theme, customer and software type values, and the system config. Most of these live only in
 * memory, so a new process starts again from the field defaults shown here. Device type and the
 * auto-query flag are instead stored in SharedPreferences and survive restarts. The accessors do
 * no validation and no locking.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.util.Log;

import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.bean.SystemConfig;

public class Global {
    // 控制权限的配置表
    public static final int[] V_ChekOEM = {10, 11};

    /**
     * Set by the first getInstance call and reused from then on.
     */
    private static Global mGlobal;
    /**
     * Release版本号
     */
    private String Release_Version = "v1.0";
    /**
     * 系统配置
     */
    private SystemConfig config;
    /**
     * 当前软件特定项目版本
     */
    private int SoftType = 0;

    /**
     * 区分不同客户
     */
    private int GuestType = 3;

    /**
     * 功能的权限配置表
     */
    private boolean isTuErQi = false;
    /**
     * isGS and isASTAM have getters but no setters in this class, so they keep their false
     * default.
     */
    private boolean isGS = false;
    private boolean isASTAM = false;

    /**
     * 界面颜色控制参数
     */
    private int ColorTheme = 0;

    /**
     * true,检测中
     */
    private boolean testStatus = false;
    /**
     * 语言
     */
    private int Language = 1;
    /**
     * Starts as "CH" alongside Language 1 until setUser or setLanguage change them.
     */
    private String user = "CH";

    /**
     * 风扇打开
     */
    private boolean bFanOpen = false;

    /**
     * App是否启动，启动完成后为true<适用于从别的界面到首页，确定App已经启动的时候>
     */
    private boolean AppHasStart = false;

    /**
     * Starts at 25.0 until setdTemp is called.
     */
    private double dTemp = 25.0;

    /**
     * 试剂卡是否插入
     */
    private boolean isCardIn = false;


    /**
     * Lazy creation: the null check is not synchronized, and later calls return the same object.
     */
    public static Global getInstance() {
        if (mGlobal == null) {
            mGlobal = new Global();
        }
        return mGlobal;
    }

    public boolean isTuErQi() {
        return isTuErQi;
    }

    public void setTuErQi(boolean bTuErQi) {
        this.isTuErQi = bTuErQi;
    }

    public boolean isASTAM() {
        return isASTAM;
    }

    public boolean isGS() {
        return isGS;
    }

    public double getdTemp() {
        return dTemp;
    }

    public void setdTemp(double dTemp) {
        this.dTemp = dTemp;
    }

    public boolean isAppHasStart() {
        return AppHasStart;
    }

    public void setAppHasStart(boolean bAppHasStart) {
        this.AppHasStart = bAppHasStart;
    }

    public boolean isbFanOpen() {
        return bFanOpen;
    }

    public void setbFanOpen(boolean bFanOpen) {
        this.bFanOpen = bFanOpen;
    }

    public void setTestStatus(boolean status) {
        testStatus = status;
    }

    public boolean getTestStatus() {
        return testStatus;
    }

    public int getLanguage() {
        return Language;
    }

    public void setLanguage(int language) {
        Language = language;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getRelease_Version() {
        return Release_Version;
    }

    public SystemConfig getConfig() {
        return config;
    }

    public void setConfig(SystemConfig config) {
        this.config = config;
    }

    public int getSoftType() {
        return SoftType;
    }

    public void setSoftType(int softType) {
        SoftType = softType;
    }

    public int getGuestType() {
        return GuestType;
    }

    public void setGuestType(int guestType) {
        GuestType = guestType;
    }

    public int getColorTheme() {
        return ColorTheme;
    }

    public void setColorTheme(int colorTheme) {
        ColorTheme = colorTheme;
    }

    public boolean isCardIn() {
        return isCardIn;
    }

    public void setCardIn(boolean cardIn) {
        isCardIn = cardIn;
    }

    /**
     * Reads the "DEV_TYPE" preference twice, once for the log and once for the result, and yields
     * 0 when it was never set.
     */
    public int getDevType() {
        Log.d("DEV_TYPE", "getDevType :" + SharedPreferencesUtils.getInstance(MyApplication.getContext()).getIntData("DEV_TYPE",
                0));
        return SharedPreferencesUtils.getInstance(MyApplication.getContext()).getIntData("DEV_TYPE", 0);
    }

    /**
     * Persists under the same "DEV_TYPE" key, so unlike most fields here the value outlives the
     * process.
     */
    public void setDevType(int type) {
        Log.d("DEV_TYPE", "devType :" + type);
        SharedPreferencesUtils.getInstance(MyApplication.getContext()).setIntData("DEV_TYPE", type);
    }

    /**
     * 获取完整版本号
     *
     * @return 全版本号
     */
    public String getFull_Version() {
        // Returns a fixed string that is independent of the Release_Version field ("v1.0"). It is
        // the same text as GetDataUtil.getSoftVersion.
        return "V2.0.0.0.2";
    }

    /**
     * Static and takes an explicit Context rather than MyApplication's. The flag lives under
     * "AUTO_QUERY", and getAutoQuery returns false until it is set.
     */
    public static void setAutoQuery(Context context, Boolean status) {
        SharedPreferencesUtils.getInstance(context).setBooleanData("AUTO_QUERY", status);
    }

    public static Boolean getAutoQuery(Context context) {
        return SharedPreferencesUtils.getInstance(context).getBooleanData("AUTO_QUERY", false);
    }
}
