/*
 * Sends signed form POSTs to a remote service for four jobs: uploading test results, uploading raw
 * measurement data, asking for an APK update, and downloading a reagent parameter file named by
 * barcode. Each public request method builds a parameter map with a get...Params helper, which
 * appends an MD5 "sign" value. It then posts the map as a form body through one shared
 * OkHttpClient. OkHttp callbacks run off the main thread, so every result is posted through a
 * main-looper Handler before it reaches the caller's CallBack. JSON replies are checked by the
 * handleResponse family, and the APK reply also stores the download URL and version code in
 * DownloadTool's static fields.
 */
package com.obtarix.chf300.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obtarix.chf300.MyApplication;
import com.obtarix.chf300.R;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.obtarix.chf300.database.TestResult;
import com.dalvevel.fluorescence.net.CallBack;
import com.dalvevel.fluorescence.net.Encrypt;
import com.obtarix.chf300.util.DateUtils;
import com.dalvevel.fluorescence.util.NetUtil;
import com.obtarix.chf300.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求管理器
 *
 */
public class CHRequestManager {

    /**
     * Static and shared by all requests. It is sent as "ClientName" in both uploads and as "uid"
     * in the bin download, so it must be assigned before those params are built, and it reads 0
     * until then.
     */
    public static int USER_ID;
    /**
     * Sent as the "model" field of the APK update request.
     */
    public static String APK_MODEL;

    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-from-urlencoded; charset=utf-8");

    private final static String CH_UPLOAD_TEST_DATA_URL = "http://server.example:8000/service/web/testData_upload";
    private final static String CH_UPLOAD_RAW_DATA_URL = "http://server.example:8000/service/web/rawData_upload";
    private final static String CH_DOWNLOAD_APK_URL = "http://server.example:8000/service/web/apk_download";
    private final static String CH_DOWNLOAD_BIN_URL = "http://server.example:8000/service/web/bin_download";

    /**
     * JSON keys read from every server reply: the status code, a message text and a payload
     * object.
     */
    private final static String CODE = "code";
    private final static String MESSAGE = "msg";
    private final static String DATA = "data";

    /**
     * One client is shared by all requests, so cancelRequest can find any call through its
     * dispatcher. Every call is logged by LoggingInterceptor, a connect that takes longer than 10
     * s fails, and a read that stalls for more than 20 s fails.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .addInterceptor(new LoggingInterceptor())
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper so that CallBack methods always run on the UI thread, even though
     * OkHttp invokes onFailure and onResponse on its own worker threads.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared reply handler for the APK request and both uploads. A reply counts as success only if
     * "code" is present and equals 1, and then onSuccess gets the "msg" text. Any other code sends
     * "msg" to onFailure. Malformed JSON, or a missing key read by getString, lands in the catch
     * and reports the exception message.
     */
    private static void handleResponse(String response, CallBack callBack) {
        try {
            JSONObject obj = new JSONObject(response);
            Log.i("TAG", "handleResponse:Code:" + obj.getString("code"));//得到返回码
            Log.i("TAG", "handleResponse:Message:" + obj.getString("msg"));
            Log.i("TAG", "handleResponse:Message:" + obj.getString("data"));
            if (obj.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            if (obj.isNull(MESSAGE)) {
                callBack.onFailure("message key not exists!!");
                return;
            }
            // Example: {"code":0,"msg":"bad sign"} reaches onFailure("bad sign"), and
            // {"code":1,...} goes on to the Gson parse below.
            if (obj.getInt(CODE) != 1) // 请求失败
            {
                callBack.onFailure(obj.getString(MESSAGE));
                return;
            }
            // The same body is parsed a second time into DownloadBean, and its data object
            // supplies the URL and version code that DownloadTool later compares and fetches.
            // Every successful reply passes through here, uploads included, so each one writes
            // these two static fields.
            DownloadBean downloadBean = new Gson().fromJson(response, DownloadBean.class);
            DownloadTool.uriAPK = downloadBean.getData().getDownload_url();
            DownloadTool.serverAPK_VersionCode = downloadBean.getData().getVersion_code();
            callBack.onSuccess(obj.getString(MESSAGE));
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }

    /**
     * Uses 200 as its success code, where handleResponse uses 1. It only ever reports failures,
     * and when the code is 200 it returns without calling back.
     */
    private static void handleResponseGet(String response, CallBack callBack) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            if (obj.isNull(MESSAGE)) {
                callBack.onFailure("message key not exists!!");
                return;
            }
            if (obj.getInt(CODE) != 200) // 请求失败
            {
                callBack.onFailure(obj.getString(MESSAGE));
                return;
            }
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }

    /**
     * Cancels every queued or running call whose request tag equals the given tag. Each request
     * method sets that tag with .tag(tag), so a screen can pass the same object it used to start
     * its requests.
     */
    public static void cancelRequest(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag))
                call.cancel();
        }
    }

    /**
     * post test data
     */
    public static void postTestData(Object tag,
                                    Context context,
                                    final TestResult testResult,
                                    final CallBack callBack) {
        // When the device is offline, onFailure is called right away on the caller's thread and
        // nothing is queued.
        if (!NetUtil.isNetworkConnect(MyApplication.getInstance().getApplicationContext())) {
            callBack.onFailure("network not connected!!");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // The returned map already holds the "sign" entry, so every key, the signature included,
        // becomes a form field.
        Map<String, String> params = getTestDataParams(context, testResult);
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String str = it.next();
            String value = params.get(str).toString();
            builder.add(str, value);
        }
        RequestBody body = builder.build();
        // The tag lets cancelRequest find this call later.
        final Request request = new Request.Builder().url(CH_UPLOAD_TEST_DATA_URL).post(body).tag(tag).build();

        // enqueue runs the call asynchronously, so this method returns before any callback fires.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. That work happens here on the
                // OkHttp thread, and only the finished String is handed to the main thread.
                final String jsonStr = response.body().string();
                Log.e("okHttp", "response==" + jsonStr);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(jsonStr, callBack);
                    }
                });
            }
        });
    }

    /**
     * post raw data
     */
    public static void postRawData(Object tag,
                                   Context context,
                                   final TestResult testResult,
                                   final OriResult oresult,
                                   final RawData rawData,
                                   final CallBack callBack) {
        // Same offline short-circuit as postTestData: onFailure fires at once and no request is
        // made.
        if (!NetUtil.isNetworkConnect(MyApplication.getInstance().getApplicationContext())) {
            callBack.onFailure("network not connected!!");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // Combines fields from TestResult, OriResult and RawData into one signed map.
        Map<String, String> params = getRawDataParams(context, testResult, oresult, rawData);
        for (String str : params.keySet()) {
            String value = params.get(str).toString();
            builder.add(str, value);
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(CH_UPLOAD_RAW_DATA_URL).post(body).tag(tag).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonStr = response.body().string();
                Log.e("okHttp", "response==" + jsonStr);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Raw-data replies go through the same code==1 check and DownloadBean
                        // parse as the other uploads.
                        handleResponse(jsonStr, callBack);
                    }
                });
            }
        });
    }

    /**
     * 下载APK
     */
    public static void DownloadAPK(Object tag, final CallBack callBack) {
        // When offline this method shows a toast and returns, and the CallBack is not called at
        // all.
        if (!NetUtil.isNetworkConnect(MyApplication.getInstance().getApplicationContext())) {
            ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(), R.string.networkenable);
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // Carries the fixed platform and series labels, APK_MODEL and a timestamp, which together
        // identify which build to offer.
        Map<String, String> params = getAPKParams();
        for (String str : params.keySet()) {
            String value = params.get(str).toString();
            builder.add(str, value);
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(CH_DOWNLOAD_APK_URL).post(body).tag(tag).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonStr = response.body().string();
                Log.e("okHttp", "response==" + jsonStr);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success handleResponse stores the APK URL and version code in
                        // DownloadTool before onSuccess runs.
                        handleResponse(jsonStr, callBack);
                    }
                });
            }
        });
    }

    /**
     * 保存试剂的参数
     */
    public static void DownloadBin(Object tag, final String barcode, final CallBack callBack) {
        // No connectivity check is made here, so offline failures arrive through OkHttp's
        // onFailure as an IOException message.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = getBinParams(barcode);
        for (String str : params.keySet()) {
            String value = params.get(str).toString();
            builder.add(str, value);
        }
        RequestBody body = builder.build();
        final Request request = new Request.Builder().url(CH_DOWNLOAD_BIN_URL).post(body).tag(tag).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // contentLength() returns -1 when the server does not state the length, for
                    // example with chunked transfer.
                    long length = response.body().contentLength();
                    MediaType type = response.body().contentType();
                    // Tells a JSON error reply apart from the binary file. Examples: a length of
                    // 1500 is treated as JSON. A length of -1 with type application/json is JSON,
                    // because the subtype is "json". A length of 50000 goes to the file branch. A
                    // length of -1 with any other type also goes to the file branch.
                    if ((length >= 0 && length < 2000)
                            || (length < 0 && type != null && "json".equals(type.subtype()))) {
                        final String jsonStr = response.body().string();
                        JSONObject job = new JSONObject(jsonStr);
                        // When the parsed object has no "code", no callback is made and the call
                        // ends silently. Bad JSON throws and reaches the outer catch, which
                        // reports onFailure.
                        if (!job.isNull(CODE)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handleResponseFail(jsonStr, callBack);
                                }
                            });
                        }
                    } else {
                        // Streams the body straight to disk instead of buffering it in memory. The
                        // directory is created first so that opening the sink does not fail.
                        BufferedSink sink = null;
                        try {
                            File file = new File("/sdcard/IDChips");
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The file name is the barcode plus ".bin", so a later download for
                            // the same barcode replaces the earlier file.
                            sink = Okio.buffer(Okio.sink(new File("/sdcard/IDChips/" + barcode + ".bin")));
                            // writeAll drains the response source into the file until end of
                            // stream.
                            sink.writeAll(response.body().source());
                            sink.close();//关闭
                        } catch (Exception e) {
                            e.printStackTrace();
                            final String msg = e.getLocalizedMessage();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure(msg);
                                }
                            });
                            // Returns after reporting the write error, so onSuccess below is
                            // reached only when the file was fully written.
                            return;
                        } finally {
                            if (sink != null) {
                                sink.close();
                            }
                        }
                        // onSuccess receives the barcode, so the caller can find the saved file by
                        // that name.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(barcode);//barcode
                            }
                        });
                    }
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e.getLocalizedMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Used only for the short JSON replies of the bin download. It calls onFailure when "code" is
     * present and not 1. A code of 1 or a missing code produces no callback. Example:
     * {"code":2,"msg":"no such barcode","data":""} leads to onFailure("no such barcode").
     */
    private static void handleResponseFail(String response, CallBack callBack) {
        try {
            JSONObject obj = new JSONObject(response);
            Log.i("TAG", "handleResponse:Code:" + obj.getString("code"));//得到返回码
            Log.i("TAG", "handleResponse:Message:" + obj.getString("msg"));
            Log.i("TAG", "handleResponse:Message:" + obj.getString("data"));
            if (obj.isNull(CODE)) {
                return;
            }
            if (obj.getInt(CODE) != 1) // 请求失败
            {
                callBack.onFailure(obj.getString(MESSAGE));
            }
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }


    /**
     * Builds the signed form for one test result. Number-like getters are prefixed with "" to turn
     * them into text. The Pet_ and Food_ fields are always sent as empty strings, or "0" for the
     * two age fields.
     */
    public static Map<String, String> getTestDataParams(Context context, TestResult testResult) {
        String deviceId = PublicFuction.getDeviceId(context);
        // An empty device id is replaced by the placeholder "-1", so the DeviceID field is never
        // empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "-1";
        } else {
            deviceId = PublicFuction.getDeviceId(context);
        }
        // The organization name comes from shared preferences under the key
        // "OrganizationFragment", and defaults to "" when it was never saved.
        String organization = SharedPreferencesUtils.getInstance(context).getStringData("OrganizationFragment", "");
        Map<String, String> params = new HashMap<>();
        params.put("ClientName", "" + USER_ID);
        params.put("DeviceName", "CHF300");
        params.put("DeviceID", deviceId);
        params.put("Organization", organization);

        // TestDataID is the local record id of the result, so the server can match repeated
        // uploads of the same test.
        params.put("TestDataID", "" + testResult.getID());
        params.put("serialNumber", testResult.getSerialNumber());
        params.put("name", "" + testResult.getName());
        params.put("sampleNumber", "" + testResult.getSampleNumber());
        params.put("logNO", "" + testResult.getLogNo());
        params.put("bedNumber", "" + testResult.getBedNumber());
        params.put("patientNumber", "" + testResult.getPatientNumber());
        params.put("doctorNumber", testResult.getDoctorNumber());
        params.put("itemTitle", testResult.getItemTitle());
        params.put("simpleType", testResult.getSimpleType());
        params.put("submittingDivision", testResult.getSubmittingDivision());
        params.put("submittingDoctor", testResult.getSubmittingDoctor());
        params.put("submittingTime", testResult.getSubmittingTime());
        params.put("inspectingDoctor", testResult.getInspectingDoctor());
        params.put("inspectingTime", testResult.getInspectingTime());
        params.put("reviewer", testResult.getReviewer());
        params.put("note", testResult.getNote());

        params.put("sex", "" + testResult.getSex());
        params.put("age", "" + testResult.getAge());

        params.put("testtime", testResult.getTestTime());
        params.put("result", testResult.getResult());
        params.put("item", testResult.getItem());
        params.put("unit", testResult.getUnit());
        params.put("testTemp", "" + testResult.getTestTemp());
        params.put("testMode", "" + testResult.getTestMode());

        params.put("qualitativeFlag", "" + testResult.getQualitativeFlag());
        params.put("qualitativeVerdict", "" + testResult.getQualitativeVerdict());

        params.put("itemcount", testResult.getItemcount());

        params.put("isShowResult", "" + testResult.getIsShowResult());
        params.put("IsShowConclusion", "" + testResult.getIsShowConclusion());

        params.put("iValid", "" + testResult.getiValid());
        // Stamped when the map is built, not when the test ran. testtime above carries the test's
        // own time.
        params.put("UpLoadTime", DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        params.put("Pet_HostName", "");//宠物主人（Pet_HostName)
        params.put("Pet_Number", "");//房客号（Pet_Number）
        params.put("Pet_Year", "0");//年龄-年（Pet_Year)	0
        params.put("Pet_Month", "0");//年龄-月（Pet_Month）	0
        params.put("Pet_Sex", "");//性别（Pet_Sex）
        params.put("Pet_Weight", "");//体重（Pet_Weight）
        params.put("Pet_Type", "");//动物种类（Pet_Type）
        params.put("Pet_Add", "");//动物住址（Pet_Add）
        params.put("Pet_Phone", "");//主人电话（Pet_Phone）
        params.put("Pet_Provider", "");//送检单位（Pet_Provider）
        params.put("Pet_Place", "");//采样地点（Pet_Place）

        params.put("Food_Samples", "");//样品名称（Food_Samples）
        params.put("Food_Unit", "");//产品单位（Food_Unit）
        params.put("Food_Source", "");//产品来源（Food_Source）
        params.put("Food_Add", "");//产地（Food_Add）
        params.put("Food_LotNumber", "");//批号（Food_LotNumber）
        params.put("Food_Company", "");//生产企业（Food_Company）
        params.put("Food_Phone", "");//企业电话（Food_Phone）

        // The signature covers exactly the entries added so far. Any put after this point would be
        // sent unsigned, which is why "sign" is added last.
        String signParam = Encrypt.getSignParams(params);
        System.out.println(signParam);
        String md5 = Encrypt.md5(signParam);
        System.out.println(md5);
        params.put("sign", md5);
        return params;
    }

    /**
     * Builds the signed form for one test's raw data. It sends the same client and device identity
     * as getTestDataParams, plus the line values and the raw data string.
     */
    public static Map<String, String> getRawDataParams(Context context, TestResult testResult,
                                                       OriResult oriResult,
                                                       RawData rawData) {
        String deviceId = PublicFuction.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "-1";
        } else {
            deviceId = PublicFuction.getDeviceId(context);
        }
        Map<String, String> params = new HashMap<>();
        params.put("ClientName", "" + USER_ID);
        params.put("DeviceName", "CHF300");
        params.put("DeviceID", deviceId);

        // RawDataID reuses the TestResult id, which links the raw data to the test upload with the
        // same id.
        params.put("RawDataID", "" + testResult.getID());
        params.put("serialNumber", testResult.getSerialNumber());

        // Empty or missing T, C and T/C values are sent as "0", so the server always receives a
        // value for these fields.
        params.put("T1", TextUtils.isEmpty(oriResult.getT1()) ? "0" : oriResult.getT1());
        params.put("T2", TextUtils.isEmpty(oriResult.getT2()) ? "0" : oriResult.getT2());
        params.put("T3", TextUtils.isEmpty(oriResult.getT3()) ? "0" : oriResult.getT3());
        params.put("C", TextUtils.isEmpty(oriResult.getC()) ? "0" : oriResult.getC());

        params.put("T_C1", TextUtils.isEmpty(oriResult.getTC1()) ? "0" : oriResult.getTC1());
        params.put("T_C2", TextUtils.isEmpty(oriResult.getTC2()) ? "0" : oriResult.getTC2());
        params.put("T_C3", TextUtils.isEmpty(oriResult.getTC3()) ? "0" : oriResult.getTC3());

        params.put("Data", rawData.getData());

        params.put("TestTime", testResult.getTestTime());
        params.put("UpLoadTime", DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));

        String signParam = Encrypt.getSignParams(params);
        System.out.println(signParam);
        String md5 = Encrypt.md5(signParam);
        System.out.println(md5);
        params.put("sign", md5);

        return params;
    }

    /**
     * Update check parameters. The timestamp changes every second, so two requests sent in
     * different seconds carry different signatures.
     */
    public static Map<String, String> getAPKParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "荧光平台");
        params.put("series", "CHF300系列");
        params.put("model", APK_MODEL);
        params.put("timestamp", DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));

        String signParam = Encrypt.getSignParams(params);
        System.out.println(signParam);
        String md5 = Encrypt.md5(signParam);
        System.out.println(md5);
        params.put("sign", md5);
        return params;
    }

    /**
     * Identifies the user and the reagent barcode whose parameter file is requested, and signs
     * them the same way as the other requests.
     */
    public static Map<String, String> getBinParams(String barcode) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(USER_ID));
        params.put("bar_code", barcode);
        params.put("timestamp", DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));

        String signParam = Encrypt.getSignParams(params);
        System.out.println(signParam);
        String md5 = Encrypt.md5(signParam);
        System.out.println(md5);
        params.put("sign", md5);

        return params;
    }

    /**
     * OKHttp3拦击器
     */
    public static class LoggingInterceptor implements Interceptor {
        /**
         * Logs each request's URL, connection and headers before it is sent, and the response
         * headers plus the elapsed time after it returns.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();//请求发起的时间
            Log.i("LoggerInterceptor", String.format("log.i====>" + "Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));


            // proceed sends the request on and blocks until the response headers arrive, so the
            // time measured below covers that whole round trip.
            Response response = chain.proceed(request);


            long t2 = System.nanoTime();//收到响应的时间
            // nanoTime differences are divided by 1e6 to give milliseconds. Example: t2 - t1 =
            // 1,534,000 ns is printed as "1.5ms".
            Log.i("LoggerInterceptor", String.format("log.i====>" + "Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;

        }
    }

}
