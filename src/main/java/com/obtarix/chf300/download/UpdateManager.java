/*
 * Drives the app's self-update. It checks the network, compares the installed version code with
 * DownloadTool.serverAPK_VersionCode, asks the user to confirm, then downloads the APK with OkHttp
 * and hands the file to the installer. All UI work goes through mHandler; the OkHttp callbacks
 * post message codes 1 to 5 to it, with DOWN_UPDATE carrying a percent in arg1. The singleton
 * holds the latest Context and the SoftwareFragment to close. It also reads DownloadTool's static
 * URL fields, so DownloadTool.initDownloadTool must have run before an update starts.
 */
package com.obtarix.chf300.download;

import com.dalvevel.fluorescence.download.DownConfig;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obtarix.chf300.R;
import com.obtarix.chf300.base.BaseActivity;
import com.obtarix.chf300.dialog.MyDialogInterface;
import com.obtarix.chf300.dialog.TwoBtnCommonDialog;
import com.obtarix.chf300.ui.system.SoftwareFragment;
import com.obtarix.chf300.util.AppUtil;
import com.dalvevel.fluorescence.util.NetUtil;
import com.obtarix.chf300.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManager {
    /**
     * Created lazily by the first getInstance call.
     */
    private static UpdateManager mUpdateManager;
    private Context mContext;

    /**
     * Public so that DownloadTool.DownloadFile can tag its progress messages with the same code.
     */
    public static final int DOWN_UPDATE = 5;

    private SoftwareFragment softwareFragment;
    private DownConfig config;
    private final int MSG_DOWNLOAD_CONFIG_SUCCESS = 1;
    private final int MSG_DOWNLOAD_CONFIG_Faile = 2;
    private final int MSG_DOWNLOAD_APK_SUCCESS = 3;
    private final int MSG_DOWNLOAD_APK_Faile = 4;

    /**
     * Each call replaces mContext, so dialogs and toasts use the Context from the latest call;
     * that Context must be a BaseActivity for the casts in the handler.
     */
    public static UpdateManager getInstance(Context context) {
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager();
        }
        mUpdateManager.mContext = context;
        return mUpdateManager;
    }

    /**
     * Built with the no-argument Handler constructor during the first getInstance call, so it
     * binds to that thread's Looper and every case below runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_UPDATE:
                    DownLoadDialog.getInstance(mContext).setProgress(msg.arg1);
                    // Disabled while bytes arrive; startUpdateApk enables it just before the
                    // download begins.
                    DownLoadDialog.getInstance(mContext).setButtonEnable(false);
                    break;
                case MSG_DOWNLOAD_CONFIG_SUCCESS:
                    // Example: an installed version 12 against server 13 opens the confirm dialog;
                    // equal codes only show the update_msg toast.
                    if (hasUpdated()) {
                        TwoBtnCommonDialog dialog = new TwoBtnCommonDialog();
                        dialog.setContent(mContext.getString(R.string.SureToDownLoad));
                        // Throws ClassCastException if the current Context is not a BaseActivity.
                        dialog.showAllowingStateLoss(((BaseActivity)mContext).getSupportFragmentManager(), "twoBtnCommonDialog");
                        dialog.setDialogInterface(new MyDialogInterface() {
                            @Override
                            public void okListener() {
                                //点击确定按钮进行升级
                                softwareFragment.dismissAllowingStateLoss();
                                // softwareFragment is the one stored by startUpdateConfig, so that
                                // method must have run before the user confirms.
                                startUpdateApk();
                            }

                            @Override
                            public void cancelListener() {

                            }
                        });
                    } else {
                        ToastUtil.showToast(mContext, R.string.update_msg);
                    }
                    break;
                case MSG_DOWNLOAD_CONFIG_Faile:
                    ToastUtil.showToast(mContext, R.string.Upgrade_failed);
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    break;
                case MSG_DOWNLOAD_APK_SUCCESS:

                    // Rebuilds the same file name that startUpdateApk used, so the installer opens
                    // the file that was just written.
                    String APK_Name = DownloadTool.uriAPK.substring(DownloadTool.uriAPK.lastIndexOf("/") + 1);

                    // The dialog is marked complete and closed before the installer is launched on
                    // the downloaded path.
                    DownLoadDialog.getInstance(mContext).setProgressComplete();
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    AppUtil.setInstallFullApp((BaseActivity) mContext, DownloadTool.localAPK + APK_Name);
                    break;
                case MSG_DOWNLOAD_APK_Faile:
                    ToastUtil.showToast(mContext, R.string.Upgrade_failed);
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    break;
            }
        }
    };

    /**
     * With no connection, only a toast is shown. Otherwise the fragment is kept for the confirm
     * step, and the config-success message is posted straight to mHandler, so the check runs on
     * its thread against the current serverAPK_VersionCode.
     */
    public void startUpdateConfig(SoftwareFragment softwareFragment) {
        if (!NetUtil.isNetworkConnect(mContext)) {
            ToastUtil.showToast(mContext, R.string.networkenable);
        } else {
            this.softwareFragment = softwareFragment;
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_CONFIG_SUCCESS);
        }
    }

    private boolean hasUpdated() {
        int localVersionCode = AppUtil.getVersionCode(mContext);
        int versionCodeServer = DownloadTool.serverAPK_VersionCode;
        // The comparison is strict, so a device already at or above the server version gets no
        // prompt.
        return localVersionCode < versionCodeServer;
    }

    private void startUpdateApk() {
        String APK_Name = DownloadTool.uriAPK.substring(DownloadTool.uriAPK.lastIndexOf("/") + 1);
        // The dialog is shown and its button enabled before the request is queued; the progress
        // messages then disable the button.
        DownLoadDialog.getInstance(mContext).setShow();
        DownLoadDialog.getInstance(mContext).setButtonEnable(true);
        downloadApk(DownloadTool.uriAPK, DownloadTool.localAPK + APK_Name, mHandler);
    }

    private void downloadApk(final String domain, final String filePath, final Handler handler) {
        // Creates the folders and an empty target file first, as DownloadTool.DownloadFile does.
        ConfirmFile(filePath);

        // Connecting waits at most 10 seconds and each read at most 20; a timeout reaches
        // onFailure or the catch below, and both post the failure code.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);

        OkHttpClient httpClient = builder.build();
        final Request request = new Request.Builder().url(domain).build();
        Call call = httpClient.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, so they reach
        // the UI only through handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != handler) {
                    Message msg = handler.obtainMessage(MSG_DOWNLOAD_APK_Faile);
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status is turned into an IOException, so the catch below posts the
                    // failure message.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = new File(filePath);
                    byte[] buf = new byte[1024 * 1024];
                    int len = 0;
                    long sum = 0;
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 3 MB written of a 12 MB body gives 0.25 * 100 = 25; multiplying
                        // by 1.0f keeps the long division from truncating to 0.
                        int progress = (int) (sum * 1.0f / total * 100);

                        if (null != handler) {
                            Message msg = handler.obtainMessage(DOWN_UPDATE);
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                        }
                    }
                    fos.flush();
                    // 下载完成
                    if (null != handler) {
                        // Sent only after the loop reads to the end of the stream and the data is
                        // flushed.
                        Message msg = handler.obtainMessage(MSG_DOWNLOAD_APK_SUCCESS);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    if (null != handler) {
                        Message msg = handler.obtainMessage(MSG_DOWNLOAD_APK_Faile);
                        handler.sendMessage(msg);
                    }
                } finally {
                    // Close errors are swallowed, so the second stream is still closed and no
                    // exception leaves onResponse.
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
     * Behaves as DownloadTool.ConfirmFile does: missing parent folders and the file are created,
     * and any failure, including a path with no parent, is only printed.
     */
    private void ConfirmFile(String filename) {
        File file = null;
        File makeFile = null;
        try {
            file = new File(filename);
            makeFile = file.getParentFile();
            if (!makeFile.exists()) {
                makeFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
