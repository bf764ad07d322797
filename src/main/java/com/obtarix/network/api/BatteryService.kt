/*
 * Declares one parameterless battery report method that returns Unit.
 */
package com.obtarix.network.api

interface BatteryService {
    // 电池电池电量信息上报接口
    fun uploadBatteryInfo()
}
