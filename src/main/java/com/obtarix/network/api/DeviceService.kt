/*
 * Declares device endpoints for a Retrofit proxy. The heartbeat posts a DevBean as the request
 * body, and the login history call sends six form-encoded fields. Both are suspend functions that
 * send a default User-Agent header, which callers may override. Both return the raw Response, so
 * callers check the status code themselves.
 */
package com.obtarix.network.api

import com.obtarix.network.bean.DevBean
import com.obtarix.network.bean.DevResponse
import com.obtarix.network.bean.LoginHistoryResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Relative paths here resolve against the base URL of the Retrofit instance that creates this
 * proxy.
 */
interface DeviceService {

    // 测样上传接口
    fun uploadTestMsg()

    // 测样上传接口(List)
    fun uploadTestListMsg()

    /**
     * 设备心跳接口：设备在线状态,心跳上报
     */
    @POST("devicesInfo/c_s/deviceStatus")
    suspend fun sendHeartBeat(
        @Body bean: DevBean,
        @Header("User-Agent")
        userAgent: String = "Apifox/1.0.0 (https://apifox.com)"
    ): Response<DevResponse>

    /**
     * 设备登录历史上报接口：设备登录后上报
     */
    @FormUrlEncoded
    @POST("devicesInfo/c_s/devicesLoginHistory")
    suspend fun uploadDeviceMsg(
        @Field("username") username: String,
        @Field("deviceType") deviceType: String,
        @Field("softwareVersion") softwareVersion: String,
        @Field("firewareVersion") fireWareVersion: String,
        @Field("loginTime") loginTime: String,
        @Field("sn") sn: String,
        @Header("User-Agent")
        userAgent: String = "Apifox/1.0.0 (https://apifox.com)"
    ): Response<LoginHistoryResponse>
}
