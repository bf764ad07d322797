/*
 * Uploads sample checks as POST bodies, either one TestRequestBean or a MultipleTestRequest batch;
 * UploadTestMsg judges the single upload by its status code.
 */
package com.obtarix.network.api

import com.obtarix.network.bean.MultipleTestRequest
import com.obtarix.network.bean.TestRequestBean
import com.obtarix.network.bean.TestResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface TestService {

    @POST("samplecheck/c_s/uploadSampleCheck")
    suspend fun uploadTestMsg(
        @Body body: TestRequestBean,
        @Header("User-Agent") userAgent: String = "Apifox/1.0.0 (https://apifox.com)"
    ): Response<TestResponse>

    /**
     * The batch upload returns the same TestResponse type as the single upload, so callers read
     * both results the same way.
     */
    @POST("samplecheck/c_s/batchUploadSampleCheck")
    suspend fun uploadMultipleTestMsg(
        @Body body: MultipleTestRequest,
        @Header("User-Agent") userAgent: String = "Apifox/1.0.0 (https://apifox.com)"
    ): Response<TestResponse>

}
