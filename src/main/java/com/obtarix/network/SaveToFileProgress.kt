/*
 * Forwards download progress to the optional callback.
 */
package com.obtarix.network

import com.obtarix.network.impl.IDownLoadCallback
import java.util.concurrent.CancellationException

internal class SaveToFileProgress(private val callback: IDownLoadCallback?) {
    fun report(progress: Int) {
        // A negative value counts as a failure: the callback gets onFailure, then the thrown
        // CancellationException ends the caller's download loop.
        if (progress < 0) {
            callback?.onFailure("Download load fail! progress exception")
            throw CancellationException("Download load fail!")
        }
        callback?.onProgress(progress)
    }
}
