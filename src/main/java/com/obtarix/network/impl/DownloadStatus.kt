/*
 * Names five states a download can be in, from started to failed.
 */
package com.obtarix.network.impl

enum class DownloadStatus {
    STARTED, PAUSED, COMPLETED, CANCELED, FAILED
}
