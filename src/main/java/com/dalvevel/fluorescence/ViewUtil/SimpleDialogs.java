package com.dalvevel.fluorescence.ViewUtil;

import android.app.Activity;
import android.app.AlertDialog;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.util.MyDialog;
import com.dalvevel.fluorescence.util.PublicFuction;

public class SimpleDialogs {

    /**
     * Asks to go on, then exports every record to the USB drive: mode 0 the test results, mode 1
     * the raw data.
     */
    public static void AlertDialogPunching(final Activity activity, String title, String msg, final int mode) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The export runs inside the click handler on the main thread, so the result
                    // message appears only after it returns. Any false result is reported with the
                    // insert-USB text.
                    boolean exported = PublicFuction.ExportSQLite(activity, 1, mode, null, null, null);
                    MyDialog.show(activity, activity.getString(exported ? R.string.exporSuccess : R.string.insertRightU), null);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
