/*
 * The backend stand-in (stubs/server): the endpoints of the live-room viewer jobs (JOBS.md 18-26: watch (and, from a link, an anchor's live, or their own room while they are not live: 66), room chat, likes, gifts, graffiti, gifts from the backpack (HornApi keeps it), red envelopes, guard, fans group),
 * path -> handler, each computing its answer from the Store and the room state kept here, and the gifts' pictures (a solid shape,
 * a colour each: files in gifts/ beside room.json). Registered by Api.register.
 * The room's chat server (the hcs_ip/hcs_port the room data names) is a plain HTTP server of its own on 127.0.0.1
 * (ChatServer): it answers the chat paths with the short keys {"rv","re","ri"} and ChatStatusEntity's short field names.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class RoomApi {

    private static final Map<Store, RoomApi> INSTANCES = new WeakHashMap<>();
    /** where the gifts' pictures are served */
    static final String GIFT_PICTURES = "/gifts/";

    /** The chat poll interval the chat server asks for (s). */
    static final int CHAT_INTERVAL = 5;
    /** What a barrage costs (coins). */
    static final int BARRAGE_COST = 1;

    /** A room's live state: its watchers and what happened in it, each event numbered in order. */
    static final class Live {
        final String vid;
        /** watchers now in the room: name -> the event number of their join */
        final Map<String, Long> watchers = new LinkedHashMap<>();
        final List<Event> events = new ArrayList<>();
        long seq;

        Live(String vid) {
            this.vid = vid;
        }

        Event add(String kind, String user) {
            Event e = new Event(++seq, kind, user);
            events.add(e);
            return e;
        }

        List<Event> since(long after, String kind) {
            List<Event> list = new ArrayList<>();
            for (Event e : events) {
                if (e.seq > after && e.kind.equals(kind)) {
                    list.add(e);
                }
            }
            return list;
        }

        Event last(String kind) {
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i).kind.equals(kind)) {
                    return events.get(i);
                }
            }
            return null;
        }
    }

    /** One thing that happened in a room: a join, a leave, a comment, a gift ... */
    static final class Event {
        final long seq;
        final String kind;
        final String user;
        final JsonObject data = new JsonObject();

        Event(long seq, String kind, String user) {
            this.seq = seq;
            this.kind = kind;
            this.user = user;
        }
    }

    static final String JOIN = "join";
    static final String LEAVE = "leave";
    static final String COMMENT = "comment";
    /** a message of the room (ChatMessageEntity: a barrage, a red pack, a guard opened ...) */
    static final String MSG = "msg";
    /** a gift sent in the room (the gd of the chat status: ChatGiftEntity) */
    static final String GIFT = "gift";

    /**
     * A red envelope, sent in a room (vid; type 6 limited, 7 countdown, 8 rain) or in a private chat (vid null):
     * its coins cut into shares, open to grab from start to end (ms).
     */
    static final class RedPack {
        final String code;
        final String from;
        final String vid;
        final int type;
        final String title;
        final long coins;
        final int number;
        long start;
        long end;
        /** the shares not yet taken */
        final List<Long> shares = new ArrayList<>();
        /** who took which share when: [user, value, time ms] */
        final List<Object[]> taken = new ArrayList<>();

        RedPack(String code, String from, String vid, int type, String title, long coins, int number) {
            this.code = code;
            this.from = from;
            this.vid = vid;
            this.type = type;
            this.title = title;
            this.coins = coins;
            this.number = number;
            // number - 1 cuts between 1 and coins - 1 make number shares of at least one coin each
            TreeSet<Long> cuts = new TreeSet<>();
            while (cuts.size() < number - 1) {
                cuts.add(ThreadLocalRandom.current().nextLong(1, coins));
            }
            long last = 0;
            for (long cut : cuts) {
                shares.add(cut - last);
                last = cut;
            }
            shares.add(coins - last);
        }

        /** The share user took, -1 when none. */
        long shareOf(String user) {
            for (Object[] t : taken) {
                if (t[0].equals(user)) {
                    return (long) t[1];
                }
            }
            return -1;
        }

        /** user takes the next share (0 when none is left or the envelope has ended). */
        long take(String user, long now) {
            if (shares.isEmpty() || now > end) {
                return 0;
            }
            long value = shares.remove(0);
            taken.add(new Object[]{user, value, now});
            return value;
        }

        /** The largest share taken (the best luck). */
        long best() {
            long best = 0;
            for (Object[] t : taken) {
                best = Math.max(best, (long) t[1]);
            }
            return best;
        }
    }

    /** Red envelope types (ChatMessageEntity.RedEnvelop.type) and how long each stays open. */
    static final int LIMITED = 6;
    static final int COUNTDOWN = 7;
    static final int RAIN = 8;
    /** A rain falls as this many shares at most (its envelopes, EnvelopRainFrameLayout, each take one). */
    static final int RAIN_SHARES = 20;
    private static final long RAIN_MS = 30_000;
    /** How long a countdown envelope stays open after its countdown. */
    private static final long GRAB_MS = 5 * 60_000;
    /** How long a fans task runs. */
    private static final long FANS_TASK_MS = 5 * 60_000;

    private final Store mStore;
    private final Map<String, Live> mLives = new HashMap<>();
    /** anchor -> (guard -> [guardian_id, expiry ms]), in the order they first guarded */
    private final Map<String, Map<String, long[]>> mGuards = new HashMap<>();
    /** anchor -> (fans group member -> [tier 1.., expiry ms, joined ms]), in the order they joined */
    private final Map<String, Map<String, long[]>> mFans = new LinkedHashMap<>();
    /** anchor -> the name they gave their fans group */
    private final Map<String, String> mFansNames = new HashMap<>();
    /** vid -> when the fans task of that live ends (s) */
    private final Map<String, Long> mFansTasks = new HashMap<>();
    /** code -> a red envelope, in the order they were sent */
    private final Map<String, RedPack> mRedPacks = new LinkedHashMap<>();

    private static final long DAY = 24L * 3600 * 1000;
    /** A month of a guard or a fans group tier (ms). */
    private static final long MONTH = 30 * DAY;
    private final ChatServer mChat;
    /** this area's seed (room.json): the gift panel */
    private final JsonObject mSeed;

    private RoomApi(Store store) {
        mStore = store;
        mChat = ChatServer.start(this);
        mSeed = Store.areaSeed(RoomApi.class, "room.json");
        long now = System.currentTimeMillis();
        for (JsonElement e : mSeed.getAsJsonArray("guards")) {
            JsonObject g = e.getAsJsonObject();
            mGuards.computeIfAbsent(g.get("anchor").getAsString(), k -> new LinkedHashMap<>()).put(g.get("guard").getAsString(),
                    new long[]{g.get("guardian_id").getAsInt(), now + g.get("days").getAsLong() * DAY});
        }
        for (JsonElement e : mSeed.getAsJsonArray("fans")) {
            JsonObject f = e.getAsJsonObject();
            mFans.computeIfAbsent(f.get("anchor").getAsString(), k -> new LinkedHashMap<>()).put(f.get("member").getAsString(),
                    new long[]{f.get("tier").getAsInt(), now + f.get("days").getAsLong() * DAY, now - f.get("since_days").getAsLong() * DAY});
        }
    }

    static void register(StandInServer server, Store store) {
        RoomApi api = new RoomApi(store);
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        // watch a room; an anchor's room, from a link (oupai://live/liveroom?name=)
        server.lotus("/room/knock", api::knock);
        server.lotus("/room/watch", api::watch);
        server.lotus("/room/join", api::join);
        server.lotus("/user/simple/info", api::userSimple);
        server.old("/v2/get/room/info", api::roomInfo);
        server.old("/v2/get/all/live/hot/list", api::hotLives);
        server.old("/v2/topic/video/list", api::hotLives);
        server.old("/v2/get/chat/schedule", api::chatSchedule);
        server.old("/v2/bullet/screen", api::barrage);
        // gifts
        server.old("/v2/buy/product", api::buyProduct);
        server.lotus("/graffiti", api::graffiti);
        server.raw(GIFT_PICTURES, RoomApi::giftPicture);
        for (JsonElement g : api.mSeed.getAsJsonArray("gifts")) { // the seed names each gift's picture by its path here
            g.getAsJsonObject().addProperty("pic", "https://127.0.0.1:" + server.getPort() + g.getAsJsonObject().get("pic").getAsString());
        }
        // guard an anchor, fans group
        server.lotus("/guardian/options", api::guardOptions);
        server.lotus("/guardian/opened/peoples", api::guardOptions);
        server.old("/v2/buy/guard", api::buyGuard);
        server.lotus("/author/guardian/list", api::guardList);
        server.lotus("/guardian/list", api::guardedList);
        server.lotus("/fan/group/options", api::fansOptions);
        server.lotus("/join/fan/group", api::joinFans);
        server.lotus("/group/member/list", api::fansMembers);
        server.lotus("/my/groups", api::myFansGroups);
        server.lotus("/fans/group/rank", api::fansGroupRank);
        server.lotus("/change/group/name", api::renameFansGroup);
        server.lotus("/start/fans/task", api::startFansTask);
        // red envelopes: in a room, in a private chat
        server.lotus("/system/time", api::systemTime);
        server.lotus("/publish/red/pack", api::publishRedPack);
        server.lotus("/red/enevlope/war", api::grabRedPack);
        server.old("/v2/group/red/pack", api::chatRedPack);
        server.old("/v2/open/red/pack", api::openChatRedPack);
    }

    /** The room state of a stand-in (for its tests: what the server holds). */
    public static RoomApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /* ---------------- state ---------------- */

    /** Who is in a room now. */
    public synchronized List<String> watchers(String vid) {
        return new ArrayList<>(live(vid).watchers.keySet());
    }

    /** What was said in a room, in order: "name: text". */
    public synchronized List<String> comments(String vid) {
        List<String> list = new ArrayList<>();
        for (Event e : live(vid).since(0, COMMENT)) {
            list.add(e.user + ": " + e.data.get("ct").getAsString());
        }
        return list;
    }

    /** The chat server's port (the hcs_port of the room data). */
    public int chatPort() {
        return mChat.port();
    }

    Store store() {
        return mStore;
    }

    synchronized Live live(String vid) {
        return mLives.computeIfAbsent(vid, Live::new);
    }

    private Store.Room room(String vid) {
        for (Store.Room r : mStore.rooms()) {
            if (r.vid.equals(vid)) {
                return r;
            }
        }
        return null;
    }

    /** A live room by vid; an ended or unknown one is refused with the code the app shows as "the live has ended". */
    private Store.Room liveRoom(String vid) {
        return liveRoom(vid, false);
    }

    /**
     * A live room by vid, or with own an anchor's own room by their name, offline (as the app names it when they are not live:
     * PlayerActivity.join, and the room's chat); an ended or unknown one is refused with the code the app shows as "the live has ended".
     */
    private Store.Room liveRoom(String vid, boolean own) {
        Store.Room room = room(vid);
        if (room == null && own && mStore.user(vid) != null) {
            room = new Store.Room();
            room.vid = vid;
            room.owner = vid;
            room.title = "";
        }
        if (room == null) {
            throw new ApiError(404, "12001", "视频不存在");
        }
        return room;
    }

    /* ---------------- watch ---------------- */

    /** LiveRoomEntity2: the room of anchor "name" as a link knocks on it: their live now, if they are live. */
    private Object knock(Call call) {
        mStore.signedIn(call);
        Store.User anchor = mStore.user(call.param("name"));
        if (anchor == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        Store.Room live = mStore.liveRoomOf(anchor.name);
        JsonObject o = new JsonObject();
        o.addProperty("vid", live == null ? "" : live.vid);
        o.addProperty("living", live != null);
        return o;
    }

    /** VideoPrepareEntity: what the viewer needs before playing. */
    private Object watch(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.Room room = liveRoom(call.param("vid"));
        Store.User owner = mStore.user(room.owner);
        JsonObject o = new JsonObject();
        o.addProperty("vid", room.vid);
        o.addProperty("playUrl", playUrl(room));
        o.addProperty("permission", 0);
        o.addProperty("living", room.living == 1);
        o.addProperty("manager", viewer.name.equals(room.owner));
        JsonObject ownerJson = new JsonObject();
        ownerJson.addProperty("name", owner.name);
        ownerJson.addProperty("nick", owner.nickname);
        ownerJson.addProperty("logourl", "");
        o.add("owner", ownerJson);
        RoomExtrasApi.of(mStore).addWatchExtras(o, room, viewer); // pay-to-watch (RoomExtrasApi)
        return o;
    }

    private static String playUrl(Store.Room room) {
        return room.living == 1 ? "rtmp://127.0.0.1/live/" + room.vid : "http://127.0.0.1/vod/" + room.vid + ".m3u8";
    }

    /** VideoEntity2: the room as the viewer joins it, with the chat server to poll; with no vid (knock found the anchor "name" not live) the anchor's own room. */
    private Object join(Call call) {
        Store.User viewer = mStore.signedIn(call);
        if (call.param("vid").isEmpty()) {
            JsonObject v = videoJson(liveRoom(call.param("name"), true), viewer);
            // no live in it: neither a live nor a replay to play
            v.remove("playUrl");
            v.remove("liveStartTime");
            v.remove("liveStartTimeSpan");
            return v;
        }
        Store.Room room = liveRoom(call.param("vid"));
        return videoJson(room, viewer);
    }

    private JsonObject videoJson(Store.Room room, Store.User viewer) {
        Store.User owner = mStore.user(room.owner);
        Live live = live(room.vid);
        JsonObject v = new JsonObject();
        v.addProperty("vid", room.vid);
        v.addProperty("name", owner.name);
        v.addProperty("nickname", owner.nickname);
        v.addProperty("logourl", "");
        v.addProperty("thumb", "");
        v.addProperty("title", room.title);
        v.addProperty("imuser", "im" + owner.name);
        v.addProperty("location", owner.location);
        v.addProperty("playUrl", playUrl(room));
        v.addProperty("liveStartTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(room.startTime)));
        v.addProperty("liveStartTimeSpan", System.currentTimeMillis() - room.startTime);
        v.addProperty("hcs_ip", "127.0.0.1");
        v.addProperty("hcs_port", String.valueOf(mChat.port()));
        v.addProperty("living", room.living);
        v.addProperty("mode", 0);
        v.addProperty("horizontal", 0);
        v.addProperty("permission", 0);
        v.addProperty("watchCount", room.watchCount);
        synchronized (this) {
            v.addProperty("watchingCount", live.watchers.size());
        }
        v.addProperty("likeCount", room.likeCount);
        v.addProperty("follow", viewer != null && mStore.follows(viewer.name, owner.name));
        if (viewer != null) {
            v.add("redPackList", openRedPacks(room.vid, viewer));
            addFansJoin(v, room, viewer);
        }
        RoomExtrasApi.of(mStore).addJoinExtras(v, room, viewer); // the room's extras (RoomExtrasApi)
        AnchorApi.of(mStore).addJoinExtras(v, room); // what the anchor's live allows (AnchorApi)
        return v;
    }

    /** UserSimpleEntity: a user as the viewer sees them (followed or not). */
    private Object userSimple(Call call) {
        Store.User viewer = mStore.signedIn(call);
        // without a name (a room entered by its vid alone: from search, the floating window) the signed-in user
        Store.User user = call.param("name").isEmpty() ? viewer : mStore.user(call.param("name"));
        if (user == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", user.name);
        o.addProperty("nickname", user.nickname);
        o.addProperty("logoUrl", "");
        o.addProperty("imUser", "im" + user.name);
        o.addProperty("followed", mStore.follows(viewer.name, user.name));
        return o;
    }

    /** RoomInfoEntity: the anchor's guard tiers as the viewer holds them. */
    private Object roomInfo(Call call) {
        Store.User viewer = mStore.oldSignedIn(call);
        JsonObject o = new JsonObject();
        o.addProperty("default_image_pic", "");
        Store.User anchor = mStore.user(call.param("roomid"));
        if (anchor != null) {
            o.add("guardian_options", guardTiers(anchor, viewer));
        }
        return o;
    }

    /** VideoListResult's retinfo: the live rooms of the topic (topicid) to swipe through, the most watched first; with live=0 the replays (past rooms) but the private ones. */
    private Object hotLives(Call call) {
        JsonArray videos = new JsonArray();
        List<Store.Room> rooms = mStore.liveRooms();
        if (call.intParam("live", 1) == 0) {
            rooms = new ArrayList<>();
            for (Store.Room room : mStore.rooms()) {
                if (room.living == 0) {
                    rooms.add(room);
                }
            }
        }
        for (Store.Room room : rooms) {
            if (!HomeApi.of(mStore).inTopic(room, call.param("topicid")) || room.permission == Store.Room.PRIVATE) {
                continue;
            }
            Store.User owner = mStore.user(room.owner);
            JsonObject v = new JsonObject();
            v.addProperty("vid", room.vid);
            v.addProperty("name", room.owner);
            v.addProperty("nickname", owner.nickname);
            v.addProperty("logourl", "");
            v.addProperty("thumb", "");
            v.addProperty("title", room.title);
            v.addProperty("living", room.living);
            v.addProperty("permission", 0);
            v.addProperty("watch_count", room.watchCount);
            v.addProperty("like_count", room.likeCount);
            v.addProperty("play_url", playUrl(room));
            videos.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("videos", videos);
        o.addProperty("next", -1);
        o.addProperty("count", videos.size());
        return o;
    }

    /** ServerInfoEntity: the chat server of a room. */
    private Object chatSchedule(Call call) {
        mStore.oldSignedIn(call);
        liveRoom(call.param("vid"), true);
        JsonObject o = new JsonObject();
        o.addProperty("ip", "127.0.0.1");
        o.addProperty("port", String.valueOf(mChat.port()));
        return o;
    }

    /* ---------------- gifts ---------------- */

    /** GET GIFT_PICTURES + <id>.png: the picture of a gift (the files in gifts/ beside room.json). */
    private static void giftPicture(HttpExchange ex, String path, byte[] body) throws IOException {
        byte[] picture;
        try (InputStream in = RoomApi.class.getResourceAsStream(path.substring(1))) {
            picture = in == null ? null : in.readAllBytes();
        }
        if (picture == null) {
            StandInServer.reply(ex, 404, "{\"code\":404,\"message\":\"no such picture\"}");
            return;
        }
        StandInServer.reply(ex, 200, "image/png", picture);
    }

    /** The gift panel of /init/resource (GiftAllBean): the gifts, the panel's tabs, the graffiti canvas. */
    void addGifts(JsonObject resources) {
        resources.add("gifts", mSeed.getAsJsonArray("gifts").deepCopy());
        resources.add("giftMenu", mSeed.getAsJsonObject("giftMenu").deepCopy());
        resources.add("canvas", mSeed.getAsJsonObject("canvas").deepCopy());
    }

    private JsonObject gift(int id) {
        for (JsonElement g : mSeed.getAsJsonArray("gifts")) {
            if (g.getAsJsonObject().get("id").getAsInt() == id) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** A gift seen in the room (the gd of the next chat polls, ChatGiftEntity); gcm: a graffiti's drawing ("W-H:ids:x-y-id,..."). */
    private void giftEvent(String vid, Store.User user, JsonObject gift, int number, String gcm) {
        JsonObject gd = new JsonObject();
        gd.addProperty("gdid", gift.get("id").getAsInt());
        gd.addProperty("nk", user.nickname);
        gd.addProperty("gnm", gift.get("name").getAsString());
        gd.addProperty("gcnt", number);
        gd.addProperty("gtp", gift.get("type").getAsInt());
        gd.addProperty("type", gift.get("type").getAsInt());
        gd.addProperty("costtype", gift.get("costType").getAsInt());
        gd.addProperty("anitype", gift.get("aniType").getAsInt());
        gd.addProperty("ls", false);
        gd.addProperty("level", user.level);
        gd.addProperty("ulg", "");
        gd.addProperty("goodsPicUrl", gift.get("pic").getAsString());
        if (gcm != null) {
            gd.addProperty("gcm", gcm);
            gd.addProperty("gintvl", 100);
            gd.addProperty("gcple", 2000);
        }
        synchronized (this) {
            live(vid).add(GIFT, user.name).data.add("gd", gd);
        }
    }

    /**
     * graffiti: a drawing of gifts for the anchor (name): gifts[i].giftId x gifts[i].giftNum, each paid in its cost type;
     * msg is the drawing ("W-H:ids:x-y-id,..."), which the room replays.
     */
    private Object graffiti(Call call) {
        Store.User user = mStore.signedIn(call);
        Store.Room room = room(call.param("vid"));
        if (room == null) {
            throw new ApiError(404, "12001", "视频不存在");
        }
        List<JsonObject> gifts = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        long ecoin = 0;
        long barley = 0;
        for (int i = 0; !form(call, "gifts[" + i + "].giftId").isEmpty(); i++) {
            JsonObject gift = gift((int) parse(form(call, "gifts[" + i + "].giftId")));
            int number = (int) parse(form(call, "gifts[" + i + "].giftNum"));
            if (gift == null || gift.get("type").getAsInt() != 13 || number < 1) {
                throw new ApiError(400, "400", "涂鸦礼物不存在");
            }
            gifts.add(gift);
            numbers.add(number);
            long cost = gift.get("cost").getAsLong() * number;
            if (gift.get("costType").getAsInt() == 1) {
                ecoin += cost;
            } else {
                barley += cost;
            }
        }
        if (gifts.isEmpty()) {
            throw new ApiError(400, "400", "涂鸦内容为空");
        }
        synchronized (mStore) {
            if (user.ecoin < ecoin || user.barley < barley) {
                throw new ApiError(400, "E_ECOIN_NOT_ENOUGH", "余额不足，请充值");
            }
            user.ecoin -= ecoin;
            user.barley -= barley;
        }
        for (int i = 0; i < gifts.size(); i++) {
            JsonObject gift = gifts.get(i);
            recordGift(user, room, gift, numbers.get(i), gift.get("costType").getAsInt() == 1 ? gift.get("cost").getAsLong() * numbers.get(i) : 0);
        }
        giftEvent(room.vid, user, gifts.get(0), numbers.get(0), form(call, "msg"));
        return new JsonObject();
    }

    /** A parameter of a form the app posts through Retrofit (its body comes percent-encoded: gifts%5B0%5D.giftId=...). */
    private static String form(Call call, String key) {
        String value = call.params.get(URLEncoder.encode(key, StandardCharsets.UTF_8));
        return value != null ? URLDecoder.decode(value, StandardCharsets.UTF_8) : call.param(key);
    }

    /** buy/product: number of a gift to the anchor of the room, paid in its cost type; MyAssetEntity (the balances left). */
    private Object buyProduct(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Store.Room room = liveRoom(call.param("vid"));
        JsonObject gift = gift(call.intParam("goodsid", 0));
        int number = call.intParam("number", 0);
        if (gift == null || number < 1) {
            throw new ApiError(200, "E_PARAM", "礼物不存在");
        }
        int costType = gift.get("costType").getAsInt();
        long cost = gift.get("cost").getAsLong() * number;
        pay(user, cost, costType);
        recordGift(user, room, gift, number, costType == 1 ? cost : 0);
        giftEvent(room.vid, user, gift, number, null);
        AnchorApi.of(mStore).giftSent(room.vid); // PK scores (AnchorApi)
        RoomExtrasApi.of(mStore).giftSent(user, room, gift, cost); // lucky gifts (RoomExtrasApi)
        JsonObject asset = new JsonObject();
        asset.addProperty("ecoin", user.ecoin);
        asset.addProperty("barley", user.barley);
        return asset;
    }

    /** Records number of gift given to the room's anchor, worth ecoin coins. */
    private void recordGift(Store.User user, Store.Room room, JsonObject gift, int number, long ecoin) {
        Store.Gift record = new Store.Gift();
        record.from = user.name;
        record.to = room.owner;
        record.vid = room.vid;
        record.giftId = gift.get("id").getAsInt();
        record.giftName = gift.get("name").getAsString();
        record.count = number;
        record.ecoin = ecoin;
        mStore.recordGift(record);
    }

    /** A gift from the backpack (HornApi): number of giftId to the anchor (to) of the room vid, paid for with a tool. */
    void giveFromBackpack(String vid, Store.User user, String to, int giftId, int number) {
        Store.Room room = liveRoom(vid);
        if (!room.owner.equals(to)) {
            throw new ApiError(200, "E_PARAM", "主播不在这个直播间");
        }
        JsonObject gift = gift(giftId);
        recordGift(user, room, gift, number, 0);
        giftEvent(room.vid, user, gift, number, null);
    }

    /* ---------------- guard, fans group ---------------- */

    /** Who guards an anchor now (name -> guardian_id). */
    public synchronized Map<String, Integer> guards(String anchor) {
        Map<String, Integer> now = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> e : mGuards.getOrDefault(anchor, Map.of()).entrySet()) {
            if (e.getValue()[1] > System.currentTimeMillis()) {
                now.put(e.getKey(), (int) e.getValue()[0]);
            }
        }
        return now;
    }

    /** Who is in an anchor's fans group now (name -> tier). */
    public synchronized Map<String, Integer> fans(String anchor) {
        Map<String, Integer> now = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> e : mFans.getOrDefault(anchor, Map.of()).entrySet()) {
            if (e.getValue()[1] > System.currentTimeMillis()) {
                now.put(e.getKey(), (int) e.getValue()[0]);
            }
        }
        return now;
    }

    /** Until when guard guards anchor (ms), 0 when never. */
    public synchronized long guardedUntil(String anchor, String guard) {
        long[] held = mGuards.getOrDefault(anchor, Map.of()).get(guard);
        return held == null ? 0 : held[1];
    }

    /** The name of the anchor's fans group. */
    public String fansGroupName(String anchor) {
        return fansGroupName(mStore.user(anchor));
    }

    private Store.User anchor(String name) {
        Store.User anchor = mStore.user(name);
        if (anchor == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        return anchor;
    }

    /** GuardOptionsEntity: the tiers, each as the viewer holds it (opened, until when), and how many guard the anchor. */
    private synchronized Object guardOptions(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.User anchor = anchor(call.param("anchorName"));
        JsonObject o = new JsonObject();
        o.add("list", guardTiers(anchor, viewer));
        o.addProperty("default_image_pic", "");
        o.addProperty("opened_peoples", guards(anchor.name).size());
        o.addProperty("guardian_rank", 0);
        return o;
    }

    /** The guard tiers of an anchor (GuardOption), each as the viewer holds it. */
    private synchronized JsonArray guardTiers(Store.User anchor, Store.User viewer) {
        long[] mine = mGuards.getOrDefault(anchor.name, Map.of()).get(viewer.name);
        JsonArray list = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("guardOptions")) {
            JsonObject tier = e.getAsJsonObject().deepCopy();
            boolean held = mine != null && mine[0] == tier.get("guardian_id").getAsInt();
            tier.addProperty("logourl", "");
            tier.addProperty("open_status", held ? 1 : 0);
            tier.addProperty("expire_time", held ? mine[1] / 1000 : 0);
            tier.addProperty("is_expire", held && mine[1] <= System.currentTimeMillis());
            tier.addProperty("guardian_level", held ? 1 : 0);
            tier.addProperty("is_level_max", false);
            tier.addProperty("upgrade_progress", 0);
            tier.addProperty("upgrade_tips", "");
            tier.addProperty("present_tips", "");
            list.add(tier);
        }
        return list;
    }

    /** buy/guard: a month of a guard tier for the anchor (to_user), paid in coins; a renewal of the same tier adds the month. BuyGuardResultEntity. */
    private Object buyGuard(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Store.User anchor = mStore.user(call.param("to_user"));
        JsonObject tier = null;
        for (JsonElement e : mSeed.getAsJsonArray("guardOptions")) {
            if (e.getAsJsonObject().get("guardian_id").getAsInt() == call.intParam("guardianid", 0)) {
                tier = e.getAsJsonObject();
            }
        }
        if (anchor == null || tier == null) {
            throw new ApiError(200, "E_PARAM", "守护不存在");
        }
        pay(user, tier.get("month_guardian_ecoin").getAsLong(), 1);
        synchronized (this) {
            Map<String, long[]> guards = mGuards.computeIfAbsent(anchor.name, k -> new LinkedHashMap<>());
            long[] held = guards.get(user.name);
            long now = System.currentTimeMillis();
            long from = held != null && held[0] == tier.get("guardian_id").getAsInt() && held[1] > now ? held[1] : now;
            guards.put(user.name, new long[]{tier.get("guardian_id").getAsInt(), from + MONTH});
        }
        JsonObject o = new JsonObject();
        o.addProperty("ecoin", user.ecoin);
        o.addProperty("barley", user.barley);
        return o;
    }

    /** PageBean of GuardEntity: who guards the anchor now, start/count paged. */
    private synchronized Object guardList(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.User anchor = anchor(call.param("anchorName"));
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : guards(anchor.name).entrySet()) {
            Store.User u = mStore.user(e.getKey());
            JsonObject g = new JsonObject();
            g.addProperty("name", u.name);
            g.addProperty("nickname", u.nickname);
            g.addProperty("logourl", "");
            g.addProperty("gender", u.gender);
            g.addProperty("level", u.level);
            g.addProperty("guardian_type", e.getValue());
            g.addProperty("guardian_level", 1);
            g.addProperty("expire_time", mGuards.get(anchor.name).get(u.name)[1] / 1000);
            g.addProperty("is_followed", mStore.follows(viewer.name, u.name) ? 1 : 0);
            g.addProperty("is_manager", false);
            g.addProperty("type", 1);
            all.add(g);
        }
        return page(all, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** GuardUserInfoArrayEntity: the anchors "name" guards now (me -> 我的守护), start/count paged. */
    private synchronized Object guardedList(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.User guard = anchor(call.param("name"));
        List<JsonObject> all = new ArrayList<>();
        for (String name : mGuards.keySet()) {
            Integer tier = guards(name).get(guard.name);
            if (tier == null) {
                continue;
            }
            Store.User anchor = mStore.user(name);
            JsonObject g = new JsonObject();
            g.addProperty("name", anchor.name);
            g.addProperty("nickname", anchor.nickname);
            g.addProperty("logoUrl", "");
            g.addProperty("level", anchor.level);
            g.addProperty("guardianId", tier);
            g.addProperty("guardianType", tier);
            g.addProperty("guardianLevel", 1);
            g.addProperty("expireTime", guardedUntil(anchor.name, guard.name) / 1000);
            g.addProperty("followed", mStore.follows(viewer.name, anchor.name));
            all.add(g);
        }
        return page(all, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** PageBean: the page [start, start + count) of all. */
    static JsonObject page(List<JsonObject> all, int start, int count) {
        JsonArray list = new JsonArray();
        start = Math.max(0, start);
        for (int i = start; i < all.size() && i < start + Math.max(1, count); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("start", start);
        o.addProperty("next", start + list.size() < all.size() ? start + list.size() : -1);
        o.addProperty("count", list.size());
        o.addProperty("total", all.size());
        return o;
    }

    private String fansGroupName(Store.User anchor) {
        return mFansNames.getOrDefault(anchor.name, anchor.nickname + "的粉丝团");
    }

    /** The id of the anchor's fans group; 0 while it has no members (its name is then the default one, and stays). */
    private int fid(Store.User anchor) {
        return fans(anchor.name).isEmpty() ? 0 : Math.abs(anchor.name.hashCode());
    }

    /** The first moment of this month (ms): where the monthly ranks start. */
    private static long monthStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A fans group's exp (亲密度): the coins its members (or member alone) gave the anchor since from, while members. */
    private synchronized long fansExp(String anchor, String member, long from) {
        Map<String, long[]> members = mFans.getOrDefault(anchor, Map.of());
        long exp = 0;
        for (Store.Gift g : mStore.gifts()) {
            long[] held = members.get(g.from);
            if (held != null && g.to.equals(anchor) && (member == null || member.equals(g.from)) && g.time >= Math.max(from, held[2])) {
                exp += g.ecoin;
            }
        }
        return exp;
    }

    /** The anchors whose fans groups have members, the most exp since from first. */
    private synchronized List<String> fansRank(long from) {
        List<String> anchors = new ArrayList<>();
        for (String anchor : mFans.keySet()) {
            if (!fans(anchor).isEmpty()) {
                anchors.add(anchor);
            }
        }
        anchors.sort(Comparator.comparingLong((String anchor) -> fansExp(anchor, null, from)).reversed());
        return anchors;
    }

    private JsonObject memberJson(Store.User anchor, Store.User member, long[] held) {
        JsonObject m = new JsonObject();
        m.addProperty("name", member.name);
        m.addProperty("nickName", member.nickname);
        m.addProperty("logoUrl", "");
        m.addProperty("groupName", fansGroupName(anchor));
        m.addProperty("type", held[0]);
        m.addProperty("expireAt", held[1] / 1000);
        return m;
    }

    /** FansOptionsEntity: the anchor's fans group, its first members, and the tiers with the viewer's expiry in each. */
    private synchronized Object fansOptions(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.User anchor = anchor(call.param("anchorName"));
        Map<String, long[]> members = mFans.getOrDefault(anchor.name, Map.of());
        long[] mine = members.get(viewer.name);
        JsonArray costs = new JsonArray();
        int tier = 0;
        for (JsonElement e : mSeed.getAsJsonArray("fansOptions")) {
            tier++;
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("expireAt", mine != null && mine[0] == tier ? mine[1] / 1000 : 0);
            costs.add(c);
        }
        List<JsonObject> all = new ArrayList<>();
        for (String name : fans(anchor.name).keySet()) {
            all.add(memberJson(anchor, mStore.user(name), members.get(name)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("fid", fid(anchor));
        o.addProperty("name", fansGroupName(anchor));
        o.addProperty("level", 1);
        o.addProperty("totalMembers", all.size());
        o.addProperty("thisMonthRank", fansRank(monthStart()).indexOf(anchor.name) + 1);
        o.addProperty("thisMonthExp", fansExp(anchor.name, null, monthStart()));
        o.addProperty("totalExp", mine == null ? 0 : fansExp(anchor.name, viewer.name, 0)); // the viewer's own (我的亲密度)
        o.add("costList", costs);
        o.add("memberList", page(all, 0, 20));
        return o;
    }

    /** join/fan/group: a month in the anchor's fans group at a tier (type 1..), paid in coins; BuyFanResultEntity (the coins left). */
    private Object joinFans(Call call) {
        Store.User user = mStore.signedIn(call);
        Store.User anchor = anchor(call.param("anchorName"));
        int type = call.intParam("type", 0);
        JsonArray tiers = mSeed.getAsJsonArray("fansOptions");
        if (type < 1 || type > tiers.size()) {
            throw new ApiError(400, "400", "粉丝团等级不存在");
        }
        long price = tiers.get(type - 1).getAsJsonObject().get("price").getAsLong();
        synchronized (mStore) {
            if (user.ecoin < price) {
                throw new ApiError(400, "400", "余额不足，请充值");
            }
            user.ecoin -= price;
        }
        synchronized (this) {
            Map<String, long[]> members = mFans.computeIfAbsent(anchor.name, k -> new LinkedHashMap<>());
            long[] held = members.get(user.name);
            long now = System.currentTimeMillis();
            long from = held != null && held[0] == type && held[1] > now ? held[1] : now;
            members.put(user.name, new long[]{type, from + MONTH, held != null ? held[2] : now});
        }
        JsonObject o = new JsonObject();
        o.addProperty("balance", user.ecoin);
        return o;
    }

    /** FansMemberEntity: the members of the anchor's fans group, start/count paged. */
    private synchronized Object fansMembers(Call call) {
        mStore.signedIn(call);
        Store.User anchor = anchor(call.param("anchorName"));
        Map<String, long[]> members = mFans.getOrDefault(anchor.name, Map.of());
        List<JsonObject> all = new ArrayList<>();
        for (String name : fans(anchor.name).keySet()) {
            all.add(memberJson(anchor, mStore.user(name), members.get(name)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("groupName", fansGroupName(anchor));
        o.addProperty("level", 1);
        o.add("memberList", page(all, call.intParam("start", 0), call.intParam("count", 20)));
        return o;
    }

    /** fansGroupJoinMsg of the room data for a member of the anchor's fans group: their tier and the end of the live's fans task (s, 0: none). */
    private synchronized void addFansJoin(JsonObject video, Store.Room room, Store.User viewer) {
        Integer tier = fans(room.owner).get(viewer.name);
        if (tier != null) {
            JsonObject join = new JsonObject();
            join.addProperty("name", viewer.name);
            join.addProperty("type", tier);
            join.addProperty("taskExpireAt", mFansTasks.getOrDefault(room.vid, 0L));
            video.add("fansGroupJoinMsg", join);
        }
    }

    /** MemberListEntity: the fans groups the signed-in user is in, with their exp in each, start/count paged. */
    private synchronized Object myFansGroups(Call call) {
        Store.User user = mStore.signedIn(call);
        long now = System.currentTimeMillis();
        List<JsonObject> all = new ArrayList<>();
        for (String name : mFans.keySet()) {
            Integer tier = fans(name).get(user.name);
            if (tier == null) {
                continue;
            }
            Store.User anchor = mStore.user(name);
            long[] held = mFans.get(name).get(user.name);
            JsonObject g = memberJson(anchor, anchor, held);
            g.addProperty("level", tier);
            g.addProperty("fid", fid(anchor));
            g.addProperty("expOfMonth", fansExp(name, user.name, monthStart()));
            g.addProperty("expOfAll", fansExp(name, user.name, 0));
            g.addProperty("accompanyDay", (now - held[2]) / DAY + 1);
            all.add(g);
        }
        return page(all, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** FansRankEntityArray: the fans groups by exp, this month (rank 2) or of all time (rank 1), start/count paged. */
    private synchronized Object fansGroupRank(Call call) {
        mStore.signedIn(call);
        long from = call.intParam("rank", 2) == 1 ? 0 : monthStart();
        List<JsonObject> all = new ArrayList<>();
        for (String name : fansRank(from)) {
            Store.User anchor = mStore.user(name);
            JsonObject r = new JsonObject();
            r.addProperty("name", anchor.name);
            r.addProperty("nickName", anchor.nickname);
            r.addProperty("logoUrl", "");
            r.addProperty("groupName", fansGroupName(anchor));
            r.addProperty("level", 1);
            r.addProperty("exp", fansExp(name, null, from));
            r.addProperty("stealth", false);
            all.add(r);
        }
        return page(all, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** change/group/name: the signed-in anchor's fans group is called newName from now on. */
    private synchronized Object renameFansGroup(Call call) {
        Store.User anchor = mStore.signedIn(call);
        String name = call.param("newName").trim();
        if (name.isEmpty()) {
            throw new ApiError(400, "400", "粉丝团名称不能为空");
        }
        if (fid(anchor) == 0) {
            throw new ApiError(400, "400", "默认粉丝团名称不能修改");
        }
        mFansNames.put(anchor.name, name);
        return "";
    }

    /** start/fans/task: the anchor of the live vid starts its fans task; the room is told when it ends (fans_group_task). StartFansTaskEntity. */
    private Object startFansTask(Call call) {
        Store.User anchor = mStore.signedIn(call);
        Store.Room room = liveRoom(call.param("vid"));
        if (!room.owner.equals(anchor.name)) {
            throw new ApiError(403, "403", "只有主播可以开启粉丝任务");
        }
        long end;
        synchronized (this) {
            long now = System.currentTimeMillis();
            Long running = mFansTasks.get(room.vid);
            end = running != null && running * 1000 > now ? running : (now + FANS_TASK_MS) / 1000;
            mFansTasks.put(room.vid, end);
        }
        JsonObject task = new JsonObject();
        task.addProperty("expireAt", end);
        message(room.vid, anchor.name, "fans_group_task", task);
        JsonObject o = new JsonObject();
        o.addProperty("data", end);
        return o;
    }

    /* ---------------- red envelopes ---------------- */

    /** SystemTime: the server's clock (ms), which a countdown envelope counts against. */
    private Object systemTime(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("systemTime", System.currentTimeMillis());
        return o;
    }

    private synchronized RedPack newRedPack(Store.User from, String vid, int type, String title, long coins, int number) {
        String code = "rp" + (mRedPacks.size() + 1) + "-" + Long.toString(System.nanoTime() % 100_000, 36);
        RedPack p = new RedPack(code, from.name, vid, type, title, coins, number);
        mRedPacks.put(code, p);
        return p;
    }

    /** ChatMessageEntity.RedEnvelop of an envelope sent in a room. */
    private static JsonObject envelopJson(RedPack p) {
        JsonObject e = new JsonObject();
        e.addProperty("code", p.code);
        e.addProperty("type", p.type);
        e.addProperty("title", p.title);
        e.addProperty("logoUrl", "");
        e.addProperty("coin", p.coins);
        e.addProperty("duration", (p.end - p.start) / 1000);
        e.addProperty("time", p.start);
        e.addProperty("endTime", p.end);
        return e;
    }

    /** The room's envelopes the viewer may still grab (redPackList of the room data). */
    private synchronized JsonArray openRedPacks(String vid, Store.User viewer) {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (RedPack p : mRedPacks.values()) {
            if (vid.equals(p.vid) && now <= p.end && !p.shares.isEmpty() && (p.type == RAIN || p.shareOf(viewer.name) < 0)) {
                list.add(envelopJson(p));
            }
        }
        return list;
    }

    /**
     * publish/red/pack: cost coins in number shares to the room vid, as a countdown envelope (type 7: grabbed after
     * duration s), a limited one (6: grabbed within duration s) or a rain (8: RAIN_SHARES shares at most); the room
     * is told (giftRedPack).
     */
    private Object publishRedPack(Call call) {
        Store.User user = mStore.signedIn(call);
        Store.Room room = liveRoom(call.param("vid"));
        int type = call.intParam("type", 0);
        long coins = call.intParam("cost", 0);
        int number = type == RAIN ? (int) Math.min(coins, RAIN_SHARES) : call.intParam("number", 0);
        long duration = call.intParam("duration", 0) * 1000L;
        if (type < LIMITED || type > RAIN || number < 1 || number > coins || type != RAIN && duration <= 0) {
            throw new ApiError(400, "400", "红包参数不正确");
        }
        try {
            pay(user, coins, 1);
        } catch (ApiError notEnough) {
            throw new ApiError(400, "400", notEnough.getMessage());
        }
        RedPack p = newRedPack(user, room.vid, type, form(call, "title"), coins, number);
        synchronized (this) {
            long now = System.currentTimeMillis();
            p.start = type == COUNTDOWN ? now + duration : now;
            p.end = type == LIMITED ? now + duration : type == RAIN ? now + RAIN_MS : p.start + GRAB_MS;
        }
        message(room.vid, user.name, "giftRedPack", envelopJson(p));
        return new JsonObject();
    }

    /**
     * red/enevlope/war: the user grabs a share of a room's envelope (code), a share more at each tap of a rain;
     * OpenedRedPackUser (value 0: none left; the share taken before, when grabbed again).
     */
    private Object grabRedPack(Call call) {
        Store.User user = mStore.signedIn(call);
        synchronized (this) {
            RedPack p = mRedPacks.get(call.param("code"));
            long now = System.currentTimeMillis();
            if (p == null || p.vid == null) {
                throw new ApiError(404, "404", "红包不存在");
            }
            if (now < p.start) {
                throw new ApiError(400, "400", "红包还没到开抢时间");
            }
            long value = p.type != RAIN && p.shareOf(user.name) >= 0 ? p.shareOf(user.name) : credit(user, p.take(user.name, now));
            JsonObject o = new JsonObject();
            o.addProperty("value", value);
            JsonObject info = new JsonObject();
            info.addProperty("getNumber", p.taken.size());
            info.addProperty("count", p.number);
            o.add("redpackInfo", info);
            JsonArray openList = new JsonArray();
            for (Object[] t : p.taken) {
                Store.User u = mStore.user((String) t[0]);
                JsonObject r = new JsonObject();
                r.addProperty("nickname", u.nickname);
                r.addProperty("logourl", "");
                r.addProperty("time", new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date((long) t[2])));
                r.addProperty("value", (long) t[1]);
                r.addProperty("best", p.shares.isEmpty() && (long) t[1] == p.best());
                r.addProperty("liveStealth", false);
                openList.add(r);
            }
            o.add("openList", openList);
            return o;
        }
    }

    /** value coins more for the user (a share of an envelope); value. */
    private long credit(Store.User user, long value) {
        synchronized (mStore) {
            user.ecoin += value;
        }
        return value;
    }

    /** group/red/pack: ecoin coins in count shares, sent in a private chat; ChatRedPackEntity (content: the code the friend opens it with). */
    private Object chatRedPack(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        long coins = parse(call.param("ecoin"));
        int count = call.intParam("count", 1);
        if (coins < 1 || count < 1 || count > coins) {
            throw new ApiError(200, "E_PARAM", "红包金额不正确");
        }
        pay(user, coins, 1);
        RedPack p = newRedPack(user, null, 0, call.param("title"), coins, count);
        synchronized (this) {
            p.start = System.currentTimeMillis();
            p.end = p.start + DAY;
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", p.code);
        return o;
    }

    /** open/red/pack: a private chat's envelope (code) as the user sees it (open 0), or opened by them (open 1); ChatRedEnvelopDetailEntity. */
    private synchronized Object openChatRedPack(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        RedPack p = mRedPacks.get(call.param("code"));
        if (p == null || p.vid != null) {
            throw new ApiError(200, "E_REDPACK_NOT_EXISTS", "红包不存在");
        }
        long value = p.shareOf(user.name);
        if ("1".equals(call.param("open"))) {
            if (value >= 0) {
                throw new ApiError(200, "E_REDPACK_OPEN_REPEAT", "红包已经领取过了");
            }
            if (p.from.equals(user.name)) {
                throw new ApiError(200, "E_REDPACK_OWN", "不能领取自己的红包");
            }
            value = credit(user, p.take(user.name, System.currentTimeMillis()));
            if (value == 0) {
                throw new ApiError(200, "E_REDPACK_EMPTY", "红包已被领完");
            }
        }
        Store.User from = mStore.user(p.from);
        JsonObject o = new JsonObject();
        o.addProperty("value", Math.max(0, value));
        o.addProperty("best", value > 0 && value == p.best() ? 1 : 0);
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(p.start)));
        JsonObject info = new JsonObject();
        info.addProperty("nickname", from.nickname);
        info.addProperty("logourl", "");
        info.addProperty("title", p.title);
        info.addProperty("totalValue", p.coins);
        o.add("redpackInfo", info);
        JsonArray openList = new JsonArray();
        for (Object[] t : p.taken) {
            JsonObject r = new JsonObject();
            r.addProperty("name", (String) t[0]);
            r.addProperty("value", (long) t[1]);
            openList.add(r);
        }
        o.add("openList", openList);
        return o;
    }

    /* ---------------- chat (ChatServer's paths) ---------------- */

    /** A barrage: a comment flying over the room, for BARRAGE_COST coins. */
    private Object barrage(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Store.Room room = liveRoom(call.param("vid"));
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(200, "E_PARAM", "弹幕内容不能为空");
        }
        pay(user, BARRAGE_COST, 1);
        JsonObject b = new JsonObject();
        b.addProperty("name", user.name);
        b.addProperty("nickname", user.nickname);
        b.addProperty("logo", "");
        b.addProperty("content", content);
        b.addProperty("level", user.level);
        b.addProperty("vip_level", user.vip);
        b.addProperty("anchor_level", user.anchorLevel);
        b.addProperty("only_barrage", 0);
        message(room.vid, user.name, "barrage", b);
        return user.name;
    }

    /** A message to everyone in the room (the ml of their next poll): {key: value}. */
    synchronized void message(String vid, String from, String key, JsonObject value) {
        live(vid).add(MSG, from).data.add(key, value);
    }

    /**
     * Takes cost from the user's coins (costType 1, ecoin) or barley (costType 0); refused when they have less.
     */
    void pay(Store.User user, long cost, int costType) {
        synchronized (mStore) {
            long balance = costType == 1 ? user.ecoin : user.barley;
            if (cost > balance) {
                throw new ApiError(200, costType == 1 ? "E_ECOIN_NOT_ENOUGH" : "E_BARLEY_NOT_ENOUGH",
                        costType == 1 ? "余额不足，请充值" : "麦穗不足");
            }
            if (costType == 1) {
                user.ecoin -= cost;
            } else {
                user.barley -= cost;
            }
        }
    }

    /** chat/status: the viewer joins (first poll: lt 0) or polls; the reply tells what happened since the cursors. */
    synchronized JsonObject chatStatus(Map<String, String> p) {
        Store.User user = chatUser(p);
        String vid = p.getOrDefault("vid", "");
        Store.Room room = liveRoom(vid, true);
        Live live = live(vid);
        long lt = parse(p.get("lt"));
        boolean first = lt == 0;
        if (!live.watchers.containsKey(user.name)) {
            // a viewer watches one room at a time: joining this one leaves the one they were in
            for (Live other : mLives.values()) {
                if (other != live && other.watchers.remove(user.name) != null) {
                    other.add(LEAVE, user.name);
                }
            }
            live.watchers.put(user.name, live.add(JOIN, user.name).seq);
            room.watchCount++;
        }
        int likes = (int) parse(p.get("cnt"));
        if (likes > 0) {
            room.likeCount += likes;
        }
        JsonObject o = new JsonObject();
        o.addProperty("ut", String.valueOf(live.seq));
        o.addProperty("tivl", CHAT_INTERVAL);
        o.addProperty("lg_prex", "");
        o.addProperty("lg_sufx", "");
        o.addProperty("city", mStore.user(room.owner).location);
        Event lastComment = live.last(COMMENT);
        o.addProperty("cid", lastComment == null ? 0 : lastComment.seq);
        o.addProperty("aid", live.seq);
        o.addProperty("gid", live.seq);
        o.addProperty("hid", live.seq);
        JsonObject si = new JsonObject();
        si.addProperty("lv", room.living);
        si.addProperty("st", 0);
        si.addProperty("vs", 0);
        o.add("si", si);
        JsonObject vi = new JsonObject();
        vi.addProperty("watch_count", room.watchCount);
        vi.addProperty("watching_count", live.watchers.size());
        vi.addProperty("like_count", room.likeCount);
        vi.addProperty("comment_count", live.since(0, COMMENT).size());
        o.add("vi", vi);
        if (first) {
            JsonArray wl = new JsonArray();
            for (String name : live.watchers.keySet()) {
                wl.add(chatUserJson(mStore.user(name)));
            }
            o.add("wl", wl);
            List<Event> comments = live.since(0, COMMENT);
            o.add("cl", comments(comments.subList(Math.max(0, comments.size() - 20), comments.size())));
        } else {
            JsonArray jl = new JsonArray();
            for (Event e : live.since(lt, JOIN)) {
                if (!e.user.equals(user.name)) {
                    jl.add(chatUserJson(mStore.user(e.user)));
                }
            }
            o.add("jl", jl);
            JsonArray ll = new JsonArray();
            for (Event e : live.since(lt, LEAVE)) {
                ll.add(chatUserJson(mStore.user(e.user)));
            }
            o.add("ll", ll);
            List<Event> said = new ArrayList<>();
            for (Event e : live.since(parse(p.get("cid")), COMMENT)) {
                if (!e.user.equals(user.name)) {
                    said.add(e); // the sender shows its own comment when sending it
                }
            }
            o.add("cl", comments(said));
            JsonArray ml = new JsonArray();
            for (Event e : live.since(parse(p.get("aid")), MSG)) {
                ml.add(e.data);
            }
            o.add("ml", ml);
            JsonArray gd = new JsonArray();
            for (Event e : live.since(parse(p.get("gid")), GIFT)) {
                gd.add(e.data.get("gd"));
            }
            o.add("gd", gd);
        }
        RoomExtrasApi.of(mStore).addChatExtras(o, vid, user, first); // the room's messages (RoomExtrasApi)
        return o;
    }

    /** chat/comment: a comment said in the room (rid/rnm/rnk: the comment and user it replies to). */
    synchronized String chatComment(Map<String, String> p) {
        Store.User user = chatUser(p);
        Live live = live(liveRoom(p.getOrDefault("vid", ""), true).vid);
        RoomExtrasApi.of(mStore).checkMayComment(live.vid, user); // muted viewers (RoomExtrasApi)
        String content = p.getOrDefault("ct", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(200, "E_PARAM", "评论内容不能为空");
        }
        Event e = live.add(COMMENT, user.name);
        e.data.addProperty("ct", content);
        e.data.addProperty("rnm", p.getOrDefault("rnm", ""));
        e.data.addProperty("rnk", p.getOrDefault("rnk", ""));
        return String.valueOf(e.seq);
    }

    /** chat/comment/more: the comments before cid (older ones, the newest 20 of them). */
    synchronized JsonObject chatCommentsBefore(Map<String, String> p) {
        chatUser(p);
        Live live = live(liveRoom(p.getOrDefault("vid", ""), true).vid);
        long before = parse(p.get("cid"));
        List<Event> older = new ArrayList<>();
        for (Event e : live.since(0, COMMENT)) {
            if (before <= 0 || e.seq < before) {
                older.add(e);
            }
        }
        JsonObject o = new JsonObject();
        o.add("cl", comments(older.subList(Math.max(0, older.size() - 20), older.size())));
        return o;
    }

    /** chat/leave: the viewer leaves the room. */
    synchronized String chatLeave(Map<String, String> p) {
        Store.User user = chatUser(p);
        Live live = live(p.getOrDefault("vid", ""));
        if (live.watchers.remove(user.name) != null) {
            live.add(LEAVE, user.name);
        }
        return user.name;
    }

    private Store.User chatUser(Map<String, String> p) {
        Store.User user = mStore.sessionUser(p.getOrDefault("sid", ""));
        if (user == null) {
            throw new ApiError(200, "E_SESSION", "请先登录");
        }
        return user;
    }

    private JsonArray comments(List<Event> events) {
        JsonArray cl = new JsonArray();
        for (Event e : events) {
            Store.User u = mStore.user(e.user);
            JsonObject c = new JsonObject();
            c.addProperty("id", e.seq);
            c.addProperty("nm", u.name);
            c.addProperty("nk", u.nickname);
            c.addProperty("ct", e.data.get("ct").getAsString());
            c.addProperty("rnm", e.data.has("rnm") ? e.data.get("rnm").getAsString() : "");
            c.addProperty("rnk", e.data.has("rnk") ? e.data.get("rnk").getAsString() : "");
            c.addProperty("lg", "");
            c.addProperty("lvl", u.level);
            c.addProperty("alvl", u.anchorLevel);
            c.addProperty("vlvl", u.vip);
            cl.add(c);
        }
        return cl;
    }

    private static JsonObject chatUserJson(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("nm", u.name);
        o.addProperty("nk", u.nickname);
        o.addProperty("lg", "");
        o.addProperty("lvl", u.level);
        o.addProperty("vlvl", u.vip);
        o.addProperty("ils", false);
        return o;
    }

    private static long parse(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
