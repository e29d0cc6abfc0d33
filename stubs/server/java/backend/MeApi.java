/*
 * The backend stand-in (stubs/server): the endpoints of the profile, money and cross-cutting jobs (JOBS.md 56-69: user pages, me tab, profile edit, settings, guild, recharge, cash out, records, share, push, deep links, update, web pages, customer service),
 * path -> handler, each computing its answer from the Store and from the state this class adds
 * (seeded from me.json): recommended avatars, custom heads, cover walls, personal images,
 * blacklists, user settings, guild managers, recharge options and orders, earnings (and their exchange into coins), bank cards and
 * cash-out records. Amounts of money are in fen. Payments are never made here: an order stays
 * unpaid unless its "paid" is set (only a test does that). Registered by Api.register.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MeApi {

    /** A picture of a user: an avatar (custom head), a cover-wall entry or a personal image. */
    public static final class Picture {
        public int id;
        public String url;
        /** 0 in review, 1 passed */
        public int auditStatus = 1;
        public boolean active;
        /** personal images: 0 picture, 1 video */
        public int type;
        public String playUrl = "";
        public int watchCount;
    }

    /** The settings of the settings screen (UserSettingEntity), 0/1 each. */
    public static final class Settings {
        public int live = 1;
        public int follow = 1;
        public int disturb = 1;
        public int noDisturbMode;
        public int liveStealth;
        public int listStealth;
        public int pickupAutoReply;
    }

    /** The earnings of a user: what can be cashed out, and where to. */
    public static final class Earnings {
        /** cashable total */
        public long cash;
        /** what may be cashed out today */
        public long limitcash;
        public String alipay = "";
        public String alipayName = "";
        public JsonObject bankCard;
    }

    /** A recharge order; unpaid until a payment is made (never, here). */
    public static final class Order {
        public String id;
        public String user;
        public int platform;
        public long rmb;
        public long ecoin;
        public long time;
        public boolean paid;
        /** taken off the user's records */
        public boolean deleted;
    }

    /** A cash-out record. */
    public static final class CashOut {
        public int id;
        public String user;
        /** "alipay" or "bank" */
        public String way;
        public long rmb;
        public long time;
        /** taken off the user's records */
        public boolean deleted;
    }

    private static final Map<Store, MeApi> INSTANCES = new WeakHashMap<>();

    /** Where the package of a release is downloaded from: RELEASE_PATH + versionCode + ".apk". */
    static final String RELEASE_PATH = "/app/release/";

    /** The web pages a shared link opens. */
    static final String SHARE_PAGE = "https://h5.streamhub.example/share/";

    private final Store mStore;
    private final StandInServer mServer;
    private final JsonArray mPersonalList;
    private final List<String> mAvatars = new ArrayList<>();
    private final JsonObject mRecharge;
    private final JsonArray mFirstRecharge;
    /** the amounts of earnings (fen) offered for exchange into coins */
    private final JsonArray mExchangeOptions;
    /** user -> the first-recharge offer (optionId) whose award they received */
    private final Map<String, Integer> mFirstRechargeAwards = new LinkedHashMap<>();
    private final Map<String, List<Picture>> mHeads = new LinkedHashMap<>();
    private final Map<String, List<Picture>> mCoverWalls = new LinkedHashMap<>();
    private final Map<String, List<Picture>> mImages = new LinkedHashMap<>();
    private final Map<String, Set<String>> mBlacklists = new LinkedHashMap<>();
    private final Map<String, Settings> mSettings = new LinkedHashMap<>();
    private final Map<String, List<String>> mGuilds = new LinkedHashMap<>();
    private final Map<String, Earnings> mEarnings = new LinkedHashMap<>();
    private final Map<String, Order> mOrders = new LinkedHashMap<>();
    private final List<CashOut> mCashOuts = new ArrayList<>();
    private int mNextId = 1000;

    private MeApi(StandInServer server, Store store, JsonObject seed) {
        mServer = server;
        mStore = store;
        mPersonalList = seed.getAsJsonArray("personalList");
        for (JsonElement e : seed.getAsJsonArray("avatars")) {
            mAvatars.add(e.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("coverWalls").entrySet()) {
            List<Picture> walls = coverWalls(e.getKey());
            for (JsonElement url : e.getValue().getAsJsonArray()) {
                Picture p = newPicture(url.getAsString());
                p.active = walls.isEmpty();
                walls.add(p);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                JsonObject image = o.getAsJsonObject();
                Picture p = newPicture(image.get("cover_thumb").getAsString());
                p.type = image.has("type") ? image.get("type").getAsInt() : 0;
                p.playUrl = image.has("play_url") ? image.get("play_url").getAsString() : "";
                p.watchCount = image.has("watch_count") ? image.get("watch_count").getAsInt() : 0;
                images(e.getKey()).add(p);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("blacklists").entrySet()) {
            for (JsonElement name : e.getValue().getAsJsonArray()) {
                blacklist(e.getKey()).add(name.getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("guilds").entrySet()) {
            List<String> managers = new ArrayList<>();
            for (JsonElement name : e.getValue().getAsJsonArray()) {
                managers.add(name.getAsString());
            }
            mGuilds.put(e.getKey(), managers);
        }
        mRecharge = seed.getAsJsonObject("recharge");
        mFirstRecharge = seed.getAsJsonArray("firstRecharge");
        mExchangeOptions = seed.getAsJsonArray("exchangeOptions");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("earnings").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            Earnings earnings = earnings(e.getKey());
            earnings.cash = o.get("cash").getAsLong();
            earnings.limitcash = o.get("limitcash").getAsLong();
            if (o.has("alipay")) {
                earnings.alipay = o.get("alipay").getAsString();
                earnings.alipayName = mStore.user(e.getKey()).nickname;
            }
            if (o.has("bankCard")) {
                earnings.bankCard = o.getAsJsonObject("bankCard").deepCopy();
                earnings.bankCard.addProperty("id", ++mNextId);
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("cashOuts").entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                JsonObject past = o.getAsJsonObject();
                CashOut c = new CashOut();
                c.id = ++mNextId;
                c.user = e.getKey();
                c.way = past.get("way").getAsString();
                c.rmb = past.get("rmb").getAsLong();
                c.time = System.currentTimeMillis() - past.get("daysAgo").getAsLong() * 24 * 3600 * 1000;
                mCashOuts.add(c);
            }
        }
    }

    static void register(StandInServer server, Store store) {
        MeApi api = new MeApi(server, store, Store.areaSeed(MeApi.class, "me.json"));
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        // 56 a user's home page
        server.lotus("/user/show/list", api::showList);
        server.lotus("/user/video/list", api::userVideos);
        server.old("/v2/video/remove", api::removeVideo);
        server.lotus("/set/default/image", api::setDefaultImage);
        server.lotus("/delete/user/image", api::deleteImage);
        server.lotus("/pull/black", api::pullBlack);
        server.lotus("/unblock", api::unblock);
        server.old("/v2/user/edit/remarks", api::editRemarks);
        server.old("/v2/get/pay/record", api::giftRecords);
        // 57 the me tab
        server.old("/v2/get/param/personal/list", api::personalList);
        // 58 edit profile
        server.lotus("/user/edit/info", api::editInfo);
        server.lotus("/avatar", api::recommendedAvatars);
        server.lotus("/custom/head/list", api::customHeads);
        server.lotus("/upload/custom/head", api::uploadCustomHead);
        server.lotus("/set/custom/head", api::setHead);
        server.lotus("/delete/custom/head", api::deleteCustomHead);
        server.lotus("/cover/wall/list", api::coverWallList);
        server.lotus("/upload/cover/wall", api::uploadCoverWall);
        server.lotus("/set/cover/wall", api::setCoverWall);
        server.lotus("/delete/cover/wall", api::deleteCoverWall);
        // 59 settings
        server.old("/v2/user/setting/info", api::settingInfo);
        server.old("/v2/user/edit/setting", api::editSetting);
        server.lotus("/black/list", api::blackList);
        // 60 guild management
        server.lotus("/guild/manager", api::guildManagers);
        // 61 recharge
        server.old("/v2/recharge/option", api::rechargeOptions);
        server.old("/v2/alipay", api::alipayOrder);
        server.old("/v2/wxpay", api::wxpayOrder);
        server.old("/v2/wechat/quick/recharge", api::wxpayOrder);
        server.old("/v2/paypal", api::paypalOrder);
        server.lotus("/paypal/get/token", api::paypalPay);
        server.old("/v2/get/weixinpay/control", api::weixinpayControl);
        server.lotus("/recharge/list", api::firstRechargeOffers);
        server.lotus("/receive/recharge/award", api::receiveFirstRechargeAward);
        // 62 earnings and cash out
        server.old("/v2/asset", api::asset);
        server.old("/v2/alipay/prepare", api::alipayPrepare);
        server.old("/v2/alipay/bind", api::alipayBind);
        server.old("/v2/alipay/cash/out", api::alipayCashOut);
        server.lotus("/cash/info", api::cashInfo);
        server.lotus("/cash/card/bind", api::bindCard);
        server.old("/v2/cash/out", api::bankCashOut);
        server.old("/v2/buy/pack/option", api::exchangeOptions);
        server.old("/v2/buy/pack", api::exchange);
        // 63 records
        server.old("/v2/recharge/record", api::rechargeRecords);
        server.old("/v2/recharge/total", api::rechargeTotal);
        server.old("/v2/cash/out/record", api::cashOutRecords);
        server.old("/v2/cash/out/total", api::cashOutTotal);
        server.old("/v2/barley/record", api::barleyRecords);
        server.old("/v2/pay/recorde/delete", api::deleteRecord);
        server.lotus("/cash/record/list", api::cashRecordList);
        server.lotus("/cash/record/detail", api::cashRecordDetail);
        // 67 in-app update: the package of the release the update check offers
        server.raw(RELEASE_PATH, api::releaseDownload);
    }

    /** The state of this area for the stand-in serving store (for Api's user answers and the tests). */
    public static MeApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /* ---------------- what Api's user answers take from here ---------------- */

    /**
     * Adds to UserFullEntity what this area keeps: whether the viewer blocked the user, the cover
     * wall, and the address of the user's page that sharing it hands on.
     */
    synchronized void decorateFull(Store.User user, Store.User viewer, JsonObject full) {
        full.getAsJsonObject("user").addProperty("share_url", SHARE_PAGE + "user/mainpage?userNumber=" + user.name);
        full.addProperty("blocked", viewer != null && blacklist(viewer.name).contains(user.name));
        JsonArray walls = new JsonArray();
        for (Picture p : coverWalls(user.name)) {
            walls.add(coverJson(p));
        }
        full.add("coverWall", walls);
    }

    /* ---------------- 67 in-app update ---------------- */

    /** The address of release's package on this server (the app's downloader goes there directly). */
    String releaseUrl(JsonObject release) {
        return "https://127.0.0.1:" + mServer.getPort() + RELEASE_PATH + release.get("versionCode").getAsInt() + ".apk";
    }

    /**
     * The package of a release: a zip holding what the release says of itself (there is no build
     * of the app to hand out here).
     */
    static byte[] releaseFile(JsonObject release) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("release.json");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(release.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    static String releaseMd5(JsonObject release) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(releaseFile(release))) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET RELEASE_PATH + versionCode + ".apk": the package of the release now offered, else 404. */
    private void releaseDownload(com.sun.net.httpserver.HttpExchange ex, String path, byte[] body) throws IOException {
        JsonObject release = mStore.release();
        byte[] file = path.equals(RELEASE_PATH + release.get("versionCode").getAsInt() + ".apk") ? releaseFile(release) : null;
        StandInServer.log((file == null ? "404 " : "200 ") + path);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    /* ---------------- state ---------------- */

    public synchronized boolean blocks(String name, String other) {
        return blacklist(name).contains(other);
    }

    public String logo(String name) {
        Store.User user = mStore.user(name);
        return user == null ? "" : user.logourl;
    }

    public synchronized Settings settings(String name) {
        return mSettings.computeIfAbsent(name, k -> new Settings());
    }

    public synchronized Earnings earnings(String name) {
        return mEarnings.computeIfAbsent(name, k -> new Earnings());
    }

    public synchronized List<Order> orders(String name) {
        List<Order> list = new ArrayList<>();
        for (Order o : mOrders.values()) {
            if (o.user.equals(name)) {
                list.add(o);
            }
        }
        return list;
    }

    public synchronized List<CashOut> cashOuts(String name) {
        List<CashOut> list = new ArrayList<>();
        for (CashOut c : mCashOuts) {
            if (c.user.equals(name)) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized List<Picture> coverWalls(String name) {
        return mCoverWalls.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The names on name's blacklist (live). */
    public synchronized Set<String> blacklist(String name) {
        return mBlacklists.computeIfAbsent(name, k -> new LinkedHashSet<>());
    }

    private List<Picture> images(String name) {
        return mImages.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** name's own uploaded avatars (custom heads). */
    public synchronized List<Picture> heads(String name) {
        return mHeads.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Picture newPicture(String url) {
        Picture p = new Picture();
        p.id = ++mNextId;
        p.url = url;
        return p;
    }

    private static Picture byId(List<Picture> pictures, int id) {
        for (Picture p : pictures) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /* ---------------- sessions ---------------- */

    private Store.User named(Call call) {
        Store.User user = mStore.user(call.param("name"));
        if (user == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        return user;
    }

    private static JsonObject page(JsonArray list, int start, int next, int total) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("start", start);
        o.addProperty("next", next);
        o.addProperty("count", list.size());
        o.addProperty("total", total);
        return o;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /* ---------------- 56 a user's home page ---------------- */

    /** PersonalImageArrayEntity: the personal images of "name"; the owner also sees those in review. */
    private synchronized Object showList(Call call) {
        Store.User user = named(call);
        Store.User viewer = mStore.sessionUser(call.session);
        boolean mine = viewer == user;
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        List<Picture> shown = new ArrayList<>();
        for (Picture p : images(user.name)) {
            if (mine || p.auditStatus == 1) {
                shown.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = start; i < shown.size() && i < start + count; i++) {
            Picture p = shown.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("image_id", p.id);
            o.addProperty("type", p.type);
            o.addProperty("cover_thumb", p.url);
            o.addProperty("play_url", p.playUrl);
            o.addProperty("watch_count", p.watchCount);
            o.addProperty("audit_status", p.auditStatus);
            o.addProperty("showType", 0);
            o.addProperty("mine", mine);
            list.add(o);
        }
        int next = start + list.size();
        JsonObject o = new JsonObject();
        o.addProperty("count", shown.size());
        o.addProperty("next", next < shown.size() ? next : -1);
        o.add("images", list);
        return o;
    }

    /** Moves the signed-in user's image "showId" to the front. */
    private synchronized Object setDefaultImage(Call call) {
        List<Picture> images = images(mStore.signedIn(call).name);
        Picture p = byId(images, call.intParam("showId", 0));
        if (p == null) {
            throw new ApiError(404, "404", "图片不存在");
        }
        images.remove(p);
        images.add(0, p);
        return "";
    }

    private synchronized Object deleteImage(Call call) {
        List<Picture> images = images(mStore.signedIn(call).name);
        Picture p = byId(images, call.intParam("showId", 0));
        if (p == null) {
            throw new ApiError(404, "404", "图片不存在");
        }
        images.remove(p);
        return "";
    }

    /** SlideBean: data = whether "name" is now on the signed-in user's blacklist. */
    private synchronized Object pullBlack(Call call) {
        Store.User user = mStore.signedIn(call);
        Store.User other = named(call);
        if (other == user) {
            throw new ApiError(400, "400", "不能拉黑自己");
        }
        blacklist(user.name).add(other.name);
        JsonObject o = new JsonObject();
        o.addProperty("data", true);
        return o;
    }

    private synchronized Object unblock(Call call) {
        Store.User user = mStore.signedIn(call);
        blacklist(user.name).remove(named(call).name);
        JsonObject o = new JsonObject();
        o.addProperty("data", false);
        return o;
    }

    /** The remark the signed-in user gives "name" (empty: none). */
    private Object editRemarks(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String name = call.param("name");
        if (mStore.user(name) == null) {
            throw new ApiError(200, "E_USER", "用户不存在");
        }
        synchronized (mStore) {
            if (call.param("remarks").isEmpty()) {
                user.remarks.remove(name);
            } else {
                user.remarks.put(name, call.param("remarks"));
            }
        }
        return "";
    }

    /** UserGiftRecordeArray: the gifts "name" received, one entry per sender and gift, the latest first. */
    private Object giftRecords(Call call) {
        Store.User user = mStore.user(call.param("name"));
        if (user == null) {
            throw new ApiError(200, "E_USER", "用户不存在");
        }
        Map<String, JsonObject> entries = new LinkedHashMap<>();
        List<Store.Gift> gifts = mStore.gifts();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Store.Gift gift = gifts.get(i);
            if (!gift.to.equals(user.name)) {
                continue;
            }
            JsonObject entry = entries.get(gift.from + "/" + gift.giftId);
            if (entry == null) {
                Store.User from = mStore.user(gift.from);
                entry = new JsonObject();
                entry.addProperty("name", gift.from);
                entry.addProperty("nickname", from == null ? "" : from.nickname);
                entry.addProperty("goodsIcon", "");
                entry.addProperty("goodsCount", "0");
                entries.put(gift.from + "/" + gift.giftId, entry);
            }
            entry.addProperty("goodsCount", String.valueOf(Integer.parseInt(entry.get("goodsCount").getAsString()) + gift.count));
        }
        JsonArray list = new JsonArray();
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        List<JsonObject> all = new ArrayList<>(entries.values());
        for (int i = start; i < all.size() && i < start + count; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** The lives and replays of user that viewer sees, the latest first (the private replays to their owner alone). */
    List<Store.Room> videos(Store.User user, Store.User viewer) {
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room room : mStore.rooms()) {
            if (room.owner.equals(user.name) && (user == viewer || room.permission != Store.Room.PRIVATE)) {
                rooms.add(0, room);
            }
        }
        rooms.sort((a, b) -> Long.compare(b.startTime, a.startTime));
        return rooms;
    }

    /** UserVideoArrayEntity: the videos of "name" (see videos). */
    private Object userVideos(Call call) {
        Store.User user = named(call);
        List<Store.Room> rooms = videos(user, mStore.sessionUser(call.session));
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < rooms.size() && i < start + count; i++) {
            Store.Room room = rooms.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("vid", room.vid);
            o.addProperty("name", user.name);
            o.addProperty("nickName", user.nickname);
            o.addProperty("title", room.title);
            o.addProperty("thumbUrl", "");
            o.addProperty("shareUrl", SHARE_PAGE + "live/watch?vid=" + room.vid);
            o.addProperty("location", user.location);
            o.addProperty("startTime", time(room.startTime));
            o.addProperty("permission", room.permission);
            o.addProperty("status", 0);
            o.addProperty("watchCount", room.watchCount);
            o.addProperty("duration", 0);
            o.addProperty("living", room.living == 1);
            list.add(o);
        }
        int next = start + list.size();
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next", next < rooms.size() ? next : -1);
        o.addProperty("count", rooms.size());
        return o;
    }

    /** The replay vid of user (a past room of theirs), null when it is none. */
    private Store.Room ownReplay(Store.User user, String vid) {
        for (Store.Room room : mStore.rooms()) {
            if (room.vid.equals(vid) && room.owner.equals(user.name) && room.living == 0) {
                return room;
            }
        }
        return null;
    }

    /** Sets the permission of the user's replay vid (0 public, 2 private); false when vid is none of their replays. */
    synchronized boolean setReplayPermission(Store.User user, String vid, int permission) {
        Store.Room room = ownReplay(user, vid);
        if (room != null) {
            room.permission = permission;
        }
        return room != null;
    }

    /** Deletes the signed-in user's replay vid. */
    private Object removeVideo(Call call) {
        Store.Room room = ownReplay(mStore.oldSignedIn(call), call.param("vid"));
        if (room == null || !mStore.removeRoom(room.vid)) {
            throw new ApiError(200, "E_VIDEO_NOT_EXISTS", "视频不存在");
        }
        return "";
    }

    /* ---------------- 57 the me tab ---------------- */

    /** PersonalListEntityArray: the functions of the me tab. */
    private Object personalList(Call call) {
        mStore.oldSignedIn(call);
        JsonObject o = new JsonObject();
        o.add("personal_info", mPersonalList.deepCopy());
        return o;
    }

    /* ---------------- 58 edit profile ---------------- */

    /** Saves the signed-in user's profile fields that are given; a nickname can't be empty or longer than 16. */
    private Object editInfo(Call call) {
        Store.User user = mStore.signedIn(call);
        String nickname = call.param("nickname").trim();
        if (call.params.containsKey("nickname")) {
            if (nickname.isEmpty()) {
                throw new ApiError(400, "400", "昵称不能为空");
            }
            if (nickname.length() > 16) {
                throw new ApiError(400, "400", "昵称不能超过16个字");
            }
        }
        synchronized (mStore) {
            if (call.params.containsKey("nickname")) {
                user.nickname = nickname;
            }
            if (call.params.containsKey("gender")) {
                user.gender = call.param("gender");
            }
            if (call.params.containsKey("location")) {
                user.location = call.param("location");
            }
            if (call.params.containsKey("signature")) {
                user.signature = call.param("signature");
            }
            if (call.params.containsKey("birthday")) {
                user.birthday = call.param("birthday");
            }
        }
        return "";
    }

    private static JsonObject headJson(Picture p) {
        JsonObject o = new JsonObject();
        o.addProperty("avatarId", p.id);
        o.addProperty("avatarUrl", p.url);
        o.addProperty("url", p.url);
        o.addProperty("auditStatus", p.auditStatus);
        o.addProperty("active", p.active);
        o.addProperty("type", 0);
        return o;
    }

    /** PageBean<TypeImageInfo>: a batch of the recommended avatars, from "start" (ids 1..n). */
    private synchronized Object recommendedAvatars(Call call) {
        mStore.signedIn(call);
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 10));
        JsonArray list = new JsonArray();
        for (int i = start; i < mAvatars.size() && i < start + count; i++) {
            Picture p = new Picture();
            p.id = i + 1;
            p.url = mAvatars.get(i);
            list.add(headJson(p));
        }
        int next = start + list.size();
        return page(list, start, next < mAvatars.size() ? next : -1, mAvatars.size());
    }

    /** PageBean<TypeImageInfo>: the signed-in user's own uploaded avatars. */
    private synchronized Object customHeads(Call call) {
        JsonArray list = new JsonArray();
        for (Picture p : heads(mStore.signedIn(call).name)) {
            list.add(headJson(p));
        }
        return page(list, 0, -1, list.size());
    }

    /** Registers an uploaded avatar; it waits for review (auditStatus 0). */
    private synchronized Object uploadCustomHead(Call call) {
        String filename = call.param("filename");
        if (filename.isEmpty()) {
            throw new ApiError(400, "400", "文件名为空");
        }
        Picture p = newPicture(ObjectStorage.url(mServer, filename));
        p.auditStatus = 0;
        heads(mStore.signedIn(call).name).add(p);
        return "";
    }

    /**
     * Makes a recommended avatar (type BACKUP_AVATAR, avatarId 1..n) or one of the user's own
     * reviewed ones (CUSTOM_AVATAR) the signed-in user's avatar.
     */
    private synchronized Object setHead(Call call) {
        Store.User user = mStore.signedIn(call);
        int id = call.intParam("avatarId", 0);
        String url;
        if ("BACKUP_AVATAR".equals(call.param("type"))) {
            if (id < 1 || id > mAvatars.size()) {
                throw new ApiError(404, "404", "头像不存在");
            }
            url = mAvatars.get(id - 1);
            for (Picture p : heads(user.name)) {
                p.active = false;
            }
        } else if ("CUSTOM_AVATAR".equals(call.param("type"))) {
            Picture head = byId(heads(user.name), id);
            if (head == null) {
                throw new ApiError(404, "404", "头像不存在");
            }
            if (head.auditStatus != 1) {
                throw new ApiError(403, "403", "头像审核中");
            }
            for (Picture p : heads(user.name)) {
                p.active = p == head;
            }
            url = head.url;
        } else {
            throw new ApiError(400, "400", "头像类型错误");
        }
        synchronized (mStore) {
            user.logourl = url;
        }
        return "";
    }

    private synchronized Object deleteCustomHead(Call call) {
        List<Picture> heads = heads(mStore.signedIn(call).name);
        Picture p = byId(heads, call.intParam("avatarId", 0));
        if (p == null) {
            throw new ApiError(404, "404", "头像不存在");
        }
        heads.remove(p);
        return "";
    }

    private static JsonObject coverJson(Picture p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("cover", p.url);
        o.addProperty("auditStatus", p.auditStatus);
        o.addProperty("active", p.active);
        return o;
    }

    /** PageBean<CoverWall>: the signed-in user's cover wall. */
    private synchronized Object coverWallList(Call call) {
        JsonArray list = new JsonArray();
        for (Picture p : coverWalls(mStore.signedIn(call).name)) {
            list.add(coverJson(p));
        }
        return page(list, 0, -1, list.size());
    }

    /** Adds an uploaded picture to the cover wall (at most 6); it waits for review. */
    private synchronized Object uploadCoverWall(Call call) {
        List<Picture> walls = coverWalls(mStore.signedIn(call).name);
        if (call.param("filename").isEmpty()) {
            throw new ApiError(400, "400", "文件名为空");
        }
        if (walls.size() >= 6) {
            throw new ApiError(403, "403", "封面墙最多6张");
        }
        Picture p = newPicture(ObjectStorage.url(mServer, call.param("filename")));
        p.auditStatus = 0;
        walls.add(p);
        return "";
    }

    /** Makes cover "coverId" the one shown; a picture in review can't be. */
    private synchronized Object setCoverWall(Call call) {
        List<Picture> walls = coverWalls(mStore.signedIn(call).name);
        Picture cover = byId(walls, call.intParam("coverId", 0));
        if (cover == null) {
            throw new ApiError(404, "404", "封面不存在");
        }
        if (cover.auditStatus != 1) {
            throw new ApiError(403, "403", "封面审核中，暂不能使用");
        }
        for (Picture p : walls) {
            p.active = p == cover;
        }
        return "";
    }

    /** Removes cover "coverId"; when it was the one shown, the first left takes its place. */
    private synchronized Object deleteCoverWall(Call call) {
        List<Picture> walls = coverWalls(mStore.signedIn(call).name);
        Picture cover = byId(walls, call.intParam("coverId", 0));
        if (cover == null) {
            throw new ApiError(404, "404", "封面不存在");
        }
        walls.remove(cover);
        if (cover.active) {
            for (Picture p : walls) {
                if (p.auditStatus == 1) {
                    p.active = true;
                    break;
                }
            }
        }
        return "";
    }

    /* ---------------- 59 settings ---------------- */

    /** UserSettingEntity of the signed-in user. */
    private synchronized Object settingInfo(Call call) {
        Settings s = settings(mStore.oldSignedIn(call).name);
        JsonObject o = new JsonObject();
        o.addProperty("live", s.live);
        o.addProperty("follow", s.follow);
        o.addProperty("disturb", s.disturb);
        o.addProperty("no_disturb_mode", s.noDisturbMode);
        o.addProperty("live_stealth", s.liveStealth);
        o.addProperty("list_stealth", s.listStealth);
        o.addProperty("pickup_auto_reply", s.pickupAutoReply);
        return o;
    }

    /** Saves the settings that are given (each 0 or 1). */
    private synchronized Object editSetting(Call call) {
        Settings s = settings(mStore.oldSignedIn(call).name);
        s.live = flag(call, "live", s.live);
        s.follow = flag(call, "follow", s.follow);
        s.disturb = flag(call, "disturb", s.disturb);
        s.noDisturbMode = flag(call, "no_disturb_mode", s.noDisturbMode);
        s.liveStealth = flag(call, "live_stealth", s.liveStealth);
        s.listStealth = flag(call, "list_stealth", s.listStealth);
        s.pickupAutoReply = flag(call, "pickup_auto_reply", s.pickupAutoReply);
        return "";
    }

    private static int flag(Call call, String key, int old) {
        if (!call.params.containsKey(key)) {
            return old;
        }
        int value = call.intParam(key, -1);
        if (value != 0 && value != 1) {
            throw new ApiError(200, "E_PARAM", "参数错误: " + key);
        }
        return value;
    }

    /** UserEntityArray: the users on the signed-in user's blacklist. */
    private synchronized Object blackList(Call call) {
        Store.User user = mStore.signedIn(call);
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        List<String> names = new ArrayList<>(blacklist(user.name));
        JsonArray users = new JsonArray();
        for (int i = start; i < names.size() && i < start + count; i++) {
            Store.User other = mStore.user(names.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("name", other.name);
            o.addProperty("nickname", other.nickname);
            o.addProperty("logourl", logo(other.name));
            o.addProperty("gender", other.gender);
            o.addProperty("signature", other.signature);
            users.add(o);
        }
        int next = start + users.size();
        JsonObject o = new JsonObject();
        o.add("users", users);
        o.addProperty("next", next < names.size() ? next : -1);
        o.addProperty("count", names.size());
        return o;
    }

    /* ---------------- 60 guild management ---------------- */

    /** PageBean<GuildManagementBean>: the managers of the guild the signed-in user runs. */
    private synchronized Object guildManagers(Call call) {
        Store.User user = mStore.signedIn(call);
        JsonArray list = new JsonArray();
        for (String name : mGuilds.getOrDefault(user.name, new ArrayList<>())) {
            Store.User manager = mStore.user(name);
            JsonObject o = new JsonObject();
            o.addProperty("name", manager.name);
            o.addProperty("nickname", manager.nickname);
            o.addProperty("logourl", logo(manager.name));
            o.addProperty("living", mStore.liveRoomOf(manager.name) != null);
            list.add(o);
        }
        return page(list, 0, -1, list.size());
    }

    /* ---------------- 61 recharge ---------------- */

    /** Pay platforms as the app numbers them (CashInActivityEx). */
    private static final int WEIXIN = 1;
    private static final int ALIPAY = 7;
    private static final int PAYPAL = 17;

    /** RechargeBean: the coin packages of "platform" (WEIXIN, ALIPAY, PAYPAL). */
    private Object rechargeOptions(Call call) {
        mStore.oldSignedIn(call);
        int platform = call.intParam("platform", 0);
        JsonArray options = new JsonArray();
        int id = 0;
        for (JsonElement e : mRecharge.getAsJsonArray("options")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", ++id);
            o.addProperty("rmb", seed.get("rmb").getAsInt());
            o.addProperty("ecoin", seed.get("ecoin").getAsInt());
            o.addProperty("free", 0);
            o.addProperty("active", 0);
            o.addProperty("platform", platform);
            o.addProperty("device", 1);
            o.addProperty("currency", platform == PAYPAL ? "USD" : "CNY");
            o.addProperty("productid", seed.get("productid").getAsString());
            o.addProperty("lotteryTime", 0);
            options.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("scale", mRecharge.get("scale").getAsInt());
        o.add("optionlist", options);
        return o;
    }

    /** RechargeAward list: the first-recharge offers, while the user has paid no recharge and received no award. */
    private synchronized Object firstRechargeOffers(Call call) {
        Store.User user = mStore.signedIn(call);
        return paidCoins(user.name) > 0 || mFirstRechargeAwards.containsKey(user.name) ? new JsonArray() : mFirstRecharge;
    }

    /** The award of the first-recharge offer optionId, once: for a user whose paid recharge reaches its price. */
    private synchronized Object receiveFirstRechargeAward(Call call) {
        Store.User user = mStore.signedIn(call);
        if (mFirstRechargeAwards.containsKey(user.name)) {
            throw new ApiError(400, "400", "首充奖励已领取");
        }
        long paid = 0;
        for (Order o : orders(user.name)) {
            paid = o.paid ? Math.max(paid, o.rmb) : paid;
        }
        for (JsonElement e : mFirstRecharge) {
            JsonObject offer = e.getAsJsonObject();
            if (offer.get("optionId").getAsInt() == call.intParam("optionId", 0)) {
                if (paid < offer.get("price").getAsLong()) {
                    throw new ApiError(400, "400", "请先完成首充");
                }
                mFirstRechargeAwards.put(user.name, offer.get("optionId").getAsInt());
                return "";
            }
        }
        throw new ApiError(404, "404", "没有这个首充礼包");
    }

    /** A new unpaid order of "amount" fen for the signed-in user; the coins it buys follow the scale. */
    private synchronized Order newOrder(Call call, int platform, long rmb) {
        Store.User user = mStore.oldSignedIn(call);
        if (rmb <= 0) {
            throw new ApiError(200, "E_PARAM", "充值金额错误");
        }
        Order order = new Order();
        order.id = "R" + (++mNextId);
        order.user = user.name;
        order.platform = platform;
        order.rmb = rmb;
        order.ecoin = rmb * mRecharge.get("scale").getAsInt() / 100;
        order.time = System.currentTimeMillis();
        mOrders.put(order.id, order);
        return order;
    }

    private static long amount(Call call, String key) {
        try {
            return (long) Double.parseDouble(call.param(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** AlipayOrderEntity: the order string the Alipay SDK is handed. */
    private Object alipayOrder(Call call) {
        Order order = newOrder(call, ALIPAY, amount(call, "amount"));
        JsonObject o = new JsonObject();
        o.addProperty("order", "out_trade_no=" + order.id + "&total_fee=" + order.rmb / 100.0
                + "&subject=" + order.ecoin);
        return o;
    }

    /** WeixinOrderEntity: the prepay order the WeChat SDK is handed. */
    private Object wxpayOrder(Call call) {
        Order order = newOrder(call, WEIXIN, amount(call, "amount"));
        JsonObject o = new JsonObject();
        o.addProperty("appid", "wx_standin");
        o.addProperty("partnerid", "1900000000");
        o.addProperty("prepayid", order.id);
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("noncestr", StandInServer.md5(order.id).substring(0, 16));
        o.addProperty("timestamp", String.valueOf(order.time / 1000));
        o.addProperty("sign", StandInServer.md5(order.id + order.time));
        return o;
    }

    /** WeixinPayControlEntity: the WeChat web-pay page, none here (the WeChat SDK pays). */
    private Object weixinpayControl(Call call) {
        mStore.oldSignedIn(call);
        JsonObject o = new JsonObject();
        o.addProperty("url", "");
        return o;
    }

    /** PaypalOrderResult: a client token and the order id. */
    private Object paypalOrder(Call call) {
        String productId = call.param("productId");
        long rmb = 0;
        for (JsonElement e : mRecharge.getAsJsonArray("options")) {
            if (e.getAsJsonObject().get("productid").getAsString().equals(productId)) {
                rmb = e.getAsJsonObject().get("rmb").getAsLong();
            }
        }
        if (rmb == 0) {
            throw new ApiError(200, "E_PRODUCT", "商品不存在");
        }
        Order order = newOrder(call, PAYPAL, rmb);
        JsonObject o = new JsonObject();
        o.addProperty("token", "sandbox_" + StandInServer.md5(order.id).substring(0, 24));
        o.addProperty("orderId", order.id);
        return o;
    }

    /** The PayPal nonce of an order: no payment service can be reached here, so it is refused. */
    private Object paypalPay(Call call) {
        Order order;
        synchronized (this) {
            order = mOrders.get(call.param("orderId"));
        }
        if (order == null) {
            throw new ApiError(404, "404", "订单不存在");
        }
        throw new ApiError(402, "402", "支付未完成");
    }

    /* ---------------- 62 earnings and cash out ---------------- */

    /** MyAssetEntity of the signed-in user, with the earnings that can be cashed out. */
    private Object asset(Call call) {
        return assetJson(mStore.oldSignedIn(call));
    }

    /** MyAssetEntity of user: coins (with those of paid recharges), barley and the earnings that can be cashed out. */
    synchronized JsonObject assetJson(Store.User user) {
        Earnings earnings = earnings(user.name);
        JsonObject o = new JsonObject();
        o.addProperty("ecoin", user.ecoin + paidCoins(user.name));
        o.addProperty("barley", user.barley);
        o.addProperty("cash", earnings.cash);
        o.addProperty("limitcash", earnings.limitcash);
        o.addProperty("cashstatus", earnings.cash >= 200 ? 1 : 0);
        return o;
    }

    /** Adds to the earnings of name what coins spent on them are worth at the recharge's scale (as exchange takes them back). */
    synchronized void earn(String name, long coins) {
        earnings(name).cash += coins * 100 / mRecharge.get("scale").getAsInt();
    }

    /** Coins of the user's paid orders (a test may mark an order paid). */
    synchronized long paidCoins(String name) {
        long coins = 0;
        for (Order o : mOrders.values()) {
            if (o.paid && o.user.equals(name)) {
                coins += o.ecoin;
            }
        }
        return coins;
    }

    /** AliPayPrepareEntity: the bound Alipay account and the amounts in yuan; E_ALIPAY when none is bound. */
    private Object alipayPrepare(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        synchronized (this) {
            Earnings earnings = earnings(user.name);
            if (earnings.alipay.isEmpty()) {
                throw new ApiError(200, "E_ALIPAY", "未绑定支付宝");
            }
            JsonObject o = new JsonObject();
            o.addProperty("ali_user", earnings.alipay);
            o.addProperty("total_cashout", String.valueOf(earnings.cash / 100));
            o.addProperty("cashout_today_enable", String.valueOf(earnings.limitcash / 100));
            return o;
        }
    }

    private Object alipayBind(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String account = call.param("ali_user").trim();
        if (account.length() < 6) {
            throw new ApiError(200, "E_ALIPAY", "支付宝账号有误");
        }
        if (call.param("real_name").trim().isEmpty()) {
            throw new ApiError(200, "E_NAME", "请填写真实姓名");
        }
        synchronized (this) {
            Earnings earnings = earnings(user.name);
            earnings.alipay = account;
            earnings.alipayName = call.param("real_name").trim();
        }
        return "";
    }

    /**
     * Cashes out "num" whole yuan to the bound Alipay account. The answer is what the app reads:
     * "ok", or E_CASH_ENOUGH when more than today's limit (or the total) is asked for, or E_CASH.
     */
    private Object alipayCashOut(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        long yuan = amount(call, "num");
        synchronized (this) {
            Earnings earnings = earnings(user.name);
            if (earnings.alipay.isEmpty() || yuan <= 0) {
                return "E_CASH";
            }
            long fen = yuan * 100;
            if (fen > earnings.limitcash || fen > earnings.cash) {
                return "E_CASH_ENOUGH";
            }
            cashOut(user.name, "alipay", fen);
            return "ok";
        }
    }

    private void cashOut(String name, String way, long fen) {
        Earnings earnings = earnings(name);
        earnings.cash -= fen;
        earnings.limitcash -= fen;
        CashOut c = new CashOut();
        c.id = ++mNextId;
        c.user = name;
        c.way = way;
        c.rmb = fen;
        c.time = System.currentTimeMillis();
        mCashOuts.add(c);
    }

    /**
     * MyCashInfoEntity: code 2 while no bank card is bound (with the account name to bind), else
     * code 3 with the card and the amounts (CashOutEntity); under 2 yuan can't be cashed out.
     */
    private Object cashInfo(Call call) {
        Store.User user = mStore.signedIn(call);
        synchronized (this) {
            Earnings earnings = earnings(user.name);
            JsonObject o = new JsonObject();
            o.addProperty("accountName", user.nickname);
            if (earnings.bankCard == null) {
                o.addProperty("code", 2);
                return o;
            }
            o.addProperty("code", 3);
            o.add("bankCard", earnings.bankCard.deepCopy());
            JsonObject info = new JsonObject();
            long available = Math.min(earnings.cash, earnings.limitcash);
            info.addProperty("totalAmount", earnings.cash);
            info.addProperty("availableAmount", available);
            info.addProperty("available", available >= 200);
            info.addProperty("unavailableReason", available >= 200 ? "" : "可提现金额不足2元");
            o.add("info", info);
            return o;
        }
    }

    /** BindBankInfoEntity: binds a bank card (the SMS code sent to the user's phone is checked). */
    private Object bindCard(Call call) {
        Store.User user = mStore.signedIn(call);
        String accountNo = call.param("accountNo").replace(" ", "");
        if (accountNo.length() < 12 || !accountNo.chars().allMatch(Character::isDigit)) {
            throw new ApiError(400, "400", "银行卡号有误");
        }
        if (call.param("accountName").trim().isEmpty()) {
            throw new ApiError(400, "400", "请填写开户名");
        }
        JsonObject card = new JsonObject();
        synchronized (this) {
            card.addProperty("id", ++mNextId);
            card.addProperty("accountName", call.param("accountName").trim());
            card.addProperty("accountNo", accountNo);
            card.addProperty("openBankName", call.param("openBankName"));
            card.addProperty("openBankNo", call.param("openBankNo"));
            earnings(user.name).bankCard = card;
        }
        return card.deepCopy();
    }

    /** Cashes out "rmb" fen to the bound bank card "cardId"; more than is available is refused. */
    private Object bankCashOut(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        long fen = amount(call, "rmb");
        synchronized (this) {
            Earnings earnings = earnings(user.name);
            if (earnings.bankCard == null || earnings.bankCard.get("id").getAsInt() != call.intParam("cardId", 0)) {
                throw new ApiError(200, "E_CARD", "银行卡未绑定");
            }
            if (fen < 200) {
                throw new ApiError(200, "E_CASH", "单笔提现不能少于2元");
            }
            if (fen > earnings.cash || fen > earnings.limitcash) {
                throw new ApiError(200, "E_CASH_ENOUGH", "可提现金额不足");
            }
            cashOut(user.name, "bank", fen);
        }
        return "";
    }

    /** CashInOptionEntityArray: the amounts of earnings that can be exchanged for coins, and the coins each brings (at the recharge's scale). */
    private Object exchangeOptions(Call call) {
        mStore.oldSignedIn(call);
        JsonArray options = new JsonArray();
        for (JsonElement e : mExchangeOptions) {
            JsonObject o = new JsonObject();
            o.addProperty("rmb", e.getAsLong());
            o.addProperty("ecoin", e.getAsLong() * mRecharge.get("scale").getAsInt() / 100);
            options.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("options", options);
        return o;
    }

    /** Exchanges "rmb" fen of the signed-in user's earnings for coins, at the recharge's scale; no more than the earnings. */
    private Object exchange(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        long fen = amount(call, "rmb");
        synchronized (this) {
            Earnings earnings = earnings(user.name);
            if (fen <= 0) {
                throw new ApiError(200, "E_PARAM", "兑换金额错误");
            }
            if (fen > earnings.cash) {
                throw new ApiError(200, "E_CASH_ENOUGH", "收益不足，无法兑换");
            }
            earnings.cash -= fen;
            earnings.limitcash = Math.min(earnings.limitcash, earnings.cash);
            synchronized (mStore) {
                user.ecoin += fen * mRecharge.get("scale").getAsInt() / 100;
            }
        }
        return "";
    }

    /* ---------------- 63 records ---------------- */

    private static String platformName(int platform) {
        return platform == WEIXIN ? "微信" : platform == ALIPAY ? "支付宝" : "PayPal";
    }

    /** PayCommonRecordEntityArray of the signed-in user's paid recharge orders, the latest first. */
    private Object rechargeRecords(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        List<JsonObject> records = new ArrayList<>();
        synchronized (this) {
            for (Order o : orders(user.name)) {
                if (o.paid && !o.deleted) {
                    records.add(0, record(o.id, o.time, platformName(o.platform) + "充值" + o.ecoin + "易币", o.rmb));
                }
            }
        }
        return recordPage(call, records);
    }

    private Object cashOutRecords(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        List<JsonObject> records = new ArrayList<>();
        synchronized (this) {
            for (CashOut c : cashOuts(user.name)) {
                if (c.deleted) {
                    continue;
                }
                records.add(0, record(String.valueOf(c.id), c.time, "alipay".equals(c.way) ? "支付宝提现" : "银行卡提现", c.rmb));
            }
        }
        return recordPage(call, records);
    }

    /** The barley (income) records: none are kept here. */
    private Object barleyRecords(Call call) {
        mStore.oldSignedIn(call);
        return recordPage(call, new ArrayList<>());
    }

    /** Takes the record "order_id" (a recharge or a cash-out) off the signed-in user's records. */
    private Object deleteRecord(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String id = call.param("order_id");
        synchronized (this) {
            Order order = mOrders.get(id);
            if (order != null && order.user.equals(user.name) && !order.deleted) {
                order.deleted = true;
                return "";
            }
            for (CashOut c : cashOuts(user.name)) {
                if (String.valueOf(c.id).equals(id) && !c.deleted) {
                    c.deleted = true;
                    return "";
                }
            }
        }
        throw new ApiError(200, "E_RECORD", "记录不存在");
    }

    private static JsonObject record(String id, long time, String text, long rmb) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("commitTime", time(time));
        o.addProperty("platformText", text);
        o.addProperty("rmb", rmb);
        return o;
    }

    private static JsonObject recordPage(Call call, List<JsonObject> records) {
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < records.size() && i < start + count; i++) {
            list.add(records.get(i));
        }
        int next = start + list.size();
        JsonObject o = new JsonObject();
        o.addProperty("next", next < records.size() ? next : -1);
        o.add("recordlist", list);
        return o;
    }

    /** PayRecordTotalBean: the total paid (fen) and the coins bought. */
    private Object rechargeTotal(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        long total = 0;
        long coins = 0;
        synchronized (this) {
            for (Order o : orders(user.name)) {
                if (o.paid) {
                    total += o.rmb;
                    coins += o.ecoin;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("totalEcoin", coins);
        return o;
    }

    private Object cashOutTotal(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        long total = 0;
        synchronized (this) {
            for (CashOut c : cashOuts(user.name)) {
                total += c.rmb;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("totalEcoin", 0);
        return o;
    }

    /** PageBean<PayRecordDetailEntity>: the signed-in user's bank cash-outs, the latest first. */
    private Object cashRecordList(Call call) {
        Store.User user = mStore.signedIn(call);
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (CashOut c : cashOuts(user.name)) {
                if ("bank".equals(c.way)) {
                    list.add(cashDetail(c));
                }
            }
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            latestFirst.add(list.get(i));
        }
        return page(latestFirst, 0, -1, latestFirst.size());
    }

    private Object cashRecordDetail(Call call) {
        Store.User user = mStore.signedIn(call);
        synchronized (this) {
            for (CashOut c : cashOuts(user.name)) {
                if (c.id == call.intParam("id", 0)) {
                    return cashDetail(c);
                }
            }
        }
        throw new ApiError(404, "404", "记录不存在");
    }

    private static JsonObject cashDetail(CashOut c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("commitTime", time(c.time));
        o.addProperty("platformText", "银行卡提现");
        o.addProperty("rmb", c.rmb);
        return o;
    }
}
