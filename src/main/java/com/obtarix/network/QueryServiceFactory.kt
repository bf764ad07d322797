/*
 * A function object that returns ApiClient.createService(QueryService::class.java) each time it is
 * invoked.
 */
package com.obtarix.network

import com.obtarix.network.api.QueryService

object QueryServiceFactory : () -> QueryService {
    override fun invoke(): QueryService {
       return ApiClient.createService(QueryService::class.java)
    }
}
