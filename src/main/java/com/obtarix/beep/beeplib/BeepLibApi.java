/*
 * Declares native beeper and GPIO entry points from the beeplib library, which the static block
 * loads only on devices whose manufacturer string lacks "alps".
 */
package com.obtarix.beep.beeplib;

import android.os.Build;

public class BeepLibApi {
    static {
        if (!Build.MANUFACTURER.contains("alps")) {
            System.loadLibrary("beeplib");
        }
    }

    public native static void beepLound(int ms);

    public native static void beepLoundYS(int ms);

    public native static void xinDaHandGPIO(int gpioState,int start);

    public native static void xinDaStartBeep(int ms);

}
