/*
 * Declares two suspend GET queries whose arguments become URL query parameters. The standard curve
 * lookup sends seven device and version values, and the version lookup sends five, including a
 * type. Each sends a default User-Agent header that callers can override, and each returns the raw
 * Response.
 */
package com.obtarix.network.api

import com.obtarix.network.bean.SoftVersionResponse
import com.obtarix.network.bean.StandardCurveResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Wire keys come from the annotation strings, not the Kotlin names, so parameters can be renamed
 * but keys such as firewareVersion must match the server.
 */
interface QueryService {
    /**
     * 标曲下载接口：设备进行标曲下载请求
     */
    @GET("standarcurve/c_s/getstandarCurveInfo")
    suspend fun standardCurve(
        @Query("userName") username: String,
        @Query("deviceType") deviceType: String,
        @Query("softwareVersion") softwareVersion: String,
        @Query("firewareVersion") firmwareVersion: String,
        @Query("standarCurveVersion") standardCurveVersion: String,
        @Query("sn") sn: String,
        @Query("batch") batch: String,
        @Header("User-Agent")
        userAgent: String = "Apifox/1.0.0 (https://apifox.com)"
    ): Response<StandardCurveResponse>

    /**
     * 软件、固件升级接口：设备进行重新检测时，查询更新
     */
    @GET("devicesInfo/c_s/getDevicesInfo")
    suspend fun softWareVersion(
        @Query("userName") username: String,
        @Query("deviceType") deviceType: String,
        @Query("softwareVersion") softwareVersion: String,
        @Query("sn") sn: String,
        @Query("type") type: String,
        @Header("User-Agent")
        userAgent: String = "Apifox/1.0.0 (https://apifox.com)"
    ): Response<SoftVersionResponse>
}
