package com.dalvevel.fluorescence.download;

/**
 * The newest app version as the cloud reports it (the "data" object of its reply, read by Gson).
 */
public class DownloadApkBean {
    /**
     * Gson matches these names to the reply's JSON keys, so renaming a field stops it from being
     * filled.
     */
    private int version_code;
    private String version_name;
    private String download_url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDownload_url() {
        return download_url;
    }
}
