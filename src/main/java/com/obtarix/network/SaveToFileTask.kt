/*
 * Streams a response body into a file in 4096-byte chunks, reporting progress, failure and
 * completion to the callback on the main thread. Before each read it waits on the manager's pause
 * deferred and stops if the coroutine is no longer active. Any exception is reported as a failure
 * and rethrown as an IOException once the streams are closed.
 */
package com.obtarix.network

import com.obtarix.network.impl.IDownLoadCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

internal class SaveToFileTask(
    private val manager: ApiManager,
    private val body: ResponseBody,
    private val outputFile: File,
    private val callback: IDownLoadCallback?,
) {
    suspend fun execute() {
        var isFail = false
        var failure: Exception? = null
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            val buffer = ByteArray(4096)
            // OkHttp returns -1 when the length is unknown, which makes progress negative, so
            // SaveToFileProgress ends the download.
            val fileSize = body.contentLength()
            var fileSizeDownloaded = 0L
            inputStream = body.byteStream()
            outputStream = FileOutputStream(outputFile)
            var progress = 0

            while (true) {
                // Suspends here while the download is paused
                manager.pauseDeferred?.await()
                if (!coroutineContext.isActive) {
                    throw CancellationException("Download cancelled")
                }
                val read = inputStream.read(buffer)
                if (read == -1) break
                outputStream.write(buffer, 0, read)
                fileSizeDownloaded += read
                // Example: 2048 of 8192 bytes gives 2048*100/8192 = 25; multiplying before
                // dividing keeps the Long from truncating to 0.
                progress = (fileSizeDownloaded * 100 / fileSize).toInt()

                withContext(Dispatchers.Main) {
                    SaveToFileProgress(
                        callback
                    ).report(progress)
                }
            }

            outputStream.flush()
        } catch (e: Exception) {
            isFail = true
            withContext(Dispatchers.Main) {
                SaveToFileFailure(
                    callback
                ).report(e)
            }
            failure = IOException("Failed to save the file", e)
        } finally {
            inputStream?.close()
            outputStream?.close()
            // Runs on success and failure alike; SaveToFileComplete calls onComplete only when
            // isFail is false.
            withContext(Dispatchers.Main) {
                SaveToFileComplete(
                    callback
                ).report(isFail, outputFile)
            }
        }
        // Thrown after finally, so the streams are closed and the callbacks delivered first.
        failure?.let { throw it }
    }
}
