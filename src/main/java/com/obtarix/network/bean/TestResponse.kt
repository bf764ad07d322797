package com.obtarix.network.bean

/**
 * 返回Response
 */
data class TestResponse(
    var msg: String = "",
    var code: String = "",
)
