/*
 * Joins a WPA network through one shared WifiManager. The WifiManager is taken from the
 * application context, so the singleton holds no activity.
 */
package com.obtarix.chf300.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins a saved WPA network again.
 */
public class WifiUtil {
    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtil(context);
        }
        return instance;
    }

    /**
     * True when the network was added and enabled.
     */
    public boolean connect(String ssid, String password) {
        WifiConfiguration configuration = new WifiConfiguration();
        // The SSID and key are wrapped in double quotes, the form WifiConfiguration takes for
        // plain-text values: ssid Lab is stored as "Lab" with the quotes kept.
        configuration.SSID = "\"" + ssid + "\"";
        configuration.preSharedKey = "\"" + password + "\"";
        int netId = wifiManager.addNetwork(configuration);
        // enableNetwork is skipped when addNetwork returns -1. Its true argument disables the
        // other saved networks.
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }
}
