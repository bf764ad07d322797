package com.obtarix.network.bean

/**
 * 校准文件，请求参数
 */
data class StandardCurveBean(
    var userName: String = "",
    var deviceType: String = "",// 设备类型的二级型号
    var softWareVersion: String = "",
    var firmwareVersion: String = "",
    var standarCurveVersion: String = "V1.0.0.0",//标曲版本号
    var sn: String = "",//蓝牙的sn
    var batch: String = "",
)
