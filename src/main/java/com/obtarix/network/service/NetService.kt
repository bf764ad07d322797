/*
 * Runs as a started and bound Android service that turns heartbeat results from the HeartBeatTimer
 * singleton into connected or disconnected events for registered IConnectLis listeners.
 * onStartCommand starts the heartbeat and version timers, and onDestroy stops them. Each heartbeat
 * callback moves onto the service's lifecycle scope and updates the shared mConnectLis flag.
 * Listeners are notified only when that flag flips, and while connected the service replays
 * offline logins and test records from the Room database through ApiManager. Bound clients reach
 * the instance through LocalBinder.getService.
 */
package com.obtarix.network.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import com.obtarix.network.ApiManager
import com.obtarix.network.bean.MultipleTestRequest
import com.obtarix.network.bean.TestRequestBean
import com.obtarix.network.impl.IConnectLis
import com.obtarix.network.room.OffLineDatabase
import com.obtarix.network.timer.HeartBeatTimer
import com.obtarix.network.timer.VersionTimer
import com.obtarix.network.utils.UploadUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NetService : LifecycleService() {
    /**
     * Last known connection state. It starts false, is set by each heartbeat result, and is reset
     * to false by stopHeartBeat without notifying listeners.
     */
    var mConnectLis = false
    private val serviceScope = MainScope()
    private val binder = LocalBinder()
    private val mLisListenerList = ArrayList<IConnectLis>()
    override fun onBind(intent: Intent): IBinder {
        // LifecycleService needs this call to dispatch its lifecycle events before the binder is
        // returned.
        super.onBind(intent)
        return binder
    }

    inner class LocalBinder : Binder() {
        fun getService(): NetService {
            return this@NetService
        }
    }

    fun setLisListener(listener: IConnectLis) {
        // Removing the listener first keeps it registered only once and moves a repeat
        // registration to the end of the list.
        if (mLisListenerList.contains(listener)) {
            mLisListenerList.remove(listener)
        }
        mLisListenerList.add(listener)
        // A new listener hears the current state at once instead of waiting for the next change.
        if (mConnectLis) {
            listener.onConnected()
        } else {
            listener.onDisConnect()
        }
    }

    fun removeLisListener(listener: IConnectLis) {
        mLisListenerList.remove(listener)
    }

    override fun onCreate() {
        super.onCreate()
    }

    fun start(context: Context) {
        context.startService(Intent(context, NetService::class.java))
    }

    companion object {
        private val TAG: String = NetService::class.java.name

        fun start(context: Context) {
            context.startService(Intent(context, NetService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, NetService::class.java))
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startHeartBeat()
        startVersionQuery()

        // Asks the system to recreate the service after it is killed. Repeated start commands call
        // the timers again, and HeartBeatTimer ignores a start while its job is active.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        stopHeartBeat()
        stopVersionQuery()
    }

    private fun startHeartBeat() {
        Log.d(TAG, "startHeartBeat")
        HeartBeatTimer.getInstance().startUploadStatus({
            // The timer calls back on its IO thread. Launching here moves the flag update and
            // listener calls onto the main thread, tied to the service lifecycle.
            lifecycleScope.launch {
                // Only code 200 counts as connected. HeartBeatTimer passes 0 when there is no
                // response or body, so that case reads as disconnected.
                val connected = (it == 200)
                if (connected != mConnectLis) {
                    mConnectLis = connected
                    // Iterating over a copy lets a listener remove itself during the callback.
                    ArrayList(mLisListenerList).forEach { lis ->
                        if (connected) lis.onConnected() else lis.onDisConnect()
                    }
                }
                Log.d(TAG, "mConnectLis :$mConnectLis")
                // Runs on every connected heartbeat, not only when the state changes.
                if (mConnectLis) {
                    // handel offLineMsg
                    handleOffLineMsg()
                }
            }
        })
    }

    private fun stopHeartBeat() {
        mConnectLis = false
        HeartBeatTimer.getInstance().stopUploadStatus()
    }

    /**
     * Replays stored logins one by one, then sends all stored test records in a single batch whose
     * number equals the list size, e.g. three records give number = 3. Nothing is
     * deleted here, so every successful heartbeat resends the same rows.
     */
    suspend fun handleOffLineMsg() = withContext(Dispatchers.IO) {
        val offLoginList =
            OffLineDatabase.getDatabase(this@NetService).offLineLoginDao().getAllUsers()
        if (offLoginList.isNotEmpty()) {
            for (userEntity in offLoginList) {
                ApiManager.INSTANCE.sendLoginMsg(userEntity)
            }
        }
        val offTestList = OffLineDatabase.getDatabase(this@NetService).offLineTestDao().getAllTestData()
        Log.d(TAG, "handleOffLineMsg : ${offTestList.size}")
        if (offTestList.isNotEmpty()) {
            val testRequestBeanList = mutableListOf<TestRequestBean>()
            offTestList.forEach { testRequestBeanList.add(it.testRequestBean) }
            val multipleTestRequest = MultipleTestRequest(
                number = testRequestBeanList.size,
                sn = UploadUtil.getSn(),
                message = testRequestBeanList
            )
            ApiManager.INSTANCE.sendMultipleTestMsg(multipleTestRequest)
        }
        return@withContext offTestList
    }

    private fun startVersionQuery() {
        VersionTimer.instance.startQuerySoftVersion()
    }

    private fun stopVersionQuery() {
        VersionTimer.instance.stopQuerySoftVersion()
    }
}
