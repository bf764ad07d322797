/*
 * Passes a failure message, built from the exception's text, to the optional callback.
 */
package com.obtarix.network

import com.obtarix.network.impl.IDownLoadCallback

internal class SaveToFileFailure(private val callback: IDownLoadCallback?) {
    fun report(e: Exception) {
        callback?.onFailure("Download load fail! Exception: $e")
    }
}
