/*
 * The backend stand-in (stubs/server): the log server the app reports to (ApiConstant.getAppStatHost(): the
 * "log" host of HostUtils and NetworkConfig.APP_STAT_HOST, path /app). It keeps every report it takes:
 * - GET /app?module=..&action=..: one event as its parameters (the install tracking of AppTrack, the player's
 *   and the streamer's events of QualityMonitor through LogCollector.publish*);
 * - POST /app with {"logs":[...]} (plain or gzip, AppStatHelper.postAppLog): the lines of the app's log file.
 * Registered by Api.register.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class LogApi {

    private static final Map<Store, LogApi> INSTANCES = new WeakHashMap<>();

    /** the reports taken, oldest first: the parameters of each, with "logs" for the uploaded lines */
    private final List<JsonObject> mReports = new ArrayList<>();

    static void register(StandInServer server, Store store) {
        LogApi api = new LogApi();
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        server.old("/app", api::report);
    }

    public static LogApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /** An event (module and action) or an upload of log lines. */
    private synchronized Object report(Call call) {
        JsonObject report = new JsonObject();
        call.params.forEach(report::addProperty);
        if (!call.body.isEmpty()) {
            JsonElement logs = JsonParser.parseString(call.body).getAsJsonObject().get("logs");
            if (logs == null || !logs.isJsonArray()) {
                throw new ApiError(200, "E_PARAM", "没有日志");
            }
            report.add("logs", logs);
        } else if (call.param("module").isEmpty() || call.param("action").isEmpty()) {
            throw new ApiError(200, "E_PARAM", "缺少 module 或 action");
        }
        mReports.add(report);
        return "";
    }

    /** The reports of a module (e.g. "apptrack", "play"), oldest first. */
    public synchronized List<JsonObject> reports(String module) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : mReports) {
            if (r.has("module") && module.equals(r.get("module").getAsString())) {
                list.add(r);
            }
        }
        return list;
    }
}
