/*
 * Mutable holder whose defaults prefill user name, device type, sn and type, leaving only version
 * empty.
 */
package com.obtarix.network.bean

data class SoftVersionBean (
    var userName: String = "testAccount",
    var deviceType: String = "CF01",
    var version: String = "",
    var sn: String = "00123456789",
    var type: String = "0"
)
