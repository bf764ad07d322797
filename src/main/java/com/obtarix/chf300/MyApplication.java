/*
 * Process-wide startup. onCreate resets several preference flags, prunes old log files, starts
 * logcat capture, opens the serial port and prepares item parameters in the database. Then,
 * depending on whether the manufacturer contains "alps", it either uses CH300Interface (hide bars,
 * beep, USB path) or hides bars and drives GPIO through BeepLibApi. Finally it sets
 * CHRequestManager's user id and model from the guest and project types. getInstance returns the
 * instance stored in onCreate.
 */
package com.obtarix.chf300;

import android.app.Application;
import android.os.Build;

import com.evmevia.CH300Interface;
import com.obtarix.beep.beeplib.BeepLibApi;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.download.CHRequestManager;
import com.obtarix.chf300.serialport.SerialPortManager;
import com.obtarix.chf300.util.Global;
import com.dalvevel.fluorescence.util.LogcatFileManager;
import com.obtarix.chf300.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class MyApplication extends Application {
    public static final String YISAN = "alps";
    private static MyApplication instance;


    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // These flags and the sample index are reset on every process start, whatever a previous
        // run left in them.
        SharedPreferencesUtils.getInstance(this).setBooleanData("FLAG_FIRST_LOW_POWER", true);
        PublicFuction.isFirstPower = true;
        SharedPreferencesUtils.getInstance(this).setBooleanData("FLAG_LIS_STATUS", false);
        SharedPreferencesUtils.getInstance(this).setBooleanData("SP_TEST_MODE", true);
        SharedPreferencesUtils.getInstance(this).setIntData("LAST_SAMPLE_INDEX", 0);

        // Old logs are pruned before logcat capture starts.
        deleteOldLogs();
        LogcatFileManager.getInstance().start();

        SerialPortManager.initPort();
        // UnionCard defaults to 1, and only the value 3 raises the serial delay to 6000.
        if (SharedPreferencesUtils.getInstance(this).getIntData("UnionCard", 1) == 3) {
            SerialPortManager.setDelayTime(6000);
        }
        DBManager.getInstance(this).initYRItemParas();
        DBManager.getInstance(this).updateItemParas17();

        // This is the same "alps" test that BeepLibApi uses to skip loading beeplib, so the native
        // GPIO calls in the else branch run only when the library was loaded.
        if (Build.MANUFACTURER.contains(YISAN)) {
            CH300Interface.hideAllBar(this, true);
            CH300Interface.Beep();
            PublicFuction.USB_PATH = "/mnt/media_rw/udisk";
        } else {
            PublicFuction.hideBar(this);
            BeepLibApi.xinDaHandGPIO(1,1);
            BeepLibApi.xinDaHandGPIO(2,1);
            BeepLibApi.xinDaHandGPIO(3,1);
        }
        // Guest type 0 with project type 0 and replace-logo set leaves CHRequestManager's fields
        // unchanged.
        if (Global.getInstance().getGuestType() == 0 && Global.getInstance().getProjectType() == 0) {
            if (!Global.getInstance().isReplaceLogo()) {
                CHRequestManager.USER_ID = 3;
                CHRequestManager.APK_MODEL = "CHF300";
            }
        } else if (Global.getInstance().getGuestType() == 1 && Global.getInstance().getProjectType() == 0) {
            CHRequestManager.USER_ID = 48;
            CHRequestManager.APK_MODEL = "CHF300-XP";
        } else if (Global.getInstance().getGuestType() == 2 && Global.getInstance().getProjectType() == 2) {
            CHRequestManager.USER_ID = 48;
            CHRequestManager.APK_MODEL = "CHF300-YR";
        } else if (Global.getInstance().getGuestType() == 3) {
            Global.getInstance().getProjectType();
        }
    }

    private void deleteOldLogs() {
        // listFiles returns null when the directory is missing or unreadable, and the method then
        // does nothing.
        File[] files = new File("/sdcard/CHF300_Logs").listFiles();
        if (files == null) {
            return;
        }
        int count = 3;
        if (files.length <= count) {
            return;
        }
        // 按修改时间从旧到新排序，只保留最新的几个
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Comparing the sign of the long difference avoids the overflow that casting it to
                // int could cause.
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object o) {
                return true;
            }
        });
        // Example: with 5 files sorted oldest first, the loop deletes indexes 0 and 1 and keeps
        // the 3 newest. A failed delete only prints false.
        for (int i = 0; i < files.length - count; i++) {
            System.out.println("deleteOldLogs:" + files[i].getName() + "-" + files[i].delete());
        }
    }
}
