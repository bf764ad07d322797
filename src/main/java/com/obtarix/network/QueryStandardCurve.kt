/*
 * Sends a StandardCurveBean's fields to queryApiService.standardCurve and reports to callback. A
 * 200 body goes to notifyStandardCurveData on the main dispatcher, other codes go to onQueryError,
 * and thrown exceptions go to notifyStandardCurveError before the body is logged.
 */
package com.obtarix.network

import android.util.Log

import com.obtarix.network.bean.StandardCurveBean
import com.obtarix.network.bean.StandardCurveResponse
import com.obtarix.network.impl.IQueryLis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

suspend fun ApiManager.queryStandardCurveRemote(standardCurveBean : StandardCurveBean, callback: IQueryLis?){
    // Declared outside try so the final log can read it; it stays null if standardCurve throws.
    var response : Response<StandardCurveResponse>? = null
    try {
        response = queryApiService.standardCurve(
            standardCurveBean.userName,
            standardCurveBean.deviceType,
            standardCurveBean.softWareVersion,
            standardCurveBean.firmwareVersion,
            standardCurveBean.standarCurveVersion,
            standardCurveBean.sn,
            standardCurveBean.batch
        )
        // Only 200 counts as data, so for example a 204 takes the error branch.
        if (response.code()==200) {
            response.body()?.let { response ->
                withContext(Dispatchers.Main) {
                    notifyStandardCurveData(response, callback)
                }
            }
        } else {
            // Runs on the caller's context, unlike the other callbacks here.
            callback?.onQueryError("QueryCurve NULL")
        }
    } catch (e: Exception) {
        // 确保在主线程中进行操作
        withContext(Dispatchers.Main) {
            notifyStandardCurveError(callback, e)
        }
        Log.d(ApiManager.TAG, "queryStandardCurve response Exception :$e")
    }
    Log.d(ApiManager.TAG, "queryStandardCurve response body :${response?.body()}")
}
