/*
 * Sets up the process when the application starts: it keeps the application context in a static
 * field, applies the saved language to the resources, prunes the log folder, starts log capture
 * and serial port setup, chooses the user id and model string sent by CHRequestManager from the
 * guest type, and finally sets up the network and upload libraries. The steps run in onCreate in
 * that order. The language setting maps a saved integer code to a Locale through a fixed switch.
 */
package com.dalvevel.fluorescence;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obtarix.network.ApiManager;
import com.obtarix.network.utils.FileUtil;
import com.obtarix.network.utils.UploadUtil;
import com.dalvevel.fluorescence.net.CHRequestManager;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.util.Common;
import com.dalvevel.fluorescence.util.CommonUtil;
import com.dalvevel.fluorescence.util.CppHelper;
import com.dalvevel.fluorescence.util.GetDataUtil;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.LogcatFileManager;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SaveLanguaeInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Created once per process; onCreate runs before any activity or fragment code.
 */
public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initLisNetWork later reads it through getContext.
        context = getApplicationContext();

        //重置语言
        int language = SaveLanguaeInfo.getLanguage(this, 27262978);
        //获取手机默认的配置
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Log.i("A", "Language init:" + language);
        // The switch turns the saved code into a Locale; for example code 27262979 gives
        // Locale.GERMAN.
        Locale locale = null;
        switch (language) {
            case 27262977:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 27262978:
                locale = Locale.ENGLISH;
                break;
            case 27262979:
                locale = Locale.GERMAN;
                break;
            case 27262980:
                locale = Locale.FRANCE;
                break;
            case 27262981:
                locale = new Locale("es", "ES");
                break;
            case 27262982:
                locale = new Locale("pt", "PT");
                break;
            case 27262983:
                locale = Locale.ITALY;
                break;
            case 27262984:
                locale = new Locale("ru", "RU");
                break;
            case 27262985:
                locale = new Locale("cs", "CZ");
                break;
        }
        // Configuration.setLocale exists from API 17 (Jelly Bean MR1); older versions write the
        // public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        //language update
        getResources().updateConfiguration(config, dm);

        // Devices whose hardware name contains icoolv3 use a different device file path.
        if (android.os.Build.HARDWARE.contains("icoolv3")) {
            PublicFuction.DEVICE_FILE_NAME = "/sdcard/chf200_device.txt";
        }
        // Prunes the log folder before log capture starts.
        deleteOldLogs();
        LogcatFileManager.getInstance().start();
        CppHelper.init();
        CommActivity.initPort();
        // Each branch sets USER_ID and APK_MODEL; type 4 sets only the model and keeps the current
        // USER_ID, and any type not listed keeps both.
        if (Global.getInstance().getGuestType() == 0) {
            //中性
            CHRequestManager.USER_ID = 48;
            CHRequestManager.APK_MODEL = "CHF201-YR-00（中性）";
        } else if (Global.getInstance().getGuestType() == 1) {
            // Guest type 1 picks between two id and model pairs depending on
            // CommonUtil.isEasy1LOrange.
            if (CommonUtil.isEasy1LOrange()) {
                CHRequestManager.USER_ID = 47;
                CHRequestManager.APK_MODEL = "CHF200-MyLab";
            } else {
                CHRequestManager.USER_ID = 48;
                CHRequestManager.APK_MODEL = "CHF201-YR-01";
            }
        } else if (Global.getInstance().getGuestType() == 2) {
            CHRequestManager.USER_ID = 48;
            CHRequestManager.APK_MODEL = "CHF201-YR-02（PCL）";
        } else if (Global.getInstance().getGuestType() == 3) {
            CHRequestManager.USER_ID = 47;
            CHRequestManager.APK_MODEL = "CHF200-VCHEK";
        } else if (Global.getInstance().getGuestType() == 4) {
            //DX
            CHRequestManager.APK_MODEL = "CHF200-DX";
        } else if (Global.getInstance().getGuestType() == 5) {
            CHRequestManager.USER_ID = 3;
            CHRequestManager.APK_MODEL = "CHF200";
            // The GS and ASTAM checks override the type 5 default in order, so if both are true
            // the ASTAM values are kept.
            if (Global.getInstance().isGS()) {
                CHRequestManager.USER_ID = 82;
                CHRequestManager.APK_MODEL = "CHF200-GS";
            }
            if (Global.getInstance().isASTAM()) {
                CHRequestManager.USER_ID = 86;
                CHRequestManager.APK_MODEL = "CHF200-ASTAM";
            }
        } else if (Global.getInstance().getGuestType() == 8) {
            CHRequestManager.USER_ID = 48;
            CHRequestManager.APK_MODEL = "CHF201-Easy11（无扫码枪）";
        } else if (Global.getInstance().getGuestType() == 9) {
            //中性FDA
            CHRequestManager.USER_ID = 48;
            CHRequestManager.APK_MODEL = "CHF201-YR-FDA";
        } else if (Global.getInstance().getGuestType() == 10) {
            CHRequestManager.USER_ID = 47;
            CHRequestManager.APK_MODEL = "CHF200-Vitrosens";
        } else if (Global.getInstance().getGuestType() == 11) {
            CHRequestManager.USER_ID = 47;
            CHRequestManager.APK_MODEL = "CHF200-AutoChem";
        } else if (Global.getInstance().getGuestType() == 12) {
            CHRequestManager.USER_ID = 77;
            CHRequestManager.APK_MODEL = "CHF200-SR";
        }

        initLisNetWork();
    }


    /**
     * Works in two passes: it keeps only the three newest files by modification time, then deletes
     * any file other than the newest that is larger than 50 MB.
     */
    private void deleteOldLogs() {
        File dir = new File("/sdcard/Logs");
        File[] listFiles = dir.listFiles();
        // listFiles returns null when the folder does not exist or is not a directory, so nothing
        // is done.
        if (listFiles == null)
            return;
        // 只保留最新的3个log文件
        if (listFiles.length > 3) {
            // Sorts oldest first, so the loop below deletes the first length − 3 entries; with 5
            // files the 2 oldest are removed.
            Arrays.sort(listFiles, new Comparator<File>() {
                public int compare(File file1, File file2) {
                    long diff = file1.lastModified() - file2.lastModified();
                    if (diff > 0)
                        return 1;
                    else if (diff == 0)
                        return 0;
                    else
                        return -1;
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });
            for (int i = 0; i < listFiles.length - 3; i++) {
                // Prints each file name with the boolean result of delete.
                System.out.println("deleteOldLogs:" + listFiles[i].getName() + "-" + listFiles[i].delete());
            }
            // Lists the folder again so the second pass sees only files that are still there.
            listFiles = dir.listFiles();
        }

        // With one file or none there is nothing besides the newest file to check.
        if (listFiles == null || listFiles.length <= 1) {
            return;
        }

        // 保留最新的文件，其他大于50MB的删除
        Arrays.sort(listFiles, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                // Arguments are swapped, so the newest file sorts to index 0.
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });

        // Works out to 52,428,800 bytes.
        final long maxSize = 50 * 1024 * 1024; // 50MB

        // Starts at 1 so the newest file, at index 0, is kept whatever its size.
        for (int i = 1; i < listFiles.length; i++) {
            if (listFiles[i].length() > maxSize) {
                System.out.println("deleteOldLogs (over 100MB): " + listFiles[i].getName() + "-" + listFiles[i].delete());
            }
        }
    }

    /**
     * Sets up file paths and the API manager with this application, then hands UploadUtil six
     * GetDataUtil method references for login status, user, serial number, device type, software
     * version and firmware version without calling them here, and enables notifications using the
     * static context.
     */
    private void initLisNetWork() {
        FileUtil.INSTANCE.initFilePath();
        ApiManager.Companion.getINSTANCE().init(this);
        UploadUtil.INSTANCE.initFun(GetDataUtil::getLoginStatus,
                GetDataUtil::getLoginUser,
                GetDataUtil::getSn,
                GetDataUtil::getDevType,
                GetDataUtil::getSoftVersion,
                GetDataUtil::getFirmVersion);
        Common.setAllowNotify(getContext(), true);
    }
}
