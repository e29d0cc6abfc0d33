/*
 * Stand-in for the fork-only RetInfoCallback of this app's OkGo, written for this app: only the
 * members the app calls or overrides (see AbsCallback). It reads the old API's reply
 * {"retval":"ok","reterr":"","retinfo":...}: with retval "ok", "retinfo" parsed into T goes to
 * onSuccess (the whole reply when it has no retinfo); any other retval goes to
 * onErrorInfo(retval, reterr). The live room's chat server answers the same with the short keys
 * rv/re/ri. A non-2xx status, no reply or an unreadable body goes to onError.
 */
package com.lzy.okgo.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.exception.ServerException;

public abstract class RetInfoCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        JsonElement root = JsonParser.parseString(successText(response));
        if (!root.isJsonObject()) {
            throw new IllegalStateException("reply is not a JSON object");
        }
        JsonObject reply = root.getAsJsonObject();
        boolean shortKeys = !reply.has("retval") && reply.has("rv");
        String retval = text(reply.get(shortKeys ? "rv" : "retval"));
        if (!"ok".equals(retval)) {
            throw ServerException.retval(retval, text(reply.get(shortKeys ? "re" : "reterr")));
        }
        JsonElement retinfo = reply.get(shortKeys ? "ri" : "retinfo");
        return parse(retinfo == null || retinfo.isJsonNull() ? reply : retinfo);
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
