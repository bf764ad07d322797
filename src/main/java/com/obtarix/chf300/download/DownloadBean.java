package com.obtarix.chf300.download;

import com.dalvevel.fluorescence.download.DownloadApkBean;

/**
 * A code-1 reply of the cloud, read by Gson: its "data" object is the newest app version.
 */
public class DownloadBean {
    /**
     * Null when the reply has no "data" object, as Gson leaves the field unset.
     */
    private DownloadApkBean data;

    public DownloadApkBean getData() {
        return data;
    }
}
