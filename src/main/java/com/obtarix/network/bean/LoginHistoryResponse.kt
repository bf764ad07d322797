/*
 * Read-only holder of a code, a message and two version strings, each defaulting to zero or empty.
 */
package com.obtarix.network.bean

data class LoginHistoryResponse(
    val code: Int = 0,
    val message: String = "",//描述信息
    val softwareVersion: String = "", //最新的软件版本
    val firmwareVersion: String = "" //最新的固件版本
)
