/*
 * Passes the response's standarCurveVersion and link to callback's onDataCallback; a null callback
 * is skipped.
 */
package com.obtarix.network

import com.obtarix.network.bean.StandardCurveResponse
import com.obtarix.network.impl.IQueryLis

fun ApiManager.notifyStandardCurveData(response : StandardCurveResponse,callback : IQueryLis?){
    callback?.onDataCallback(response.standarCurveVersion,response.link)
}
