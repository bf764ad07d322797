/*
 * Calls ApiClient.createService for TestService each time the lambda is invoked.
 */
package com.obtarix.network

import com.obtarix.network.api.TestService

val TestServiceFactory = {
    ApiClient.createService(TestService::class.java)
}
