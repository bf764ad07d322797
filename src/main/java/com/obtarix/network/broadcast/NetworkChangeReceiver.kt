/*
 * Checks the active network each time a broadcast arrives: when one is connected it starts
 * NetService, otherwise it stops it, and either case is logged.
 */
package com.obtarix.network.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import com.obtarix.network.service.NetService

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null active network counts as disconnected, so having no network at all also stops the
        // service.
        if (activeNetwork != null && activeNetwork.isConnected) {
            // 网络连接
            Log.d(
                NetworkChangeReceiver::class.java.simpleName,
                "网络连接"
            )
            NetService.start(context.applicationContext)
        } else {
            // 网络断开
            Log.d(
                NetworkChangeReceiver::class.java.simpleName, "网络断开"
            )
            NetService.stopService(
                context.applicationContext
            )
        }
    }
}
