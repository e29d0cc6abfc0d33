/*
 * The backend stand-in (stubs/server): the endpoints of the home and discovery jobs (JOBS.md 12-17: home tabs, lists and banners, channels, nearby, search, foreshow),
 * path -> handler, each computing its answer from the Store. Registered by Api.register.
 * Its own state (where each user is, the topic of each room, channels, activities, live notices with their subscribers) is
 * seeded from home.json next to seed.json. The JSON field names are those of the app's beans that
 * read the answers (SearchInfoEntity, SearchUserEntity, SearchVideoEntity, AttentionEntityArray,
 * LiveInfoEntityArray/LiveNoticeEntity, CooperationEntity, MultiContentEntityArray,
 * ActivityEntity, VideoEntityArray, UsersArrayEntity/NearByUsersEntity, VideosArrayEntity).
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class HomeApi {

    /** A live notice (foreshow): who goes live when, and who subscribed. */
    public static final class Notice {
        public String nid;
        public String owner;
        public String title;
        public String desc;
        public String thumb = "";
        public long startTime;
        public final Set<String> subscribers = new LinkedHashSet<>();
    }

    private static final class Channel {
        int coid;
        String title;
        String description;
        final List<String> members = new ArrayList<>();
    }

    private static final class Activity {
        int id;
        JsonObject info;
        final List<String> rooms = new ArrayList<>();
    }

    /** a notice may start at most this far ahead (the app's own limit: 30 days) */
    private static final long NOTICE_MAX_AHEAD = 30L * 24 * 60 * 60 * 1000;
    private static final double EARTH_RADIUS_M = 6_371_000;
    /** each server's HomeApi, for the tests to look at its state */
    private static final Map<Store, HomeApi> INSTANCES = new WeakHashMap<>();

    private final Store mStore;
    private final Map<String, double[]> mPositions = new HashMap<>();
    /** vid -> its topic (TopicEntity id) */
    private final Map<String, Integer> mRoomTopics = new HashMap<>();
    private final List<Channel> mChannels = new ArrayList<>();
    private final Map<Integer, Activity> mActivities = new LinkedHashMap<>();
    private final Map<String, Notice> mNotices = new LinkedHashMap<>();
    private int mNextNotice = 1;

    private HomeApi(Store store) {
        mStore = store;
        JsonObject seed = Store.areaSeed(HomeApi.class, "home.json");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("positions").entrySet()) {
            JsonArray p = e.getValue().getAsJsonArray();
            mPositions.put(e.getKey(), new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()});
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("roomTopics").entrySet()) {
            mRoomTopics.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.coid = o.get("coid").getAsInt();
            c.title = o.get("title").getAsString();
            c.description = o.get("description").getAsString();
            for (JsonElement m : o.getAsJsonArray("members")) {
                c.members.add(m.getAsString());
            }
            mChannels.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            Activity a = new Activity();
            a.id = o.get("id").getAsInt();
            for (JsonElement r : o.remove("rooms").getAsJsonArray()) {
                a.rooms.add(r.getAsString());
            }
            o.addProperty("thumb", "");
            a.info = o;
            mActivities.put(a.id, a);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.nid = o.get("nid").getAsString();
            n.owner = o.get("owner").getAsString();
            n.title = o.get("title").getAsString();
            n.desc = o.get("desc").getAsString();
            n.startTime = now + o.get("minutes_from_now").getAsLong() * 60_000L;
            for (JsonElement s : o.getAsJsonArray("subscribers")) {
                n.subscribers.add(s.getAsString());
            }
            mNotices.put(n.nid, n);
        }
    }

    static void register(StandInServer server, Store store) {
        HomeApi api = new HomeApi(store);
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        // search
        server.lotus("/search", api::search);
        server.old("/v2/recommend/hotusers", api::hotUsers);
        // live notices
        server.lotus("/notice/list", api::noticeList);
        server.lotus("/notice/subscribe", api::noticeSubscribe);
        server.lotus("/add/notice", api::addNotice);
        server.lotus("/delete/notice", api::deleteNotice);
        // channels and activities
        server.old("/v2/cooperation/list", api::cooperationList);
        server.old("/v2/cooperation/video/list", api::cooperationVideoList);
        server.old("/v2/activity/info", api::activityInfo);
        server.old("/v2/activity/video/list", api::activityVideoList);
        // nearby
        server.old("/v2/get/people/nearby", api::peopleNearby);
        server.old("/v2/get/video/nearby", api::videoNearby);
        api.addBanners(store);
    }

    /**
     * The home banners (BannerInfoEntity) promote the activities under way (type 1: the url is the
     * activity id) and the channels (their oupai://channel/detail route).
     */
    private void addBanners(Store store) {
        for (Activity a : mActivities.values()) {
            if (a.info.get("state").getAsInt() == 1) {
                store.banners.add(banner(a.info.get("title").getAsString(), String.valueOf(a.id), 1));
            }
        }
        for (Channel c : mChannels) {
            String url = "oupai://channel/detail?coid=" + c.coid + "&thumb="
                    + "&description=" + URLEncoder.encode(c.description, StandardCharsets.UTF_8);
            store.banners.add(banner(c.title, url, 0));
        }
    }

    private static JsonObject banner(String title, String url, int type) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("thumb", "");
        b.addProperty("webUrl", url);
        b.addProperty("type", type);
        b.addProperty("share", false);
        return b;
    }

    /* ---------------- common ---------------- */

    private static String nickname(Store.User user) {
        return user != null ? user.nickname : "";
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /** VideoEntity of a room. */
    JsonObject videoJson(Store.Room room) {
        Store.User owner = mStore.user(room.owner);
        JsonObject v = new JsonObject();
        v.addProperty("vid", room.vid);
        v.addProperty("name", room.owner);
        v.addProperty("nickname", nickname(owner));
        v.addProperty("logourl", "");
        v.addProperty("thumb", "");
        v.addProperty("title", room.title);
        v.addProperty("location", owner != null ? owner.location : "");
        v.addProperty("living", room.living);
        v.addProperty("watch_count", room.watchCount);
        v.addProperty("like_count", room.likeCount);
        v.addProperty("live_start_time", format(room.startTime));
        v.addProperty("permission", 0);
        v.addProperty("status", 0);
        return v;
    }

    /** The page [start, start + count) of list; next is -1 after the last page. */
    static <T> List<T> page(List<T> list, int start, int count, JsonObject into) {
        start = Math.max(0, start);
        int end = Math.min(list.size(), start + Math.max(1, count));
        List<T> page = start < end ? list.subList(start, end) : new ArrayList<>();
        into.addProperty("next", end < list.size() ? end : -1);
        into.addProperty("count", list.size());
        return page;
    }

    /* ---------------- search ---------------- */

    /**
     * SearchInfoEntity: users whose nickname or number holds the keyword, live rooms and past
     * videos whose title or anchor's nickname holds it. type 0 all three, 1 users, 2 lives,
     * 3 videos; start/count page each.
     */
    private Object search(Call call) {
        Store.User viewer = mStore.sessionUser(call.session);
        String keyWord = call.param("keyWord").trim();
        if (keyWord.isEmpty()) {
            throw new ApiError(400, "400", "请输入搜索内容");
        }
        int type = call.intParam("type", 0);
        int start = call.intParam("start", 0);
        int count = call.intParam("count", 20);
        JsonObject o = new JsonObject();
        if (type == 0 || type == 1) {
            List<Store.User> users = new ArrayList<>();
            for (Store.User u : mStore.users()) {
                if (u.nickname.contains(keyWord) || u.name.contains(keyWord)) {
                    users.add(u);
                }
            }
            JsonObject paging = new JsonObject();
            JsonArray list = new JsonArray();
            for (Store.User u : page(users, start, count, paging)) {
                JsonObject s = new JsonObject();
                s.addProperty("name", u.name);
                s.addProperty("nickname", u.nickname);
                s.addProperty("logoUrl", "");
                s.addProperty("gender", u.gender);
                s.addProperty("signature", u.signature);
                s.addProperty("isFollowed", viewer != null && mStore.follows(viewer.name, u.name) ? 1 : 0);
                s.addProperty("isFans", viewer != null && mStore.follows(u.name, viewer.name) ? 1 : 0);
                list.add(s);
            }
            o.add("users", list);
            o.add("userNext", paging.get("next"));
            o.add("userCount", paging.get("count"));
        }
        List<Store.Room> lives = new ArrayList<>();
        List<Store.Room> videos = new ArrayList<>();
        for (Store.Room r : mStore.rooms()) {
            if (r.title.contains(keyWord) || nickname(mStore.user(r.owner)).contains(keyWord)) {
                (r.living == 1 ? lives : videos).add(r);
            }
        }
        if (type == 0 || type == 2) {
            addRooms(o, "live", lives, start, count);
        }
        if (type == 0 || type == 3) {
            addRooms(o, "video", videos, start, count);
        }
        return o;
    }

    /** SearchVideoEntity list under prefix + "s", with prefix + "Next" / "Count". */
    private void addRooms(JsonObject into, String prefix, List<Store.Room> rooms, int start, int count) {
        JsonObject paging = new JsonObject();
        JsonArray list = new JsonArray();
        for (Store.Room r : page(rooms, start, count, paging)) {
            JsonObject v = new JsonObject();
            v.addProperty("vid", r.vid);
            v.addProperty("title", r.title);
            v.addProperty("thumb", "");
            v.addProperty("nickname", nickname(mStore.user(r.owner)));
            v.addProperty("watchCount", r.watchCount);
            v.addProperty("permission", 0);
            v.addProperty("living", r.living == 1);
            v.addProperty("soloWaiting", false);
            list.add(v);
        }
        into.add(prefix + "s", list);
        into.add(prefix + "Next", paging.get("next"));
        into.add(prefix + "Count", paging.get("count"));
    }

    /**
     * AttentionEntityArray: the anchors with the most fans first (the hot search tags, the users
     * recommended to follow), less the signed-in user and those she follows.
     */
    private Object hotUsers(Call call) {
        Store.User viewer = mStore.sessionUser(call.session);
        List<Store.User> anchors = new ArrayList<>();
        for (Store.User u : mStore.users()) {
            if (u.anchorLevel > 0 && (viewer == null || u != viewer && !mStore.follows(viewer.name, u.name))) {
                anchors.add(u);
            }
        }
        anchors.sort(Comparator.comparingInt((Store.User u) -> mStore.fansCount(u.name)).reversed());
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (Store.User u : page(anchors, call.intParam("start", 0), call.intParam("count", 20), o)) {
            JsonObject a = new JsonObject();
            a.addProperty("name", u.name);
            a.addProperty("nickname", u.nickname);
            a.addProperty("logourl", "");
            Store.Room room = mStore.liveRoomOf(u.name);
            if (room != null) {
                JsonObject living = new JsonObject();
                living.addProperty("vid", room.vid);
                living.addProperty("status", 0);
                living.addProperty("permission", 0);
                a.add("living", living);
            }
            list.add(a);
        }
        o.add("list", list);
        return o;
    }

    /* ---------------- live notices ---------------- */

    /** LiveNoticeEntity as viewer sees it. */
    private synchronized JsonObject noticeJson(Notice n, Store.User viewer) {
        Store.User owner = mStore.user(n.owner);
        long now = System.currentTimeMillis();
        Store.Room live = now >= n.startTime ? mStore.liveRoomOf(n.owner) : null;
        JsonObject o = new JsonObject();
        o.addProperty("nid", n.nid);
        o.addProperty("title", n.title);
        o.addProperty("desc", n.desc);
        o.addProperty("thumb", n.thumb);
        o.addProperty("share_url", "");
        o.addProperty("share_thumb_url", "");
        o.addProperty("subscribe", viewer != null && n.subscribers.contains(viewer.name) ? 1 : 0);
        o.addProperty("subscribe_count", n.subscribers.size());
        o.addProperty("living", live != null ? 1 : 0);
        o.addProperty("vid", live != null ? live.vid : "");
        o.addProperty("live_start_time", format(n.startTime));
        // seconds since the start: negative while it is still to come
        o.addProperty("live_start_time_span", (now - n.startTime) / 1000);
        o.addProperty("name", n.owner);
        o.addProperty("nickname", nickname(owner));
        o.addProperty("imuser", "im" + n.owner);
        o.addProperty("signature", owner != null ? owner.signature : "");
        o.addProperty("location", owner != null ? owner.location : "");
        o.addProperty("logourl", "");
        o.addProperty("vip", owner != null ? owner.vip : 0);
        o.addProperty("recommend", 0);
        return o;
    }

    /** The notices the signed-in user can still act on, soonest first: those not started and those started in the last day. */
    private synchronized List<Notice> notices(String owner) {
        long since = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        List<Notice> list = new ArrayList<>();
        for (Notice n : mNotices.values()) {
            if (n.startTime >= since && (owner.isEmpty() || owner.equals(n.owner))) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong(n -> n.startTime));
        return list;
    }

    /** LiveInfoEntityArray; "name" keeps one anchor's notices. */
    private Object noticeList(Call call) {
        Store.User viewer = mStore.sessionUser(call.session);
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (Notice n : page(notices(call.param("name")), call.intParam("start", 0), call.intParam("count", 20), o)) {
            list.add(noticeJson(n, viewer));
        }
        o.add("list", list);
        return o;
    }

    private synchronized Notice notice(Call call) {
        Notice n = mNotices.get(call.param("noticeId"));
        if (n == null) {
            throw new ApiError(404, "404", "预告不存在");
        }
        return n;
    }

    /** subscribe "1" subscribes the signed-in user to the notice, "0" ends it; the answer is the notice's state. */
    private Object noticeSubscribe(Call call) {
        Store.User user = mStore.signedIn(call);
        Notice n = notice(call);
        if (n.owner.equals(user.name)) {
            throw new ApiError(400, "400", "不能订阅自己的预告");
        }
        synchronized (this) {
            if ("1".equals(call.param("subscribe"))) {
                n.subscribers.add(user.name);
            } else {
                n.subscribers.remove(user.name);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("subscribe", n.subscribers.contains(user.name) ? 1 : 0);
        o.addProperty("subscribe_count", n.subscribers.size());
        return o;
    }

    /**
     * A new notice of the signed-in user: a title, a start time ("yyyy-MM-dd HH:mm:ss"; the
     * gateway's flattening turns its ':' into '=') in the next 30 days; 19301 when the user has
     * no phone bound.
     */
    private Object addNotice(Call call) {
        Store.User user = mStore.signedIn(call);
        if (user.phone.isEmpty()) {
            throw new ApiError(400, "19301", "请先绑定手机号");
        }
        String title = call.param("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(400, "400", "请填写预告标题");
        }
        long start;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            format.setLenient(false); // a date the calendar has: no month 13, no 31 April
            start = format.parse(call.param("liveStartTime").replace('=', ':')).getTime();
        } catch (ParseException e) {
            throw new ApiError(400, "400", "开播时间有误");
        }
        long now = System.currentTimeMillis();
        if (start <= now) {
            throw new ApiError(400, "400", "请选择将来的开播时间");
        }
        if (start - now > NOTICE_MAX_AHEAD) {
            throw new ApiError(400, "400", "只能预告一个月内的直播");
        }
        Notice n = new Notice();
        n.owner = user.name;
        n.title = title;
        n.desc = call.param("desc");
        n.startTime = start;
        if ("1".equals(call.param("thumb"))) {
            n.thumb = call.param("noticeImage");
        }
        synchronized (this) {
            n.nid = "n" + (40000 + mNextNotice++);
            mNotices.put(n.nid, n);
        }
        return noticeJson(n, user);
    }

    /** Deletes a notice of the signed-in user; anyone else's is refused. */
    private Object deleteNotice(Call call) {
        Store.User user = mStore.signedIn(call);
        Notice n = notice(call);
        if (!n.owner.equals(user.name)) {
            throw new ApiError(403, "403", "不能删除别人的预告");
        }
        synchronized (this) {
            mNotices.remove(n.nid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nid", n.nid);
        return o;
    }

    /** The HomeApi answering from store. */
    public static HomeApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /** The place of the banner titled title among the home banners, -1 when there is none. */
    public int bannerIndex(String title) {
        for (int i = 0; i < mStore.banners.size(); i++) {
            if (title.equals(mStore.banners.get(i).getAsJsonObject().get("title").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /** The number of home banners. */
    public int bannerCount() {
        return mStore.banners.size();
    }

    /** The notices now held. */
    public synchronized List<Notice> allNotices() {
        return new ArrayList<>(mNotices.values());
    }

    /* ---------------- channels and activities ---------------- */

    private JsonObject channelJson(Channel c) {
        JsonObject o = new JsonObject();
        o.addProperty("coid", c.coid);
        o.addProperty("title", c.title);
        o.addProperty("thumb", "");
        o.addProperty("description", c.description);
        o.addProperty("pinned", 0);
        JsonArray users = new JsonArray();
        for (String name : c.members) {
            Store.User m = mStore.user(name);
            if (m != null) {
                JsonObject u = new JsonObject();
                u.addProperty("name", m.name);
                u.addProperty("nickname", m.nickname);
                u.addProperty("logourl", "");
                u.addProperty("gender", m.gender);
                u.addProperty("signature", m.signature);
                u.addProperty("vip", m.vip);
                users.add(u);
            }
        }
        o.add("users", users);
        return o;
    }

    /** CooperationEntityArray: the channels. */
    private Object cooperationList(Call call) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (Channel c : page(mChannels, call.intParam("start", 0), call.intParam("count", 20), o)) {
            list.add(channelJson(c));
        }
        o.add("cooperations", list);
        return o;
    }

    /**
     * MultiContentEntityArray of a channel: its members' live rooms (type 0), their past videos
     * (type 1) and their notices (type 2).
     */
    private Object cooperationVideoList(Call call) {
        Channel channel = null;
        for (Channel c : mChannels) {
            if (String.valueOf(c.coid).equals(call.param("coid"))) {
                channel = c;
            }
        }
        if (channel == null) {
            throw new ApiError(200, "E_COOPERATION_NOT_EXIST", "频道不存在");
        }
        Store.User viewer = mStore.sessionUser(call.session);
        List<JsonObject> objects = new ArrayList<>();
        for (int type = 0; type <= 1; type++) {
            for (Store.Room r : mStore.rooms()) {
                if (channel.members.contains(r.owner) && r.living == 1 - type) {
                    JsonObject item = new JsonObject();
                    item.addProperty("type", type);
                    item.add("content", videoJson(r));
                    objects.add(item);
                }
            }
        }
        for (Notice n : notices("")) {
            if (channel.members.contains(n.owner)) {
                JsonObject item = new JsonObject();
                item.addProperty("type", 2);
                item.add("content", noticeJson(n, viewer));
                objects.add(item);
            }
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject item : page(objects, call.intParam("start", 0), call.intParam("count", 20), o)) {
            list.add(item);
        }
        o.add("objects", list);
        o.addProperty("share_cooperation_url", "");
        return o;
    }

    private Activity activity(Call call) {
        Activity a = null;
        try {
            a = mActivities.get(Integer.parseInt(call.param("activity_id")));
        } catch (NumberFormatException e) {
            // no such activity
        }
        if (a == null) {
            throw new ApiError(200, "E_ACTIVITY_NOT_EXIST", "活动不存在");
        }
        return a;
    }

    /** ActivityEntity, with the number of rooms and anchors taking part. */
    private Object activityInfo(Call call) {
        Activity a = activity(call);
        JsonObject o = a.info.deepCopy();
        Set<String> anchors = new LinkedHashSet<>();
        for (String vid : a.rooms) {
            for (Store.Room r : mStore.rooms()) {
                if (r.vid.equals(vid)) {
                    anchors.add(r.owner);
                }
            }
        }
        o.addProperty("video_count", a.rooms.size());
        o.addProperty("person_count", anchors.size());
        return o;
    }

    /** VideoEntityArray of the activity's rooms, the live ones first. */
    private Object activityVideoList(Call call) {
        Activity a = activity(call);
        List<Store.Room> rooms = new ArrayList<>();
        for (Store.Room r : mStore.rooms()) {
            if (a.rooms.contains(r.vid)) {
                rooms.add(r);
            }
        }
        rooms.sort(Comparator.comparingInt((Store.Room r) -> r.living).reversed());
        JsonObject o = new JsonObject();
        JsonArray videos = new JsonArray();
        for (Store.Room r : page(rooms, call.intParam("start", 0), call.intParam("count", 20), o)) {
            videos.add(videoJson(r));
        }
        o.add("videos", videos);
        return o;
    }

    /** Whether the room is in the topic a list asks for (topicid): every room when it names none, or 0 (热门). */
    public synchronized boolean inTopic(Store.Room room, String topicid) {
        try {
            int topic = Integer.parseInt(topicid.trim());
            return topic <= 0 || Integer.valueOf(topic).equals(mRoomTopics.get(room.vid));
        } catch (NumberFormatException none) {
            return true;
        }
    }

    /* ---------------- nearby ---------------- */

    /** Metres from the request's position (latitude / longitude) to where the user is; -1 when either is unknown. */
    int distanceFrom(Call call, String name) {
        double[] here = position(call, "latitude", "longitude");
        double[] there = mPositions.get(name);
        return here == null || there == null ? -1 : distance(here, there);
    }

    /** A distance as the app's lists show it: "800m", "1.2km". */
    static String distanceText(int metres) {
        return metres >= 1000 ? String.format(Locale.US, "%.1fkm", metres / 1000.0) : metres + "m";
    }

    /** Metres between two points (haversine). */
    private static int distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(h)));
    }

    /** The request's position (gps_latitude / gps_longitude), null when it has none ("0", "0"). */
    private static double[] position(Call call) {
        return position(call, "gps_latitude", "gps_longitude");
    }

    private static double[] position(Call call, String latitude, String longitude) {
        try {
            double lat = Double.parseDouble(call.param(latitude));
            double lng = Double.parseDouble(call.param(longitude));
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The other users farther than mindistance from the request's position, the nearest first, with their distance. */
    private List<Map.Entry<Store.User, Integer>> nearby(Call call) {
        double[] here = position(call);
        if (here == null) {
            throw new ApiError(200, "E_LOCATION", "无法获取你的位置");
        }
        Store.User viewer = mStore.sessionUser(call.session);
        int min = call.intParam("mindistance", 0);
        List<Map.Entry<Store.User, Integer>> list = new ArrayList<>();
        for (Store.User u : mStore.users()) {
            double[] there = mPositions.get(u.name);
            if (there != null && u != viewer) {
                int d = distance(here, there);
                if (d > min) {
                    list.add(Map.entry(u, d));
                }
            }
        }
        list.sort(Map.Entry.comparingByValue());
        return list;
    }

    /** UsersArrayEntity: users near the request's position. */
    private Object peopleNearby(Call call) {
        List<Map.Entry<Store.User, Integer>> near = nearby(call);
        JsonObject o = new JsonObject();
        JsonArray users = new JsonArray();
        for (Map.Entry<Store.User, Integer> e : page(near, 0, call.intParam("count", 20), o)) {
            Store.User u = e.getKey();
            JsonObject n = new JsonObject();
            n.addProperty("name", u.name);
            n.addProperty("nickname", u.nickname);
            n.addProperty("logourl", "");
            n.addProperty("gender", u.gender);
            n.addProperty("location", u.location);
            n.addProperty("level", u.level);
            n.addProperty("distance", e.getValue());
            users.add(n);
        }
        o.remove("next");
        o.add("users", users);
        return o;
    }

    /** VideosArrayEntity: the live rooms of users near the request's position. */
    private Object videoNearby(Call call) {
        List<JsonObject> videos = new ArrayList<>();
        for (Map.Entry<Store.User, Integer> e : nearby(call)) {
            Store.Room room = mStore.liveRoomOf(e.getKey().name);
            if (room != null) {
                JsonObject v = new JsonObject();
                v.addProperty("vid", room.vid);
                v.addProperty("name", room.owner);
                v.addProperty("nickname", e.getKey().nickname);
                v.addProperty("thumb", "");
                v.addProperty("living", 1);
                v.addProperty("vip", e.getKey().vip);
                v.addProperty("distance", e.getValue());
                v.addProperty("watching_count", room.watchCount);
                videos.add(v);
            }
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject v : page(videos, 0, call.intParam("count", 20), o)) {
            list.add(v);
        }
        o.remove("next");
        o.add("videos", list);
        return o;
    }
}
