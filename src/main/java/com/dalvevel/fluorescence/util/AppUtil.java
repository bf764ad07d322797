package com.dalvevel.fluorescence.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;

public class AppUtil {

    /**
     * Hands the downloaded APK at path to the package installer, as SystemMaintainFragment does
     * for an APK on the USB disk.
     */
    public static void setInstallFullApp(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The installed versionCode, 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Closes every activity of the app and ends its process.
     */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
        // The process ends at once, so anything still queued on its threads is dropped.
        Process.killProcess(Process.myPid());
    }

    /**
     * Closes every activity of the app and leaves the process running (after an install the
     * system replaces it).
     */
    public static void exitAppWithoutZero(Activity activity) {
        activity.finishAffinity();
    }
}
