/*
 * The backend stand-in (stubs/server): the endpoints of the private 1-to-1 video calls (JOBS.md 46, "solo"),
 * path -> handler, each computing its answer from the Store and the state kept here: whether the operator has
 * turned solo calls on (the base info's mlDesc), the anchors who opened solo calls (anchor/start) and wait for
 * callers, and the calls between a user and an anchor (called, accepted or refused, confirmed, ended; which of its two
 * sides have joined its channel, and the minutes charged since it was confirmed). The anchor's
 * app learns of a call, and the user's app of the anchor's answer, by a push on their IM channel (SocialApi). The
 * calls are scheduled on TRTC, as AnchorApi does for PK: the Agora engine's native library does not load off a
 * device. What this area adds to the state is seeded from solo.json (its own users and the anchors' prices).
 * Registered by Api.register.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SoloApi {

    public static final String CALLING = "calling";
    public static final String ACCEPTED = "accepted";
    public static final String REFUSED = "refused";
    public static final String CONFIRMED = "confirmed";
    public static final String ENDED = "ended";

    /** the RTC service the calls are scheduled on (see the top) */
    private static final String RTC_TYPE = "trtc";
    /** how long an anchor has to answer a call, and the heartbeat interval of the caller's app, in seconds */
    private static final int ANSWER_SECONDS = 30;
    private static final int HEARTBEAT_SECONDS = 5;
    /** how long a reverse call (an anchor offered to call the user back) rings, in seconds */
    private static final int REVERSE_CALL_SECONDS = 30;

    private static final Map<Store, SoloApi> INSTANCES = new WeakHashMap<>();

    /** A call from user to anchor. */
    public static final class SoloCall {
        public int id;
        public String user;
        public String anchor;
        public int price;
        public String state = CALLING;
        /** the caller's heartbeats received */
        public int userBeats;
        /** whether the caller's and the anchor's apps confirmed that they joined the call's channel (its TRTC room) */
        public boolean userJoined;
        public boolean anchorJoined;
        long expireTime;
        /** when the anchor confirmed the call (ms), and the minutes of it charged since */
        long confirmTime;
        int minutesCharged;
    }

    private final Store mStore;
    /** anchor -> the price per minute of the anchor who opened solo calls, in order of opening */
    private final Map<String, Integer> mOpen = new LinkedHashMap<>();
    private final List<SoloCall> mCalls = new ArrayList<>();
    /** user -> the anchor of the reverse call offered to them, and until when (ms) */
    private final Map<String, Object[]> mReverseCalls = new LinkedHashMap<>();
    /** user -> the anchors whose reverse calls they turned down */
    private final Map<String, java.util.Set<String>> mReverseRefused = new LinkedHashMap<>();
    /** the questions and dares a caller may buy for the anchor (solo.json) */
    private JsonArray mQuestions;
    private final java.util.Random mRandom = new java.util.Random();
    private int mNextCall = 7001;

    private SoloApi(Store store) {
        mStore = store;
    }

    static void register(StandInServer server, Store store) {
        SoloApi api = new SoloApi(store);
        api.seed();
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        server.lotus("/solo/list", api::list);
        server.old("/v2/get/personal/one/to/one", api::oneToOneList);
        server.lotus("/anchor/start", api::anchorStart);
        server.lotus("/anchor/cancel", api::anchorCancel);
        server.lotus("/anchor/accept", api::anchorAccept);
        server.lotus("/anchor/confirm", api::anchorConfirm);
        server.lotus("/anchor/update/heartbeat", api::anchorHeartbeat);
        server.lotus("/solo/user/call", api::userCall);
        server.lotus("/solo/user/update/heartbeat", api::userHeartbeat);
        server.lotus("/solo/user/info", api::userInfo);
        server.lotus("/solo/stop", api::stop);
        server.lotus("/solo/info", api::soloInfo);
        server.lotus("/solo/join/channel/confirm", api::joinChannelConfirm);
        server.old("/v2/get/solo/random/match", api::randomMatch);
        server.lotus("/solo/user/call/anti", api::reverseCall);
        server.lotus("/solo/user/anti/remove", api::reverseCallRemove);
        server.old("/v2/get/solo/question/list", api::questions);
        server.old("/v2/get/solo/question/buy", api::buyQuestion);
    }

    /** The SoloApi of the server whose state is store. */
    public static SoloApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    private void seed() {
        JsonObject seed = Store.areaSeed(SoloApi.class, "solo.json");
        mQuestions = seed.getAsJsonArray("questions");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Store.User u = Store.seedUser(o);
            u.anchorLevel = o.has("anchor_level") ? o.get("anchor_level").getAsInt() : 0;
            u.ecoin = o.has("ecoin") ? o.get("ecoin").getAsLong() : 0;
            mStore.addUser(u);
            if (o.has("soloPrice")) {
                mOpen.put(u.name, o.get("soloPrice").getAsInt());
            }
        }
    }

    /* ---------------- the operator's switch ---------------- */

    /**
     * Turns the solo calls on or off for every app, as the server's operator does: the base info's mlDesc (the
     * text the app shows for them) is set or removed; apps see it when they next read the base info.
     */
    public void setActive(boolean active) {
        synchronized (mStore.baseInfo) {
            if (active) {
                mStore.baseInfo.addProperty("mlDesc", "一对一视频私聊");
            } else {
                mStore.baseInfo.remove("mlDesc");
            }
        }
    }

    /* ---------------- state for tests and other areas ---------------- */

    /** The last call that user made, null when none. */
    public synchronized SoloCall lastCallOf(String user) {
        for (int i = mCalls.size() - 1; i >= 0; i--) {
            if (mCalls.get(i).user.equals(user)) {
                return mCalls.get(i);
            }
        }
        return null;
    }

    /** The anchor's call that is not over (calling, accepted or confirmed), null when none. */
    private SoloCall activeCallOf(String anchor) {
        for (SoloCall c : mCalls) {
            if (c.anchor.equals(anchor) && !ENDED.equals(c.state) && !REFUSED.equals(c.state)) {
                return c;
            }
        }
        return null;
    }

    private SoloCall call(String id) {
        for (SoloCall c : mCalls) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        throw new ApiError(404, "60010", "私聊不存在");
    }

    /** The call the user takes part in (as the caller or the anchor) that is not over, null when none. */
    private SoloCall currentCallOf(String name) {
        for (int i = mCalls.size() - 1; i >= 0; i--) {
            SoloCall c = mCalls.get(i);
            if ((c.user.equals(name) || c.anchor.equals(name)) && !ENDED.equals(c.state) && !REFUSED.equals(c.state)) {
                return c;
            }
        }
        return null;
    }

    /* ---------------- lists ---------------- */

    /** SoloArrayEntity: the anchors who opened solo calls, the free ones (status 1) before the busy ones (3). */
    private synchronized Object list(Call call) {
        mStore.signedIn(call);
        List<JsonObject> items = new ArrayList<>();
        for (String anchor : openAnchors()) {
            items.add(soloJson(anchor));
        }
        return page(items, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** SoloEntity of an anchor who opened solo calls: free (status 1) or in a call (3). */
    private JsonObject soloJson(String anchor) {
        Store.User u = mStore.user(anchor);
        JsonObject o = new JsonObject();
        o.addProperty("mlId", anchor);
        o.addProperty("name", u.name);
        o.addProperty("nickname", u.nickname);
        o.addProperty("logoUrl", u.logourl);
        o.addProperty("imageUrl", "");
        o.addProperty("location", u.location);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("status", activeCallOf(anchor) == null ? 1 : 3);
        o.addProperty("price", mOpen.get(anchor));
        return o;
    }

    /** OneToOneArrayEntity (old API): the anchors free to call now. */
    private synchronized Object oneToOneList(Call call) {
        mStore.signedIn(call);
        List<JsonObject> items = new ArrayList<>();
        for (String anchor : freeAnchors(null)) {
            items.add(oneToOneJson(anchor));
        }
        if (call.intParam("type", 0) == 4) { // the discovery tab's nearby list: the nearest first, with the distance
            HomeApi home = HomeApi.of(mStore);
            Map<String, Integer> metres = new LinkedHashMap<>();
            for (JsonObject o : items) {
                int d = home.distanceFrom(call, o.get("name").getAsString());
                metres.put(o.get("name").getAsString(), d < 0 ? Integer.MAX_VALUE : d);
                o.addProperty("distance", d < 0 ? "" : HomeApi.distanceText(d));
            }
            items.sort(java.util.Comparator.comparing(o -> metres.get(o.get("name").getAsString())));
        }
        return page(items, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** OneToOneEntity (old API) of a free anchor who opened solo calls. */
    private JsonObject oneToOneJson(String anchor) {
        Store.User u = mStore.user(anchor);
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("nickname", u.nickname);
        o.addProperty("logourl", u.logourl);
        o.addProperty("image_url", "");
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.birthday);
        o.addProperty("location", u.location);
        o.addProperty("status", 1);
        o.addProperty("solo_id", anchor);
        o.addProperty("price", mOpen.get(anchor));
        return o;
    }

    /** The anchors who opened solo calls and are free now, other than name (null: all of them). */
    private List<String> freeAnchors(String name) {
        List<String> free = new ArrayList<>();
        for (String anchor : mOpen.keySet()) {
            if (!anchor.equals(name) && activeCallOf(anchor) == null) {
                free.add(anchor);
            }
        }
        return free;
    }

    /** SoloEntity of the anchor of solo id mlId (else of anchorName), to call them; refused when they have no solo calls open. */
    private synchronized Object soloInfo(Call call) {
        mStore.signedIn(call);
        String anchor = call.param("mlId").isEmpty() ? call.param("anchorName") : call.param("mlId");
        if (!mOpen.containsKey(anchor)) {
            throw new ApiError(400, "60013", "主播已下线");
        }
        return soloJson(anchor);
    }

    /** A random match (old API): OneToOneEntity of a free anchor picked at random; one without a name when none is free. */
    private synchronized Object randomMatch(Call call) {
        List<String> free = freeAnchors(mStore.oldSignedIn(call).name);
        return free.isEmpty() ? new JsonObject() : oneToOneJson(free.get(mRandom.nextInt(free.size())));
    }

    /**
     * SoloReverseCallEntity: a free anchor offered to call the user back, the same one while the offer rings; an
     * anchor the user turned down is not offered again. Without any, no mlInfo.
     */
    private synchronized Object reverseCall(Call call) {
        Store.User user = mStore.signedIn(call);
        Object[] offer = mReverseCalls.get(user.name);
        long now = System.currentTimeMillis();
        if (offer == null || (long) offer[1] < now || !freeAnchors(user.name).contains((String) offer[0])) {
            offer = null;
            for (String anchor : freeAnchors(user.name)) {
                if (!mReverseRefused.getOrDefault(user.name, java.util.Set.of()).contains(anchor)) {
                    offer = new Object[]{anchor, now + REVERSE_CALL_SECONDS * 1000L};
                    mReverseCalls.put(user.name, offer);
                    break;
                }
            }
        }
        JsonObject o = new JsonObject();
        if (offer != null) {
            JsonObject anchor = soloJson((String) offer[0]);
            o.add("mlInfo", anchor);
            o.addProperty("title", anchor.get("nickname").getAsString() + "邀请你视频聊天");
            o.addProperty("countDown", (int) (((long) offer[1] - now) / 1000));
        }
        return o;
    }

    /** The user turns the reverse call down (or lets it ring out): its anchor is not offered again. */
    private synchronized Object reverseCallRemove(Call call) {
        Store.User user = mStore.signedIn(call);
        Object[] offer = mReverseCalls.remove(user.name);
        if (offer != null) {
            mReverseRefused.computeIfAbsent(user.name, k -> new java.util.HashSet<>()).add((String) offer[0]);
        }
        return new JsonObject();
    }

    /** SoloQuestionArrayEntity (old API): the questions and dares of solo.json. */
    private Object questions(Call call) {
        mStore.oldSignedIn(call);
        JsonObject o = new JsonObject();
        o.add("list", mQuestions.deepCopy());
        return o;
    }

    /**
     * The caller buys question questionid for the anchor (anchorname) of their call (vid): its price leaves their
     * coins (E_ECOIN_NOT_ENOUGH when short) and goes to the anchor; the anchor is asked it in the call (soloquestion).
     */
    private synchronized Object buyQuestion(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        SoloCall c = currentCallOf(user.name);
        if (c == null || !c.user.equals(user.name) || !c.anchor.equals(call.param("anchorname"))
                || !("solo" + c.id).equals(call.param("vid"))) {
            throw new ApiError(200, "E_SOLO_NOT_EXISTS", "私聊不存在");
        }
        JsonObject question = null;
        for (JsonElement e : mQuestions) {
            if (e.getAsJsonObject().get("id").getAsString().equals(call.param("questionid"))) {
                question = e.getAsJsonObject();
            }
        }
        if (question == null) {
            throw new ApiError(200, "E_PARAM", "问题不存在");
        }
        int price = question.get("price").getAsInt();
        if (user.ecoin < price) {
            throw new ApiError(200, "E_ECOIN_NOT_ENOUGH", "余额不足");
        }
        user.ecoin -= price;
        mStore.user(c.anchor).barley += price;
        JsonObject asked = new JsonObject();
        asked.addProperty("title", question.get("type").getAsInt() == 1 ? "真心话" : "大冒险");
        asked.addProperty("content", question.get("title").getAsString());
        asked.addProperty("price", price);
        RoomExtrasApi.of(mStore).post("solo" + c.id, "soloquestion", asked);
        return "";
    }

    private List<String> openAnchors() {
        List<String> free = new ArrayList<>();
        List<String> busy = new ArrayList<>();
        for (String anchor : mOpen.keySet()) {
            (activeCallOf(anchor) == null ? free : busy).add(anchor);
        }
        free.addAll(busy);
        return free;
    }

    /** {count, next, list}: items start..start+count; next is where the next page starts. */
    static JsonObject page(List<JsonObject> items, int start, int count) {
        JsonArray list = new JsonArray();
        int end = Math.min(items.size(), Math.max(start, 0) + Math.max(count, 0));
        for (int i = Math.max(start, 0); i < end; i++) {
            list.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", list.size());
        o.addProperty("next", end);
        o.add("list", list);
        return o;
    }

    /* ---------------- the anchor's side ---------------- */

    /** AnchorCallEntity2: the anchor opens solo calls at a price; refused to a user who is no anchor. */
    private synchronized Object anchorStart(Call call) {
        Store.User anchor = mStore.signedIn(call);
        if (anchor.anchorLevel <= 0) {
            throw new ApiError(403, "60001", "您还不是主播");
        }
        int price = call.intParam("price", 0);
        if (price <= 0) {
            throw new ApiError(400, "60002", "请设置私聊价格");
        }
        mOpen.remove(anchor.name);
        mOpen.put(anchor.name, price);
        JsonObject o = new JsonObject();
        o.addProperty("mlId", anchor.name);
        o.addProperty("heartBtInt", HEARTBEAT_SECONDS);
        return o;
    }

    /** The anchor closes solo calls; a call waiting for them is cancelled (anchor_cancel to the caller). */
    private synchronized Object anchorCancel(Call call) {
        Store.User anchor = mStore.signedIn(call);
        mOpen.remove(anchor.name);
        SoloCall c = activeCallOf(anchor.name);
        if (c != null && CALLING.equals(c.state)) {
            c.state = ENDED;
            push(c.user, "anchor_cancel", new JsonObject());
        }
        return new JsonObject();
    }

    /**
     * AnchorAcceptSoloEntity2: the anchor answers the call of userName: accepted, the caller gets anchor_accept
     * (the call's id and RTC type); refused, anchor_refuse.
     */
    private synchronized Object anchorAccept(Call call) {
        Store.User anchor = mStore.signedIn(call);
        SoloCall c = activeCallOf(anchor.name);
        if (c == null || !CALLING.equals(c.state) || !c.user.equals(call.param("userName"))) {
            throw new ApiError(404, "60010", "用户已取消私聊");
        }
        if (!Boolean.parseBoolean(call.param("accept"))) {
            c.state = REFUSED;
            push(c.user, "anchor_refuse", new JsonObject());
            return new JsonObject();
        }
        c.state = ACCEPTED;
        JsonObject accept = new JsonObject();
        accept.addProperty("solo_id", String.valueOf(c.id));
        accept.addProperty("user", anchor.name);
        accept.addProperty("is_followed", mStore.follows(c.user, anchor.name) ? 1 : 0);
        accept.addProperty("type", RTC_TYPE);
        push(c.user, "anchor_accept", accept);
        JsonObject o = info(c);
        o.addProperty("name", anchor.name);
        o.addProperty("clientName", c.user);
        o.addProperty("pushUrl", "");
        o.addProperty("soloId", String.valueOf(c.id));
        o.addProperty("type", RTC_TYPE);
        o.addProperty("anchor", true);
        o.addProperty("followed", mStore.follows(anchor.name, c.user));
        return o;
    }

    /** The anchor is in the call: billing starts. */
    private synchronized Object anchorConfirm(Call call) {
        Store.User anchor = mStore.signedIn(call);
        SoloCall c = activeCallOf(anchor.name);
        if (c == null || !ACCEPTED.equals(c.state)) {
            throw new ApiError(404, "60010", "私聊不存在");
        }
        c.state = CONFIRMED;
        c.confirmTime = System.currentTimeMillis();
        charge(c);
        return new JsonObject();
    }

    private synchronized Object anchorHeartbeat(Call call) {
        SoloCall c = activeCallOf(mStore.signedIn(call).name);
        if (c != null) {
            charge(c);
        }
        return new JsonObject();
    }

    /**
     * Charges the confirmed call c each minute begun since it was confirmed, at its price, from the caller's coins to
     * the anchor's earnings (MeApi). A minute the caller's coins do not cover ends the call: both sides get user_run_out.
     */
    private void charge(SoloCall c) {
        long minutes = (System.currentTimeMillis() - c.confirmTime) / 60_000 + 1;
        Store.User user = mStore.user(c.user);
        while (CONFIRMED.equals(c.state) && c.minutesCharged < minutes) {
            synchronized (mStore) {
                if (user.ecoin < c.price) {
                    c.state = ENDED;
                } else {
                    user.ecoin -= c.price;
                    c.minutesCharged++;
                }
            }
            if (ENDED.equals(c.state)) {
                push(c.user, "user_run_out", new JsonObject());
                push(c.anchor, "user_run_out", new JsonObject());
            } else {
                MeApi.of(mStore).earn(c.anchor, c.price);
            }
        }
    }

    /* ---------------- the caller's side ---------------- */

    /**
     * UserCallEntity2: the user calls the anchor of mlId: refused when the anchor has no solo calls open (60013),
     * is in another call (60016), or the user's coins do not cover three minutes (60012); else the anchor gets
     * user_call and has until expireTime to answer.
     */
    private synchronized Object userCall(Call call) {
        Store.User user = mStore.signedIn(call);
        String anchor = call.param("mlId");
        Integer price = anchor == null ? null : mOpen.get(anchor);
        if (price == null) {
            throw new ApiError(400, "60013", "主播已下线");
        }
        if (anchor.equals(user.name)) {
            throw new ApiError(400, "60009", "不能和自己私聊");
        }
        if (activeCallOf(anchor) != null) {
            throw new ApiError(400, "60016", "主播正在私聊中");
        }
        if (user.ecoin < price * 3L) {
            throw new ApiError(400, "60012", "余额不足");
        }
        SoloCall c = new SoloCall();
        c.id = mNextCall++;
        c.user = user.name;
        c.anchor = anchor;
        c.price = price;
        c.expireTime = System.currentTimeMillis() / 1000 + ANSWER_SECONDS;
        mCalls.add(c);
        JsonObject userCall = new JsonObject();
        userCall.addProperty("user", user.name);
        push(anchor, "user_call", userCall);
        JsonObject o = new JsonObject();
        o.addProperty("heartBtInt", HEARTBEAT_SECONDS);
        o.addProperty("expireTime", c.expireTime);
        return o;
    }

    private synchronized Object userHeartbeat(Call call) {
        Store.User user = mStore.signedIn(call);
        SoloCall c = currentCallOf(user.name);
        if (c != null && c.user.equals(user.name)) {
            c.userBeats++;
            charge(c);
        }
        return new JsonObject();
    }

    /** SoloInfoEntity of the call mlId, to its caller or anchor: the TRTC room and the call's vid. */
    private synchronized Object userInfo(Call call) {
        Store.User user = mStore.signedIn(call);
        SoloCall c = call(call.param("mlId"));
        if (!c.user.equals(user.name) && !c.anchor.equals(user.name)) {
            throw new ApiError(403, "60010", "私聊不存在");
        }
        return info(c);
    }

    /**
     * The caller's or the anchor's app joined the channel of the call mlId (the caller's app names the call, as it was
     * pushed to it; the anchor's app its open solo calls, anchor/start's mlId): that side is marked joined. Refused for
     * a call that does not exist or is over, to a user who is not in it, and while their device is not in its TRTC room.
     */
    private synchronized Object joinChannelConfirm(Call call) {
        Store.User user = mStore.signedIn(call);
        Store.User anchor = mStore.user(call.param("mlId"));
        SoloCall c = anchor == null ? call(call.param("mlId")) : activeCallOf(anchor.name);
        if (c == null) {
            throw new ApiError(404, "60010", "私聊不存在");
        }
        if (!c.user.equals(user.name) && !c.anchor.equals(user.name)) {
            throw new ApiError(403, "60010", "私聊不存在");
        }
        if (ENDED.equals(c.state) || REFUSED.equals(c.state)) {
            throw new ApiError(404, "60010", "私聊已结束");
        }
        if (!RtcCloud.of(mStore).members(String.valueOf(c.id)).contains(user.name)) {
            throw new ApiError(400, "60017", "未加入私聊频道");
        }
        if (c.user.equals(user.name)) {
            c.userJoined = true;
        } else {
            c.anchorJoined = true;
        }
        return new JsonObject();
    }

    private static JsonObject info(SoloCall c) {
        JsonObject o = new JsonObject();
        o.addProperty("channelId", String.valueOf(c.id));
        o.addProperty("token", "");
        o.addProperty("chatIp", "");
        o.addProperty("chatPort", "");
        o.addProperty("vid", "solo" + c.id);
        return o;
    }

    /** Ends the call the signed-in user (caller or anchor) takes part in, charged until now; the other side gets stop_solo. */
    private synchronized Object stop(Call call) {
        Store.User user = mStore.signedIn(call);
        SoloCall c = currentCallOf(user.name);
        if (c != null) {
            charge(c); // a minute begun that the caller's coins do not cover has ended it already (user_run_out)
        }
        if (c != null && !ENDED.equals(c.state)) {
            c.state = ENDED;
            JsonObject stop = new JsonObject();
            stop.addProperty("user", user.name);
            push(c.user.equals(user.name) ? c.anchor : c.user, "stop_solo", stop);
        }
        return new JsonObject();
    }

    /* ---------------- helpers ---------------- */

    /** Pushes {"module":"solo", part: data} on the user's IM channel. */
    private void push(String name, String part, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("module", "solo");
        push.add(part, data);
        int sent = SocialApi.of(mStore).push(name, push);
        StandInServer.log("solo " + part + " -> " + name + ", pushed to " + sent);
    }
}
