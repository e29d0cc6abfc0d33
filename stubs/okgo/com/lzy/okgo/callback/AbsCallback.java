/*
 * Stand-in for OkGo 3.x (com.lzy.okgo) as this app's fork of it is used, written for this app:
 * only the members the app calls or overrides. The base of the app's callbacks. T is the type
 * argument the anonymous subclass gives (new LotusCallback<Foo>() {...}): the reply is parsed
 * into it with Gson (String takes the text as it is; a missing type argument gives Object).
 * The fork's error members: onErrorInfo(retval, reterr) when the server refuses a request
 * (RetInfoCallback), onLotusError(code, message) when the Lotus gateway does (LotusCallback; by
 * default it goes on to onErrorInfo with the code as text), and enableErrorToast(), false by
 * default, which lets onErrorInfo show the server's message as a toast.
 */
package com.lzy.okgo.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public abstract class AbsCallback<T> {

    static final Gson GSON = new Gson();

    private Type mResponseType;

    /**
     * Reads the reply into T on OkHttp's thread; throws when the request failed.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * Never called: no response is cached.
     */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            Log.w("OkGo", "request failed", exception);
        }
    }

    public void onFinish() {
    }

    public void onErrorInfo(String retval, String reterr) {
        if (enableErrorToast() && !TextUtils.isEmpty(reterr)) {
            Context context = OkGo.getInstance().getContext();
            if (context != null) {
                Toast.makeText(context, reterr, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onLotusError(int code, String message) {
        onErrorInfo(String.valueOf(code), message);
    }

    protected boolean enableErrorToast() {
        return false;
    }

    /**
     * The text of a 2xx reply; any other status throws HttpException.
     */
    static String successText(okhttp3.Response response) throws IOException, HttpException {
        if (!response.isSuccessful()) {
            throw new HttpException(response.code(), response.message());
        }
        ResponseBody body = response.body();
        return body != null ? body.string() : "";
    }

    T parse(String text) {
        Type type = getResponseType();
        if (type == String.class) {
            return cast(text);
        }
        return GSON.fromJson(text, type);
    }

    T parse(JsonElement element) {
        Type type = getResponseType();
        if (type == String.class) {
            if (element == null || element.isJsonNull()) {
                return null;
            }
            return cast(element.isJsonPrimitive() ? element.getAsString() : element.toString());
        }
        return GSON.fromJson(element, type);
    }

    @SuppressWarnings("unchecked")
    private T cast(Object value) {
        return (T) value;
    }

    private synchronized Type getResponseType() {
        if (mResponseType == null) {
            mResponseType = resolveResponseType(getClass());
        }
        return mResponseType;
    }

    /**
     * Follows the superclasses from the callback's class up to AbsCallback, substituting type
     * variables on the way, to find what T stands for.
     */
    private static Type resolveResponseType(Class<?> start) {
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = start;
        while (current != null && current != AbsCallback.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length && i < arguments.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    bindings.put(variables[i], argument);
                }
                current = raw;
            } else if (superType instanceof Class) {
                current = (Class<?>) superType;
            } else {
                current = null;
            }
        }
        Type type = current == null ? null : bindings.get(AbsCallback.class.getTypeParameters()[0]);
        if (type == null || type instanceof TypeVariable
                || (type instanceof GenericArrayType
                && ((GenericArrayType) type).getGenericComponentType() instanceof TypeVariable)) {
            return Object.class;
        }
        return type;
    }
}
