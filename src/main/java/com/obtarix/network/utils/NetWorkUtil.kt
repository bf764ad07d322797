/*
 * Answers two status checks for the network layer: whether the shared ApiManager context reports
 * an available active network, and whether VersionTimer has found a newer software version.
 */
package com.obtarix.network.utils

import android.content.Context
import android.net.ConnectivityManager
import com.obtarix.network.ApiManager
import com.obtarix.network.timer.VersionTimer

object NetWorkUtil {
    private val TAG: String = NetWorkUtil::class.java.name

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = ApiManager.INSTANCE.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service or no active network both give false.
        return connectivityManager?.activeNetworkInfo?.isAvailable ?: false
    }

    fun isContainNewsVersion(): Boolean {
        return VersionTimer.instance.isContainNewsSoftVersion()
    }
}
