package com.obtarix.network

import android.util.Log
import com.obtarix.network.bean.TestResponse
import com.obtarix.network.room.entity.TestEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Each instance sends one entity. If the status is not 200, or the call throws, the same entity is
 * handed to OffLineTestSaver.
 */
class UploadTestMsg(
    // 构造函数参数
    private val manager: ApiManager,
    // 构造函数参数
    private val data: TestEntity,

) {
    // 上传单条测样数据；失败时在 IO 协程中另行处理
    suspend fun invoke() {
        // Nullable so the final log still runs when the call throws before any response is
        // assigned.
        var response: Response<TestResponse>? = null
        try {
            val apiService = manager.testApiService
             response = apiService.uploadTestMsg(data.testRequestBean)
            // This is logged only after the call returns, so it is skipped when the call throws.
            Log.d(ApiManager.TAG, "sendTestMsg : $data")
            // Any status other than 200 hands the same entity to the offline store on the IO scope.
            // It does not wait for it, so invoke returns before that finishes.
            if(response.code() != 200){
                manager.mApiScope.launch(Dispatchers.IO) {
                    OffLineTestSaver(manager.context, data).addOffLineTestData()
                }
            }

        } catch (e: Exception) {
            // On an exception the entity goes to the offline store too, also without waiting.
            manager.mApiScope.launch(Dispatchers.IO) {
                OffLineTestSaver(manager.context, data).addOffLineTestData()
            }
            // CancellationException is an Exception too, so a cancelled upload also lands here and
            // is saved offline.
            Log.d(ApiManager.TAG, "sendTestMsg Exception: $e")
        }
        // The body is null after an exception or an error response.
        Log.d(ApiManager.TAG, "sendTestMsg response body :${response?.body()}")
    }
}
