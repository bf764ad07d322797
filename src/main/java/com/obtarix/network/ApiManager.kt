/*
 * Routes login, heartbeat, test, version, curve and file-download traffic through one process-wide
 * manager, and queues login and single-test data in an offline database when the network is
 * unavailable. Callers must call init with the Application first, because context and every
 * offline-database access read that lateinit field. Fire-and-forget entry points launch on
 * mApiScope with the IO dispatcher, while the suspend variants return the Retrofit Response, or
 * null when offline or on failure. Version-query listener callbacks are posted back to the Main
 * dispatcher. Download state lives in downloadJob and pauseDeferred, which the pause, resume and
 * cancel methods share.
 */
package com.obtarix.network

import android.app.Application
import android.util.Log
import com.obtarix.network.api.DeviceService
import com.obtarix.network.api.DownLoadService
import com.obtarix.network.api.QueryService
import com.obtarix.network.api.TestService
import com.obtarix.network.bean.DevBean
import com.obtarix.network.bean.DevResponse
import com.obtarix.network.bean.MultipleTestRequest
import com.obtarix.network.bean.SoftVersionBean
import com.obtarix.network.bean.SoftVersionResponse
import com.obtarix.network.bean.StandardCurveBean
import com.obtarix.network.bean.TestResponse
import com.obtarix.network.impl.IDownLoadCallback
import com.obtarix.network.impl.IQueryLis
import com.obtarix.network.room.OffLineDatabase
import com.obtarix.network.room.entity.LoginEntity
import com.obtarix.network.room.entity.TestEntity
import com.obtarix.network.utils.DateUtil
import com.obtarix.network.utils.NetWorkUtil
import com.obtarix.network.utils.UploadUtil
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Callback
import retrofit2.Response

class ApiManager {
    companion object {
        internal val TAG = ApiManager::class.java.name
        /**
         * Created on first access, and SYNCHRONIZED makes concurrent first readers receive the
         * same object.
         */
        val INSTANCE: ApiManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ApiManager()
        }
    }

    /**
     * Must be set by init before context is read or the offline database is opened, otherwise the
     * lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Application
    /**
     * Main dispatcher with a SupervisorJob: one failing child does not cancel its siblings or the scope.
     */
    internal val mApiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    fun init(context: Application) {
        mContext = context
    }

    /**
     * Each service is built on first use, so one that is never called is never created.
     */
    private val deviceApiService: DeviceService by lazy { DeviceServiceFactory() }
    internal val queryApiService: QueryService by lazy { QueryServiceFactory() }
    internal val testApiService: TestService by lazy { TestServiceFactory() }
    internal val downLoadApiService: DownLoadService by lazy { DownLoadServiceFactory() }

    val context: Application
        get() = mContext

    // upload login msg
    fun sendLoginMsg() {
        //1,device info
        mApiScope.launch(Dispatchers.IO) {
            val autoLoginUser = UploadUtil.getLoginUser()
            val autoDevType = UploadUtil.getDevType()
            val autoSoftVersion = UploadUtil.getSoftVersion()
            val autoFirmVersion = UploadUtil.getFirmVersion()
            val curTime = DateUtil.getCurTime()
            val sn = UploadUtil.getSn()

            //2,create login entity
            val loginEntity =
                LoginEntity(
                    autoLoginUser,
                    autoDevType,
                    autoSoftVersion,
                    autoFirmVersion,
                    curTime,
                    sn
                )

            //3,sendMsg
            sendLoginMsg(loginEntity)
        }
    }

    /**
     * When offline, or when the upload throws, the entry is added to the offline store. A reply
     * whose body code is 200 removes it, which also clears entries being re-sent from that store.
     * Any other code, or a null body, leaves the store unchanged.
     */
    suspend fun sendLoginMsg(
        loginBean: LoginEntity,
        listener: Callback<Void>? = null
    ) {
        // The whole body runs on IO, so a caller on Main can call it directly.
        withContext(Dispatchers.IO) {
            if (!NetWorkUtil.isNetworkAvailable()) {
                // Save to offline database
                OffLineDatabase.getDatabase(context).addOffLineLoginData(loginBean)
            } else {
                try {
                    Log.d(TAG, "sendLoginHistory : $loginBean")
                    val response = deviceApiService.uploadDeviceMsg(
                        loginBean.userName,
                        loginBean.devType,
                        loginBean.softVersion,
                        loginBean.firmVersion,
                        loginBean.loginTime,
                        loginBean.sn
                    )

                    // If from offline database, delete after success
                    if (response.body()?.code == 200) {
                        OffLineDatabase.getDatabase(context)
                            .removeOffLineLoginData(loginBean)
                    }
                } catch (e: Exception) {
                    // Save to offline database
                    OffLineDatabase.getDatabase(context).addOffLineLoginData(loginBean)
                    Log.d(TAG, "sendLoginMsg Exception: $e")
                }
            }
        }
    }

    // upload device hearBeat msg
    suspend fun sendHearBeat(
        devBean: DevBean,
        listener: Callback<Void>? = null
    ): Response<DevResponse>? {
        // Offline returns null without queuing the heartbeat. An exception also yields null, so
        // the result alone cannot tell the two cases apart.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return null
        } else {
            var response: Response<DevResponse>? = null
            Log.d(TAG, "sendHearBeat : $devBean")
            try {
                response = deviceApiService.sendHeartBeat(
                    devBean
                )
            } catch (e: Exception) {
                Log.d(TAG, "Exception: $e")
            } finally {
                // Runs in finally so the body is logged even after an exception, where it prints
                // null.
                Log.d(TAG, "sendHearBeat response body :" + response?.body())
            }
            return response
        }
    }

    // * real-time test /upload one type test msg
    fun sendTestMsg(data: TestEntity) {
        // The network check runs on the caller's thread, and both branches then do their work on
        // IO.
        if (!NetWorkUtil.isNetworkAvailable()) {
            mApiScope.launch(Dispatchers.IO) {
                // Save to offline database
                OffLineDatabase.getDatabase(context).addOffLineTestData(data)
            }
        } else {
            mApiScope.launch(Dispatchers.IO) {
                // The upload and any handling of its outcome are delegated to UploadTestMsg, which
                // receives this manager.
                UploadTestMsg(this@ApiManager, data).invoke()
            }
        }
    }

    // * upload testList(用户无自由选取结果时)
    suspend fun sendMultipleTestMsg(data: MultipleTestRequest): Response<TestResponse>? {
        if (!NetWorkUtil.isNetworkAvailable()) {
            return null
        } else {
            var response: Response<TestResponse>? = null
            try {
                // Any HTTP 200 status deletes every row of the offline test table, not only the
                // entries carried in data. Unlike the login upload, this checks the HTTP status
                // rather than a code in the body.
                response = testApiService.uploadMultipleTestMsg(
                    data
                )
                Log.d(TAG, "sendMultipleTestMsg : $data")

                // If from offline database
                if (response.code() == 200) {
                    // clear offline cache list
                    OffLineDatabase.getDatabase(context).offLineTestDao().deleteAllData()
                }
            } catch (e: Exception) {
                Log.d(TAG, "sendMultipleTestMsg Exception : $e")
            }
            Log.d(TAG, "sendMultipleTestMsg response body :" + response?.body())
            return response
        }
    }

    // query SoftWare Version
    suspend fun querySoftWareVersion(
        softVersionBean: SoftVersionBean, iQueryLis: IQueryLis? = null
    ): Response<SoftVersionResponse>? {
        Log.d(TAG, "querySoftWareVersion : $softVersionBean")
        var response: Response<SoftVersionResponse>? = null
        // The listener is called only for HTTP 200 with a non-null body, or on exception. When
        // offline, or for any other status, the method returns without calling it.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return null
        } else {
            try {
                response = queryApiService.softWareVersion(
                    softVersionBean.userName, softVersionBean.deviceType,
                    softVersionBean.version, softVersionBean.sn, softVersionBean.type
                )
                if (response.code() == 200) {
                    val softBean: SoftVersionResponse? = response.body()
                    if (softBean != null) {
                        // Posted to Main so the listener runs there, even though
                        // startQuerySoftVersion enters this method on IO.
                        mApiScope.launch(Dispatchers.Main) {
                            if (null != iQueryLis) {
                                notifySoftWareVersion(softBean, iQueryLis)
                            }
                        }
                    }
                }

            } catch (e: Exception) {
                mApiScope.launch(Dispatchers.Main) {
                    if (null != iQueryLis) {
                        notifySoftWareVersionError(iQueryLis, e)
                    }
                }
                Log.d(TAG, "querySoftWareVersion Exception: $e")
            } finally {
                Log.d(TAG, "querySoftWareVersion response body :" + response?.body())
            }
            return response
        }
    }

    // query StandardCurve
    fun queryStandardCurve(standardCurveBean: StandardCurveBean,
                           callback: IQueryLis? = null) {
        Log.d(TAG, "queryStandardCurve : $standardCurveBean")
        // When offline, the error callback fires at once on the caller's thread. Otherwise the
        // remote query runs on IO.
        if (!NetWorkUtil.isNetworkAvailable()) {
            callback?.onQueryError("NetWork error")
        } else {
            mApiScope.launch(Dispatchers.IO) {
                queryStandardCurveRemote(standardCurveBean, callback)
            }
        }
    }

    /**
     * cancelDownload reports onCancel through this field, and this class itself never assigns it.
     */
    internal var mDownLoadCallback: IDownLoadCallback? = null
    private var downloadJob: kotlinx.coroutines.Job? = null
    /**
     * While this holds an incomplete deferred, any await on it suspends until resumeDownload
     * completes it.
     */
    internal var pauseDeferred: CompletableDeferred<Unit>? = null
    
    // down load file
    fun downloadAndSaveFile(
        url: String,
        outputFile: File,
        callback: IDownLoadCallback? = null
    ) {
        // Offline returns silently, and the callback is not notified.
        if (!NetWorkUtil.isNetworkAvailable()) {
            return
        } else {
            try {
                // Launched in a standalone IO scope rather than mApiScope, and stored in
                // downloadJob so cancelDownload can stop it. A second call overwrites the
                // reference to the previous job.
                downloadJob = CoroutineScope(Dispatchers.IO).launch {
                    downloadAndSaveFile(callback, url, outputFile)
                }
            } catch (e: Exception) {
                Log.e(TAG, "downloadAndSaveApk Exception: $e")
            }
        }
    }

    internal suspend fun saveToFile(
        body: ResponseBody,
        outputFile: File,
        callback: IDownLoadCallback? = null
    ) {
        withContext(Dispatchers.IO) {
            SaveToFileTask(this@ApiManager, body, outputFile, callback).execute()
        }
    }
    
    /**
     * Each call installs a new deferred, and resumeDownload completes only the one currently held.
     */
    fun pauseDownload() {
        pauseDeferred = CompletableDeferred()
    }

    fun resumeDownload() {
        // Does nothing if pause was never called. Once completed, the deferred stays completed, so
        // awaits on it return at once until the next pause.
        pauseDeferred?.complete(Unit)
    }
    
    fun cancelDownload(path: String) {
        // Coroutine cancellation is cooperative, so the job stops only at its next suspension
        // point or cancellation check.
        downloadJob?.cancel()
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        mDownLoadCallback?.onCancel()
    }

    /**
     * Cancels the current job, deletes the file and fires onCancel through cancelDownload.
     */
    suspend fun restartDownload(url: String, outputFile: File, callback: (Int, Int) -> Unit) {
        cancelDownload(outputFile.path)
        outputFile.delete()
    }
    
    /**
     * Non-suspending entry point that runs the query on IO, while listener callbacks still arrive
     * on Main.
     */
    fun startQuerySoftVersion(softVersionBean: SoftVersionBean, iQueryLis: IQueryLis) {
        mApiScope.launch(Dispatchers.IO) {
            querySoftWareVersion(softVersionBean, iQueryLis)
        }
    }
}
