package com.dalvevel.fluorescence.util;

import android.util.Log;

/**
 * Native bridge to the device and serial port; the static block loads native-lib the first time
 * the class is used.
 */
public class CppHelper {

    // Loads the 'native-lib' library when the class is first used.
    static {
        Log.i("lib", " System.loadLibrary——————native-lib");
        System.loadLibrary("native-lib");
    }


    /**
     * Does nothing. Calling it only triggers class initialization, and that runs the library load
     * above.
     */
    public static void init() {
    }

    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public static native int initDev(String val);

    public static native int ReadByte();

    public static native int WriteByte(char data);

    public static native void closeDev();

    public static native int OpenSerial(String dev);

    public static native void closeSerial();

    public static native int IapSend(String val);

    public static native int writeData(int value);

    /**
     * Loads native-lib again by name; for a library already loaded, System.loadLibrary does
     * nothing.
     */
    public static void reLoad() {
        System.loadLibrary("native-lib");
    }
}
