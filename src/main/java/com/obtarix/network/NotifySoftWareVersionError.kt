/*
 * Sends the exception text, prefixed "Exception: ", to lis as a query error.
 */
package com.obtarix.network

import com.obtarix.network.impl.IQueryLis

fun ApiManager.notifySoftWareVersionError(lis: IQueryLis?, e: Exception) {
    lis?.onQueryError("Exception: $e")
}
