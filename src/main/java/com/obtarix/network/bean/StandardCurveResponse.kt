package com.obtarix.network.bean

/**
 * 校准文件，返回下载链接
 */
data class StandardCurveResponse(
    var code: String = "",
    var message: String = "",
    var standarCurveVersion: String = "",//标曲版本
    var link: String = "",//下载地址
    var batch: String = ""
)
