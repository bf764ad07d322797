/*
 * Reports a finished download to the optional callback, giving the file path only when the
 * download did not fail.
 */
package com.obtarix.network

import com.obtarix.network.impl.IDownLoadCallback
import java.io.File

internal class SaveToFileComplete(private val callback: IDownLoadCallback?) {
    fun report(isFail: Boolean, outputFile: File) {
        if (!isFail) {
            callback?.onComplete(outputFile.path)
        }
    }
}
