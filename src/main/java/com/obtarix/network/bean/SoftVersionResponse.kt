/*
 * Mutable holder of a version string, a link, an integer code, a message and a type, all
 * defaulting to empty or zero.
 */
package com.obtarix.network.bean

data class SoftVersionResponse (
    var softWareVersion: String = "",
    var link: String = "",
    var code: Int = 0,
    var message: String = "",
    var type: String = ""
)
