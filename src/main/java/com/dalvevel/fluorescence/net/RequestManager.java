/*
 * Sends HTTP requests through one shared OkHttp client (10 s connect timeout, 15 s read timeout,
 * with a logging interceptor) and reports each outcome through a CallBack. Every public entry
 * point first checks the network. If there is none, it fails at once on the caller's thread.
 * Otherwise it builds a request, enqueues it and reads the response on OkHttp's worker thread. For
 * the JSON endpoints it then posts the body to the main-thread Handler, where one of the
 * handleResponse methods checks the "code" field and calls onSuccess or onFailure. The download
 * path writes the response to a file instead. Each request carries a caller-supplied tag, which
 * cancelRequest later matches to cancel queued and running calls.
 */
package com.dalvevel.fluorescence.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.bean.TemResultBean;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.IDCardUtil;
import com.dalvevel.fluorescence.util.NetUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares the same client, dispatcher and main-thread
 * handler, and cancelRequest sees all of their calls.
 */
public class RequestManager {
    /**
     * Content type for raw JSON bodies, used only by the Easy11 upload; the other POSTs send
     * form-encoded bodies.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String DATA = "data";
    private static final String MESSAGE = "message";
    private static final String CODE = "code";
    /**
     * Key for the message field in Easy11 replies, which name it "msg" where the other endpoints
     * use "message".
     */
    private static final String MESSAGE1 = "msg";

    //使用拦截器
    private static OkHttpClient client = new OkHttpClient().newBuilder()
            .addInterceptor(new LoggingInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS).build();

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread; OkHttp
     * callbacks arrive on worker threads and must hop through this before touching views.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    //自定义的一个拦截器实现okhttp3.Interceptor接口并重写其中的intercept方法
    public static class LoggingInterceptor implements Interceptor {
        /**
         * Runs as an application interceptor, so it sees each call once, around the whole
         * exchange, and chain.connection() is null here and logs as "null".
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Removing "token" works on a copy built from the headers, so only the log line loses
            // the header; the request sent on still carries it.
            Request request = chain.request(); //通过访问者模式访问request
            long t1 = System.nanoTime(); //请求发起的时间
            //日志中不输出token请求头
            Log.i("LoggerInterceptor", "log.i====>" + String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers().newBuilder().removeAll("token").build()));

            // Blocks this worker thread until the response headers arrive; the timing below
            // therefore excludes reading the body.
            Response response = chain.proceed(request); //发出请求，等待接受服务器响应请求
            long t2 = System.nanoTime(); //服务器完全的接受到HTTP请求的时间

            // The nanosecond difference is scaled to milliseconds, e.g. 12,345,678 ns / 1e6 = 12.3
            // ms.
            Log.i("LoggerInterceptor", "log.i====>" + String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }

    //Get请求
    private static void get(Object TAG, final String url, final CallBack callBack) {

        //监听网络情况：如果无网络则不进行任何链接
        if (!NetUtil.isNetworkConnect(MyApplication.getContext())) {
            // With no network, the failure is reported synchronously on the calling thread, not
            // through the handler.
            callBack.onFailure("network not contented!!");
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(TAG)
                .addHeader("token", "YOUR_API_TOKEN")
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run off
        // the main thread.
        client.newCall(request).enqueue(new Callback() {
            //请求失败时用到
            @Override
            public void onFailure(Call call, final IOException e) {
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage()); //返回错误信息
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read fully here, on the worker thread, because string() does network
                // I/O and consumes the body, so it can be read only once; only the finished string
                // crosses to the main thread.
                final String json = response.body().string(); //获取服务器返回的数据
                Log.e("okHttp", "response==" + json);
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponseGet(json, callBack); //封装好的方法
                    }
                });

            }
        });
    }

    //Post请求
    private static void post(Object TAG, final String url, TestResult testResult, final CallBack callBack) {

        // This POST sends a single TestResult as form fields and reuses the JSON reply handling of
        // the DXia upload.
        if (!NetUtil.isNetworkConnect(MyApplication.getContext())) {
            callBack.onFailure("network not connected!!");
            return;
        }
        String sampleTitle;
        String projectTitle;
        String result;
        String TestTime;
        String devicedID;

        // Uses the device ID stored under "DevicedID"; when it is absent or empty, falls back to
        // the value from PublicFuction.getMacDefault.
        SharedPreferencesUtils util = SharedPreferencesUtils.getInstance(MyApplication.getContext());
        String infoDevicedID = util.getStringData("DevicedID", "");
        if (TextUtils.isEmpty(infoDevicedID)) {
            infoDevicedID = PublicFuction.getMacDefault(MyApplication.getContext());
        }

        devicedID = infoDevicedID;
        sampleTitle = testResult.getSimpleType();
        projectTitle = testResult.getItemTitle();
        result = testResult.getResult();
        TestTime = testResult.getTestTime();

        // Each value comes straight from the TestResult getters.
        final RequestBody requestBody = new FormBody.Builder()
                .add("sample", sampleTitle) //动物种类或则血糖
                .add("project", projectTitle)  //项目类型
                .add("result", result)  //实验结果
                .add("test_date", TestTime) //时间
                .add("device_id", devicedID) //设备
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", "YOUR_API_TOKEN")
                .post(requestBody)
                .tag(TAG)
                .build();
        client.newCall(request).enqueue(new Callback() {
            //请求失败时用到
            @Override
            public void onFailure(Call call, IOException e) {
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage()); //返回错误信息
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String json = response.body().string(); //获取服务器返回的数据
                Log.e("okHttp", "response==" + json);
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(json, callBack); //封装好的方法
                    }
                });

            }
        });
    }

    //从云平台下载bin文件
    public static void downLoadBinFromCloudPlatFormDXia(Object key, final String url, String param, final String binName, final CallBack callBack) {
        //监听网络情况：如果无网络则不进行任何链接
        if (!NetUtil.isNetworkConnect(MyApplication.getContext())) {
            // The barcode is appended to the URL as a query parameter, e.g. a param of 123 gives
            // url + "?barCode=123".
            callBack.onFailure("network not contented!!");
            return;
        }

        Request request = new Request.Builder()
                .url(url + "?barCode=" + param)
                .tag(key)
                .addHeader("token", "YOUR_API_TOKEN")
                .build();

        client.newCall(request).enqueue(new Callback() {
            //请求失败时用到
            @Override
            public void onFailure(Call call, final IOException e) {
                //由于不能在子线程主UI线程,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage()); //返回错误信息
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {

                // The target path is fixed before the try block so the catch can delete a partly
                // written file under the same name.
                File file = new File(IDCardUtil.localPath + "/" + binName);
                try {
                    // A non-2xx status is turned into an IOException, so it takes the same cleanup
                    // and failure path as a broken stream.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream inputStream = response.body().byteStream();
                    // Any earlier file with this name is removed first, so the result never mixes
                    // old and new bytes.
                    if (file.exists()) { //如果文件已存在，删除它
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Copies in 50 * 1024 = 51,200-byte chunks until read returns -1 at end of
                    // stream.
                    byte[] buffer = new byte[50 * 1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();
                    // onSuccess is called directly on the OkHttp worker thread with the File,
                    // unlike the failure path, which is posted to the main thread.
                    callBack.onSuccess(file); //下载完成，回调成功并返回文件
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Deleting here leaves no incomplete file behind when the HTTP status, the
                    // stream or the disk write fails.
                    if (file.exists()) {
                        file.delete();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e.getLocalizedMessage()); //返回错误信息
                        }
                    });
                }
            }
        });
    }

    //Post数据发送到云平台(D亚的平台，上传测试结果)
    public static void SendToCloudPlatFormDXia(Object key, final String url, List<TestResult> listResults, final CallBack callBack) {
        //监听网络情况：如果无网络则不进行任何链接
        if (!NetUtil.isNetworkConnect(MyApplication.getContext())) {
            // Unlike post, this sends a whole list of results in one request, all stamped with the
            // same device ID.
            callBack.onFailure("network not contented!!");
            return;
        }

        String sampleTitle;
        String projectTitle;
        String result;
        String TestTime;
        String devicedID;

        SharedPreferencesUtils util = SharedPreferencesUtils.getInstance(MyApplication.getContext());
        String infoDevicedID = util.getStringData("DevicedID", "");
        if (TextUtils.isEmpty(infoDevicedID)) {
            infoDevicedID = PublicFuction.getMacDefault(MyApplication.getContext());
        }
        devicedID = infoDevicedID;


        // Builds {"detect_array":[{sample, project, result, test_date, device_id}, ...]}, with one
        // object per TestResult in list order; an empty list gives {"detect_array":[]}.
        JSONObject jsonObject_root = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // An exception while filling the array is only printed, so the request still goes out
            // with whatever was built before it.
            for (int i = 0; i < listResults.size(); i++) {
                JSONObject jsonObject = new JSONObject();

                sampleTitle = listResults.get(i).getSimpleType();
                projectTitle = listResults.get(i).getItemTitle();
                result = listResults.get(i).getResult();
                TestTime = listResults.get(i).getTestTime();

                jsonObject.put("sample", sampleTitle);
                jsonObject.put("project", projectTitle);
                jsonObject.put("result", result);
                jsonObject.put("test_date", TestTime);
                jsonObject.put("device_id", devicedID);
                jsonArray.put(jsonObject);
            }
            jsonObject_root.put("detect_array", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole root object, including its own "detect_array" key, is sent as the string value
        // of a single form field that is also named "detect_array".
        final RequestBody requestBody = new FormBody.Builder()
                .add("detect_array", jsonObject_root.toString())  //实验结果
                .build();
        Log.i("Bo", "RequestBody:" + jsonObject_root.toString());

        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", "YOUR_API_TOKEN")
                .post(requestBody)
                .tag(key)
                .build();
        client.newCall(request).enqueue(new Callback() {
            //请求失败时用到
            @Override
            public void onFailure(Call call, IOException e) {
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage()); //返回错误信息
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String json = response.body().string(); //获取服务器返回的数据
                Log.e("okHttp", "response==" + json);
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResponse(json, callBack); //封装好的方法
                    }
                });

            }
        });
    }

    //Post数据发送到云平台(Easy11上传测试结果)
    public static void SendToCloudPlatFormEasy11(Object key, final String url, TestResult listResults, String EasyNumber, String longitude, String latitude, final CallBack callBack) {
        //监听网络情况：如果无网络则不进行任何链接
        if (!NetUtil.isNetworkConnect(MyApplication.getContext())) {
            // Easy11 uploads post a JSON body with no token header, and the success callback
            // receives the serial number rather than the server message.
            callBack.onFailure("网络未连接");
            return;
        }

        String result;
        String TestTime;
        String user;
        String verdict;


        // A null result builds a sample record from the current time, an empty value, the current
        // user from Global and a fixed verdict string; in that case EasyNumber stays as passed in.
        if (listResults == null) {
            //测试一下
            result = "";
            TestTime = DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss");
            user = Global.getInstance().getUser();
            verdict = "阴性";
        }else {
            // For a real result, value and verdict come from PublicFuction.getShowResultFor2, and
            // the caller's EasyNumber is replaced by the app ID stored on the record.
            TemResultBean bean = PublicFuction.getShowResultFor2(listResults);
            result = bean.getResult();
            verdict = bean.getVerdict();

            user = listResults.getUser();
            TestTime = listResults.getTestTime();//测试时间
            //使用存入的项目ID
            EasyNumber = listResults.getAppId();
        }
        // The device serial comes from PublicFuction.getDeviceId, not from the "DevicedID"
        // preference used by the other uploads.
        String deviceNumber = PublicFuction.getDeviceId(MyApplication.getContext());
        JSONObject json = new JSONObject();

        // If a put fails, the exception is swallowed and the body is sent with the fields added
        // before it.
        try {
            //添加数据
            json.put("sn", EasyNumber);
            json.put("checkDate", TestTime);
            json.put("checkValue", result);
            json.put("checkResult", verdict);
            json.put("checker", user);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("deviceSn", deviceNumber);
            json.put("sign", "YOUR_SIGN");
            // requestTime is the moment the request is built, which can differ from checkDate when
            // an older stored result is uploaded.
            json.put("requestTime", DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));



        } catch (Exception e) {

        }
        // The body is the JSON text itself with the application/json content type, not a form
        // field.
        final RequestBody requestBody = RequestBody.create(JSON, json.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(key)
                .build();
        // EasyNumber may be reassigned above, so it cannot be captured by the inner class; this
        // final copy holds the value that was actually sent.
        final String finalEasyNumber = EasyNumber;
        client.newCall(request).enqueue(new Callback() {
            //请求失败时用到
            @Override
            public void onFailure(Call call, IOException e) {
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e.getLocalizedMessage()); //返回错误信息
                        Log.e("okHttp", "onFailure==" + e.getLocalizedMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String json = response.body().string(); //获取服务器返回的数据
                Log.e("okHttp", "response==" + json);
                //由于不能在子线程主UI,封装一层
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passing the serial number through lets the caller tell which upload
                        // succeeded.
                        handleResponseEasy11(finalEasyNumber, json, callBack); //封装好的方法
                    }
                });

            }
        });
    }

    //Post相应请求
    private static void handleResponse(String response, CallBack callBack) {

        try {
            // The HTTP status is not checked; success depends only on the "code" field inside the
            // body, and a body that is not JSON fails through the catch.
            JSONObject object = new JSONObject(response);
            Log.i("TAG", "handleResponse:Code:" + object.getString("code"));
            Log.i("TAG", "handleResponse:Message:" + object.getString("message"));
            // A key that is missing or holds JSON null fails with a fixed message before the code
            // is compared.
            if (object.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            if (object.isNull(MESSAGE)) {
                callBack.onFailure("message key not exists!!");
                return;
            }

            // getInt accepts a number or a numeric string, e.g. "200" passes; a non-numeric code
            // throws JSONException and ends in onFailure.
            if (object.getInt(CODE) != 200) {
                callBack.onFailure(object.getString(MESSAGE));
                return;
            }
            // On success the server message string is passed to the callback, not the parsed
            // object.
            callBack.onSuccess(object.getString(MESSAGE));
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }

    //Easy11相应请求
    private static void handleResponseEasy11(String EasyNumber, String response, CallBack callBack) {

        // Same rules as handleResponse, but the message is read from "msg", and success reports
        // the serial number instead of the message.
        try {
            JSONObject object = new JSONObject(response);
            if (object.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            // A missing "msg" is reported with the same text as a missing "message", so callers
            // see one wording for both endpoints.
            if (object.isNull(MESSAGE1)) {
                callBack.onFailure("message key not exists!!");
                return;
            }

            if (object.getInt(CODE) != 200) {
                callBack.onFailure(object.getString(MESSAGE1));
                return;
            }
            callBack.onSuccess(EasyNumber);
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }

    //get相应请求
    private static void handleResponseGet(String response, CallBack callBack) {

        // Only handleResponse-style checks on "code" and "message" gate the "data" field; a reply
        // passes only when code is 200.
        try {
            JSONObject object = new JSONObject(response);

            if (object.isNull(CODE)) {
                callBack.onFailure("code key not exists!!");
                return;
            }
            if (object.isNull(MESSAGE)) {
                callBack.onFailure("message key not exists!!");
                return;
            }
            if (object.getInt(CODE) != 200) {
                callBack.onFailure(object.getString(MESSAGE));
                return;
            }

            // "data" is read with getString and then parsed by Gson into ResponseResultBean, so an
            // object value is handled through its JSON text.
            ResponseResultBean responseResultBean = new Gson().fromJson(object.getString(DATA), ResponseResultBean.class);
            callBack.onSuccess(responseResultBean);
        } catch (JSONException e) {
            callBack.onFailure(e.getLocalizedMessage());
        }
    }

    //应该在Activity或者Fragment的onDestroy!!!
    public static void cancelRequest(Object tag) {
        // Queued calls are cancelled before they start; running calls are handled in the second
        // loop.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }

        // Cancelling a running call makes OkHttp report it through onFailure, so the posted
        // failure callback can still fire after cancellation.
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }

}
