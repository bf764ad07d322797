/*
 * Relaunches the login screen from a broadcast: after boot completes, or when audio output is
 * about to become noisy, onReceive starts LoginActivity, but only while Global reports that the
 * app has not yet started.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.dalvevel.fluorescence.LoginActivity;
import com.dalvevel.fluorescence.util.Global;

public class AutoStartReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AutoStartReceiver","=====onReceive1");
        // Once the app is marked as started, neither action launches anything.
        if (Global.getInstance().isAppHasStart()){
            return;
        }
        Log.i("AutoStartReceiver","=====onReceive2");
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            Log.i("A","=====onReceive3");
            Intent newIntent=new Intent(context, LoginActivity.class);
            // A receiver's context is not an Activity, so this flag is required to start an
            // activity from it.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        }
        else if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)){
            Log.i("AutoStartReceiver","=====onReceive4");
            Intent newIntent=new Intent(context, LoginActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        }
    }
}
