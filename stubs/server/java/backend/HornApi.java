/*
 * The backend stand-in (stubs/server): the horn / runway broadcasts of a live room (JOBS.md 32), path -> handler,
 * each computing its answer from state. Registered by Api.register. The tools each user holds (the gift panel's
 * backpack, PackageToolEntity) start from horn.json next to seed.json; using a horn takes one and sends its text,
 * as ChatMessageEntity.top_runway (type 4), to every live room through RoomApi's room messages.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class HornApi {

    /** The horn tool's type (PackageToolEntity.type), which the gift panel hands to useHornTool. */
    private static final int TYPE_HORN = 17;
    /** The top runway's type the room shows as a horn (PlayerActivity.handleTopRunway). */
    private static final int RUNWAY_HORN = 4;

    private static final Map<Store, HornApi> INSTANCES = new WeakHashMap<>();

    private final Store mStore;
    /** user name -> the tools they hold (PackageToolEntity), number = how many are left */
    private final Map<String, List<JsonObject>> mTools = new HashMap<>();

    private HornApi(Store store) {
        mStore = store;
        JsonObject seed = Store.areaSeed(HornApi.class, "horn.json");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tools").entrySet()) {
            List<JsonObject> tools = new ArrayList<>();
            for (JsonElement t : e.getValue().getAsJsonArray()) {
                tools.add(t.getAsJsonObject().deepCopy());
            }
            mTools.put(e.getKey(), tools);
        }
    }

    public static HornApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    static void register(StandInServer server, Store store) {
        HornApi api = new HornApi(store);
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        server.old("/v2/get/user/package/tool", api::packageTools);
        server.old("/v2/use/horn/package/tool", api::useHorn);
    }

    /** How many of toolId the user holds. */
    public synchronized int count(String user, int toolId) {
        JsonObject tool = tool(user, toolId);
        return tool == null ? 0 : tool.get("number").getAsInt();
    }

    private JsonObject tool(String user, int toolId) {
        for (JsonObject t : mTools.getOrDefault(user, new ArrayList<>())) {
            if (t.get("tool_id").getAsInt() == toolId) {
                return t;
            }
        }
        return null;
    }

    /** get/user/package/tool: PackageToolArrayEntity, the tools the user holds (start/count), used-up ones left out. */
    private synchronized Object packageTools(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(0, call.intParam("count", 20));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject t : mTools.getOrDefault(user.name, new ArrayList<>())) {
            if (t.get("number").getAsInt() <= 0) {
                continue;
            }
            if (index >= start && list.size() < count) {
                list.add(t.deepCopy());
            }
            index++;
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** use/horn/package/tool: takes one horn (toolid) and sends content to every live room's top runway. */
    private Object useHorn(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(200, "E_PARAM", "请输入喇叭内容");
        }
        synchronized (this) {
            JsonObject tool = tool(user.name, call.intParam("toolid", 0));
            if (tool == null || tool.get("type").getAsInt() != TYPE_HORN || tool.get("number").getAsInt() <= 0) {
                throw new ApiError(200, "E_TOOL_NOT_ENOUGH", "喇叭数量不足");
            }
            tool.addProperty("number", tool.get("number").getAsInt() - 1);
        }
        JsonObject runway = new JsonObject();
        runway.addProperty("type", RUNWAY_HORN);
        runway.addProperty("nick_name", user.nickname);
        runway.addProperty("detail", content);
        RoomApi rooms = RoomApi.of(mStore);
        for (Store.Room room : mStore.liveRooms()) {
            rooms.message(room.vid, user.name, "top_runway", runway);
        }
        return "";
    }
}
