/*
 * Static helpers for network state: whether an active network is available, whether Wi-Fi is on,
 * and turning Wi-Fi off through WifiManager. The Wi-Fi helpers log any exception instead of
 * throwing it.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dalvevel.fluorescence.MainActivity;

public class NetUtil {

	/*
	 * 网络状态判断类
	 */
	public static boolean isNetworkConnect(Context mContext) {
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network the result is null, which is reported as not connected.
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	//关闭wifi
	public static void closeWifi(Context context) {
		try{
			// The context must be a MainActivity for its closeWifi() to run. Any other context
			// throws ClassCastException after Wi-Fi is already off, and the catch only logs it.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(false);
			}
			((MainActivity) context).closeWifi();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	//判断wifi打开没有
	public static boolean isWifiEnable(Context context){
		try{
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.isWifiEnabled();
		}catch (Exception e){
			e.printStackTrace();
			// Any failure is reported as Wi-Fi off.
			return false;
		}
	}
}
