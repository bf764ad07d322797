/*
 * Sounds a short beep when the FLAG_BUZZ preference is true, using one of two hardware paths
 * chosen by the manufacturer string. It also rounds decimal strings.
 */
package com.obtarix.chf300.util;

import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import android.app.Activity;
import android.os.Build;

import com.evmevia.CH300Interface;
import com.obtarix.beep.beeplib.BeepLibApi;
import com.obtarix.chf300.Thread.MyCircleTimer;

import java.math.BigDecimal;

public class CommonUtil {
    public static void buzzer(final Activity context) {
        // On "alps" devices the buzzer is switched on and then straight off through
        // CH300Interface, with no timer.
        if (Build.MANUFACTURER.contains("alps")) {
            if (SharedPreferencesUtils.getInstance(context).getBooleanData("FLAG_BUZZ", false)) {
                CH300Interface.setBuzzerOn(true);
                CH300Interface.setBuzzerOn(false);
            }
        } else {
            if (SharedPreferencesUtils.getInstance(context).getBooleanData("FLAG_BUZZ", false)) {
                // On other devices GPIO is driven with (0, 1). A timer with a period of 100 (in
                // MyCircleTimer's unit) then writes (0, 0) on the UI thread and cancels itself, so
                // the beep lasts about one period.
                BeepLibApi.xinDaHandGPIO(0, 1);
                MyCircleTimer.getInstance().setCircleTimerStart(new MyCircleTimer.TimerOutCallBack() {
                    @Override
                    public void timerPeriod() {
                        try {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BeepLibApi.xinDaHandGPIO(0, 0);
                                    MyCircleTimer.getInstance().setTimerCancel();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * "Infinity" is passed through because BigDecimal cannot parse it; any other non-numeric text
     * throws NumberFormatException. Rounding is half-up, and the result goes through double, so
     * ("2.345", 2) gives "2.35" and ("2.5", 2) gives "2.5" without padding.
     */
    public static String reserveDecimals(String mtx, int n) {
        if (mtx.equalsIgnoreCase("Infinity"))
            return "Infinity";
        else
            return "" + new BigDecimal(mtx).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
