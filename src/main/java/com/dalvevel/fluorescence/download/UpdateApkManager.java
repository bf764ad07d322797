/*
 * Checks a supplied version record against the installed version and, if newer, downloads and
 * installs the APK. startUpdateConfig stores the DownloadApkBean and posts a message to mHandler.
 * The handler compares version codes and asks the user to confirm. On confirmation, startUpdateApk
 * streams the APK with OkHttp into localAPK, named after the last segment of the download URL.
 * Background callbacks only post messages, so progress, failure and the install call run on the
 * handler's thread. downloadApkBean is shared state and must be set by startUpdateConfig before
 * the handler or startUpdateApk reads it.
 */
package com.dalvevel.fluorescence.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.util.AppUtil;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.MyDialogInterface;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载管理类，通过条件是否满足，然后直接下载新版本并更新
 *
 */
public class UpdateApkManager {

    private static UpdateApkManager mUpdateManager;
    private Context mContext;
    private final int MSG_DOWNLOAD_CONFIG_SUCCESS = 1;
    private final int MSG_DOWNLOAD_CONFIG_Fail = 2;
    private final int MSG_DOWNLOAD_APK_SUCCESS = 3;
    private final int MSG_DOWNLOAD_APK_Fail = 4;
    public static final int DOWN_UPDATE = 5;
    private DownloadApkBean downloadApkBean;
    public static String localAPK = "/sdcard/Download/";

    /**
     * Every call overwrites the stored context, so later toasts, dialogs and the install call use
     * the context of the most recent caller.
     */
    public static UpdateApkManager getInstance(Context mContext) {
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateApkManager();
        }
        mUpdateManager.mContext = mContext;
        return mUpdateManager;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the instance.
     * Messages sent from OkHttp worker threads are therefore handled there, which is where the
     * dialog and toast calls run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A newer version shows a confirmation dialog whose OK starts the download;
                // cancelling leaves everything unchanged.
                case MSG_DOWNLOAD_CONFIG_SUCCESS:
                    if (hasUpdated()) {
                        MyDialog.show(mContext, mContext.getString(R.string.SureToDownLoad), new MyDialogInterface() {
                            @Override
                            public void okListener() {
                                startUpdateApk();
                            }

                            @Override
                            public void cancelListener() {

                            }
                        });
                    } else {
                        ToastUtils.show(mContext, R.string.update_msg);
                    }
                    break;
                case MSG_DOWNLOAD_CONFIG_Fail:
                    ToastUtils.show(mContext, R.string.Upgrade_failed);
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    break;
                case MSG_DOWNLOAD_APK_SUCCESS:
                    DownLoadDialog.getInstance(mContext).setProgressComplete();
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    // The file name is derived exactly as in startUpdateApk so the installer opens
                    // the file just written. For example, a URL ending in "/files/app.apk" gives
                    // "app.apk" and the path "/sdcard/Download/app.apk".
                    String localName = downloadApkBean.getDownload_url();
                    String fileName = localName.substring(localName.lastIndexOf("/") + 1);
                    AppUtil.setInstallFullApp(mContext, localAPK + fileName);
                    break;
                case MSG_DOWNLOAD_APK_Fail:
                    ToastUtils.show(mContext, R.string.Upgrade_failed);
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    break;
                case DOWN_UPDATE:
                    // arg1 carries the integer percentage computed in the download loop, and the
                    // dialog button stays disabled while progress arrives.
                    DownLoadDialog.getInstance(mContext).setProgress(msg.arg1);
                    DownLoadDialog.getInstance(mContext).setButtonEnable(false);
                    break;
            }
        }
    };

    /**
     * 保存新版本信息，然后检查是否需要更新
     */
    public void startUpdateConfig(DownloadApkBean bean) {
        // With no network this returns before storing the bean, so any previously stored bean is
        // kept.
        if (!NetUtil.isNetworkConnect(mContext)) {
            ToastUtils.show(mContext, R.string.networkenable);
            return;
        }
        downloadApkBean = bean;
        // Posting instead of calling directly runs the version check and dialog on the handler's
        // thread.
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_CONFIG_SUCCESS);
    }

    /**
     * 检查软件是否有更新版本
     *
     * @return 新版本号大于当前版本号时为 true
     */
    private boolean hasUpdated() {
        int NowVersionCode = AppUtil.getVersionCode(mContext);
        Log.i("Con", "nowVersionCode:" + NowVersionCode);
        Log.i("Con", "VersionName:" + downloadApkBean.getVersion_name());
        Log.i("Con", "VersionCode:" + downloadApkBean.getVersion_code());
        Log.i("Con", "FileName:" + downloadApkBean.getDownload_url());
        // The comparison is strict, so equal version codes mean no update. For example, installed
        // 5 and offered 6 gives true, while 6 and 6 gives false.
        if (NowVersionCode < downloadApkBean.getVersion_code()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示下载对话框并开始下载新版本APK
     *
     */
    private void startUpdateApk() {
        // If the URL has no slash, lastIndexOf returns -1, so the +1 yields 0 and the whole string
        // becomes the file name.
        String localName = downloadApkBean.getDownload_url();
        String fileName = localName.substring(localName.lastIndexOf("/") + 1);
        DownLoadDialog.getInstance(mContext).setShow();
        DownLoadDialog.getInstance(mContext).setButtonEnable(true);
        downloadApk(downloadApkBean.getDownload_url(), localAPK + fileName, mHandler);
    }


    public interface DownLoadCallBack {
        void downLoadSuccess();

        void downLoadFail();
    }

    /**
     * This is a URLConnection-based alternative to downloadApk that reports the outcome through
     * callBack and progress through DOWN_UPDATE messages. Each call creates a new cached thread
     * pool to run the transfer.
     */
    private void downloadFile(final String url, final String filePath, final DownLoadCallBack callBack, final Handler mHandler) {
        ConfirmFile(filePath);
        Executors.newCachedThreadPool().execute(new Runnable() {
            public void run() {
                try {
                    URL myURL = new URL(url);
                    URLConnection conn = myURL.openConnection();
                    int fileSize = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    int downloadCount = 0;
                    int currentSize = 0;
                    byte[] bs = new byte[1024 * 1024];
                    int temp;
                    File file = new File(filePath);
                    FileOutputStream fos = new FileOutputStream(file);
                    // read returns -1 at end of stream, which ends the loop.
                    while ((temp = is.read(bs)) > 0) {
                        downloadCount += temp;
                        // Float division avoids integer truncation. For example, 512 KB read of 2
                        // MB gives 0.25 × 100, which is 25.
                        currentSize = (int) (((float) downloadCount / fileSize) * 100);
                        fos.write(bs, 0, temp);
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage(DOWN_UPDATE);
                            msg.arg1 = currentSize;
                            mHandler.sendMessage(msg);
                        }
                    }
                    is.close();
                    fos.flush();
                    fos.close();
                    callBack.downLoadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.downLoadFail();
                }
            }
        });
    }

    /**
     * The OkHttp client times out after 10 seconds connecting or 20 seconds between reads. enqueue
     * runs the callbacks on an OkHttp worker thread, so results reach the UI only through mHandler
     * messages.
     */
    private void downloadApk(final String url, final String filePath, final Handler mHandler) {
        // The parent directory and an empty target file are created before the request starts.
        ConfirmFile(filePath);
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        final Request request = new Request.Builder().url(url).build();
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here and are reported with
                // the same failure message as HTTP errors.
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_APK_Fail);
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024 * 1024];
                int len = 0;
                FileOutputStream fos = null;
                File file = new File(filePath);
                try {
                    // A non-2xx status is turned into an exception so the catch below reports it
                    // exactly like an I/O error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    is = response.body().byteStream();
                    long contentLength = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    int downloadCount = 0;
                    int currentSize = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        downloadCount += len;
                        // Example: 3 MB written of a 12 MB body gives 0.25 × 100, which is 25,
                        // sent as arg1.
                        currentSize = (int) (((float) downloadCount / contentLength) * 100);
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage(DOWN_UPDATE);
                            msg.arg1 = currentSize;
                            mHandler.sendMessage(msg);
                        }
                    }
                    fos.flush();
                    // The success message is sent only after the whole body has been read and
                    // flushed; the install it triggers reads the file at filePath.
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_APK_SUCCESS);
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_APK_Fail);
                        mHandler.sendMessage(msg);
                    }
                } finally {
                    // Each close has its own try, so a failure closing the input stream still lets
                    // the output stream be closed.
                    try {
                        if (is != null)
                            is.close();
                    } catch (Exception e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Ensures the parent directory and file exist. Any exception, including one from a path with
     * no parent where getParentFile returns null, is only printed. The caller then continues, and
     * a resulting write failure surfaces in the download code.
     */
    private void ConfirmFile(final String localFileString) {
        try {
            File localFile = new File(localFileString);
            File parent = localFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
