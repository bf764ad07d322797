/*
 * Sends four form-encoded POST requests (test-result upload, raw-data upload, bin-file download
 * and APK info lookup) through one shared OkHttp client, and reports outcomes to a CallBack. Each
 * public request method first checks connectivity. It then builds a parameter map signed through
 * Encrypt, tags the request so cancelRequest can find it, and enqueues it. OkHttp reports on a
 * worker thread, where the body is read before being handed to the main-looper Handler, so
 * CallBack methods run on the main thread; the one exception is the immediate offline failure,
 * which runs on the caller's thread. JSON replies are judged by their code field, where 1 means
 * success. The static USER_ID and APK_MODEL are read into the parameters at call time, so they
 * must be set beforehand.
 */
package com.dalvevel.fluorescence.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.download.DownloadApkBean;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members: endpoints, the shared client, the reply handlers and the builders for
 * each request's parameters.
 */
public class CHRequestManager {

    /**
     * post请求上传测试结果数据
     */
    private static final String CH_UPLOAD_TEST_DATA_URL = "http://service-host.example:8000/service/web/testData_upload";
    /**
     * post请求上传原始数据
     */
    private static final String CH_UPLOAD_RAW_DATA_URL = "http://service-host.example:8000/service/web/rawData_upload";
    /**
     * post请求下载Bin文件
     */
    private static final String CH_BIN_DOWNLOAD_URL = "http://service-host.example:8000/service/web/bin_download";
    /**
     * post请求下载apk文件，返回json数据
     */
    private static final String CH_APK_DOWNLOAD_URL = "http://service-host.example:8000/service/web/apk_download";


    /**
     * Read into the ClientName and uid parameters each time a map is built, so it must be assigned
     * before uploads or bin downloads; until then the int default 0 is sent.
     */
    public static int USER_ID;      //用户id
    /**
     * Sent as the model parameter of the APK lookup; every form value has toString called on it,
     * so this must be non-null before downloadApkFile runs.
     */
    public static String APK_MODEL;

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON
            = MediaType.parse("application/x-www-from-urlencoded; charset=utf-8");

    /**
     * Reply keys: the handlers below read the status from code, the text from msg and, for the APK
     * lookup, the payload from data.
     */
    private static final String MESSAGE = "msg";
    private static final String CODE = "code";
    private static final String DATA = "data";

    /**
     * A single client, so its dispatcher holds every queued and running call, which is what
     * cancelRequest walks; connecting fails after 10 s and reading after 20 s.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder()  //创建OkHttpClient对象，对于所有的请求都应该使用单例来进行发送。
            .addInterceptor(new LoggingInterceptor())   //添加拦截器
            .connectTimeout(10, TimeUnit.SECONDS)   //连接超时
            .readTimeout(20, TimeUnit.SECONDS)   //读取超时
            .build();
    /**
     * Bound to the main looper; each OkHttp callback posts through it, so CallBack methods run on
     * the main thread once a request has been sent.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reports success only when code equals 1, and then passes the msg text, not data, to
     * onSuccess; otherwise onFailure gets the server msg, a missing-key notice or the JSON parse
     * error. Example: {"code":0,"msg":"bad sign","data":""} ends in onFailure("bad sign").
     */
    private static void handleResponse(String response, CallBack callBack){
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.i("TAG", "handleResponse:Code:"+jsonObject.getString(CODE));
            Log.i("TAG", "handleResponse:Message:"+jsonObject.getString(MESSAGE));
            Log.i("TAG", "handleResponse:Message:"+jsonObject.getString(DATA));
            if (jsonObject.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            if (jsonObject.isNull(MESSAGE)) {
                callBack.onFailure("message key not exists!!");
                return;
            }
            if (jsonObject.getInt(CODE)!=1) {
                callBack.onFailure(jsonObject.getString(MESSAGE));
                return;
            }
            callBack.onSuccess(jsonObject.getString(MESSAGE));
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }
    // 请求是否成功
    private static void handleResponseFail(String response, CallBack callBack){
        // Called only for JSON bodies from the bin download. It calls onFailure when code is not 1
        // or the text is not valid JSON, and makes no callback at all when code is 1 or null.
        try {
            JSONObject jsonObject = new JSONObject(response);
            Log.i("TAG", "handleResponse:Code:"+jsonObject.getString(CODE));
            Log.i("TAG", "handleResponse:Message:"+jsonObject.getString(MESSAGE));
            Log.i("TAG", "handleResponse:Message:"+jsonObject.getString(DATA));
            // 判断是否含有 code 这一key
            if (jsonObject.isNull(CODE)) {
                return;
            }
            // http请求失败，
            if (jsonObject.getInt(CODE)!=1) {
                // 回调请求失败，并提供失败原因
                callBack.onFailure(jsonObject.getString(MESSAGE));
                return;
            }
        } catch (JSONException e) {
            // 回调请求失败
            callBack.onFailure(e.getLocalizedMessage());
        }
    }

    // 请求是否成功
    private static void handleResponseGet(String response, CallBack callBack){
        // Same code and msg checks as handleResponse, but on success the data value is read with
        // getString and mapped by Gson into a DownloadApkBean, which is what onSuccess receives.
        // getString gives the text of a nested object too, so data may be an object or a
        // JSON-encoded string.
        try {
            JSONObject jsonObject = new JSONObject(response);
            // 判断是否含有 code 这一key
            if (jsonObject.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            // 判断是否含有 msg 这一key
            if (jsonObject.isNull(MESSAGE)) {
                callBack.onFailure("message key not exists!!");
                return;
            }
            // http请求失败，
            if (jsonObject.getInt(CODE)!=1) {
                // 回调请求失败，并提供失败原因
                callBack.onFailure(jsonObject.getString(MESSAGE));
                return;
            }
            Gson gson = new Gson();
            DownloadApkBean downloadApkBean = gson.fromJson(jsonObject.getString(DATA),DownloadApkBean.class);

            // 回调请求成功 并传回data数据
            callBack.onSuccess(downloadApkBean);
        } catch (JSONException e) {
            // 回调请求失败
            callBack.onFailure(e.getLocalizedMessage());
        }
    }
    /**
     * Queued calls are checked as well as running ones, so a request that has not started yet is
     * also stopped; matching uses equals on the stored tag.
     */
    public static void cancelRequest(Object tag){
        for (Call call : client.dispatcher().queuedCalls()) {
            if(call.request().tag().equals(tag)){
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if(call.request().tag().equals(tag)){
                call.cancel();
            }
        }
    }

    /**
     * Uploads one TestResult as form fields. When offline, onFailure fires at once on the calling
     * thread and nothing is sent. Every map value goes through toString, so all values from
     * getTestDataParams must be non-null for the form to build.
     */
    public static void postTestData(Object tag, Context context, TestResult testResult, CallBack callBack){
        if(! NetUtil.isNetworkConnect(MyApplication.getContext())){
            // 回调网络未连接
            callBack.onFailure("network not connected!!");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = getTestDataParams(context,testResult);
        for (String key : params.keySet()) {
            //追加表单数据
            builder.add(key, params.get(key).toString());
        }
        FormBody body = builder.build();
        //创建一个请求
        final Request request = new Request.Builder()
                .url(CH_UPLOAD_TEST_DATA_URL)
                //添加请求体
                .post(body)
                .tag(tag)
                .build();

        //创建一个Call
        final Call call = client.newCall(request);
        //执行请求
        call.enqueue(new Callback() {
            // Runs on an OkHttp worker thread for network errors and timeouts; the message is
            // moved to the main thread before the CallBack sees it.
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                     @Override
                     public void run() {
                         callBack.onFailure(e.getLocalizedMessage());
                    Log.e("okHttp","onFailure=="+e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read to a string here on the worker thread, since reading streams
                // from the network; only the finished text crosses to the main thread.
                final String response1 = response.body().string();
                Log.e("okHttp", "response==" + response1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //处理jSON请求过程
                        handleResponse(response1,callBack);
                    }
                });
            }
        });
    }

    /**
     * Same flow as postTestData, but the form combines the id and time from TestResult, the T and
     * C readings from OriResult and the payload from RawData, and replies follow handleResponse's
     * rules.
     */
    public static void postRawData(Object tag,Context context, TestResult testResult, OriResult oriResult, RawData rawData, CallBack callBack){
        if(! NetUtil.isNetworkConnect(MyApplication.getContext())){
            // 回调网络未连接
            callBack.onFailure("network not connected!!");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> stringMap = getRawDataParams(context,testResult,oriResult,rawData);
        for (String key : stringMap.keySet()) {
            //追加表单数据
            builder.add(key, stringMap.get(key).toString());
        }
        FormBody body = builder.build();
        //创建一个请求
        final Request request = new Request.Builder()
                .url(CH_UPLOAD_RAW_DATA_URL)
                //添加请求体
                .post(body)
                .tag(tag)
                .build();

        //创建一个Call
        final Call call = client.newCall(request);
        //执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp","onFailure=="+e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String response1 = response.body().string();
                Log.e("okHttp", "response==" + response1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //处理jSON请求过程
                        handleResponse(response1,callBack);
                    }
                });
            }
        });
    }

    /**
     * Requests the bin file for a bar code and saves it as <barCode>.bin under /sdcard/IDChips/. A
     * reply that parses as JSON is handled as a server report; anything else is taken as file
     * bytes. On success onSuccess receives the bar code itself, not a file path.
     */
    public static void getBinFile(Object tag,Context context,String barCode   , CallBack callBack){
        if(! NetUtil.isNetworkConnect(MyApplication.getContext())){
            // 回调网络未连接
            callBack.onFailure("network not connected!!");
            return;
        }

        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> stringMap = getBinParams(context,barCode);
        for (String key : stringMap.keySet()) {
            //追加表单数据
            builder.add(key, stringMap.get(key).toString());
        }
        FormBody body = builder.build();
        final Request request = new Request.Builder().url(CH_BIN_DOWNLOAD_URL).post(body).tag(tag).build();
        //创建一个Call
        final Call call = client.newCall(request);

        //非阻塞式请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp","onFailure=="+e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Classifies the reply before consuming it: a body whose first bytes parse as a
                // JSON object goes to handleResponseFail, and anything else is written to disk.
                try {

                    /**
                     * 如果请求返回错误则直接读取信息,返回的信息是json格式
                     */
                    if(isJsonBody(response)) {
                        final String response1 = response.body().string();
                        JSONObject jsonObject = new JSONObject(response1);
                        // If the JSON has no code key, no callback is made at all.
                        if(!jsonObject.isNull(CODE)){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //处理jSON请求过程
                                    handleResponseFail(response1, callBack);
                                }
                            });
                        }
                    }
                    else {
                        // The directory is not created here; if it is missing, opening the sink
                        // throws and the catch below reports the failure.
                        File binDir = new File("/sdcard/IDChips/");
                        File binFile = new File(binDir, barCode + ".bin");
                        // The bar code becomes part of the path, so a code holding segments such
                        // as ../ could point outside the folder; such names are refused, and the
                        // unread body is closed to free the connection.
                        if (!isInsideFolder(binDir, binFile)) {
                            response.body().close();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure("invalid bar code");
                                }
                            });
                            return;
                        }
                        BufferedSink sink = null;
                        try {
                            // 写入文件的路径
                            sink = Okio.buffer(Okio.sink(binFile));
                            // This is where the body is consumed; it still holds all its bytes
                            // because isJsonBody only peeked at it.
                            sink.writeAll(response.body().source());
                            sink.close();
                        } catch(final Exception ex){
                            ex.printStackTrace();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure(ex.getLocalizedMessage());
                                }
                            });
                            return;
                        } finally {
                            if (sink != null)
                                sink.close();
                        }
                        //回调请求成功
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(barCode);
                            }
                        });
                    }
                } catch (final Exception e){
                    // Covers I/O and JSON errors raised while classifying the reply or checking
                    // the path; each is reported as onFailure on the main thread.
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
     * Both paths are made canonical, which resolves .. and links, and the base gets a trailing
     * separator so that a sibling such as IDChips2/a.bin does not count as inside IDChips.
     * Example: bar code ../a resolves to the canonical form of /sdcard/a.bin, which lacks the
     * IDChips/ prefix, so the result is false.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * peekBody copies up to 2000 bytes without consuming the stream, so the body can still be
     * written to a file afterwards. Only a JSON object counts; a JSON reply longer than 2000 bytes
     * is cut off, fails to parse and is treated as file data.
     */
    private static boolean isJsonBody(Response response) throws IOException {
        try {
            new JSONObject(response.peekBody(2000).string());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Asks the APK endpoint for download details; no file is fetched here. The reply goes to
     * handleResponseGet, so onSuccess receives a DownloadApkBean.
     */
    public static void downloadApkFile(Object tag,CallBack callBack){
        if(! NetUtil.isNetworkConnect(MyApplication.getContext())){
            // 回调网络未连接
            callBack.onFailure("network not connected!!");
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = getApkParams();
        for (String key : params.keySet()) {
            //追加表单数据
            builder.add(key, params.get(key).toString());
        }
        FormBody body = builder.build();
        //创建一个请求
        final Request request = new Request.Builder()
                .url(CH_APK_DOWNLOAD_URL)
                //添加请求体
                .post(body)
                .tag(tag)
                .build();

        //创建一个Call
        final Call call = client.newCall(request);
        //执行请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage());
                        Log.e("okHttp","onFailure=="+e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String response1 = response.body().string();
                Log.e("okHttp", "response==" + response1);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //处理jSON请求过程
                        handleResponseGet(response1,callBack);
                    }
                });
            }
        });
    }
/**
 * 日志拦截器，格式化请求与响应信息
 */
public static class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The elapsed time is taken with nanoTime and divided by 1e6 to give milliseconds; for
        // example, 25,000,000 ns formats as 25.0ms.
        long t1 = System.nanoTime();
        String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers());

        //调用proceed才会真正执行请求，省略该代码将不会发出请求。
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        String.format("Received response for %s in %.1fms%n%s",
                response.request().url(),(t2-t1)/1e6d,response.headers());
        // 返回Response
        return response;
    }
}

    /**
     * 上传测试结果的参数
     */
    public static Map<String,String>   getTestDataParams(Context context, TestResult testResult){
        // Builds the signed form for a test-result upload. Device id and SN fall back to "-1" when
        // empty, and Organization falls back to "" when it was never saved. Fields written as ""+x
        // turn a null into the text null, while those taken straight from getters stay null and
        // would fail in postTestData's toString call.
        String deviceId;
        if(TextUtils.isEmpty(PublicFuction.getDeviceId(context))){
            deviceId = "-1";
        } else{
            deviceId = PublicFuction.getDeviceId(context);
        }
        String SN= "-1";
        if(!TextUtils.isEmpty(PublicFuction.readSNSdcardFile())){
            SN = PublicFuction.readSNSdcardFile();
        }else{
            SN = "-1";
        }
        String organization = SharedPreferencesUtils.getInstance(context).getStringData("OrganizationFragment","");
        Map<String,String> params = new HashMap<>();
        params.put("ClientName",""+USER_ID);
        params.put("DeviceName","CHF200");
        params.put("SN",""+SN);
        params.put("DeviceID",""+deviceId);
        params.put("Organization",organization);
        params.put("TestDataID",""+testResult.getID());
        params.put("serialNumber",testResult.getSerialNumber());
        params.put("name",""+testResult.getName());
        params.put("sampleNumber",""+testResult.getSampleNumber());
        params.put("logNO",""+testResult.getLogNo());
        params.put("bedNumber",""+testResult.getBedNumber());
        params.put("patientNumber",""+testResult.getPatientNumber());
        params.put("doctorNumber",testResult.getDoctorNumber());
        params.put("itemTitle",testResult.getItemTitle());
        params.put("simpleType",testResult.getSimpleType());
        params.put("submittingDivision",testResult.getSubmittingDivision());
        params.put("submittingDoctor",testResult.getSubmittingDoctor());
        params.put("submittingTime",testResult.getSubmittingTime());
        params.put("inspectingDoctor",testResult.getInspectingDoctor());
        params.put("inspectingTime",testResult.getInspectingTime());
        params.put("reviewer",testResult.getReviewer());
        params.put("note",testResult.getNote());
        params.put("sex",""+testResult.getSex());
        params.put("age",""+testResult.getAge());
        params.put("testtime",testResult.getTestTime());
        params.put("result",testResult.getResult());
        params.put("item",testResult.getItem());
        params.put("unit",testResult.getUnit());
        params.put("testTemp",""+testResult.getTestTemp());
        params.put("testMode",""+testResult.getTestMode());
        params.put("qualitativeFlag",""+testResult.getQualitativeFlag());
        params.put("qualitativeVerdict",""+testResult.getQualitativeVerdict());
        params.put("itemcount",testResult.getItemcount());
        params.put("isShowResult",""+testResult.getIsShowResult());
        params.put("IsShowConclusion",""+testResult.getIsShowConclusion());
        params.put("iValid",""+testResult.getiValid());
        params.put("UpLoadTime",DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));

        // These pet and food fields are always sent; getSignParams leaves the empty ones out of
        // the signature, while Pet_Year and Pet_Month, set to 0, are included.
        params.put("Pet_HostName",""); //普通接口，不上传附加接口数据
        params.put("Pet_Number","");
        params.put("Pet_Year", "0");
        params.put("Pet_Month","0");
        params.put("Pet_Sex","");
        params.put("Pet_Weight","");
        params.put("Pet_Type","");
        params.put("Pet_Add","");
        params.put("Pet_Phone","");
        params.put("Pet_Provider","");
        params.put("Pet_Place","");
        params.put("Food_Samples","");
        params.put("Food_Unit","");
        params.put("Food_Source","");
        params.put("Food_Add","");
        params.put("Food_LotNumber","");
        params.put("Food_Company","");
        params.put("Food_Phone","");
        // Signed last, after every other field is in the map; the hash covers the sorted non-empty
        // values plus the app key, so a later change to the map would not be reflected in sign.
        params.put("sign",Encrypt.md5(Encrypt.getSignParams(params)));

        return params;
    }

    /**
     * 上传原始数据的参数
     */
    public static Map<String,String> getRawDataParams(Context context,TestResult testResult,OriResult oriResult,RawData rawData){

        String deviceId;
        if(TextUtils.isEmpty(PublicFuction.getDeviceId(context))){
            deviceId = "-1";
        } else{
            deviceId = PublicFuction.getDeviceId(context);
        }

        // No SN or Organization field here; RawDataID carries the same id that the test-result
        // form sends as TestDataID.
        Map<String,String> params = new HashMap<>();
        params.put("DeviceName","CHF200");
        params.put("ClientName",USER_ID+"");
        params.put("DeviceID",deviceId);
        params.put("RawDataID", ""+testResult.getID());
        params.put("serialNumber", ""+testResult.getSerialNumber());
        // T1, T2, C and T_C1 pass through Double.valueOf, so they are sent in Java's double text
        // form, such as 1.0 for 1; T3, T_C2 and T_C3 are sent unchanged, or as 0 when empty.
        params.put("T1", ""+Double.valueOf(oriResult.getT1()));
        params.put("T2", ""+Double.valueOf(oriResult.getT2()));
        params.put("T3", ""+(TextUtils.isEmpty(oriResult.getT3())?"0":oriResult.getT3()));
        params.put("C", ""+Double.valueOf(oriResult.getC()));
        params.put("T_C1", ""+Double.valueOf(oriResult.getTC1()));
        params.put("T_C2", ""+(TextUtils.isEmpty(oriResult.getTC2())?"0":oriResult.getTC2()));
        params.put("T_C3", ""+(TextUtils.isEmpty(oriResult.getTC3())?"0":oriResult.getTC3()));
        params.put("Data", ""+rawData.getData());
        params.put("TestTime", ""+testResult.getTestTime());
        params.put("UpLoadTime", ""+DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        params.put("sign", Encrypt.md5(Encrypt.getSignParams(params)));
        return params;
    }

    /**
     * 请求下载bin文件所用参数
     */
    public static Map<String,String> getBinParams(Context context,String mCode){
        // Worked signature: with uid 5, bar_code A1 and timestamp T, getSignParams sorts the keys
        // into bar_code=A1&timestamp=T&uid=5 followed by the app key, and sign is the lowercase
        // MD5 hex of that. The timestamp is taken from the system clock at call time.
        Map<String,String> params = new HashMap<>();
        params.put("uid",String.valueOf(USER_ID));
        params.put("bar_code",mCode);
        params.put("timestamp",DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        params.put("sign",Encrypt.md5(Encrypt.getSignParams(params)));
        String log  = Encrypt.getHttpParams(params);
        return params;
    }

    /**
     * 请求下载apk文件所用参数
     */
    public static Map<String,String> getApkParams(){
        // Platform and series are fixed texts and model comes from APK_MODEL; it is signed the
        // same way as the other forms, with the timestamp taken at call time.
        Map<String,String> params = new HashMap<>();
        params.put("platform","荧光平台");
        params.put("series","CHF200系列");
        params.put("model",APK_MODEL);
        params.put("timestamp",DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        params.put("sign",Encrypt.md5(Encrypt.getSignParams(params)));
        String log  = Encrypt.getHttpParams(params);
        return params;
    }
}
