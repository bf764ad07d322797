/*
 * Runs the same update flow as UpdateApkManager, but the version details come from a config file
 * that DownloadTool downloads and parses. startUpdateConfig shows the progress dialog and
 * downloads the config. Its callback posts a message, and the handler closes the dialog, runs
 * hasUpdated (which parses the file into config), then asks for confirmation. startUpdateApk and
 * the install branch read config, so they depend on hasUpdated having run first. The APK is
 * fetched from DownloadTool.uriAPK and saved under DownloadTool.localAPK with the config's file
 * name.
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

/**
 * 下载管理类，通过条件是否满足，然后直接下载新版本并更新
 *
 */
public class UpdateManager {

    /**
     * Set only in hasUpdated and read by startUpdateApk and the install branch.
     */
    private DownConfig config;
    private static UpdateManager mUpdateManager;
    private Context mContext;
    private final int MSG_DOWNLOAD_CONFIG_SUCCESS = 1;
    private final int MSG_DOWNLOAD_CONFIG_Faile = 2;
    private final int MSG_DOWNLOAD_APK_SUCCESS = 3;
    private final int MSG_DOWNLOAD_APK_Faile = 4;
    public static final int DOWN_UPDATE = 5;

    public static UpdateManager getInstance(Context mContext) {
        if (mUpdateManager == null) {
            mUpdateManager = new UpdateManager();
        }
        // Every call replaces the stored context, so the latest caller's context is used for all
        // later UI work.
        mUpdateManager.mContext = mContext;
        return mUpdateManager;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_CONFIG_SUCCESS:
                    // The dialog shown for the config download is completed and closed before the
                    // version check runs.
                    DownLoadDialog.getInstance(mContext).setProgressComplete();
                    DownLoadDialog.getInstance(mContext).setDismiss();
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
                case MSG_DOWNLOAD_CONFIG_Faile:
                    ToastUtils.show(mContext, R.string.Upgrade_failed);
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    break;
                case MSG_DOWNLOAD_APK_SUCCESS:
                    DownLoadDialog.getInstance(mContext).setProgressComplete();
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    // The install path is built from the same DownloadTool.localAPK plus file name
                    // that startUpdateApk used as the download target.
                    AppUtil.setInstallFullApp(mContext, DownloadTool.localAPK + config.getFileName());
                    break;
                case MSG_DOWNLOAD_APK_Faile:
                    ToastUtils.show(mContext, R.string.Upgrade_failed);
                    DownLoadDialog.getInstance(mContext).setDismiss();
                    break;
                case DOWN_UPDATE:
                    // arg1 is passed straight to the dialog as its progress value.
                    DownLoadDialog.getInstance(mContext).setProgress(msg.arg1);
                    DownLoadDialog.getInstance(mContext).setButtonEnable(false);
                    break;
            }
        }
    };

    /**
     * 开始下载config.xml文件，下载完成后返回处理
     */
    public void startUpdateConfig() {
        if (!NetUtil.isNetworkConnect(mContext)) {
            ToastUtils.show(mContext, R.string.networkenable);
            return;
        }
        // The dialog stays visible during the config download and is closed in either the success
        // or the failure branch.
        DownLoadDialog.getInstance(mContext).setShow();
        // The callbacks only post messages, so all handling happens on the handler's thread,
        // whichever thread DownloadTool calls back on.
        DownloadTool.DownloadFile(DownloadTool.uriConfig, DownloadTool.localConfig, new DownloadTool.DownLoadCallBack() {
            @Override
            public void downLoadSuccess() {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_CONFIG_SUCCESS);
            }

            @Override
            public void downLoadFaile() {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_CONFIG_Faile);
            }
        }, mHandler);
    }

    /**
     * 检查软件是否有更新版本
     *
     * @return 配置中的版本号大于当前版本号时为 true
     */
    private boolean hasUpdated() {
        int NowVersionCode = AppUtil.getVersionCode(mContext);
        // The config file is re-parsed on every check, replacing any earlier config.
        config = DownloadTool.parseConfigXml(DownloadTool.localConfig);
        Log.i("Con", "nowVersionCode:" + NowVersionCode);
        Log.i("Con", "VersionName:" + config.getVersionName());
        Log.i("Con", "VersionCode:" + config.getVersionCode());
        Log.i("Con", "FileName:" + config.getFileName());
        Log.i("Con", "DateTime:" + config.getDateTime());
        // Strict comparison, so a config with the same version code as the installed app reports
        // no update.
        if (NowVersionCode < config.getVersionCode()) {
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
        DownLoadDialog.getInstance(mContext).setShow();
        DownLoadDialog.getInstance(mContext).setButtonEnable(true);
        // The URL and local path both end with the config's file name. For example, "app.apk"
        // gives uriAPK + "/app.apk" remotely and localAPK + "app.apk" locally.
        DownloadTool.DownloadFile(DownloadTool.uriAPK + "/" + config.getFileName(), DownloadTool.localAPK + config.getFileName(), new DownloadTool.DownLoadCallBack() {
            @Override
            public void downLoadSuccess() {
                Log.i("asd", "=======APK downLoad Success");
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_APK_SUCCESS);
            }

            @Override
            public void downLoadFaile() {
                Log.i("asd", "=======APK downLoad Faile");
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_APK_Faile);
            }
        }, mHandler);
    }
}
