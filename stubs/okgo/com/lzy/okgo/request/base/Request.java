/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * only the members the app calls. A request being built (URL, tag, parameters, headers) and sent
 * through OkGo's OkHttpClient:
 * - execute(callback): an old-API request; a POST sends its parameters form-encoded (multipart
 *   when a file is among them). The callback type tells how the reply is read.
 * - executeLotus(callback): a request to the Lotus gateway; a POST sends its parameters as a JSON
 *   object, each value with the type it was put with (multipart when a file is among them);
 *   executeLotus() sends it on the calling thread and returns the raw reply.
 * - the boolean of execute(boolean, callback) / executeLotus(boolean, callback) says whether a
 *   request that timed out is sent again, up to retryCount times (false for the calls that must
 *   not go out twice, such as sending an SMS code); execute(callback) is execute(true, callback).
 * Callbacks run on the main thread: onStart, then onSuccess, onErrorInfo/onLotusError (the server
 * refused) or onError (no reply, HTTP error, unreadable body), then onFinish. A request cancelled
 * through OkGo.cancelTag calls nothing more.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.exception.ServerException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private static final Gson GSON = new Gson();

    protected String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected long cacheTime;
    protected CachePolicy<T> cachePolicy;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
        this.retryCount = OkGo.DEFAULT_RETRY_COUNT;
        this.cacheMode = OkGo.getInstance().getCacheMode();
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        this.retryCount = retryCount;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.params.put(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public String getUrl() {
        return url;
    }

    public void execute(AbsCallback<T> callback) {
        execute(true, callback);
    }

    public void execute(boolean retry, AbsCallback<T> callback) {
        new Execution(callback, false, retry).start();
    }

    /**
     * Sends the request as executeLotus does, on the calling thread, and gives the raw reply
     * (which the caller reads and closes).
     */
    public okhttp3.Response executeLotus() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(buildRequest(true)).execute();
    }

    public void executeLotus(LotusCallback<T> callback) {
        executeLotus(true, callback);
    }

    public void executeLotus(boolean retry, LotusCallback<T> callback) {
        new Execution(callback, true, retry).start();
    }

    /**
     * The OkHttp request for the method of this class, with the body this call sends.
     */
    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl url, RequestBody body);

    /**
     * Whether the parameters go in the body (else in the query of the URL).
     */
    protected abstract boolean hasBody();

    private okhttp3.Request buildRequest(boolean lotus) {
        String base = url == null ? "" : url;
        while (base.endsWith("?") || base.endsWith("&")) {
            base = base.substring(0, base.length() - 1);
        }
        HttpUrl httpUrl = HttpUrl.get(base);
        RequestBody body = null;
        if (hasBody()) {
            body = lotus && params.fileParamsMap.isEmpty() ? jsonBody() : formBody();
        } else if (!params.urlParamsMap.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, List<Object>> entry : params.urlParamsMap.entrySet()) {
                for (Object value : entry.getValue()) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(value));
                }
            }
            httpUrl = builder.build();
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
        }
        return generateRequest(httpUrl, body).headers(headerBuilder.build()).tag(tag).build();
    }

    /**
     * {"key":value,...}; a key with several values gets an array.
     */
    private RequestBody jsonBody() {
        Map<String, Object> json = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> entry : params.urlParamsMap.entrySet()) {
            List<Object> values = entry.getValue();
            json.put(entry.getKey(), values.size() == 1 ? values.get(0) : values);
        }
        return RequestBody.create(GSON.toJson(json), MEDIA_TYPE_JSON);
    }

    private RequestBody formBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, List<Object>> entry : params.urlParamsMap.entrySet()) {
                for (Object value : entry.getValue()) {
                    builder.add(entry.getKey(), String.valueOf(value));
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<Object>> entry : params.urlParamsMap.entrySet()) {
            for (Object value : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), String.valueOf(value));
            }
        }
        for (Map.Entry<String, File> entry : params.fileParamsMap.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = type != null ? MediaType.parse(type) : MEDIA_TYPE_STREAM;
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, mediaType));
        }
        return builder.build();
    }

    /**
     * One sending of this request to one callback.
     */
    private final class Execution implements Callback {
        private final AbsCallback<T> mCallback;
        private final boolean mLotus;
        private final boolean mRetry;
        private final Handler mDelivery = OkGo.getInstance().getDelivery();
        private int mRetried;

        Execution(AbsCallback<T> callback, boolean lotus, boolean retry) {
            mCallback = callback;
            mLotus = lotus;
            mRetry = retry;
        }

        /**
         * Sends the request at once, so that cancelTag reaches it from now on; onStart is posted
         * first, so it runs before the outcome, which is posted to the same handler.
         */
        void start() {
            okhttp3.Request request = null;
            RuntimeException invalid = null;
            try {
                request = buildRequest(mLotus);
            } catch (RuntimeException e) {
                invalid = e;
            }
            final RuntimeException buildError = invalid;
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback == null) {
                        return;
                    }
                    mCallback.onStart(Request.this);
                    if (buildError != null) {
                        mCallback.onError(Response.<T>error(buildError, null));
                        mCallback.onFinish();
                    }
                }
            });
            if (request != null) {
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(this);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) {
                return;
            }
            if (mRetry && e instanceof SocketTimeoutException && mRetried < retryCount) {
                mRetried++;
                call.clone().enqueue(this);
                return;
            }
            deliver(call, null, null, e);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (mCallback == null) {
                    return;
                }
                T body;
                try {
                    body = mCallback.convertResponse(response);
                } catch (Throwable t) {
                    deliver(call, response, null, t);
                    return;
                }
                deliver(call, response, body, null);
            } finally {
                response.close();
            }
        }

        private void deliver(final Call call, final okhttp3.Response raw, final T body, final Throwable error) {
            if (mCallback == null) {
                return;
            }
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (error == null) {
                        mCallback.onSuccess(Response.success(body, raw));
                    } else if (error instanceof ServerException) {
                        ServerException refused = (ServerException) error;
                        if (refused.isLotus()) {
                            mCallback.onLotusError(refused.getCode(), refused.getReterr());
                        } else {
                            mCallback.onErrorInfo(refused.getRetval(), refused.getReterr());
                        }
                    } else {
                        mCallback.onError(Response.<T>error(error, raw));
                    }
                    mCallback.onFinish();
                }
            });
        }
    }
}
