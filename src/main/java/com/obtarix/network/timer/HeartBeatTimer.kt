/*
 * Keeps one process-wide heartbeat loop that, on an IO coroutine, sends the device serial, login
 * user and a status code through ApiManager and hands the server's response code to a
 * caller-supplied callback. The instance comes from a synchronized lazy value, so all callers
 * share one scope and one uploadJob. Start launches the loop only when no active job exists, and
 * stop cancels and clears the job so a later start can relaunch it.
 */
package com.obtarix.network.timer

import android.util.Log

import com.obtarix.network.ApiManager
import com.obtarix.network.bean.DevBean
import com.obtarix.network.utils.NetWorkUtil
import com.obtarix.network.utils.UploadUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** 定时器
 *
 */
class HeartBeatTimer {
    private var uploadJob: Job? = null

    private val scope = CoroutineScope(Dispatchers.IO + Job())

    fun startUploadStatus(callback: (Int) -> Unit, period: Long = DEFAULT_PERIOD) {
        uploadJob?.let {
            if (it.isActive) {
                Log.d(TAG, "startUploadStatus has started...return")
                return
            }
        }
        // The first upload happens right away and the delay follows. With the 30 000 ms default,
        // sends are attempted at 0 s, 30 s, 60 s and so on; ticks without network or login are
        // skipped but still wait the full period.
        uploadJob = scope.launch {
            Log.d(TAG, "uploadJob launch ${NetWorkUtil.isNetworkAvailable()} -- ${isActive} -- ${UploadUtil.isLogin()}")
            while (isActive) {
                if (NetWorkUtil.isNetworkAvailable() && UploadUtil.isLogin()) {
                    uploadStatus(callback)
                }
                delay(period)
            }
        }
    }

    /**
     * 停止上传状态
     */
    fun stopUploadStatus() {
        Log.i(TAG, "stopUploadStatus----")

        uploadJob?.cancel()
        uploadJob = null
    }

    /**
     * 上传状态
     */
    private suspend fun uploadStatus(callback: (Int) -> Unit, status: Int = 1) {
        val sn = UploadUtil.getSn()
        val loginId = UploadUtil.getLoginUser()
        Log.d(TAG, "Uploading status to server...")
        val devBean = DevBean(sn = sn, deviceStatusCode = status, userName = loginId)
        val response = ApiManager.INSTANCE.sendHearBeat(devBean)
        val devResponse = response?.body()
        // A missing response or body yields 0, so the callback receives a code on every upload.
        val code = if (response != null && devResponse != null) {
            devResponse.code
        } else {
            0
        }
        callback(code)
    }

    companion object {
        private val TAG = HeartBeatTimer::class.java.name
        private const val DEFAULT_PERIOD: Long = 30 * 1000

        // 线程安全
        private val instanceLazy: Lazy<HeartBeatTimer> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HeartBeatTimer() }

        fun getInstance(): HeartBeatTimer {
            return instanceLazy.value
        }
    }


}
