/*
 * A function object that returns the DeviceService given by ApiClient.createService on each
 * invocation.
 */
package com.obtarix.network

import com.obtarix.network.api.DeviceService

object DeviceServiceFactory : () -> DeviceService {
    override fun invoke(): DeviceService {
        return ApiClient.createService(DeviceService::class.java)
    }
}
