/*
 * Shows the shared download dialog with its button enabled and labelled cancel, then asks
 * ApiManager to download the URL into filePath, passing on the caller's callback. The same
 * filePath identifies the download when it is cancelled.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.view.View;

import com.obtarix.network.ApiManager;
import com.obtarix.network.impl.IDownLoadCallback;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.download.DownLoadDialog;

import java.io.File;

public class DownLoadUtil {

    public static void startDownLoad(Context context, String filePath, String downLoadUrl, IDownLoadCallback callback) {
        DownLoadDialog.getInstance(context).setShow();
        DownLoadDialog.getInstance(context).setButtonEnable(true);
        // Pressing the dialog button turns the allow-notify preference off and cancels this file's
        // download.
        setOnClickListener(context, (v) -> {
            Common.setAllowNotify(MyApplication.getContext(), false);
            cancelDownload(filePath);
        });
        DownLoadDialog.getInstance(context).setBtnText(context.getString(R.string.cancel));
        File file = new File(filePath);

        ApiManager.Companion.getINSTANCE().downloadAndSaveFile(downLoadUrl, file, callback);
    }

    public static void setOnClickListener(Context context, View.OnClickListener listener) {
        DownLoadDialog.getInstance(context).setOnClickListener(listener);
    }

    public static void cancelDownload(String filePath) {
        ApiManager.Companion.getINSTANCE().cancelDownload(filePath);
    }
}
