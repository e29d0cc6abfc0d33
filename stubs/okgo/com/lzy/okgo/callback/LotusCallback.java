/*
 * Stand-in for the fork-only LotusCallback of this app's OkGo, written for this app: only the
 * members the app calls or overrides (see AbsCallback). It reads the Lotus gateway's reply: a 2xx
 * reply is T itself (its JSON parsed into T; the text as it is for String). Another status with
 * the gateway's error reply {"code":<int>,"message":"<text>"} goes to onLotusError(code, message);
 * another status without it, no reply or an unreadable body goes to onError.
 */
package com.lzy.okgo.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.ServerException;

import okhttp3.ResponseBody;

public abstract class LotusCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (response.isSuccessful()) {
            return parse(successText(response));
        }
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        try {
            JsonElement root = JsonParser.parseString(text);
            if (root.isJsonObject()) {
                JsonObject error = root.getAsJsonObject();
                JsonElement code = error.get("code");
                if (code != null && code.isJsonPrimitive()) {
                    JsonElement message = error.get("message");
                    throw ServerException.lotus(code.getAsInt(),
                            message == null || message.isJsonNull() ? "" : message.getAsString());
                }
            }
        } catch (RuntimeException notAnErrorReply) {
            // no Lotus error reply: an HTTP error
        }
        throw new HttpException(response.code(), response.message());
    }
}
