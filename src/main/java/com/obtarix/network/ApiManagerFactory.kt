/*
 * Returns a new ApiManager each time this function object is invoked.
 */
package com.obtarix.network

object ApiManagerFactory : () -> ApiManager {
    override fun invoke(): ApiManager {
        return ApiManager()
    }
}
