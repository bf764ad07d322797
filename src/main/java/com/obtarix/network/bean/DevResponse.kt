/*
 * Mutable reply holder with a message, an integer code and an integer data value, defaulting to
 * empty and zero.
 */
package com.obtarix.network.bean

data class DevResponse (
    var msg: String = "",
    var code: Int = 0,
    var data: Int = 0
)
