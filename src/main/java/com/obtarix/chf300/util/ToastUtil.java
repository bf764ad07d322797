package com.obtarix.chf300.util;

import android.content.Context;
import android.widget.Toast;

import com.dalvevel.fluorescence.util.ToastUtils;

/**
 * Short toasts, as the first program's ToastUtils shows them, and one of a given duration.
 */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void show(Context context, String message, int duration) {
        // duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, message, duration).show();
    }
}
