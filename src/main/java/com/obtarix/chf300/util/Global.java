/*
 * Holds app-wide runtime state in one lazily created instance that screens read and write through
 * getters and setters: test status, language, system config, battery data, the logo-replacement
 * and app-started flags, and the settings password. Guest type, project type and release version
 * have getters only, so within this class they keep their initial values of 0, 0 and "V1.0".
 * Nothing here is saved, so the values last only as long as the process.
 */
package com.obtarix.chf300.util;

import com.obtarix.chf300.bean.BatteryBean;
import com.obtarix.chf300.bean.SystemConfig;

public class Global {
    public String getFull_Version() {
        // A fixed string, separate from Release_Version; the two are not linked.
        return "V1.0.2.1.4  T";
    }

    private int GuestType = 0;
    private int ProjectType = 0;
    // Release Version
    private String Release_Version = "V1.0";
    private boolean testStatus = false;
    /**
     * Null until setConfig is called, so readers of getConfig must handle null.
     */
    private SystemConfig config;
    /**
     * Starts at 1; this class defines no mapping from values to languages.
     */
    private int Language = 1;

    /**
     * Created on the first getInstance call and returned by all later ones.
     */
    private static Global mGlobal;
    private boolean AppHasStart = false;
    /**
     * system setting password
     */
    private String systemPwd = "";
    private boolean isReplaceLogo = false;
    /**
     * Null until setBatteryBean is called.
     */
    private BatteryBean batteryBean;

    public static Global getInstance() {
        if (mGlobal == null) {
            mGlobal = new Global();
        }
        return mGlobal;
    }

    public boolean isReplaceLogo() {
        return isReplaceLogo;
    }

    public void setReplaceLogo(boolean replaceLogo) {
        isReplaceLogo = replaceLogo;
    }

    public BatteryBean getBatteryBean() {
        return batteryBean;
    }

    public void setBatteryBean(BatteryBean batteryBean) {
        this.batteryBean = batteryBean;
    }

    public boolean isAppHasStart() {
        return AppHasStart;
    }

    public void setAppHasStart(boolean appHasStart) {
        AppHasStart = appHasStart;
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

    public String getRelease_Version() {
        return Release_Version;
    }

    public int getGuestType() {
        return GuestType;
    }


    public int getProjectType() {
        return ProjectType;
    }

    public String getSystemPwd() {
        return systemPwd;
    }

    public void setSystemPwd(String systemPwd) {
        this.systemPwd = systemPwd;
    }

    public SystemConfig getConfig() {
        return config;
    }

    public void setConfig(SystemConfig config) {
        this.config = config;
    }

}
