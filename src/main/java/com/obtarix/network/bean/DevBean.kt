/*
 * Mutable holder of sn, an integer status code and a user name, each with a default so it can be
 * built without arguments.
 */
package com.obtarix.network.bean

data class DevBean (
    var sn: String = "",
    var deviceStatusCode: Int = 0,
    var userName: String = ""
)
