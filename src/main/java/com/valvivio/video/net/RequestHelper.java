package com.valvivio.video.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivatix.network.HeaderInterceptor;
import com.brivatix.network.LotusHeaderInterceptor;
import com.brivatix.network.NetworkConfig;
import com.brivatix.network.event.LogoutEvent;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 全局唯一的 OkHttpClient（OkGo 与本类共用），以及老接口的请求方法。
 * 老接口返回 {"retval":"ok","retinfo":{...}}，失败时 {"retval":"E_XXX","reterr":"原因"}；
 * 直播间聊天服务器返回同样的结构，字段名为 rv/ri/re。当前会话的 E_SESSION（会话已失效）发出 LogoutEvent。
 * 回调都在主线程执行。
 */
public class RequestHelper {

    private static final String TAG = "RequestHelper";
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    private static volatile RequestHelper mInstance;

    private final Context mContext;
    private final OkHttpClient mOkHttpClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 本类发出的请求都带这个 tag，cancelRequest 按它取消
     */
    private final Object mTag = new Object();

    private RequestHelper(Context context) {
        mContext = context.getApplicationContext();
        final Interceptor headerInterceptor = new HeaderInterceptor(mContext);
        final Interceptor lotusInterceptor = new LotusHeaderInterceptor(mContext);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(NetworkConfig.isDebug(mContext) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(NetworkConfig.TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .writeTimeout(NetworkConfig.TIME_OUT_WRITE, TimeUnit.SECONDS)
                .readTimeout(NetworkConfig.TIME_OUT_READ, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                // 老接口用 OkGo 发出的请求不带 sessionid，这里补上当前登录的 session
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return chain.proceed(withSession(chain.request()));
                    }
                })
                // Lotus 网关的请求由 LotusHeaderInterceptor 签名，其余请求只加通用 Header
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        if (ApiConstant.isLotusUrl(chain.request().url().toString())) {
                            return lotusInterceptor.intercept(chain);
                        }
                        return headerInterceptor.intercept(chain);
                    }
                })
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * 老接口（getHost/getImHost）的请求没有 sessionid 也没有签名时，url 上加上当前的 sessionid
     */
    private Request withSession(Request request) {
        String url = request.url().toString();
        if (ApiConstant.isLotusUrl(url) || !(url.startsWith(ApiConstant.getHost()) || url.startsWith(ApiConstant.getImHost()))
                || request.url().queryParameter("sessionid") != null || request.url().queryParameter("sign") != null) {
            return request;
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                if ("sessionid".equals(form.name(i)) || "sign".equals(form.name(i))) {
                    return request;
                }
            }
        }
        String sessionId = Preferences.getInstance(mContext).getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return request;
        }
        return request.newBuilder()
                .url(request.url().newBuilder().addQueryParameter("sessionid", sessionId).build())
                .build();
    }

    /**
     * 请求带的 sessionid（url 或表单上），没有时为 ""
     */
    private static String sessionOf(Request request) {
        String session = request.url().queryParameter("sessionid");
        if (session == null && request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                if ("sessionid".equals(form.name(i))) {
                    session = form.value(i);
                }
            }
        }
        return session == null ? "" : session;
    }

    public static RequestHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (RequestHelper.class) {
                if (mInstance == null) {
                    mInstance = new RequestHelper(context);
                }
            }
        }
        return mInstance;
    }

    public RequestHelper getRequestHelper() {
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * 取消本类发出的全部请求
     */
    public void cancelRequest() {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (mTag == call.request().tag()) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (mTag == call.request().tag()) {
                call.cancel();
            }
        }
    }

    public void getAsString(String url, Map<String, String> params, MyRequestCallBack<String> callBack) {
        getAsGson(url, params, String.class, callBack);
    }

    public <T> void getAsGson(String url, Map<String, String> params, Class<?> clazz, MyRequestCallBack<T> callBack) {
        Request request = new Request.Builder()
                .url(RequestUtil.assembleUrlWithAllParams(url, params))
                .tag(mTag)
                .get()
                .build();
        execute(url, request, clazz, callBack);
    }

    public void postAsString(String url, Map<String, String> params, MyRequestCallBack<String> callBack) {
        postAsGson(url, params, String.class, callBack);
    }

    public <T> void postAsGson(String url, Map<String, String> params, Class<?> clazz, MyRequestCallBack<T> callBack) {
        Request request = new Request.Builder()
                .url(url)
                .tag(mTag)
                .post(buildFormBody(params))
                .build();
        execute(url, request, clazz, callBack);
    }

    /**
     * json 作为请求体，params 拼在 url 上
     */
    public void postAsString(String url, JSONObject json, Map<String, String> params, MyRequestCallBack<String> callBack) {
        String content = json == null ? "{}" : json.toString();
        Request request = new Request.Builder()
                .url(RequestUtil.assembleUrlWithAllParams(url, params))
                .tag(mTag)
                .post(RequestBody.create(MEDIA_TYPE_JSON, content))
                .build();
        execute(url, request, String.class, callBack);
    }

    /**
     * 与 postAsString(url, json, params, callBack) 相同，请求体用 gzip 压缩
     */
    public void postAsGzip(String url, JSONObject json, Map<String, String> params, MyRequestCallBack<String> callBack) {
        String content = json == null ? "{}" : json.toString();
        byte[] data;
        try {
            data = gzip(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e(TAG, "gzip failed", e);
            if (callBack != null) {
                callBack.onFailure(e.getMessage());
            }
            return;
        }
        Request request = new Request.Builder()
                .url(RequestUtil.assembleUrlWithAllParams(url, params))
                .tag(mTag)
                .header("Content-Encoding", "gzip")
                .post(RequestBody.create(MEDIA_TYPE_JSON, data))
                .build();
        execute(url, request, String.class, callBack);
    }

    /**
     * 上传图片：params 与图片（字段 file，JPEG）一起以 multipart 提交
     */
    public void uploadFile(String url, Map<String, String> params, Bitmap bitmap, String fileName, MyRequestCallBack<String> callBack) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : RequestUtil.getAllParams(params).entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            builder.addFormDataPart("file", fileName, RequestBody.create(MEDIA_TYPE_JPEG, bos.toByteArray()));
        }
        Request request = new Request.Builder()
                .url(url)
                .tag(mTag)
                .post(builder.build())
                .build();
        execute(url, request, String.class, callBack);
    }

    private RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : RequestUtil.getAllParams(params).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        try {
            gos.write(data);
        } finally {
            gos.close();
        }
        return bos.toByteArray();
    }

    private <T> void execute(String url, Request request, final Class<?> clazz, final MyRequestCallBack<T> callBack) {
        if (callBack != null) {
            callBack.setUrl(url);
            callBack.onStart();
        }
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.w(TAG, "request failed: " + call.request().url(), e);
                if (callBack == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            callBack.onCancelled();
                        } else {
                            callBack.onFailure(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String body = null;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    Logger.w(TAG, "read response failed", e);
                } finally {
                    response.close();
                }
                if (callBack == null) {
                    return;
                }
                final String content = body;
                final boolean successful = response.isSuccessful();
                final String session = sessionOf(response.request());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!successful || content == null) {
                            callBack.onFailure("HTTP " + code);
                            return;
                        }
                        handleResult(content, clazz, callBack, session);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void handleResult(String content, Class<?> clazz, MyRequestCallBack<T> callBack, String session) {
        JSONObject object = JsonParserUtil.getJsonObject(content);
        if (object == null) {
            callBack.onFailure("E_PARSE_JSON");
            return;
        }
        // 直播间聊天服务器用短字段名 rv/ri/re
        boolean shortKeys = !object.has("retval") && object.has("rv");
        String retval = object.optString(shortKeys ? "rv" : "retval", "");
        if ("ok".equals(retval)) {
            Object retinfo = object.opt(shortKeys ? "ri" : "retinfo");
            String data = (retinfo == null || retinfo == JSONObject.NULL) ? "" : retinfo.toString();
            callBack.parseGson(data, (Class<T>) clazz);
        } else {
            String reterr = object.optString(shortKeys ? "re" : "reterr", "");
            if ("E_SESSION".equals(retval) && !session.isEmpty() && session.equals(Preferences.getInstance(mContext).getSessionId())) {
                // 当前登录的会话已失效：回到登录页（YZBApplication 收到 LogoutEvent）
                EventBus.getDefault().post(new LogoutEvent());
            } else if (callBack.showSystemErrorToast() && !TextUtils.isEmpty(reterr)) {
                SingleToast.show(mContext, reterr);
            }
            callBack.onError(retval, reterr);
            callBack.onError(retval);
        }
    }
}
