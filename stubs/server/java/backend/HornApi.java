/*
 * The backend stand-in (stubs/server): the gift panel's backpack (JOBS.md 23) and the horn / runway broadcasts
 * of a live room (JOBS.md 32), path -> handler, each computing its answer from state. Registered by Api.register.
 * The tools each user holds (PackageToolEntity) start from horn.json next to seed.json: its catalogue, and the
 * tools each user holds (by tool id and number). Using a tool takes it from the backpack and does what its type
 * does: a gift or prop (1, 8) goes to the room's anchor through RoomApi's gifts, fragments (7) compose into another
 * tool, a chest (14) opens into tools, a pretty number (2) becomes the user's number, a rename card (13) renames,
 * a horn (17) sends its text, as ChatMessageEntity.top_runway (type 4), to every live room through RoomApi's room
 * messages; a giftable tool (transfer) goes to another user. Each get and use is kept in the user's package records.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class HornApi {

    /** The tool types (PackageToolEntity.type) that do something of their own when used. */
    private static final int TYPE_GIFT = 1;
    private static final int TYPE_PRETTY_NUMBER = 2;
    private static final int TYPE_FRAGMENT = 7;
    private static final int TYPE_PROP = 8;
    private static final int TYPE_RENAME_CARD = 13;
    private static final int TYPE_CHEST = 14;
    /** The horn tool's type, which the gift panel hands to useHornTool. */
    private static final int TYPE_HORN = 17;
    /** The top runway's type the room shows as a horn (PlayerActivity.handleTopRunway). */
    private static final int RUNWAY_HORN = 4;
    /** The package records' lists (PackRecordFragment's type): what the user got, what they used. */
    private static final int GOT = 1;
    private static final int USED = 2;
    /** The kinds of record (PackageRecordAdapter): got from an activity, from a chest, from another user; used, given away. */
    private static final int GOT_BY_ACTIVITY = 2;
    private static final int GOT_BY_LUCK = 3;
    private static final int GOT_FROM_USER = 4;
    private static final int USED_HERE = 1;
    private static final int GIVEN_AWAY = 2;

    private static final Map<Store, HornApi> INSTANCES = new WeakHashMap<>();

    private final Store mStore;
    /** tool id -> the tool as the catalogue describes it */
    private final Map<Integer, JsonObject> mCatalogue = new HashMap<>();
    /** user name -> the tools they hold (PackageToolEntity), number = how many are left */
    private final Map<String, List<JsonObject>> mTools = new HashMap<>();
    /** user name -> [what they got, what they used] (PackageRecordEntity), the latest first */
    private final Map<String, List<List<JsonObject>>> mRecords = new HashMap<>();

    private HornApi(Store store) {
        mStore = store;
        JsonObject seed = Store.areaSeed(HornApi.class, "horn.json");
        for (JsonElement t : seed.getAsJsonArray("catalogue")) {
            mCatalogue.put(t.getAsJsonObject().get("tool_id").getAsInt(), t.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tools").entrySet()) {
            for (JsonElement t : e.getValue().getAsJsonArray()) {
                JsonObject held = t.getAsJsonObject();
                give(e.getKey(), catalogued(held.get("tool_id").getAsInt()), held.get("number").getAsInt(), GOT_BY_ACTIVITY, "");
            }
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
        server.old("/v2/use/package/tool", api::useTool);
        server.old("/v2/get/use/tool", api::useToolOn);
        server.old("/v2/package/tool/records", api::records);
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

    private JsonObject catalogued(int toolId) {
        JsonObject tool = mCatalogue.get(toolId);
        if (tool == null) {
            throw new IllegalStateException("horn.json has no tool " + toolId);
        }
        return tool;
    }

    /** The user's tool toolId when they hold number of it, else E_TOOL_NOT_ENOUGH. */
    private JsonObject held(String user, int toolId, int number) {
        JsonObject tool = tool(user, toolId);
        if (number < 1 || tool == null || tool.get("number").getAsInt() < number) {
            throw new ApiError(200, "E_TOOL_NOT_ENOUGH", "道具数量不足");
        }
        return tool;
    }

    /** number of tool more for the user, and the record of how they got it (from: who gave it, "" when no one). */
    private void give(String user, JsonObject tool, int number, int how, String from) {
        JsonObject mine = tool(user, tool.get("tool_id").getAsInt());
        if (mine == null) {
            mine = tool.deepCopy();
            mine.addProperty("number", 0);
            mTools.computeIfAbsent(user, k -> new ArrayList<>()).add(mine);
        }
        mine.addProperty("number", mine.get("number").getAsInt() + number);
        record(user, GOT, how, tool, number, from);
    }

    /** number of the user's tool spent, and the record of it (to: whom it went to, "" when no one). */
    private void spend(String user, JsonObject tool, int number, int how, String to) {
        tool.addProperty("number", tool.get("number").getAsInt() - number);
        record(user, USED, how, tool, number, to);
    }

    private void record(String user, int list, int how, JsonObject tool, int number, String nickname) {
        JsonObject r = new JsonObject();
        r.addProperty("type", how);
        r.addProperty("tool_name", tool.get("tool_name").getAsString());
        r.addProperty("number", String.valueOf(number));
        r.addProperty("nickname", nickname);
        r.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        List<List<JsonObject>> records = mRecords.computeIfAbsent(user, k -> List.of(new ArrayList<>(), new ArrayList<>()));
        records.get(list - 1).add(0, r);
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

    /**
     * use/package/tool: number of tool toolid used in the room vid of the anchor touser. A gift or prop goes to the
     * anchor, the fragments (use_number of them) compose, a chest opens (its tools: the reward of the reply,
     * TreasureChestBean), a pretty number becomes the user's; any other tool is spent.
     */
    private Object useTool(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        int number = call.intParam("number", 1);
        JsonObject reward = new JsonObject();
        JsonObject tool;
        synchronized (this) {
            tool = held(user.name, call.intParam("toolid", 0), number);
            int type = tool.get("type").getAsInt();
            if (type == TYPE_HORN || type == TYPE_RENAME_CARD) {
                throw new ApiError(200, "E_PARAM", "该道具不能在这里使用");
            }
            if (type == TYPE_FRAGMENT && number != tool.get("use_number").getAsInt()) {
                throw new ApiError(200, "E_PARAM", "需要" + tool.get("use_number").getAsInt() + "个碎片才能合成");
            }
            if (type == TYPE_PRETTY_NUMBER && mStore.user(tool.get("target_value").getAsString()) != null) {
                throw new ApiError(200, "E_PARAM", "该靓号已被使用");
            }
            if (type == TYPE_GIFT || type == TYPE_PROP) {
                // the gift reaches the anchor before the tool is spent: a room that is not live refuses it
                RoomApi.of(mStore).giveFromBackpack(call.param("vid"), user, call.param("touser"), tool.get("gift_id").getAsInt(), number);
            }
            spend(user.name, tool, number, USED_HERE, "");
            if (type == TYPE_FRAGMENT) {
                give(user.name, catalogued(tool.get("composes").getAsInt()), 1, GOT_BY_ACTIVITY, "");
            } else if (type == TYPE_CHEST) {
                JsonArray rewards = new JsonArray();
                for (JsonElement e : tool.getAsJsonArray("contents")) {
                    JsonObject content = catalogued(e.getAsJsonObject().get("tool_id").getAsInt());
                    int n = e.getAsJsonObject().get("number").getAsInt() * number;
                    give(user.name, content, n, GOT_BY_LUCK, "");
                    JsonObject r = new JsonObject();
                    r.addProperty("toolId", content.get("tool_id").getAsString());
                    r.addProperty("number", n);
                    r.addProperty("icon", content.get("icon_url").getAsString());
                    r.addProperty("name", content.get("tool_name").getAsString());
                    rewards.add(r);
                }
                reward.add("reward", rewards);
            }
        }
        if (tool.get("type").getAsInt() == TYPE_PRETTY_NUMBER) {
            mStore.renumber(user, tool.get("target_value").getAsString());
        }
        return reward;
    }

    /** get/use/tool: usetype 1, a rename card (toolid) renames the user to nickname; usetype 2, number of a giftable tool go to touser. */
    private Object useToolOn(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        int usetype = call.intParam("usetype", 0);
        if (usetype == 1) {
            String nickname = call.param("nickname").trim();
            if (nickname.isEmpty()) {
                throw new ApiError(200, "E_PARAM", "昵称不能为空");
            }
            synchronized (this) {
                JsonObject card = held(user.name, call.intParam("toolid", 0), 1);
                if (card.get("type").getAsInt() != TYPE_RENAME_CARD) {
                    throw new ApiError(200, "E_PARAM", "该道具不是改名卡");
                }
                spend(user.name, card, 1, USED_HERE, "");
            }
            synchronized (mStore) {
                user.nickname = nickname;
            }
        } else if (usetype == 2) {
            Store.User to = mStore.user(call.param("touser"));
            int number = call.intParam("number", 1);
            if (to == null || to == user) {
                throw new ApiError(200, "E_PARAM", "请输入好友的ID");
            }
            synchronized (this) {
                JsonObject tool = held(user.name, call.intParam("toolid", 0), number);
                if (!tool.get("transfer").getAsBoolean()) {
                    throw new ApiError(200, "E_PARAM", "该道具不能赠送");
                }
                spend(user.name, tool, number, GIVEN_AWAY, to.nickname);
                give(to.name, tool, number, GOT_FROM_USER, user.nickname);
            }
        } else {
            throw new ApiError(200, "E_PARAM", "不支持的使用方式");
        }
        return "";
    }

    /** package/tool/records: PackageRecordEntityArray, what the user got (type 1) or used (type 2), the latest first, start/count paged. */
    private synchronized Object records(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        List<JsonObject> all = mRecords.getOrDefault(user.name, List.of(List.of(), List.of())).get(call.intParam("type", GOT) == USED ? 1 : 0);
        return RoomApi.page(all, call.intParam("start", 0), call.intParam("count", 20));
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
            spend(user.name, tool, 1, USED_HERE, "");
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
