/*
 * Wraps a WifiManager to turn Wi-Fi on and off, to scan, to keep one scan result per network name
 * and to join a network. Static helpers read the current Wi-Fi link, its name and a local IPv4
 * address. Joining runs on a single background thread: it waits out the enabling state, replaces
 * any saved entry that has the same SSID with a freshly built one, enables it, and posts "0" or
 * "1" to the Handler. Scanning takes two calls: scanWifi starts a scan, and scanResultsWifi later
 * reads the deduplicated list.
 */
package com.dalvevel.fluorescence.lis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiConnector {
    /**
     * May be null, in which case sendMsg drops every status message.
     */
    private Handler mHandler;
    /**
     * 枚举wifi的加密类型
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID

    }

    /**
     * A single worker thread, so connect requests run one after another in the order they were
     * given.
     */
    private ExecutorService executors;
    WifiManager wifiManager;

    public WifiConnector(WifiManager wifiManager,Handler handler) {
        this.wifiManager = wifiManager;
        this.executors = Executors.newSingleThreadExecutor();
        mHandler = handler;
    }

    /**
     * Sends a new Message whose obj is the status string; the what and arg fields keep their
     * defaults.
     */
    private void sendMsg(String info) {
        if (mHandler != null) {
            Message message = new Message();
            message.obj = info;
            mHandler.sendMessage(message);
        }
    }


    //打开WIFI
    public boolean openWifi() {
        Log.i("Wifi", "WifiConnector_openWifi.");
        // Returns true only when Wi-Fi was off and setWifiEnabled accepted the request; if Wi-Fi
        // is already on, the result stays false.
        boolean result = false;
        if (!this.wifiManager.isWifiEnabled()) {
            result = this.wifiManager.setWifiEnabled(true);
        }
        return result;
    }

    //关闭WIFI
    public void closeWifi() {
        if (this.wifiManager.isWifiEnabled()) {
            this.wifiManager.setWifiEnabled(false);
        }

    }

    //断开当前连接的网络
    public boolean disconnectWifi() {
        Log.i("Wifi", "___disconnectWifi.");
        WifiInfo connectedWifi = this.wifiManager.getConnectionInfo();
        int netID = connectedWifi.getNetworkId();
        Log.d("test", "network id = [" + netID + "]");
        // Removes the saved network entry of the current connection instead of just dropping the
        // link, so that network has to be added again, for example through connect.
        // saveConfiguration then persists the removal.
        boolean result = this.wifiManager.removeNetwork(netID);
        Log.d("test", "removeNetwork return =" + result);
        this.wifiManager.saveConfiguration();
        return result;
    }

    //扫描周边的网络
    public void scanWifi() {
        // Only starts the scan; results arrive later and are read with scanResultsWifi.
        if (this.wifiManager.isWifiEnabled()) {
            this.wifiManager.startScan();
        }

    }

    //获取结果
    public List<ScanResult> scanResultsWifi() {
        // Returns null, not an empty list, while Wi-Fi is off.
        return this.wifiManager.isWifiEnabled() ? this.filterScanResult(this.wifiManager.getScanResults()) : null;
    }

    //过滤重复的wifi，保留信号最强的
    private List<ScanResult> filterScanResult(List<ScanResult> sorList) {
        // Keyed by SSID, and insertion-ordered, so each name stays at the place where it was first
        // seen. The stored result is replaced only by one with a strictly higher level. Example:
        // [A -70, B -60, A -50] gives [A -50, B -60]; on equal levels the first one stays.
        LinkedHashMap map = new LinkedHashMap();
        Iterator iterator = sorList.iterator();

        while (true) {
            while (iterator.hasNext()) {
                ScanResult result = (ScanResult) iterator.next();
                if (map.containsKey(result.SSID)) {
                    if (result.level > ((ScanResult) map.get(result.SSID)).level) {
                        map.put(result.SSID, result);
                    }
                } else {
                    map.put(result.SSID, result);
                }
            }
            // The input list is emptied and refilled, so the caller's own list comes back changed
            // and no new list is made.
            sorList.clear();
            sorList.addAll(map.values());
            return sorList;
        }
    }

    public void connect(String ssid, String password, WifiConnector.WifiCipherType type) {
        // Returns at once; the outcome reaches the Handler later as "0" or "1".
        this.executors.execute(new WifiConnector.ConnectRunnable(ssid, password, type));
    }

    /**
     * Saved network SSIDs are stored in double quotes, so the plain name is wrapped before
     * comparing; returns the first match or null.
     */
    public WifiConfiguration isExsits(String SSID) {
        List configurations = this.wifiManager.getConfiguredNetworks();
        Iterator iterator = configurations.iterator();

        WifiConfiguration configuration;
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            configuration = (WifiConfiguration) iterator.next();
        } while (!configuration.SSID.equals("\"" + SSID + "\""));

        return configuration;
    }

    private WifiConfiguration createWifiInfo(String SSID, String Password, WifiConnector.WifiCipherType Type) {
        WifiConfiguration configuration = new WifiConfiguration();
        // The bit sets are cleared first so that only the bits set below for the chosen type are
        // active; WIFICIPHER_INVALID sets none and leaves just the quoted SSID.
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = "\"" + SSID + "\"";
        this.isExsits(SSID);
        if (Type == WifiConnector.WifiCipherType.WIFICIPHER_NOPASS) {
            configuration.allowedKeyManagement.set(0);
        }

        if (Type == WifiConnector.WifiCipherType.WIFICIPHER_WEP) {
            // An empty or null password leaves wepKeys[0] unset. A hex string of 10, 26 or 58
            // characters is stored as it is, and any other text is quoted and taken as literal
            // characters.
            if (!TextUtils.isEmpty(Password)) {
                if (isHexWepKey(Password)) {
                    configuration.wepKeys[0] = Password;
                } else {
                    configuration.wepKeys[0] = "\"" + Password + "\"";
                }
            }

            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        }

        if (Type == WifiConnector.WifiCipherType.WIFICIPHER_WPA) {
            // The password is wrapped in quotes so it is taken as a passphrase rather than a raw
            // key.
            configuration.preSharedKey = "\"" + Password + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedPairwiseCiphers.set(2);
            configuration.status = 2;
        }

        return configuration;
    }

    private static boolean isHexWepKey(String wepKey) {
        int length = wepKey.length();
        // Example: "0123456789" passes with length 10, while "0123456789AB" fails on its length of
        // 12 even though every character is hex.
        return (length == 10 || length == 26 || length == 58) && isHex(wepKey);
    }

    private static boolean isHex(String key) {
        // Walks from the last character back. 48-57, 65-70 and 97-102 are the ASCII codes of 0-9,
        // A-F and a-f. An empty string returns true, which the length check in isHexWepKey rules
        // out.
        for (int i = key.length() - 1; i >= 0; --i) {
            char c = key.charAt(i);
            if ((c < 48 || c > 57) && (c < 65 || c > 70) && (c < 97 || c > 102)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isWifiConnect(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
        return wifiNetworkInfo.isConnected();
    }

    public static String getWIFIName(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService("wifi");
        manager.getWifiState();
        WifiInfo connectionInfo = manager.getConnectionInfo();
        // Every double quote is removed, so a quoted SSID comes back as the bare name; returns
        // null only when there is no connection info.
        return connectionInfo != null ? connectionInfo.getSSID().replace("\"", "") : null;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, from whichever
     * interface comes first and not only Wi-Fi. Returns null if there is none or if the interfaces
     * cannot be listed.
     */
    public static String getIP(Context context) {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();

                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = (InetAddress) inetAddresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Holds the arguments of one connect request so the worker thread reads its own copy.
     */
    class ConnectRunnable implements Runnable {
        private String ssid;
        private String password;
        private WifiConnector.WifiCipherType type;

        private ConnectRunnable(String ssid, String password, WifiConnector.WifiCipherType type) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;
        }

        public void run() {
            // The loop polls every 100 ms while the state equals 2, and an interrupt is ignored so
            // the wait goes on. In any other state, including off, it does not wait.
            try {
                // 等待WIFI开启完成
                for (; WifiConnector.this.wifiManager.getWifiState() == 2; ) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        ;
                    }


                }
                WifiConfiguration configuration = WifiConnector.this.createWifiInfo(this.ssid, this.password, this.type);
                if (configuration == null) {
                    return;
                }
                // A saved entry with the same SSID is removed first, so addNetwork does not leave
                // two entries for one name and the new password takes effect.
                WifiConfiguration exsits = WifiConnector.this.isExsits(this.ssid);
                if (exsits != null) {
                    WifiConnector.this.wifiManager.removeNetwork(exsits.networkId);
                }

                // addNetwork returns the new id, or -1 on failure; in that case enableNetwork
                // returns false and "1" is sent.
                int netId = WifiConnector.this.wifiManager.addNetwork(configuration);

                // Passing true also asks the system to connect to this network now. "0" means the
                // request was accepted, not that the link is up; isWifiConnect reports that.
                boolean enabled = WifiConnector.this.wifiManager.enableNetwork(netId, true);
                Thread.sleep(1000L);
                if (enabled) {
                    WifiConnector.this.sendMsg("0");
                }else {
                    WifiConnector.this.sendMsg("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is reported as "1", including an interrupt during the one-second
                // sleep.
                WifiConnector.this.sendMsg("1");
            }

        }
    }
}
