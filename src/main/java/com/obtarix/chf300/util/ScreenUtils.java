/*
 * Reads screen size from the display metrics and sets screen brightness for an Activity.
 * getScreenWidth and getScreenHeight return raw pixel counts, which other classes use to size
 * dialogs. setAppBright writes to both the current window and the system settings. setNormalBright
 * applies a fixed level through setAppBright and also records that level in shared preferences.
 */
package com.obtarix.chf300.util;

import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * 获取屏幕的高度，单位是像素
     */
    public static int getScreenHeight(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * 获取屏幕的宽度，单位是像素
     */
    public static int getScreenWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取Android系统屏幕属性，长宽
     */
    public static void getAndroiodScreenProperty(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Only logs the values and returns nothing; the dp figures are pixels divided by density
        // and truncated, so 1080 px at density 1.5 gives 720 dp.
        display.getMetrics(dm);

        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;     // 屏幕密度dpi（120 / 160 / 240）

        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int) (width / density);  // 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)
        Log.d("h_bl", "屏幕宽度（像素）：" + width);
        Log.d("h_bl", "屏幕高度（像素）：" + height);
        Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：" + density);
        Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);
        Log.d("h_bl", "屏幕宽度（dp）：" + screenWidth);
        Log.d("h_bl", "屏幕高度（dp）：" + screenHeight);
    }

    /**
     * The Context must be an Activity, because its window is cast and changed below.
     */
    public static void setAppBright(Context mContext, int value) {

        //这里一定要设置为手动，否则没有手动调节那么亮  
        android.provider.Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

        Window mWindow = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        int nowrc = 0;
        // Zero or negative input falls back to a fixed low level, window brightness 0.1 and a
        // saved setting of 10, rather than scaling to black.
        if (value <= 0) {
            mParams.screenBrightness = 0.5f * 0.2f;
            nowrc = 10;
        } else {
            // Positive values are treated as a percentage of half the full range: 60 gives a
            // window brightness of 0.3 and a saved value of (int)(60*255*0.5/100) = 76, and 100
            // caps at 0.5 and 127.
            mParams.screenBrightness = 0.5f * value / 100.0f;
            nowrc = (int) (value * 255.0f * 0.5 / 100.0);
        }
        mWindow.setAttributes(mParams);
        // 保存设置的屏幕亮度值  
        android.provider.Settings.System.putInt(mContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, nowrc);
    }

    /**
     * Uses 60 as the default level and stores it under "APP_BRIGHT" so a later read of that key
     * matches what was applied.
     */
    public static void setNormalBright(Context mContext) {
        setAppBright(mContext, 60);
        SharedPreferencesUtils.getInstance(mContext).setIntData("APP_BRIGHT", 60);
    }

}
