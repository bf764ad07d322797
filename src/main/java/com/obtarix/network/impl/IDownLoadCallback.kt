/*
 * Download callbacks for start, integer progress, completion with a path, failure message and
 * cancel.
 */
package com.obtarix.network.impl

interface IDownLoadCallback {
    fun onStart()
    fun onProgress(progress: Int)
    fun onComplete(path: String)
    fun onFailure(error: String)
    fun onCancel()
}
