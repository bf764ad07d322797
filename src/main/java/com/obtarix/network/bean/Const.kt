/*
 * Holds three fixed /sdcard directory path constants nested under DownLoadPath.
 */
package com.obtarix.network.bean

object Const {
    object DownLoadPath {
        const val STANDARD_CURVE_PATH = "/sdcard/curve"
        const val FIRM_WARE_PATH = "/sdcard/bin"
        const val SOFT_WARE_PATH = "/sdcard/apk"
    }
}
