/*
 * A function object that returns the DownLoadService given by ApiClient.createService on each
 * invocation.
 */
package com.obtarix.network

import com.obtarix.network.api.DownLoadService

object DownLoadServiceFactory : () -> DownLoadService {
    override fun invoke(): DownLoadService {
       return ApiClient.createService(DownLoadService::class.java)
    }
}
