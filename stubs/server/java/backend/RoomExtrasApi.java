/*
 * The backend stand-in (stubs/server): the endpoints of the live-room viewer jobs (JOBS.md 27-39: noble, sign-in, tasks and the free-gift countdown, ranks, seats, horn, games, lucky gifts and the H5 activity, pay-to-watch, profile card and admin, shopping, wish list, floating player, screenshot),
 * path -> handler, each computing its answer from the Store. Registered by Api.register.
 * Its own state (nobles held, sign-in days, ...) starts from roomextras.json next to seed.json.
 * The JSON field names are those of the app's beans that read the answers (VipInfoEntity/VipCenterBean,
 * OpenVipEntity, SignInfoEntity, LiveSignResultEntity, SignEntity/TaskSign, GameInPlayerEntity, CountDownEntity,
 * AnniversaryEntity, AnchorShoppingEntityArray, WishGiftBean, WishBoostBean, ChatMessageEntity.WishInfo, ...).
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

public final class RoomExtrasApi {

    /** A noble title a user holds. */
    public static final class Noble {
        public int level;
        public LocalDate end;
        public int continued;
    }

    /** A wish an anchor made: coins towards a gift, boosted by the viewers until it expires. */
    public static final class Wish {
        public int id;
        public String anchor;
        public String giftName;
        public long total;
        public long current;
        public long expireAt;
        /** who boosted it, in order, with the coins each gave */
        public final Map<String, Long> boosters = new java.util.LinkedHashMap<>();

        public boolean active() {
            return current < total && System.currentTimeMillis() < expireAt;
        }
    }

    /** each server's RoomExtrasApi, for the tests to look at its state */
    private static final Map<Store, RoomExtrasApi> INSTANCES = new WeakHashMap<>();
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** the path of the anchors' goods lists (the join answer's anchor_mall) */
    private static final String GOODS_PATH = "/v2/anchor/goods";

    private final Store mStore;
    private StandInServer mServer;
    private final JsonObject mSeed;
    private final Map<String, Noble> mNobles = new HashMap<>();
    /** messages to the room's viewers (ChatMessageEntity), in order; delivered by the chat polls */
    private final java.util.List<JsonObject> mMessages = new java.util.ArrayList<>();
    /** "vid/viewer" -> how many of mMessages that viewer's polls have been through */
    private final Map<String, Integer> mDelivered = new HashMap<>();
    private final Map<String, Set<LocalDate>> mSignDays = new HashMap<>();
    /** anchor -> the task types whose ingots were claimed today (the day is the key's date) */
    private final Map<String, Set<String>> mTaskAwards = new HashMap<>();
    /** vid -> the price to watch it, set by its anchor (a live started here keeps it in AnchorApi) */
    private final Map<String, Long> mPrices = new HashMap<>();
    /** "vid/viewer" -> the price the viewer paid to watch it */
    private final Map<String, Long> mPaid = new HashMap<>();
    /** user -> the watch tickets they hold */
    private final Map<String, Integer> mTickets = new HashMap<>();
    /** anchor -> their room managers */
    private final Map<String, Set<String>> mManagers = new HashMap<>();
    /** vid -> the viewers muted in it */
    private final Map<String, Set<String>> mMuted = new HashMap<>();
    /** "anchor/viewer" -> until when the viewer is kicked out of the anchor's room (Long.MAX_VALUE: for good; -1: this live) */
    private final Map<String, Long> mKicked = new HashMap<>();
    /** "vid/viewer>user": a viewer who paid to see who a hidden (stealth) noble is */
    private final Set<String> mIdentified = new java.util.HashSet<>();
    /** reports made: "reporter>user:reason" or "reporter>vid:reason" */
    private final java.util.List<String> mReports = new java.util.ArrayList<>();
    /** anchor -> their latest wish */
    private final Map<String, Wish> mWishes = new HashMap<>();
    private int mLastWishId;
    /** anchor -> the ingots (gcoin) they hold */
    private final Map<String, Long> mIngots = new HashMap<>();
    /** viewer -> when their free-gift countdown began (one free gift each time it runs out) */
    private final Map<String, Long> mFreeGiftCounts = new HashMap<>();
    /** vid -> the coins of lucky gifts sent in the room since its last burst */
    private final Map<String, Long> mLuckyPools = new HashMap<>();

    private RoomExtrasApi(Store store) {
        mStore = store;
        mSeed = Store.areaSeed(RoomExtrasApi.class, "roomextras.json");
        for (Map.Entry<String, JsonElement> e : mSeed.getAsJsonObject("managers").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                managers(e.getKey()).add(m.getAsString());
            }
        }
    }

    /** The RoomExtrasApi of a server's store. */
    public static RoomExtrasApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    static void register(StandInServer server, Store store) {
        RoomExtrasApi api = new RoomExtrasApi(store);
        api.mServer = server;
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        // 27 noble
        server.old("/v2/get/noble/info", api::nobleInfo);
        server.old("/v2/buy/noble", api::buyNoble);
        // 28 sign-in: in the room (old API) and on the home page (Lotus), one record of signed days
        server.old("/v2/g/live/sign/info", api::liveSignInfo);
        server.old("/v2/g/live/sign/in", api::liveSignIn);
        server.lotus("/sign/information/url", api::signInformation);
        server.lotus("/sign/url", api::sign);
        // 29 anchor tasks (the viewer sees the anchor's; the anchor claims ingots) and the ingot mall
        server.lotus("/player/anchor/task", api::playerAnchorTask);
        server.lotus("/anchor/task", api::anchorTask);
        server.lotus("/anchor/task/award", api::anchorTaskAward);
        server.lotus("/countdown/gift", api::countdownGift);
        // 30/31 rank lists, spike (surpass) and the room's three seats, all computed from the gifts sent
        server.lotus("/contributor/list", api::contributorList);
        server.lotus("/get/contributor/setting", api::contributorSetting);
        server.lotus("/get/contributor/surpassinfo", api::surpassInfo);
        server.lotus("/grab/seat/url", api::surpass);
        server.lotus("/rank", api::assetsRank);
        server.lotus("/gift/weekly", api::giftWeekly);
        // 35 profile card: report; room managers mute and kick
        server.old("/v2/user/report/reason", api::reportReasons);
        server.old("/v2/user/inform", api::reportUser);
        server.old("/v2/video/inform", api::reportVideo);
        server.lotus("/roommanager/list", api::roomManagers);
        server.lotus("/roommanager/set", api::setRoomManager);
        server.lotus("/roommanager/delete", api::deleteRoomManager);
        server.lotus("/room/kickout", api::kickout);
        server.lotus("/myster/indetify/info", api::identifyInfo);
        server.lotus("/myster/indetify", api::identify);
        // 34 pay to watch: with coins, with watch tickets, the difference after a price rise
        server.old("/v2/watch/live/pay", api::livePay);
        server.old("/v2/get/watch/by/ticket", api::watchByTicket);
        server.lotus("/pay/disparity/price", api::payDisparity);
        // 33 the games a live room offers, its H5 activity
        server.lotus("/game/list", api::gameList);
        server.old("/v2/get/living/activity", api::livingActivity);
        // 36 the anchor's goods (the room's anchor_mall names this path)
        server.old(GOODS_PATH, api::anchorGoods);
        // 37 the anchor makes a wish, the viewers boost it
        server.lotus("/wish/option/list", api::wishOptions);
        server.lotus("/publish/wish", api::publishWish);
        server.lotus("/wish/boost", api::wishBoost);
        server.lotus("/wish/rank", api::wishRank);
        server.lotus("/wish/stop", api::wishStop);
        for (JsonElement g : api.mSeed.getAsJsonArray("wishGifts")) { // each wish gift's picture is its gift's, served by RoomApi
            g.getAsJsonObject().addProperty("pic", "https://127.0.0.1:" + server.getPort() + g.getAsJsonObject().get("pic").getAsString());
        }
    }

    /* ---------------- users ---------------- */

    private static LocalDate today() {
        return LocalDate.now();
    }

    /* ---------------- the room's data (RoomApi adds these to its answers) ---------------- */

    /** What the watch answer (VideoPrepareEntity) holds besides the room's basics. */
    void addWatchExtras(JsonObject prepare, Store.Room room, Store.User viewer) {
        if (kicked(room, viewer.name)) {
            throw new ApiError(403, "19201", "你已被踢出该直播间");
        }
        JsonObject pay = payInfo(room, viewer);
        if (pay != null) {
            prepare.addProperty("permission", 7);
            prepare.add("payInfo", pay);
        }
    }

    /** What the join answer (VideoEntity2) holds besides the room's basics. */
    void addJoinExtras(JsonObject video, Store.Room room, Store.User viewer) {
        // the three seats of the day's top contributors, in a live room
        video.addProperty("showSeat", room.living == 1);
        // the room's share page: the link a share copies, the QR code of a screenshot share
        video.addProperty("shareUrl", MeApi.SHARE_PAGE + "live/watch?vid=" + room.vid);
        video.addProperty("shareQRCodeUrl", MeApi.SHARE_PAGE + "live/watch?vid=" + room.vid);
        // the anchor's wish while it runs
        Wish wish = wish(room.owner);
        if (wish != null && wish.active()) {
            video.add("wishInfo", wishInfo(wish));
        }
        // the anchor's shop, when they sell goods: the address the room asks for its list
        if (mSeed.getAsJsonObject("goods").has(room.owner)) {
            video.addProperty("anchor_mall", "https://127.0.0.1:" + mServer.getPort() + GOODS_PATH);
        }
    }

    /**
     * What a chat poll (ChatStatusEntity) holds besides the room's basics: the messages posted to
     * the room since the viewer's last poll (ml; none of the past on the first poll).
     */
    synchronized void addChatExtras(JsonObject status, String vid, Store.User viewer, boolean first) {
        String key = vid + "/" + viewer.name;
        JsonArray ml = status.has("ml") ? status.getAsJsonArray("ml") : new JsonArray();
        int from = first ? mMessages.size() : mDelivered.getOrDefault(key, mMessages.size());
        for (int i = from; i < mMessages.size(); i++) {
            JsonObject m = mMessages.get(i);
            if (vid.equals(m.get("vid").getAsString())) {
                JsonObject copy = m.deepCopy();
                copy.remove("vid");
                ml.add(copy);
            }
        }
        mDelivered.put(key, mMessages.size());
        status.add("ml", ml);
        Store.Room room = room(vid);
        if (room != null) {
            // whether the viewer manages this room (PermissionInfoUpdate), and who is muted in it
            JsonObject ui = new JsonObject();
            ui.addProperty("mng", managers(room.owner).contains(viewer.name));
            status.add("ui", ui);
            JsonArray sul = new JsonArray();
            for (String name : mMuted.getOrDefault(vid, Set.of())) {
                JsonObject m = new JsonObject();
                m.addProperty("nm", name);
                sul.add(m);
            }
            status.add("sul", sul);
        }
        if (room != null && status.has("vi")) {
            // the coins the anchor has been given (the contributor lists' total) and in this room
            long all = 0;
            long here = 0;
            for (Store.Gift gift : mStore.gifts()) {
                if (gift.to.equals(room.owner)) {
                    all += gift.ecoin;
                    here += vid.equals(gift.vid) ? gift.ecoin : 0;
                }
            }
            status.getAsJsonObject("vi").addProperty("riceRoll_count", all);
            status.getAsJsonObject("vi").addProperty("room_riceRoll_count", here);
        }
    }

    private Store.Room room(String vid) {
        for (Store.Room r : mStore.rooms()) {
            if (r.vid.equals(vid)) {
                return r;
            }
        }
        return null;
    }

    /** Refuses a comment of a viewer muted in the room (RoomApi's chat/comment asks). */
    synchronized void checkMayComment(String vid, Store.User viewer) {
        if (mMuted.getOrDefault(vid, Set.of()).contains(viewer.name)) {
            throw new ApiError(200, "E_SHUTUP", "你已被禁言");
        }
    }

    /** Posts a message (one ChatMessageEntity field: name -> value) to the viewers of a room. */
    public synchronized void post(String vid, String field, JsonElement value) {
        JsonObject m = new JsonObject();
        m.addProperty("vid", vid);
        m.add(field, value);
        mMessages.add(m);
    }

    /* ---------------- 27 noble ---------------- */

    /** The noble a user holds now (null when none or run out). */
    public synchronized Noble noble(String name) {
        Noble noble = mNobles.get(name);
        return noble == null || noble.end.isBefore(today()) ? null : noble;
    }

    private JsonObject tier(int level) {
        for (JsonElement e : mSeed.getAsJsonArray("nobles")) {
            if (e.getAsJsonObject().get("noble_level").getAsInt() == level) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** VipInfoEntity: the tiers, each with its privileges (shown when the tier has it), and what the user holds. */
    private Object nobleInfo(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Noble noble = noble(user.name);
        JsonArray list = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("nobles")) {
            JsonObject tier = e.getAsJsonObject().deepCopy();
            int level = tier.get("noble_level").getAsInt();
            JsonArray nodes = new JsonArray();
            for (JsonElement p : mSeed.getAsJsonArray("privileges")) {
                JsonObject privilege = p.getAsJsonObject();
                JsonObject node = new JsonObject();
                node.addProperty("pkey", privilege.get("pkey").getAsString());
                node.addProperty("title", privilege.get("title").getAsString());
                node.addProperty("desc", privilege.get("desc").getAsString());
                node.addProperty("show", level >= privilege.get("from").getAsInt());
                nodes.add(node);
            }
            tier.add("nodes", nodes);
            list.add(tier);
        }
        JsonObject o = new JsonObject();
        o.addProperty("noble_level", noble == null ? 0 : noble.level);
        o.addProperty("noble_end_time", noble == null ? "" : noble.end.format(DateTimeFormatter.ISO_LOCAL_DATE));
        o.addProperty("continued", noble == null ? 0 : noble.continued);
        o.add("noble_list", list);
        return o;
    }

    /**
     * OpenVipEntity: opens (or renews, when the user holds that tier) a noble for the tier's price
     * out of the user's coins; the tier's rebate comes back. A lower tier than the one held is refused.
     */
    private Object buyNoble(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        JsonObject tier = tier(call.intParam("noble_level", 0));
        if (tier == null) {
            throw new ApiError(200, "E_PARAM", "没有这个爵位");
        }
        int level = tier.get("noble_level").getAsInt();
        long price = tier.get("ecoin").getAsLong();
        synchronized (this) {
            Noble held = noble(user.name);
            if (held != null && held.level > level) {
                throw new ApiError(200, "E_NOBLE_LOWER", "您已拥有更高的爵位");
            }
            synchronized (mStore) {
                if (user.ecoin < price) {
                    throw new ApiError(200, "E_ECOIN_NOT_ENOUGH", "余额不足");
                }
                user.ecoin = user.ecoin - price + tier.get("rebate_ecoin").getAsLong();
            }
            int days = mSeed.get("nobleDays").getAsInt();
            Noble noble = new Noble();
            noble.level = level;
            noble.end = (held != null && held.level == level ? held.end : today()).plusDays(days);
            noble.continued = call.intParam("continued", 0);
            mNobles.put(user.name, noble);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("noble_level", level);
        return o;
    }

    /* ---------------- 28 sign-in ---------------- */

    public synchronized Set<LocalDate> signDays(String name) {
        return mSignDays.computeIfAbsent(name, k -> new TreeSet<>());
    }

    /** Days signed in a row up to today (or up to yesterday when today is not signed yet). */
    private synchronized int signedInARow(String name) {
        Set<LocalDate> days = signDays(name);
        LocalDate day = days.contains(today()) ? today() : today().minusDays(1);
        int n = 0;
        while (days.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    private JsonArray signExp() {
        return mSeed.getAsJsonArray("signExp");
    }

    /** SignInfoEntity: signed today, days in a row, this month; string: the experience of each day of the week. */
    private Object liveSignInfo(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        JsonObject u = new JsonObject();
        u.addProperty("check_in", signDays(user.name).contains(today()));
        u.addProperty("week", signedInARow(user.name));
        u.addProperty("month", today().getMonthValue());
        JsonArray string = new JsonArray();
        for (JsonElement e : signExp()) {
            string.add(e.getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("user", u);
        o.add("string", string);
        return o;
    }

    /** LiveSignResultEntity: signs today; the 7th day in a row gives the week's gift, the others experience. */
    private Object liveSignIn(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        int row;
        synchronized (this) {
            if (!signDays(user.name).add(today())) {
                throw new ApiError(200, "E_SIGNED", "今天已经签到过了");
            }
            row = signedInARow(user.name);
        }
        JsonObject o = new JsonObject();
        o.addProperty("month", today().getMonthValue());
        if (row % 7 == 0) {
            JsonObject gift = mSeed.getAsJsonObject("signGift");
            o.addProperty("type", 2);
            o.addProperty("exp_num", 0);
            o.addProperty("tool_name", gift.get("tool_name").getAsString());
            o.addProperty("tool_img", gift.get("tool_img").getAsString());
        } else {
            o.addProperty("type", 1);
            o.addProperty("exp_num", signExp().get((row - 1) % 7).getAsInt());
        }
        return o;
    }

    /** SignEntity: this week, Monday first; today is its day number; status 3 for a signed day. */
    private Object signInformation(Call call) {
        Store.User user = mStore.signedIn(call);
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day", i + 1);
            d.addProperty("score", signExp().get(i).getAsInt());
            d.addProperty("title", WEEK_DAYS[i]);
            d.addProperty("status", signDays(user.name).contains(monday.plusDays(i)) ? 3 : 0);
            list.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("signed", signDays(user.name).contains(today()));
        o.addProperty("today", today().getDayOfWeek().getValue());
        o.add("taskSigns", list);
        return o;
    }

    /** Signs today (day 0) or, as a re-sign, an earlier unsigned day of this week (day 1-7). */
    private Object sign(Call call) {
        Store.User user = mStore.signedIn(call);
        int day = call.intParam("day", 0);
        LocalDate date = day == 0 ? today() : today().with(DayOfWeek.MONDAY).plusDays(day - 1);
        if (day < 0 || day > 7 || date.isAfter(today()) || (day != 0 && date.equals(today()))) {
            throw new ApiError(400, "400", "只能补签本周之前的日子");
        }
        synchronized (this) {
            if (!signDays(user.name).add(date)) {
                throw new ApiError(409, "409", day == 0 ? "今天已经签到过了" : "这天已经签到过了");
            }
        }
        return "";
    }

    /* ---------------- 29 anchor tasks ---------------- */

    /** How far an anchor is with a task kind today: live minutes, gifts received, fans, likes. */
    private long taskProgress(String anchor, String kind) {
        Store.Room room = mStore.liveRoomOf(anchor);
        switch (kind) {
            case "live_minutes":
                return room == null ? 0 : (System.currentTimeMillis() - Math.max(room.startTime,
                        today().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())) / 60_000;
            case "gifts": {
                long since = today().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                long n = 0;
                for (Store.Gift gift : mStore.gifts()) {
                    if (gift.to.equals(anchor) && gift.time >= since) {
                        n += gift.count;
                    }
                }
                return n;
            }
            case "fans":
                return mStore.fansCount(anchor);
            case "likes":
                return room == null ? 0 : room.likeCount;
            default:
                return 0;
        }
    }

    /** The anchor's tasks: status 0 not done, 1 done, 2 done and its ingots claimed. */
    private synchronized JsonArray tasks(String anchor) {
        Set<String> claimed = mTaskAwards.getOrDefault(anchor, Set.of());
        JsonArray list = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("anchorTasks")) {
            JsonObject rule = e.getAsJsonObject();
            int type = rule.get("type").getAsInt();
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("icon", "");
            t.addProperty("description", rule.get("description").getAsString());
            t.addProperty("reward", rule.get("reward").getAsInt());
            boolean done = taskProgress(anchor, rule.get("kind").getAsString()) >= rule.get("goal").getAsLong();
            t.addProperty("status", claimed.contains(today() + "/" + type) ? 2 : done ? 1 : 0);
            list.add(t);
        }
        return list;
    }

    /** List of AnchorTaskEntity.TaskList: the tasks of the anchor "name", as a viewer sees them. */
    private Object playerAnchorTask(Call call) {
        mStore.signedIn(call);
        if (mStore.user(call.param("name")) == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        return tasks(call.param("name"));
    }

    /** AnchorTaskEntity: the signed-in anchor's tasks, the ingots they hold and the ingot mall. */
    private Object anchorTask(Call call) {
        Store.User anchor = mStore.signedIn(call);
        JsonObject o = new JsonObject();
        o.add("taskList", tasks(anchor.name));
        synchronized (this) {
            o.addProperty("gcoin", mIngots.getOrDefault(anchor.name, 0L));
        }
        o.addProperty("anchorMallUrl", mSeed.get("anchorMallUrl").getAsString());
        return o;
    }

    /** The ingots an anchor holds (their claimed task rewards). */
    public synchronized long ingots(String anchor) {
        return mIngots.getOrDefault(anchor, 0L);
    }

    /** AnchorAwardEntity: claims the ingots of a done task ("type") once a day. */
    private Object anchorTaskAward(Call call) {
        Store.User anchor = mStore.signedIn(call);
        int type = call.intParam("type", 0);
        for (JsonElement e : tasks(anchor.name)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").getAsInt() != type) {
                continue;
            }
            if (t.get("status").getAsInt() == 0) {
                throw new ApiError(400, "400", "任务还没有完成");
            }
            synchronized (this) {
                if (!mTaskAwards.computeIfAbsent(anchor.name, k -> new java.util.HashSet<>()).add(today() + "/" + type)) {
                    throw new ApiError(409, "409", "奖励已经领过了");
                }
                mIngots.merge(anchor.name, t.get("reward").getAsLong(), Long::sum);
            }
            JsonObject o = new JsonObject();
            o.addProperty("data", true);
            return o;
        }
        throw new ApiError(404, "404", "没有这个任务");
    }

    /**
     * CountDownEntity: the seconds until the viewer's next free gift. Their countdown begins the
     * first time they ask and starts again each time it runs out; it runs in a live room only.
     */
    private Object countdownGift(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.Room room = room(call.param("vid"));
        JsonObject free = mSeed.getAsJsonObject("freeGift");
        long period = free.get("seconds").getAsLong() * 1000;
        long begun;
        synchronized (this) {
            begun = mFreeGiftCounts.computeIfAbsent(viewer.name, k -> System.currentTimeMillis());
        }
        long left = period - (System.currentTimeMillis() - begun) % period;
        JsonObject o = new JsonObject();
        o.addProperty("giftName", free.get("giftName").getAsString());
        o.addProperty("explain", free.get("explain").getAsString());
        o.addProperty("countTime", (left + 999) / 1000);
        o.addProperty("sendAble", room != null && room.living == 1);
        return o;
    }

    /** When the viewer's free-gift countdown began, null when they never asked. */
    public synchronized Long freeGiftCountdown(String viewer) {
        return mFreeGiftCounts.get(viewer);
    }

    /* ---------------- 30/31 rank lists, spike, seats ---------------- */

    /** Since when a period (DAY, WEEK, YEAR, ALL; week/month/year of the assets lists) counts. */
    private static long periodStart(String type) {
        LocalDate day;
        switch (type.toUpperCase(java.util.Locale.ROOT).replace("INCOME", "").replace("CONSUME", "")) {
            case "DAY":
                day = today();
                break;
            case "WEEK":
                day = today().with(DayOfWeek.MONDAY);
                break;
            case "MONTH":
                day = today().withDayOfMonth(1);
                break;
            case "YEAR":
                day = today().withDayOfYear(1);
                break;
            default:
                return 0;
        }
        return day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The anchor's contributors in a period: name -> coins given, the most first. */
    private java.util.List<Map.Entry<String, Long>> contributors(String anchor, String type) {
        long since = periodStart(type);
        Map<String, Long> sums = new java.util.LinkedHashMap<>();
        for (Store.Gift gift : mStore.gifts()) {
            if (gift.to.equals(anchor) && gift.time >= since) {
                sums.merge(gift.from, gift.ecoin, Long::sum);
            }
        }
        java.util.List<Map.Entry<String, Long>> list = new java.util.ArrayList<>(sums.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    private static long valueOf(java.util.List<Map.Entry<String, Long>> list, String name) {
        for (Map.Entry<String, Long> e : list) {
            if (e.getKey().equals(name)) {
                return e.getValue();
            }
        }
        return 0;
    }

    private JsonObject contributorUser(Store.User u) {
        Noble noble = noble(u.name);
        Store.Room live = mStore.liveRoomOf(u.name);
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("logoUrl", "");
        o.addProperty("gender", u.gender);
        o.addProperty("nickname", u.nickname);
        o.addProperty("level", u.level);
        o.addProperty("vipLevel", u.vip);
        o.addProperty("anchorLevel", u.anchorLevel);
        o.addProperty("nobleLevel", noble == null ? 0 : noble.level);
        o.addProperty("cert", 0);
        o.addProperty("stealth", false);
        JsonObject l = new JsonObject();
        l.addProperty("vid", live == null ? "" : live.vid);
        l.addProperty("perm", 0);
        o.add("live", l);
        o.addProperty("userPendant", 0);
        o.addProperty("guardianType", 0);
        o.addProperty("fansGroupType", 0);
        return o;
    }

    /**
     * ContributorBean: a page of the anchor "name"'s contributors in a period ("type"), the viewer's
     * own rank and score; with displaySurpass 1 the ones above the viewer can be surpassed.
     */
    private Object contributorList(Call call) {
        Store.User viewer = mStore.signedIn(call);
        String anchor = call.param("name");
        java.util.List<Map.Entry<String, Long>> list = contributors(anchor, call.param("type"));
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        boolean surpass = call.intParam("displaySurpass", 0) == 1;
        int mine = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(viewer.name)) {
                mine = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < list.size() && i < start + count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("index", i + 1);
            row.addProperty("value", list.get(i).getValue());
            row.addProperty("canSurpass", surpass && !list.get(i).getKey().equals(viewer.name) && (mine == 0 || i + 1 < mine));
            row.add("user", contributorUser(mStore.user(list.get(i).getKey())));
            page.add(row);
        }
        int next = start + page.size();
        JsonObject users = new JsonObject();
        users.add("list", page);
        users.addProperty("start", start);
        users.addProperty("next", next < list.size() ? next : -1);
        users.addProperty("count", page.size());
        users.addProperty("total", list.size());
        JsonObject o = new JsonObject();
        o.addProperty("rank", mine);
        o.addProperty("rankDesc", mine > 0 ? String.valueOf(mine) : "未上榜");
        o.addProperty("rankScore", valueOf(list, viewer.name));
        o.add("users", users);
        return o;
    }

    /** ContributorSettingListEntity: how many rows each list (0 ALL, 1 DAY, 2 WEEK, 3 YEAR) shows. */
    private Object contributorSetting(Call call) {
        JsonArray rankNum = new JsonArray();
        for (int type = 0; type <= 3; type++) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("count", 20);
            rankNum.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("rankNum", rankNum);
        return o;
    }

    /** Coins the viewer must give to pass rankName on the anchor's list (0: nothing to pass). */
    private long needToPass(Store.User viewer, String anchor, String rankName, String type) {
        java.util.List<Map.Entry<String, Long>> list = contributors(anchor, type);
        if (rankName.equals(viewer.name) || rankName.isEmpty()) {
            return 0;
        }
        return Math.max(0, valueOf(list, rankName) - valueOf(list, viewer.name) + 1);
    }

    /** SurpassInfoEntity: what passing rankName on the anchor's list costs, and the viewer's coins. */
    private Object surpassInfo(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.User anchor = mStore.user(call.param("anchorName"));
        if (anchor == null) {
            throw new ApiError(404, "404", "主播不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("anchorNickname", anchor.nickname);
        o.addProperty("needEcoin", needToPass(viewer, anchor.name, call.param("rankName"), call.param("type")));
        o.addProperty("currentEcoin", viewer.ecoin);
        return o;
    }

    /**
     * SurpassRankResultEntity: pays what passing rankName costs now (it is given to the anchor and
     * counts on the lists); result 1 when paid, 0 when the price offered no longer covers it.
     */
    private Object surpass(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.User anchor = mStore.user(call.param("anchorName"));
        if (anchor == null) {
            throw new ApiError(404, "404", "主播不存在");
        }
        JsonObject o = new JsonObject();
        synchronized (mStore) {
            long need = needToPass(viewer, anchor.name, call.param("rankName"), call.param("type"));
            o.addProperty("needEcoin", need);
            if (need == 0 || need > call.intParam("ecoin", 0)) {
                o.addProperty("result", 0);
                return o;
            }
            if (viewer.ecoin < need) {
                throw new ApiError(400, "400", "余额不足");
            }
            viewer.ecoin -= need;
            Store.Gift gift = new Store.Gift();
            gift.from = viewer.name;
            gift.to = anchor.name;
            gift.vid = call.param("vid");
            gift.giftName = "秒榜";
            gift.count = 1;
            gift.ecoin = need;
            mStore.recordGift(gift);
        }
        // the anchor's room is told who passed whom (the spike runway, run_type 4)
        Store.Room room = room(call.param("vid"));
        room = room != null && room.living == 1 ? room : mStore.liveRoomOf(anchor.name);
        if (room != null) {
            String type = call.param("type").toUpperCase(java.util.Locale.ROOT);
            java.util.List<Map.Entry<String, Long>> list = contributors(anchor.name, type);
            JsonObject data = new JsonObject();
            data.addProperty("vid", room.vid);
            data.addProperty("from", viewer.nickname);
            data.addProperty("to", anchor.nickname);
            data.addProperty("fromLogourl", viewer.logourl);
            data.addProperty("run_msg_format", "#from# 秒榜登上#rankTypeText#第#rank#名");
            data.addProperty("rankTypeText", "DAY".equals(type) ? "日榜" : "WEEK".equals(type) ? "周榜" : "YEAR".equals(type) ? "年榜" : "总榜");
            data.addProperty("rank", (int) place(list, viewer.name)[0]);
            data.addProperty("stealth", false);
            JsonObject runway = new JsonObject();
            runway.addProperty("vid", room.vid);
            runway.addProperty("run_type", 4);
            runway.add("data", data);
            post(room.vid, "runway", runway);
        }
        o.addProperty("result", 1);
        return o;
    }

    /**
     * NewRankListUserEntityArray: who received (income) and who gave (consume) the most coins in the
     * period of "type" (week, month, year or all of "weekincome", "monthconsume", ...), a page of each.
     * When the ranking goes on past the page, the next one on it closes the page, pinned 2: the row
     * that opens the whole list.
     */
    private Object assetsRank(Call call) {
        mStore.signedIn(call);
        long since = periodStart(call.param("type"));
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        JsonObject o = new JsonObject();
        for (boolean income : new boolean[]{true, false}) {
            Map<String, Long> sums = new java.util.LinkedHashMap<>();
            for (Store.Gift gift : mStore.gifts()) {
                if (gift.time >= since) {
                    sums.merge(income ? gift.to : gift.from, gift.ecoin, Long::sum);
                }
            }
            java.util.List<Map.Entry<String, Long>> list = new java.util.ArrayList<>(sums.entrySet());
            list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray rows = new JsonArray();
            for (int i = start; i < list.size() && i <= start + count; i++) {
                Store.User u = mStore.user(list.get(i).getKey());
                JsonObject cu = contributorUser(u);
                JsonObject user = new JsonObject();
                user.addProperty("name", u.name);
                user.addProperty("nickname", u.nickname);
                user.addProperty("logoUrl", "");
                user.addProperty("gender", u.gender);
                user.addProperty("type", income ? "income" : "consume");
                user.addProperty("rank", i + 1);
                user.addProperty("pinned", i == start + count ? 2 : 0);
                user.addProperty("riceCoin", list.get(i).getValue());
                user.addProperty("level", u.level);
                user.addProperty("vipLevel", u.vip);
                user.addProperty("nobelLevel", cu.get("nobleLevel").getAsInt());
                user.addProperty("anchorLevel", u.anchorLevel);
                user.addProperty("userPendant", 0);
                user.addProperty("cert", 0);
                user.addProperty("stealth", false);
                user.add("live", cu.get("live"));
                JsonObject row = new JsonObject();
                row.addProperty("index", i + 1);
                row.addProperty("value", list.get(i).getValue());
                row.add("user", user);
                rows.add(row);
            }
            int next = Math.min(list.size(), start + count);
            JsonObject page = new JsonObject();
            page.add("list", rows);
            page.addProperty("start", start);
            page.addProperty("next", next < list.size() ? next : -1);
            page.addProperty("count", rows.size());
            page.addProperty("total", list.size());
            o.add(income ? "income" : "consume", page);
        }
        return o;
    }

    /* ---------------- 34 pay to watch ---------------- */

    /** The price to watch a room now (0: free): its anchor's setting. */
    public synchronized long price(Store.Room room) {
        AnchorApi anchor = AnchorApi.of(mStore);
        AnchorApi.Live live = anchor == null ? null : anchor.lastLiveOf(room.owner);
        if (live != null && live.vid.equals(room.vid)) {
            return live.permission == 7 ? live.price : 0;
        }
        return mPrices.getOrDefault(room.vid, 0L);
    }

    /** Sets the price to watch a seeded room (what its anchor's price setting does); 0 makes it free. */
    public synchronized void setPrice(String vid, long price) {
        if (price > 0) {
            mPrices.put(vid, price);
        } else {
            mPrices.remove(vid);
        }
    }

    public synchronized Map<String, Integer> tickets() {
        return mTickets;
    }

    /** Whether the viewer has paid the room's price (or more). */
    public synchronized boolean paid(String vid, String viewer, long price) {
        return mPaid.getOrDefault(vid + "/" + viewer, -1L) >= price;
    }

    /** VideoPrepareEntity.PayInfoEntity, or null when the viewer may watch (free, their own room, paid). */
    private synchronized JsonObject payInfo(Store.Room room, Store.User viewer) {
        long price = price(room);
        if (price <= 0 || viewer.name.equals(room.owner) || mPaid.containsKey(room.vid + "/" + viewer.name)) {
            return null;
        }
        int tickets = mTickets.getOrDefault(viewer.name, 0);
        JsonObject o = new JsonObject();
        o.addProperty("ecoin", viewer.ecoin);
        o.addProperty("price", price);
        o.addProperty("ticket", tickets);
        o.addProperty("useTicket", 1);
        o.addProperty("showTicket", true);
        o.addProperty("ticketSharlUrl", "");
        return o;
    }

    private Store.Room paidRoom(Call call) {
        Store.Room room = room(call.param("vid"));
        if (room == null) {
            throw new ApiError(200, "E_VIDEO", "视频不存在");
        }
        return room;
    }

    /** Pays the room's price in coins; they go to the anchor. */
    private Object livePay(Call call) {
        Store.User viewer = mStore.oldSignedIn(call);
        Store.Room room = paidRoom(call);
        long price = price(room);
        synchronized (mStore) {
            if (viewer.ecoin < price) {
                throw new ApiError(200, "E_ECOIN_NOT_ENOUGH", "余额不足");
            }
            viewer.ecoin -= price;
            mStore.user(room.owner).barley += price;
        }
        synchronized (this) {
            mPaid.put(room.vid + "/" + viewer.name, price);
        }
        return "";
    }

    /** UserTicketResult: watches with a ticket when the viewer holds one (status false otherwise). */
    private Object watchByTicket(Call call) {
        Store.User viewer = mStore.oldSignedIn(call);
        Store.Room room = paidRoom(call);
        boolean spent;
        synchronized (this) {
            int tickets = mTickets.getOrDefault(viewer.name, 0);
            spent = tickets >= 1;
            if (spent) {
                mTickets.put(viewer.name, tickets - 1);
                mPaid.put(room.vid + "/" + viewer.name, price(room));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", spent);
        return o;
    }

    /** After the anchor raised the price: the viewer pays the difference to what they paid. */
    private Object payDisparity(Call call) {
        Store.User viewer = mStore.signedIn(call);
        Store.Room room = room(call.param("vid"));
        if (room == null) {
            throw new ApiError(404, "12001", "视频不存在");
        }
        long price = price(room);
        long difference;
        synchronized (this) {
            difference = price - mPaid.getOrDefault(room.vid + "/" + viewer.name, 0L);
        }
        if (difference <= 0) {
            return "";
        }
        synchronized (mStore) {
            if (viewer.ecoin < difference) {
                throw new ApiError(400, "400", "余额不足");
            }
            viewer.ecoin -= difference;
            mStore.user(room.owner).barley += difference;
        }
        synchronized (this) {
            mPaid.put(room.vid + "/" + viewer.name, price);
        }
        return "";
    }

    /* ---------------- 33 in-room games ---------------- */

    /**
     * After a gift is paid in a live room (RoomApi's buy/product): a lucky gift (type 5) adds its
     * coins to the room's lucky pool. Each one tells the room how full the pool is (giftAward); the
     * one that fills it bursts it: its sender wins the prize, the room hears of the burst
     * (explosionlottery and a runway of the room's games, type 1) and the other live rooms too (a
     * runway of the games, type 3).
     */
    void giftSent(Store.User from, Store.Room room, JsonObject gift, long cost) {
        if (gift.get("type").getAsInt() != 5) {
            return;
        }
        JsonObject lucky = mSeed.getAsJsonObject("luckyGift");
        long burstAt = lucky.get("burstAt").getAsLong();
        long pool;
        synchronized (this) {
            pool = mLuckyPools.merge(room.vid, cost, Long::sum);
            if (pool >= burstAt) {
                mLuckyPools.remove(room.vid);
            }
        }
        boolean burst = pool >= burstAt;
        long prize = burst ? lucky.get("prize").getAsLong() : 0;
        if (burst) {
            synchronized (mStore) {
                from.ecoin += prize;
            }
        }
        JsonObject award = new JsonObject();
        award.addProperty("name", from.name);
        award.addProperty("ecoin", String.valueOf(prize));
        award.addProperty("percentage", burst ? 100 : pool * 100 / burstAt);
        award.addProperty("explosion", burst);
        post(room.vid, "giftAward", award);
        if (!burst) {
            return;
        }
        JsonObject explosion = new JsonObject();
        explosion.addProperty("explosion", 1);
        post(room.vid, "explosionlottery", explosion);
        for (Store.Room live : mStore.liveRooms()) {
            boolean here = live.vid.equals(room.vid);
            JsonObject runway = new JsonObject();
            runway.addProperty("type", here ? 1 : 3);
            runway.addProperty("nick_name", from.nickname);
            runway.addProperty("detail", (here ? "" : "在" + mStore.user(room.owner).nickname + "的直播间")
                    + "送出" + gift.get("name").getAsString() + "爆奖，获得" + prize + "易币");
            post(live.vid, "top_runway", runway);
        }
    }

    /** The coins in a room's lucky pool (since its last burst). */
    public synchronized long luckyPool(String vid) {
        return mLuckyPools.getOrDefault(vid, 0L);
    }

    /** List of GameInPlayerEntity: the games played in a live room ("vid"); none in a replay or an unknown room. */
    private Object gameList(Call call) {
        mStore.signedIn(call);
        Store.Room room = room(call.param("vid"));
        return room == null || room.living != 1 ? new JsonArray() : mSeed.getAsJsonArray("games").deepCopy();
    }

    /* ---------------- 36 live shopping ---------------- */

    /** AnchorShoppingEntityArray: a page ("start", "count") of the goods of the anchor "name", with the next start and the total. */
    private Object anchorGoods(Call call) {
        mStore.oldSignedIn(call);
        JsonArray all = mSeed.getAsJsonObject("goods").has(call.param("name"))
                ? mSeed.getAsJsonObject("goods").getAsJsonArray(call.param("name")) : new JsonArray();
        int start = Math.max(0, call.intParam("start", 0));
        int end = Math.min(all.size(), start + Math.max(0, call.intParam("count", 20)));
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("goodlist", page);
        o.addProperty("next", end);
        o.addProperty("count", all.size());
        return o;
    }

    /* ---------------- 37 wish ---------------- */

    /** The anchor's latest wish (running or not), null when none. */
    public synchronized Wish wish(String anchor) {
        return mWishes.get(anchor);
    }

    /** The anchor makes a wish: total coins towards a gift, open for some minutes (what publishing a wish leaves). */
    public synchronized Wish makeWish(String anchor, String giftName, long total, int minutes) {
        Wish wish = new Wish();
        wish.id = ++mLastWishId;
        wish.anchor = anchor;
        wish.giftName = giftName;
        wish.total = total;
        wish.expireAt = System.currentTimeMillis() + minutes * 60_000L;
        mWishes.put(anchor, wish);
        return wish;
    }

    /** ChatMessageEntity.WishInfo */
    private synchronized JsonObject wishInfo(Wish wish) {
        JsonObject o = new JsonObject();
        o.addProperty("wishId", wish.id);
        o.addProperty("giftName", wish.giftName);
        o.addProperty("giftPic", "");
        for (JsonElement g : mSeed.getAsJsonArray("wishGifts")) { // the wished gift's picture, as the select dialog shows it
            if (g.getAsJsonObject().get("name").getAsString().equals(wish.giftName)) {
                o.add("giftPic", g.getAsJsonObject().get("pic"));
            }
        }
        o.addProperty("totalNum", wish.total);
        o.addProperty("currentNum", wish.current);
        o.addProperty("expireAt", wish.expireAt);
        o.addProperty("boostPeople", wish.boosters.size());
        JsonArray logos = new JsonArray();
        for (String name : wish.boosters.keySet()) {
            logos.add(mStore.user(name).logourl);
        }
        o.add("boostPeopleList", logos);
        o.addProperty("active", wish.active());
        return o;
    }

    /** The wish's progress to its anchor's live room (wish_info): the anchor and the viewers read it in their chat polls. */
    private void postWish(Wish wish) {
        Store.Room live = mStore.liveRoomOf(wish.anchor);
        if (live != null) {
            post(live.vid, "wish_info", wishInfo(wish));
        }
    }

    /** The wish of "wishId", null when there is none. */
    private synchronized Wish wishById(String id) {
        for (Wish w : mWishes.values()) {
            if (String.valueOf(w.id).equals(id)) {
                return w;
            }
        }
        return null;
    }

    /** WishGiftBean: the gifts an anchor may wish for, each with the coins that make the wish. */
    private Object wishOptions(Call call) {
        mStore.signedIn(call);
        JsonObject o = new JsonObject();
        o.add("giftList", mSeed.getAsJsonArray("wishGifts").deepCopy());
        return o;
    }

    /** The signed-in anchor, live, wishes for the gift "giftId"; refused while a wish of theirs runs. The wish made (WishInfo). */
    private Object publishWish(Call call) {
        Store.User anchor = mStore.signedIn(call);
        if (mStore.liveRoomOf(anchor.name) == null) {
            throw new ApiError(400, "400", "开播后才能许愿");
        }
        for (JsonElement e : mSeed.getAsJsonArray("wishGifts")) {
            JsonObject gift = e.getAsJsonObject();
            if (String.valueOf(gift.get("id").getAsInt()).equals(call.param("giftId"))) {
                Wish wish;
                synchronized (this) {
                    Wish running = wish(anchor.name);
                    if (running != null && running.active()) {
                        throw new ApiError(409, "409", "心愿还在进行中");
                    }
                    wish = makeWish(anchor.name, gift.get("name").getAsString(), gift.get("cost").getAsLong(), mSeed.get("wishMinutes").getAsInt());
                }
                postWish(wish);
                return wishInfo(wish);
            }
        }
        throw new ApiError(404, "404", "没有这个心愿礼物");
    }

    /**
     * A viewer boosts a running wish ("wishId") with "num" of their coins, which go to the anchor;
     * no more than the wish still lacks. The room is told the wish's progress.
     */
    private Object wishBoost(Call call) {
        Store.User viewer = mStore.signedIn(call);
        long num;
        try {
            num = Long.parseLong(call.param("num").trim());
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num <= 0) {
            throw new ApiError(400, "400", "请选择助力的易币数");
        }
        Wish wish = wishById(call.param("wishId"));
        synchronized (this) {
            if (wish == null || !wish.active()) {
                throw new ApiError(400, "400", "心愿已结束");
            }
            if (num > wish.total - wish.current) {
                throw new ApiError(400, "400", "心愿只差" + (wish.total - wish.current) + "易币");
            }
            synchronized (mStore) {
                if (viewer.ecoin < num) {
                    throw new ApiError(400, "400", "余额不足");
                }
                viewer.ecoin -= num;
                mStore.user(wish.anchor).barley += num;
            }
            wish.current += num;
            wish.boosters.merge(viewer.name, num, Long::sum);
        }
        postWish(wish);
        return wishInfo(wish);
    }

    /** PageBean of WishBoostBean: who boosted the wish "wishId", the most coins first, start/count paged. */
    private Object wishRank(Call call) {
        mStore.signedIn(call);
        Wish wish = wishById(call.param("wishId"));
        java.util.List<Map.Entry<String, Long>> boosts = new java.util.ArrayList<>();
        synchronized (this) {
            if (wish != null) {
                boosts.addAll(new java.util.LinkedHashMap<>(wish.boosters).entrySet());
            }
        }
        boosts.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (Map.Entry<String, Long> boost : boosts) {
            Store.User u = mStore.user(boost.getKey());
            JsonObject b = new JsonObject();
            b.addProperty("name", u.name);
            b.addProperty("nickname", u.nickname);
            b.addProperty("logoUrl", u.logourl);
            b.addProperty("cost", boost.getValue());
            all.add(b);
        }
        return RoomApi.page(all, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** The anchor ends their wish "wishId" (its time ran out on their screen); the room is told. The wish ended (WishInfo). */
    private Object wishStop(Call call) {
        Store.User anchor = mStore.signedIn(call);
        Wish wish = wishById(call.param("wishId"));
        if (wish == null || !wish.anchor.equals(anchor.name)) {
            throw new ApiError(404, "404", "心愿不存在");
        }
        synchronized (this) {
            wish.expireAt = Math.min(wish.expireAt, System.currentTimeMillis());
        }
        postWish(wish);
        return wishInfo(wish);
    }

    /* ---------------- 35 report, room managers, mute, kick ---------------- */

    public synchronized Set<String> managers(String anchor) {
        return mManagers.computeIfAbsent(anchor, k -> new java.util.LinkedHashSet<>());
    }

    public synchronized Set<String> muted(String vid) {
        return mMuted.computeIfAbsent(vid, k -> new java.util.LinkedHashSet<>());
    }

    public synchronized java.util.List<String> reports() {
        return mReports;
    }

    /** Whether the viewer is kicked out of the room now. */
    public synchronized boolean kicked(Store.Room room, String viewer) {
        Long until = mKicked.get(room.owner + "/" + viewer);
        if (until == null) {
            return false;
        }
        if (until == -1) {
            // for this live: until the anchor goes live again
            return room.living == 1 && mKickedLive.getOrDefault(room.owner + "/" + viewer, -1L) == room.startTime;
        }
        return System.currentTimeMillis() < until;
    }

    /** Lets a kicked viewer back into the anchor's room (the kick lifted). */
    public synchronized void letBackIn(String anchor, String viewer) {
        mKicked.remove(anchor + "/" + viewer);
        mKickedLive.remove(anchor + "/" + viewer);
    }

    /** "anchor/viewer" -> the start of the live a "this live" kick was for */
    private final Map<String, Long> mKickedLive = new HashMap<>();

    /** The anchor's or a manager's right over the anchor's room, else refused. */
    private void checkManages(Store.User user, String anchor, boolean lotus) {
        if (!user.name.equals(anchor) && !managers(anchor).contains(user.name)) {
            throw lotus ? new ApiError(403, "403", "你没有管理权限") : new ApiError(200, "E_PERMISSION", "你没有管理权限");
        }
    }

    /** ReportInfoArray: the reasons a report may give. */
    private Object reportReasons(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mSeed.getAsJsonArray("reportReasons")) {
            JsonObject r = new JsonObject();
            r.addProperty("report_name", e.getAsString());
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private Object reportUser(Call call) {
        Store.User reporter = mStore.oldSignedIn(call);
        if (mStore.user(call.param("name")) == null) {
            throw new ApiError(200, "E_USER", "用户不存在");
        }
        synchronized (this) {
            mReports.add(reporter.name + ">" + call.param("name") + ":" + call.param("description"));
        }
        return "";
    }

    private Object reportVideo(Call call) {
        Store.User reporter = mStore.oldSignedIn(call);
        if (room(call.param("vid")) == null) {
            throw new ApiError(200, "E_VIDEO", "视频不存在");
        }
        synchronized (this) {
            mReports.add(reporter.name + ">" + call.param("vid") + ":" + call.param("description"));
        }
        return "";
    }

    private JsonObject guardEntity(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("nickname", u.nickname);
        o.addProperty("logourl", "");
        o.addProperty("gender", u.gender);
        o.addProperty("level", u.level);
        o.addProperty("is_manager", true);
        return o;
    }

    /** GuardManager: the signed-in anchor's room managers (there are no super managers here). */
    private Object roomManagers(Call call) {
        Store.User anchor = mStore.signedIn(call);
        JsonArray list = new JsonArray();
        for (String name : managers(anchor.name).toArray(new String[0])) {
            list.add(guardEntity(mStore.user(name)));
        }
        JsonObject o = new JsonObject();
        o.add("managers", list);
        o.add("superManagers", new JsonArray());
        return o;
    }

    private Object setRoomManager(Call call) {
        Store.User anchor = mStore.signedIn(call);
        Store.User user = mStore.user(call.param("name"));
        if (user == null || user == anchor) {
            throw new ApiError(400, "400", "不能设置这个用户");
        }
        managers(anchor.name).add(user.name);
        return "";
    }

    private Object deleteRoomManager(Call call) {
        Store.User anchor = mStore.signedIn(call);
        managers(anchor.name).remove(call.param("name"));
        return "";
    }

    /** chat/live/owner/shut/up (the room's chat server): the anchor or a manager mutes (1) or unmutes (0) a viewer. */
    String shutUp(Map<String, String> p) {
        Store.User user = mStore.sessionUser(p.getOrDefault("sid", ""));
        if (user == null) {
            throw new ApiError(200, "E_SESSION", "请先登录");
        }
        Store.Room room = room(p.getOrDefault("vid", ""));
        Store.User target = mStore.user(p.get("name"));
        if (room == null || target == null) {
            throw new ApiError(200, "E_PARAM", "参数错误");
        }
        checkManages(user, room.owner, false);
        if (target.name.equals(room.owner)) {
            throw new ApiError(200, "E_PERMISSION", "不能禁言主播");
        }
        boolean mute = "1".equals(p.get("shutup"));
        synchronized (this) {
            if (mute) {
                muted(room.vid).add(target.name);
            } else {
                muted(room.vid).remove(target.name);
            }
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("ct", target.nickname + (mute ? " 被禁言" : " 被解除禁言"));
        post(room.vid, "shutup", msg);
        return target.name;
    }

    /**
     * The anchor ("anchorName") or one of their managers kicks a viewer out of the room: for this
     * live (time 0), for good (-1) or for some minutes; the viewer is told (kicked_out_room).
     */
    private Object kickout(Call call) {
        Store.User user = mStore.signedIn(call);
        String anchor = call.param("anchorName");
        Store.User target = mStore.user(call.param("name"));
        if (target == null || mStore.user(anchor) == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        checkManages(user, anchor, true);
        if (target.name.equals(anchor) || managers(anchor).contains(target.name) && !user.name.equals(anchor)) {
            throw new ApiError(403, "403", "不能踢出主播或管理员");
        }
        Noble noble = noble(target.name);
        if (noble != null && noble.level >= 5) {
            throw new ApiError(403, "403", "对方是贵族，有防踢特权");
        }
        int time = call.intParam("time", 0);
        Store.Room live = mStore.liveRoomOf(anchor);
        synchronized (this) {
            String key = anchor + "/" + target.name;
            if (time == 0) {
                mKicked.put(key, -1L);
                mKickedLive.put(key, live == null ? -1L : live.startTime);
            } else {
                mKicked.put(key, time < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + time * 60_000L);
            }
        }
        if (live != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("name", target.name);
            msg.addProperty("content", "你已被踢出直播间");
            msg.addProperty("sys_msg", target.nickname + " 被踢出直播间");
            post(live.vid, "kicked_out_room", msg);
        }
        return "";
    }

    /** Whether a user enters rooms hidden (the noble privilege live_stealth). */
    private boolean stealth(String name) {
        Noble noble = noble(name);
        if (noble == null) {
            return false;
        }
        for (JsonElement p : mSeed.getAsJsonArray("privileges")) {
            JsonObject privilege = p.getAsJsonObject();
            if ("live_stealth".equals(privilege.get("pkey").getAsString())) {
                return noble.level >= privilege.get("from").getAsInt();
            }
        }
        return false;
    }

    /** IdentifyEntity: whether the viewer sees who "name" is in this room (not hidden, or paid to see), and the price to see. */
    private Object identifyInfo(Call call) {
        Store.User viewer = mStore.signedIn(call);
        String name = call.param("name");
        JsonObject o = new JsonObject();
        synchronized (this) {
            o.addProperty("identify", !stealth(name) || viewer.name.equals(name)
                    || mIdentified.contains(call.param("vid") + "/" + viewer.name + ">" + name));
        }
        o.addProperty("available", true);
        o.addProperty("price", mSeed.get("identifyPrice").getAsInt());
        return o;
    }

    /** Pays to see who a hidden viewer is, in this room. */
    private Object identify(Call call) {
        Store.User viewer = mStore.signedIn(call);
        long price = mSeed.get("identifyPrice").getAsLong();
        synchronized (mStore) {
            if (viewer.ecoin < price) {
                throw new ApiError(400, "400", "余额不足");
            }
            viewer.ecoin -= price;
        }
        synchronized (this) {
            mIdentified.add(call.param("vid") + "/" + viewer.name + ">" + call.param("name"));
        }
        return "";
    }

    /** The anchors by what they were given since a time: the coins, or how many of one gift (giftName); the most first. */
    private java.util.List<Map.Entry<String, Long>> anchorRanking(long since, String giftName) {
        Map<String, Long> sums = new java.util.LinkedHashMap<>();
        for (Store.Gift gift : mStore.gifts()) {
            if (gift.time >= since && (giftName == null || giftName.equals(gift.giftName))) {
                sums.merge(gift.to, giftName == null ? gift.ecoin : gift.count, Long::sum);
            }
        }
        java.util.List<Map.Entry<String, Long>> ranking = new java.util.ArrayList<>(sums.entrySet());
        ranking.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return ranking;
    }

    /** Where name stands on a ranking: {rank (0: not on it), score, behind the first, behind the one above, ahead of the one below}. */
    private static long[] place(java.util.List<Map.Entry<String, Long>> ranking, String name) {
        int rank = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getKey().equals(name)) {
                rank = i + 1;
            }
        }
        long mine = valueOf(ranking, name);
        return new long[]{rank, mine, ranking.isEmpty() ? 0 : ranking.get(0).getValue() - mine,
                rank > 1 ? ranking.get(rank - 2).getValue() - mine : 0,
                rank > 0 && rank < ranking.size() ? mine - ranking.get(rank).getValue() : 0};
    }

    /**
     * List of GiftWeeklyEntity: the anchor "name"'s place this week among the anchors, by the
     * week's star gift (type 1) and by all the coins given (type 2).
     */
    private Object giftWeekly(Call call) {
        mStore.signedIn(call);
        long since = periodStart("WEEK");
        String star = mSeed.get("weekStarGift").getAsString();
        JsonArray list = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            long[] place = place(anchorRanking(since, type == 1 ? star : null), call.param("name"));
            JsonObject o = new JsonObject();
            o.addProperty("type", type);
            o.addProperty("giftIcon", "");
            o.addProperty("display", true);
            o.addProperty("currentRank", place[0]);
            o.addProperty("rankScore", place[1]);
            o.addProperty("compareFirst", place[2]);
            o.addProperty("comparePrev", place[3]);
            o.addProperty("compareNext", place[4]);
            list.add(o);
        }
        return list;
    }

    /**
     * AnniversaryEntity: the room's H5 activity (the seed's, over this year) and where the anchor
     * "name" stands in it, by the votes (the activity's gift) they were given.
     */
    private Object livingActivity(Call call) {
        mStore.oldSignedIn(call);
        JsonObject activity = mSeed.getAsJsonObject("activity");
        long[] place = place(anchorRanking(periodStart("YEAR"), activity.get("giftName").getAsString()), call.param("name"));
        JsonObject detail = new JsonObject();
        detail.addProperty("desc", activity.get("desc").getAsString());
        detail.addProperty("unit", activity.get("unit").getAsString());
        detail.addProperty("current_rank", place[0]);
        detail.addProperty("current_poll", place[1]);
        detail.addProperty("poll_to_first", place[2]);
        detail.addProperty("poll_to_before", place[3]);
        detail.addProperty("poll_to_after", place[4]);
        JsonObject o = new JsonObject();
        o.addProperty("name", activity.get("name").getAsString());
        o.addProperty("entrance_pic", "");
        o.addProperty("spread_pic", "");
        o.addProperty("show", true);
        o.add("detail", detail);
        return o;
    }
}
