/*
 * Handles a boot-completed broadcast by opening the app's first screen, unless Global reports the
 * app already started or the device manufacturer string contains "alps". When both the guest type
 * and the project type are 2 it opens WelcomeActivity; otherwise it opens LoginActivity.
 */
package com.obtarix.chf300.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.obtarix.chf300.LoginActivity;
import com.obtarix.chf300.WelcomeActivity;

public class AutoStartReceiver extends BroadcastReceiver {
    /**
     * Rebuilt on each matching broadcast; it keeps no state between receives.
     */
    Intent i;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AG", "__________Begin onReceive");
        if (!Global.getInstance().isAppHasStart() && !Build.MANUFACTURER.contains("alps")) {
            Log.i("AG", "__________Begin onReceive Pass1");
            // Any broadcast action other than boot completed is ignored.
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                Log.i("AG", "__________Begin onReceive Pass To Welcome.");
                if (2 == Global.getInstance().getGuestType() && 2 == Global.getInstance().getProjectType()) {
                    i = new Intent(context, WelcomeActivity.class);
                } else {
                    i = new Intent(context, LoginActivity.class);
                }
                // A receiver's context is not an activity, so a new task must be requested for
                // startActivity to succeed.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }
}
