package com.obtarix.chf300.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen changes and installs of the CHF300 program; exitApp, getVersionCode and
 * setInstallFullApp are the first program's.
 */
public class AppUtil extends com.dalvevel.fluorescence.util.AppUtil {

    /**
     * Opens cls and closes the current screen.
     */
    public static void startActivity(Activity activity, Class<?> cls) {
        // The new screen is started before the current one finishes, so the task never runs empty
        // in between.
        startActivityNoFinish(activity, cls);
        activity.finish();
    }

    public static void startActivityNoFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * Hands the APK fileName on the USB disk to the package installer.
     */
    public static void setInstallApp(Activity activity, String fileName) {
        // fileName must be a bare name, since it is joined to USB_PATH with a single "/".
        setInstallFullApp(activity, PublicFuction.USB_PATH + "/" + fileName);
    }
}
