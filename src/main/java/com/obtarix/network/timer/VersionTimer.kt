/*
 * Polls a server for software and firmware update availability and keeps two cached flags. A
 * coroutine loop calls queryVersion, waits one period, and repeats until it is cancelled.
 * manualQuerySoftVersion runs a single query in the same scope. queryVersion clears both flags
 * when the network is down; otherwise it asks the API about each kind ("0" for software, "1" for
 * firmware) and stores the answer. The getters also clear their flag when offline before returning
 * it.
 */
package com.obtarix.network.timer

import android.util.Log
import com.obtarix.network.ApiManager
import com.obtarix.network.bean.SoftVersionBean
import com.obtarix.network.utils.NetWorkUtil
import com.obtarix.network.utils.UploadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 查询版本信息的Timer
 */
class VersionTimer {
    private val scope = CoroutineScope(Dispatchers.Default + Job())

    /**
     * Holds the running polling loop, or null when polling is stopped.
     */
    private var uploadJob: Job? = null

    //是否含有新的Soft
    private var mIsContainNewSoft = false

    //是否含有新的Firm
    private var mIsContainNewFirm = false

    /**
     * 开始定时查询版本信息，已在运行时先停止再重新开始
     */
    fun startQuerySoftVersion(period: Long = DEFAULT_PERIOD) {
        // Cancelling an active loop first keeps a single loop polling and applies the new period.
        if (uploadJob?.isActive == true) {
            Log.d(TAG, "startUploadStatus has started...return")
            stopQuerySoftVersion()
        }

        uploadJob = scope.launch {
            while (isActive) {
                // The query runs before the delay, so the first check happens at once and each
                // later one follows a full period.
                queryVersion()
                delay(period)
            }
        }
    }

    fun stopQuerySoftVersion() {
        Log.i(TAG, "stopUploadStatus----")
        uploadJob?.cancel()
        uploadJob = null
    }

    //手动查询一次版本信息
    fun manualQuerySoftVersion() {
        // This job is not kept in uploadJob, so stopQuerySoftVersion does not cancel it.
        scope.launch {
            queryVersion()
        }
    }

    //查询版本信息
    private suspend fun queryVersion() {
        //网络不可用，直接返回
        if (!NetWorkUtil.isNetworkAvailable()) {
            mIsContainNewFirm = false
            mIsContainNewSoft = false
            return
        }
        val curSoftVersionBean: SoftVersionBean = UploadUtil.getCurSoftVersion("0")
        val checkSoftVersionResponse = ApiManager.INSTANCE.querySoftWareVersion(curSoftVersionBean)
        // A null or non-200 response leaves the software flag unchanged.
        if (checkSoftVersionResponse != null && checkSoftVersionResponse.code() == 200) {
            // 响应体为空时保持原值
            val isExistUpdateResponse = if ((checkSoftVersionResponse.body()?.link ?: "").isNotEmpty()) {
                // A link is present here, so the flag comes from comparing the server's
                // softWareVersion with the local one.
                checkSoftVersionResponse.body()?.let {
                    UploadUtil.isTheLatestNetVersion(it.softWareVersion, "0")
                } ?: mIsContainNewSoft
            } else {
                false

            }
            mIsContainNewSoft = isExistUpdateResponse
            Log.d(TAG, "mIsContainNewSoft :${mIsContainNewSoft}")
        }

        //固件信息检测
        val curFirmwareVersionBean: SoftVersionBean = UploadUtil.getCurSoftVersion("1")
        val checkFirmwareVersionResponse = ApiManager.INSTANCE.querySoftWareVersion(curFirmwareVersionBean)
        // Same rules as the software check: a missing or empty link gives false, and a failed call
        // keeps the old value.
        if (checkFirmwareVersionResponse != null && checkFirmwareVersionResponse.code() == 200) {
            // 响应体为空时保持原值
            val isExistUpdateResponse = if (checkFirmwareVersionResponse.body()?.link
                    .orEmpty().isNotEmpty()
            ) {
                checkFirmwareVersionResponse.body()?.let {
                    UploadUtil.isTheLatestNetVersion(it.softWareVersion, "1")
                }
                    ?: mIsContainNewFirm
            } else {
                false
            }
            mIsContainNewFirm = isExistUpdateResponse
            Log.d(TAG, "mIsContainNewFIRM :${mIsContainNewFirm}")
        }
    }

    fun isContainNewsSoftVersion(): Boolean {
        // Clearing the flag when offline means a stale true from an earlier query is not reported.
        if (!NetWorkUtil.isNetworkAvailable()) {
            mIsContainNewSoft = false
        }
        return mIsContainNewSoft
    }

    fun isContainNewsFirmVersion(): Boolean {
        if (!NetWorkUtil.isNetworkAvailable()) {
            mIsContainNewFirm = false
        }
        return mIsContainNewFirm
    }


    companion object {
        /**
         * The first access creates the instance under a lock, so concurrent callers all receive
         * the same object.
         */
        val instance: VersionTimer by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VersionTimer()
        }
        private val TAG = VersionTimer::class.java.name
        private const val DEFAULT_PERIOD = 60 * 1000L //默认的运行周期
    }
}
