/*
 * Reports the exception text to callback's onQueryError with a queryStandardCurve prefix.
 */
package com.obtarix.network

import com.obtarix.network.impl.IQueryLis

fun ApiManager.notifyStandardCurveError(callback: IQueryLis?, e: Exception) {
    callback?.onQueryError("queryStandardCurve response Exception :$e")
}
