/*
 * Plain holder for the update fields read from config.xml; the setters store values as given and
 * nothing is checked.
 */
package com.dalvevel.fluorescence.download;

/**
 * The update description read from the downloaded config.xml.
 */
public class DownConfig {
    private String versionName;
    /**
     * versionCode is an int and reads 0 until set; versionName, fileName and dateTime are text and
     * stay null until set.
     */
    private int versionCode;
    private String fileName;
    private String dateTime;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
