/*
 * Downloads url through downLoadApiService, then on the main dispatcher either passes a successful
 * body to saveToFile or reports the HTTP code as a failure.
 */
package com.obtarix.network

import android.util.Log

import com.obtarix.network.impl.IDownLoadCallback

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ApiManager.downloadAndSaveFile(callback: IDownLoadCallback?, url: String, outputFile: File) {
    mDownLoadCallback = callback
    // execute() runs synchronously on the caller's thread, before the switch to Main.
    val response = downLoadApiService.downloadFile(url).execute()
    Log.d(ApiManager.TAG, "response body: ${response.body()}")
    // 确保在主线程中进行操作
    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            // A successful response with a null body ends without any callback.
            response.body()?.let { responseBody ->
                saveToFile(responseBody, outputFile,mDownLoadCallback)
            }
        } else {
            mDownLoadCallback?.onFailure("downloadAndSaveApk Failed to download file: ${response.code()}")
            Log.e(ApiManager.TAG, "downloadAndSaveApk Failed to download file: ${response.code()}")
        }
    }
}
