/*
 * The backend stand-in (stubs/server): the endpoints of the anchor and 1-to-1 jobs (JOBS.md 40-46: broadcasting, room controls, beauty, PK, guessing, link mic, solo calls),
 * path -> handler, each computing its answer from the Store and the state kept here: the lives anchors prepare and
 * start (their rooms go into the Store, where the room endpoints of RoomApi serve them), the heartbeats they send,
 * the live permission steps of each user, the PKs between anchors (their calls scheduled on TRTC) and the peas viewers
 * bet on them, the viewers waiting to link mic and the link mics. What this area adds to the state is seeded from
 * anchor.json (its own users, their live permission steps and peas).
 * Registered by Api.register.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnchorApi {

    private static final Map<Store, AnchorApi> INSTANCES = new HashMap<>();

    /** a live's states */
    public static final int LIVE_PREPARED = 0;
    public static final int LIVE_ON_AIR = 1;
    public static final int LIVE_STOPPED = 2;
    /** the deviceStatus of a heartbeat: pushing, stopped by the anchor, ended by the server */
    public static final int HEARTBEAT_PUSHING = 0;
    public static final int HEARTBEAT_STOPPED = 3;
    public static final int HEARTBEAT_SERVER_END = 4;

    /** LiveAuth's step states */
    static final int STEP_NONE = 0;
    static final int STEP_PASSED = 2;

    /** A live an anchor prepared (a vid and a push url), then started and stopped. */
    public static final class Live {
        public final String vid;
        public final String owner;
        public final String pushUrl;
        /** LIVE_* */
        public int state;
        public int permission;
        public long price;
        /** the deviceStatus of each heartbeat, in order */
        public final List<Integer> heartbeats = new ArrayList<>();

        Live(String vid, String owner, String pushUrl) {
            this.vid = vid;
            this.owner = owner;
            this.pushUrl = pushUrl;
        }
    }

    /** a link mic's states */
    public static final int MIC_CHOSEN = 1;
    public static final int MIC_CONNECTING = 2;
    public static final int MIC_ON = 3;
    public static final int MIC_ENDED = 4;
    /** how long the chosen viewer has to confirm, both sides to join the call (ms) */
    static final long MIC_CONFIRM_MS = 30_000;
    static final long MIC_START_MS = 15_000;
    static final int MIC_HEARTBEAT_S = 10;

    /**
     * A link mic in an anchor's live: the anchor chooses a viewer from those waiting, the viewer confirms,
     * both get the call's channel and say whether they joined it (start confirm).
     */
    public static final class Mic {
        public final int id;
        public final String vid;
        public final String anchor;
        public final String assistant;
        /** MIC_* */
        public int state;
        /** the sides that joined the call */
        public final java.util.Set<String> joined = new java.util.HashSet<>();

        Mic(int id, String vid, String anchor, String assistant) {
            this.id = id;
            this.vid = vid;
            this.anchor = anchor;
            this.assistant = assistant;
        }
    }

    /** a PK's states */
    public static final int PK_WAITING = 0;
    public static final int PK_CONFIRMING = 1;
    public static final int PK_CONNECTING = 2;
    public static final int PK_ON = 3;
    public static final int PK_ENDED = 4;
    /** how long the two sides have to join the PK's call once the channel is given (ms) */
    static final long PK_CONNECT_MS = 15_000;
    static final int PK_PUNISH_S = 30;
    /** the gifts (coins) that lift the loser's punishment early */
    static final int PK_PUNISH_MAX_SCORE = 100;
    /** a PK's result: PkResultEntity.pkResult as one side sees it */
    static final int PK_DRAW = 0;
    static final int PK_LOST = 1;
    static final int PK_WON = 2;
    /** how long viewers may bet on a PK once it starts (ms) */
    static final long PK_GUESS_MS = 120_000;

    /**
     * A PK between two anchors: a random one waits for an opponent, an assigned one for the invited
     * anchor; both then confirm, get the call's channel, join it and tell the server (ready).
     */
    public static final class Pk {
        public final String id;
        public final boolean assigned;
        public final String from;
        public final String fromVid;
        public String to;
        public String toVid;
        /** PK_* */
        public int state;
        /** cancelled, refused, connect timeout, closed, finished, revenge */
        public String end;
        /** a revenge PK (the same two anchors again, right after their PK) */
        public boolean revenge;
        public final java.util.Set<String> confirmed = new java.util.HashSet<>();
        public final java.util.Set<String> ready = new java.util.HashSet<>();
        long deadline;
        long startTime;
        long mainEnd;
        long endTime;
        /** the main time is over and the result given: the winner, null for a draw */
        public boolean settled;
        public String winner;
        /** the loser who asked for a revenge, null when none asked */
        String revengeFrom;
        boolean punishLifted;
        /** the guessing: side (anchor) -> viewer -> the peas bet on that side */
        public final Map<String, Map<String, Long>> bets = new HashMap<>();

        Pk(String id, boolean assigned, String from, String fromVid) {
            this.id = id;
            this.assigned = assigned;
            this.from = from;
            this.fromVid = fromVid;
        }

        boolean has(String name) {
            return from.equals(name) || name.equals(to);
        }

        String other(String name) {
            return from.equals(name) ? to : from;
        }

        String vidOf(String name) {
            return from.equals(name) ? fromVid : toVid;
        }
    }

    private final Store mStore;
    private final StandInServer mServer;
    private final List<Pk> mPks = new ArrayList<>();
    /** vid -> the viewers waiting to link mic with its anchor, in the order they applied */
    private final Map<String, List<String>> mMicWaiting = new HashMap<>();
    private final List<Mic> mMics = new ArrayList<>();
    private int mNextMic = 1;
    /** user -> the peas they have to bet on PKs (as seeded) */
    private final Map<String, Long> mPeas = new HashMap<>();
    private int mNextPk = 1;
    /** user -> its live permission steps {bindPhone, certification, imageVideo}, where set apart from the rule */
    private final Map<String, int[]> mLiveAuth = new HashMap<>();
    /** vid -> the live */
    private final Map<String, Live> mLives = new LinkedHashMap<>();
    /** how long a PK's main time lasts once both sides are in the call (ms): the operator's setting */
    private long mPkLengthMs = 5 * 60_000;
    /** the PKs' ends, each at its time */
    private final java.util.concurrent.ScheduledExecutorService mTimer = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-pk-timer");
        t.setDaemon(true);
        return t;
    });
    /** viewer -> their PK guessing records (GuessHisEntity), newest first */
    private final Map<String, List<JsonObject>> mGuessRecords = new HashMap<>();
    /** the push service the server schedules: "kls" (KSY) or "trtc" (Tencent) */
    private String mPushType = "kls";
    /**
     * the RTC service the server schedules for the calls between anchors (PK): "trtc" (Tencent), as the
     * Agora engine's native library does not load off a device
     */
    private String mRtcType = "trtc";
    /** the users given a signature to enter a call, in order */
    private final List<String> mRtcSigned = new ArrayList<>();
    private int mNextVid = 30001;
    /** this area's seed (anchor.json): its rules texts */
    private JsonObject mSeed;

    private AnchorApi(Store store, StandInServer server) {
        mStore = store;
        mServer = server;
    }

    static void register(StandInServer server, Store store) {
        AnchorApi api = new AnchorApi(store, server);
        api.seed();
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        // start broadcasting
        server.lotus("/check/permission", api::checkPermission);
        server.lotus("/live/type", api::liveType);
        server.lotus("/trtc/sign", api::trtcSign);
        server.lotus("/live/prepare", api::prepare);
        server.lotus("/live/start", api::start);
        server.lotus("/live/heatbeats", api::heartbeat);
        server.lotus("/live/stop", api::stop);
        server.lotus("/video/thumb", api::videoThumb);
        // room controls
        server.lotus("/video/permission", api::videoPermission);
        server.lotus("/change/living/price", api::changePrice);
        server.old("/v2/video/pay/switch", api::paySwitch);
        // link mic
        server.old("/v2/mic/apply", api::micApply);
        server.old("/v2/mic/cancel", api::micCancel);
        server.old("/v2/mic/choose", api::micChoose);
        server.old("/v2/mic/user/confirm", api::micUserConfirm);
        server.old("/v2/mic/start/confirm", api::micStartConfirm);
        server.old("/v2/mic/stop", api::micStop);
        server.old("/v2/update/heart/beat", api::micHeartBeat);
        // PK battle: the PK service's old-format paths
        server.old("/mgs/get/pk/permission", api::pkPermission);
        server.old("/mgs/get/pk/iniinfo", api::pkIniInfo);
        server.old("/mgs/get/pk/match", api::pkMatch);
        server.old("/mgs/get/pk/match/cancel", api::pkCancel);
        server.old("/mgs/get/pk/match/confirm", api::pkConfirm);
        server.old("/mgs/get/pk/match/refuse", api::pkRefuse);
        server.old("/mgs/post/pk/assign", api::pkAssign);
        server.old("/mgs/post/pk/assign/accept", api::pkConfirm);
        server.old("/mgs/post/pk/assign/reject", api::pkRefuse);
        server.old("/mgs/get/pk/match/ready", api::pkReady);
        server.old("/mgs/get/pk/close", api::pkClose);
        server.old("/mgs/get/pk/config", api::pkConfig);
        server.old("/mgs/get/pk/heartbeat", api::pkHeartbeat);
        server.old("/mgs/get/pk/result", api::pkResult);
        server.old("/mgs/get/pk/revenge/apply", api::revengeApply);
        server.old("/mgs/get/pk/revenge/confirm", api::revengeConfirm);
        server.old("/mgs/get/pk/revenge/cancel", api::revengeCancel);
        server.old("/mgs/get/pk/rules", call -> api.rules(call, "pkRules"));
        // PK guessing
        server.old("/mgs/get/pk/guess/assets", api::guessAssets);
        server.old("/mgs/get/pk/guess/bets", api::guessBets);
        server.old("/mgs/get/pk/guess/his/list", api::guessHistory);
        server.old("/mgs/get/pk/guess/rule", call -> api.rules(call, "guessRules"));
    }

    /** anchor.json: this area's users and their live permission steps. */
    private void seed() {
        JsonObject seed = Store.areaSeed(AnchorApi.class, "anchor.json");
        mSeed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Store.User u = Store.seedUser(o);
            u.level = Store.number(o, "level");
            u.anchorLevel = Store.number(o, "anchor_level");
            u.ecoin = Store.number(o, "ecoin");
            u.barley = Store.number(o, "barley");
            mStore.addUser(u);
            if (o.has("peas")) {
                mPeas.put(u.name, o.get("peas").getAsLong());
            }
            if (o.has("liveAuth")) {
                JsonObject auth = o.getAsJsonObject("liveAuth");
                mLiveAuth.put(u.name, new int[]{Store.number(auth, "bindPhone"), Store.number(auth, "certification"), Store.number(auth, "imageVideo")});
            }
        }
    }

    /* ---------------- start broadcasting ---------------- */

    /** The live permission steps of a user: as set for it, else all passed for an anchor, else the phone (when bound) and the certification state (AccountApi). */
    private synchronized int[] liveAuth(Store.User user) {
        int[] steps = mLiveAuth.get(user.name);
        if (steps != null) {
            return steps;
        }
        if (user.anchorLevel > 0) {
            return new int[]{STEP_PASSED, STEP_PASSED, STEP_PASSED};
        }
        return new int[]{user.phone.isEmpty() ? STEP_NONE : STEP_PASSED, AccountApi.of(mStore).certificationOf(user.name), STEP_NONE};
    }

    private boolean mayGoLive(Store.User user) {
        for (int step : liveAuth(user)) {
            if (step != STEP_PASSED) {
                return false;
            }
        }
        return true;
    }

    /** LiveAuth: the signed-in user's live permission steps (source: 1 live, 2 solo, 3 short video, 4 trend). */
    private Object checkPermission(Call call) {
        int[] steps = liveAuth(mStore.signedIn(call));
        JsonObject o = new JsonObject();
        o.addProperty("bindPhone", steps[0]);
        o.addProperty("certification", steps[1]);
        o.addProperty("imageVideo", steps[2]);
        return o;
    }

    /** LiveType: the push service the anchor's app is to use. */
    private synchronized Object liveType(Call call) {
        mStore.signedIn(call);
        JsonObject o = new JsonObject();
        o.addProperty("liveSchedType", mPushType);
        return o;
    }

    /** TencentPkSign: the signed-in user's signature for entering TRTC rooms under their name. */
    private Object trtcSign(Call call) {
        Store.User user = mStore.signedIn(call);
        if (!user.name.equals(call.param("name"))) {
            throw new ApiError(403, "403", "签名用户不符");
        }
        synchronized (this) {
            mRtcSigned.add(user.name);
        }
        JsonObject o = new JsonObject();
        o.addProperty("userSign", StandInServer.md5("trtc" + user.name + user.session));
        return o;
    }

    /** LivePrepareEntity: a new vid and its push url; refused to a user without live permission. */
    private synchronized Object prepare(Call call) {
        Store.User user = mStore.signedIn(call);
        if (!mayGoLive(user)) {
            throw new ApiError(403, "403", "您还没有开播权限，请先完成开播认证");
        }
        String vid = "v" + mNextVid++;
        Live live = new Live(vid, user.name, "rtmp://127.0.0.1/live/" + vid + "?key=" + StandInServer.md5(vid + user.session).substring(0, 12));
        mLives.put(vid, live);
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("pushUrl", live.pushUrl);
        o.addProperty("shareUrl", shareUrl(vid));
        return o;
    }

    private static String shareUrl(String vid) {
        return "https://appgw.streamhub.example/share/live?vid=" + vid;
    }

    /** The signed-in user's own live of "vid". */
    private synchronized Live ownLive(Call call, Store.User user) {
        Live live = mLives.get(call.param("vid"));
        if (live == null || !live.owner.equals(user.name)) {
            throw new ApiError(404, "12001", "直播不存在");
        }
        return live;
    }

    /**
     * LiveStartEntity: the prepared live goes on air, as a room of the Store (RoomApi serves it to viewers);
     * any other live of the anchor ends. The reply names the room's chat server (RoomApi's).
     */
    private Object start(Call call) {
        Store.User user = mStore.signedIn(call);
        Live live = ownLive(call, user);
        synchronized (this) {
            if (live.state == LIVE_STOPPED) {
                throw new ApiError(400, "12002", "直播已结束");
            }
            for (Store.Room other : mStore.rooms()) {
                if (other.owner.equals(user.name) && other.living == 1 && !other.vid.equals(live.vid)) {
                    other.living = 0;
                }
            }
            for (Live other : mLives.values()) {
                if (other.owner.equals(user.name) && other.state == LIVE_ON_AIR && other != live) {
                    other.state = LIVE_STOPPED;
                }
            }
            live.state = LIVE_ON_AIR;
            live.permission = call.intParam("permission", 0);
            live.price = call.intParam("price", 0);
        }
        Store.Room room = room(live.vid);
        if (room == null) {
            room = new Store.Room();
            room.vid = live.vid;
            room.owner = user.name;
            room.startTime = System.currentTimeMillis();
            mStore.addRoom(room);
        }
        room.title = call.param("title");
        room.living = 1;
        JsonObject chat = (JsonObject) mServer.answer("/v2/get/chat/schedule", call);
        JsonObject o = new JsonObject();
        o.addProperty("hcsIp", chat.get("ip").getAsString());
        o.addProperty("hcsPort", chat.get("port").getAsString());
        o.addProperty("shareUrl", shareUrl(live.vid));
        return o;
    }

    private Store.Room room(String vid) {
        for (Store.Room r : mStore.rooms()) {
            if (r.vid.equals(vid)) {
                return r;
            }
        }
        return null;
    }

    /** A heartbeat of the anchor's live: deviceStatus HEARTBEAT_*. */
    private Object heartbeat(Call call) {
        Store.User user = mStore.signedIn(call);
        Live live = ownLive(call, user);
        synchronized (this) {
            live.heartbeats.add(call.intParam("deviceStatus", HEARTBEAT_PUSHING));
        }
        return "";
    }

    /**
     * LiveStopEntity: the live ends, and with it the anchor's PK (the other side is told) and its link mic;
     * its room stays as a replay with what it gathered.
     */
    private Object stop(Call call) {
        Store.User user = mStore.signedIn(call);
        Live live = ownLive(call, user);
        synchronized (this) {
            live.state = LIVE_STOPPED;
            Pk pk = activePk(user.name);
            if (pk != null) {
                endPk(pk, user.name, "live stopped");
            }
            mMicWaiting.remove(live.vid);
            Mic mic = activeMic(live.vid);
            if (mic != null) {
                mic.state = MIC_ENDED;
            }
        }
        Store.Room room = room(live.vid);
        JsonObject o = new JsonObject();
        if (room != null) {
            room.living = 0;
            o.addProperty("watchCount", room.watchCount);
            o.addProperty("likeCount", room.likeCount);
        }
        o.addProperty("commentCount", 0);
        o.addProperty("allowSaveAsPay", false);
        return o;
    }

    /** The cover of the anchor's live. */
    private Object videoThumb(Call call) {
        Store.User user = mStore.signedIn(call);
        ownLive(call, user);
        return "";
    }

    /* ---------------- room controls ---------------- */

    /** The live's permission (0 public, 7 paid at "price") changes; or a replay's (MeApi). */
    private Object videoPermission(Call call) {
        Store.User user = mStore.signedIn(call);
        if (MeApi.of(mStore).setReplayPermission(user, call.param("vid"), call.intParam("permission", 0))) {
            return "";
        }
        Live live = ownLive(call, user);
        synchronized (this) {
            live.permission = call.intParam("permission", 0);
            live.price = call.intParam("price", 0);
        }
        return "";
    }

    /** The paid live's price changes; its viewers are told (video_modify_price), to pay the difference. */
    private Object changePrice(Call call) {
        Store.User user = mStore.signedIn(call);
        Live live = ownLive(call, user);
        JsonObject change = new JsonObject();
        change.addProperty("vid", live.vid);
        synchronized (this) {
            change.addProperty("originPrice", live.price);
            live.price = call.intParam("price", 0);
            change.addProperty("currentPrice", live.price);
        }
        post(live.vid, "video_modify_price", change);
        return "";
    }

    /**
     * The anchor's live moves to a new vid (prepared and started with the new permission): the old one ends,
     * its viewers follow to the new one. switchtype 2: to a paid live at "price", 1: to a public one.
     */
    private Object paySwitch(Call call) {
        Store.User user = mStore.sessionUser(call.session);
        if (user == null) {
            throw new ApiError(200, "E_SESSION", "请先登录");
        }
        Live old;
        Live now;
        synchronized (this) {
            old = mLives.get(call.param("oldvid"));
            now = mLives.get(call.param("newvid"));
            if (old == null || now == null || !old.owner.equals(user.name) || !now.owner.equals(user.name)) {
                throw new ApiError(200, "E_VIDEO_NOT_EXISTS", "直播不存在");
            }
            if (now.state != LIVE_ON_AIR) {
                throw new ApiError(200, "E_VIDEO_NOT_LIVING", "新的直播还没有开始");
            }
            int type = call.intParam("switchtype", 0);
            if (type == 2) {
                now.permission = 7;
                now.price = call.intParam("price", 0);
                if (now.price <= 0) {
                    throw new ApiError(200, "E_PARAM", "请设置观看价格");
                }
            } else if (type == 1) {
                now.permission = 0;
                now.price = 0;
            } else {
                throw new ApiError(200, "E_PARAM", "切换类型错误");
            }
            old.state = LIVE_STOPPED;
        }
        Store.Room room = room(old.vid);
        if (room != null) {
            room.living = 0;
        }
        return now.vid;
    }

    /* ---------------- PK battle ---------------- */

    /** The live the anchor has on air, null when none. */
    private synchronized Live onAir(String name) {
        for (Live live : mLives.values()) {
            if (live.owner.equals(name) && live.state == LIVE_ON_AIR) {
                return live;
            }
        }
        return null;
    }

    /** The anchor's PK that has not ended (a connect that ran out of time ends here), null when none. */
    private synchronized Pk activePk(String name) {
        for (Pk pk : mPks) {
            if (pk.has(name) && pk.state != PK_ENDED) {
                if (pk.state == PK_CONNECTING && System.currentTimeMillis() > pk.deadline) {
                    pk.state = PK_ENDED;
                    pk.end = "connect timeout";
                    continue;
                }
                return pk;
            }
        }
        return null;
    }

    /** A message (one ChatMessageEntity field) to the room of a live: its anchor and viewers read it in their chat polls. */
    private void post(String vid, String field, JsonObject value) {
        RoomExtrasApi.of(mStore).post(vid, field, value);
    }

    /** PkMatchEntity: the opponent as one side sees it. */
    private JsonObject matchJson(Pk pk, String otherName) {
        Store.User other = mStore.user(otherName);
        JsonObject o = new JsonObject();
        o.addProperty("pkId", pk.id);
        o.addProperty("otherSideName", other.name);
        o.addProperty("otherSideNickname", other.nickname);
        o.addProperty("otherSideLogoUrl", other.logourl);
        o.addProperty("revenge", false);
        return o;
    }

    /** PkPermissionEntity: the PK button for an anchor on air; pkStatus 2 while an invitation of theirs waits. */
    private Object pkPermission(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = activePk(user.name);
        JsonObject o = new JsonObject();
        o.addProperty("show", user.anchorLevel > 0 && onAir(user.name) != null);
        o.addProperty("pkStatus", pk != null && pk.assigned && pk.state == PK_WAITING && pk.from.equals(user.name) ? 2 : 0);
        o.addProperty("punishTime", PK_PUNISH_S);
        return o;
    }

    /** PkInInfoEntity: the PK going on in the room of "vid" (none while it is not under way), as its side sees it. */
    private synchronized Object pkIniInfo(Call call) {
        mStore.oldSignedIn(call);
        String vid = call.param("vid");
        JsonObject o = new JsonObject();
        o.addProperty("mode", 0);
        for (Pk pk : mPks) {
            if (pk.state == PK_ON && (vid.equals(pk.fromVid) || vid.equals(pk.toVid))) {
                String side = vid.equals(pk.fromVid) ? pk.from : pk.to;
                Store.User you = mStore.user(side);
                Store.User other = mStore.user(pk.other(side));
                JsonObject p = new JsonObject();
                p.addProperty("pkId", pk.id);
                p.addProperty("pkStatus", 4);
                p.addProperty("yourName", you.name);
                p.addProperty("yourNickname", you.nickname);
                p.addProperty("yourLogourl", you.logourl);
                p.add("yourGuess", guessJson(pk, you.name));
                p.addProperty("otherSideName", other.name);
                p.addProperty("otherSideNickname", other.nickname);
                p.addProperty("otherSideLogourl", other.logourl);
                p.addProperty("otherSideVid", pk.vidOf(other.name));
                p.add("otherSideGuess", guessJson(pk, other.name));
                p.addProperty("pkStartTime", pk.startTime);
                p.addProperty("pkMainEndTime", pk.mainEnd);
                p.addProperty("pkEndTime", pk.endTime);
                p.addProperty("pkDelayEndTime", pk.endTime + 10_000);
                p.addProperty("pkGuessEndTime", pk.startTime + PK_GUESS_MS);
                o.add("pk", p);
            }
        }
        return o;
    }

    /** PkConfig: the server's clock, which the PK views count down against. */
    private Object pkConfig(Call call) {
        mStore.oldSignedIn(call);
        JsonObject o = new JsonObject();
        o.addProperty("currentTimestamp", System.currentTimeMillis());
        return o;
    }

    /* ---------------- PK guessing ---------------- */

    /** PkGuessScoreEntity: the peas bet on one side of a PK, in all and by each viewer. */
    private JsonObject guessJson(Pk pk, String side) {
        Map<String, Long> bets = pk.bets.getOrDefault(side, new HashMap<>());
        long total = 0;
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        for (Map.Entry<String, Long> bet : bets.entrySet()) {
            total += bet.getValue();
            JsonObject u = new JsonObject();
            u.addProperty("name", bet.getKey());
            u.addProperty("amount", bet.getValue());
            users.add(u);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalAmount", total);
        o.add("userList", users);
        return o;
    }

    /** The PK "pkId" with the side "name" in it, open to bets; else the error the old API gives. */
    private Pk guessPk(Call call) {
        for (Pk pk : mPks) {
            if (pk.id.equals(call.param("pkId")) && pk.has(call.param("name"))) {
                if (pk.state != PK_ON || System.currentTimeMillis() > pk.startTime + PK_GUESS_MS) {
                    throw new ApiError(200, "E_GUESS_CLOSED", "竞猜已结束");
                }
                return pk;
            }
        }
        throw new ApiError(200, "E_PK_NOT_EXISTS", "PK已失效");
    }

    /** GuessAssetsEntity: the peas on that side of the PK (in all) and those the viewer has left. */
    private synchronized Object guessAssets(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = guessPk(call);
        JsonObject o = new JsonObject();
        o.addProperty("totalAmount", guessJson(pk, call.param("name")).get("totalAmount").getAsLong());
        o.addProperty("peaNumber", mPeas.getOrDefault(user.name, 0L));
        return o;
    }

    /**
     * GuessBetsResultEntity: a viewer (not one of the two anchors) bets peas on one side; the peas leave
     * their balance, and both rooms are told the new totals (pk_guess_push).
     */
    private synchronized Object guessBets(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = guessPk(call);
        if (pk.has(user.name)) {
            throw new ApiError(200, "E_GUESS_SELF", "主播不能参与竞猜");
        }
        long amount = call.intParam("amount", 0);
        if (amount < 1) {
            throw new ApiError(200, "E_PARAM", "请输入竞猜数量");
        }
        long peas = mPeas.getOrDefault(user.name, 0L);
        if (amount > peas) {
            throw new ApiError(200, "E_PEAS_NOT_ENOUGH", "豆子不足");
        }
        String side = call.param("name");
        String other = pk.other(side);
        if (pk.bets.getOrDefault(other, new HashMap<>()).containsKey(user.name)) {
            throw new ApiError(200, "E_GUESS_OTHER_SIDE", "你已支持对方主播");
        }
        mPeas.put(user.name, peas - amount);
        pk.bets.computeIfAbsent(side, k -> new HashMap<>()).merge(user.name, amount, Long::sum);
        JsonObject record = new JsonObject();
        record.addProperty("type", 0);
        record.addProperty("typeDesc", "支持" + mStore.user(side).nickname);
        record.addProperty("amountDesc", "-" + amount);
        record.addProperty("createAt", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()));
        mGuessRecords.computeIfAbsent(user.name, k -> new ArrayList<>()).add(0, record);
        for (String anchor : new String[]{pk.from, pk.to}) {
            JsonObject push = new JsonObject();
            push.add("from", guessJson(pk, anchor));
            push.add("to", guessJson(pk, pk.other(anchor)));
            post(pk.vidOf(anchor), "pk_guess_push", push);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }

    /** GuessHisArrayEntity: a page (start, count) of the signed-in viewer's guessing records, newest first. */
    private synchronized Object guessHistory(Call call) {
        List<JsonObject> records = mGuessRecords.getOrDefault(mStore.oldSignedIn(call).name, new ArrayList<>());
        return SoloApi.page(records, call.intParam("start", 0), call.intParam("count", 20));
    }

    /** The peas a user has left to bet. */
    public synchronized long peasOf(String name) {
        return mPeas.getOrDefault(name, 0L);
    }

    /** The signed-in anchor, on air with "vid", free for a new PK. */
    private Store.User freeAnchor(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Live live = onAir(user.name);
        if (live == null || !live.vid.equals(call.param("vid"))) {
            throw new ApiError(200, "E_PK_NOT_LIVING", "开播后才能发起PK");
        }
        if (activePk(user.name) != null) {
            throw new ApiError(200, "E_PK_BUSY", "你正在PK中");
        }
        return user;
    }

    /** Random match: paired with an anchor already waiting (both are told, pk_match), else waits. */
    private synchronized Object pkMatch(Call call) {
        Store.User user = freeAnchor(call);
        for (Pk pk : mPks) {
            if (pk.state == PK_WAITING && !pk.assigned && !pk.from.equals(user.name) && activePk(pk.from) == pk) {
                pk.to = user.name;
                pk.toVid = call.param("vid");
                pk.state = PK_CONFIRMING;
                post(pk.fromVid, "pk_match", matchJson(pk, pk.to));
                post(pk.toVid, "pk_match", matchJson(pk, pk.from));
                return pk.id;
            }
        }
        Pk pk = new Pk(String.valueOf(mNextPk++), false, user.name, call.param("vid"));
        mPks.add(pk);
        return pk.id;
    }

    /** Invites the anchor "name" (on air, not in a PK, not oneself): they get pk_assign_invite. */
    private synchronized Object pkAssign(Call call) {
        Store.User user = freeAnchor(call);
        Store.User other = mStore.user(call.param("name"));
        if (other == null) {
            throw new ApiError(200, "E_USER_NOT_EXISTS", "用户不存在");
        }
        if (other == user) {
            throw new ApiError(200, "E_PK_SELF", "不能和自己PK");
        }
        Live otherLive = onAir(other.name);
        if (otherLive == null) {
            throw new ApiError(200, "E_PK_NOT_LIVING", "对方不在直播中");
        }
        if (activePk(other.name) != null) {
            throw new ApiError(200, "E_PK_BUSY", "对方正在PK中");
        }
        Pk pk = new Pk(String.valueOf(mNextPk++), true, user.name, call.param("vid"));
        pk.to = other.name;
        pk.toVid = otherLive.vid;
        pk.confirmed.add(user.name);
        mPks.add(pk);
        post(pk.toVid, "pk_assign_invite", matchJson(pk, user.name));
        return pk.id;
    }

    /** Stops waiting for an opponent or an answer. */
    private synchronized Object pkCancel(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = activePk(user.name);
        if (pk != null && pk.state == PK_WAITING && pk.from.equals(user.name)) {
            pk.state = PK_ENDED;
            pk.end = "cancelled";
        }
        return "";
    }

    /** One side agrees (a match confirmed, an invitation accepted); once both have, both get the call's channel. */
    private synchronized Object pkConfirm(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = activePk(user.name);
        boolean invited = pk != null && pk.assigned && pk.state == PK_WAITING && user.name.equals(pk.to);
        if (pk == null || !(pk.state == PK_CONFIRMING || invited)) {
            throw new ApiError(200, "E_PK_NOT_EXISTS", "PK已失效");
        }
        pk.confirmed.add(user.name);
        pk.state = PK_CONFIRMING;
        if (pk.confirmed.size() == 2) {
            pk.state = PK_CONNECTING;
            pk.deadline = System.currentTimeMillis() + PK_CONNECT_MS;
            for (String side : new String[]{pk.from, pk.to}) {
                Store.User other = mStore.user(pk.other(side));
                JsonObject c = new JsonObject();
                c.addProperty("pkId", pk.id);
                c.addProperty("channel", "7" + String.format("%06d", Integer.parseInt(pk.id)));
                c.addProperty("agoraToken", StandInServer.md5("pk" + pk.id + side));
                c.addProperty("thirdPartType", mRtcType);
                c.addProperty("otherName", other.name);
                c.addProperty("otherNickName", other.nickname);
                c.addProperty("otherLogorUrl", other.logourl);
                c.addProperty("delayExpireTime", PK_CONNECT_MS);
                c.addProperty("revenge", false);
                post(pk.vidOf(side), "pk_channel", c);
            }
        }
        return pk.id;
    }

    /** One side says no (to a match or an invitation): the other is told, the PK ends. */
    private synchronized Object pkRefuse(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = activePk(user.name);
        if (pk == null || pk.to == null || pk.state > PK_CONFIRMING) {
            throw new ApiError(200, "E_PK_NOT_EXISTS", "PK已失效");
        }
        pk.state = PK_ENDED;
        pk.end = "refused";
        String other = pk.other(user.name);
        JsonObject o = new JsonObject();
        o.addProperty("content", user.nickname + "拒绝了你的PK");
        if (pk.assigned) {
            post(pk.vidOf(other), "pk_assign_reject", o);
        } else {
            o.addProperty("pkType", 0);
            o.addProperty("revenge", false);
            post(pk.vidOf(other), "pk_reject", o);
        }
        return "";
    }

    /** One side is in the call; once both are, the PK starts (pk_info to both). */
    private synchronized Object pkReady(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = activePk(user.name);
        if (pk == null || pk.state != PK_CONNECTING || !pk.id.equals(call.param("pkId"))) {
            throw new ApiError(200, "E_PK_NOT_EXISTS", "PK已失效");
        }
        pk.ready.add(user.name);
        if (pk.ready.size() == 2) {
            startPk(pk);
        }
        return "";
    }

    /**
     * Both sides are in the call: the PK is on (pk_info to both rooms) for the set length, then the result
     * (settle), then the loser's punishment until the end (pk_end). An end falls later than the times the
     * apps count down to by a few seconds, which their room's chat polls take to bring the push.
     */
    private synchronized void startPk(Pk pk) {
        pk.state = PK_ON;
        pk.startTime = System.currentTimeMillis();
        pk.mainEnd = pk.startTime + mPkLengthMs;
        pk.endTime = pk.mainEnd + PK_PUNISH_S * 1000L;
        for (String side : new String[]{pk.from, pk.to}) {
            Store.User other = mStore.user(pk.other(side));
            JsonObject i = new JsonObject();
            i.addProperty("pkId", pk.id);
            i.addProperty("nameOtherSide", other.name);
            i.addProperty("otherName", other.name);
            i.addProperty("otherNickName", other.nickname);
            i.addProperty("otherSideVid", pk.vidOf(other.name));
            i.addProperty("revenge", pk.revenge);
            i.addProperty("startTime", pk.startTime);
            i.addProperty("mainEndTime", pk.mainEnd);
            i.addProperty("endTime", pk.endTime);
            i.addProperty("delayEndTime", pk.endTime + 10_000);
            i.addProperty("pkGuessEndTime", pk.startTime + PK_GUESS_MS);
            i.addProperty("yourWinNum", winStreak(side));
            i.addProperty("otherSideWinNum", winStreak(other.name));
            i.addProperty("heartBeatFrequency", 10);
            post(pk.vidOf(side), "pk_info", i);
        }
        mTimer.schedule(() -> settle(pk), mPkLengthMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        mTimer.schedule(() -> finish(pk), pk.endTime - pk.startTime, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Sets how long a PK's main time lasts (ms), as the server's operator does; for the PKs that start from now on. */
    public synchronized void setPkLength(long ms) {
        mPkLengthMs = ms;
    }

    /** The coins given to the side's anchor in their room from "from" until "to" (ms), by giver, most first. */
    private Map<String, Long> gifts(Pk pk, String side, long from, long to) {
        Map<String, Long> by = new HashMap<>();
        for (Store.Gift g : mStore.gifts()) {
            if (g.vid.equals(pk.vidOf(side)) && g.to.equals(side) && g.time >= from && g.time < to) {
                by.merge(g.from, g.ecoin, Long::sum);
            }
        }
        Map<String, Long> sorted = new LinkedHashMap<>();
        by.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    /** A side's PK score: the coins given to its anchor in the main time. */
    private int score(Pk pk, String side) {
        return (int) gifts(pk, side, pk.startTime, pk.mainEnd).values().stream().mapToLong(Long::longValue).sum();
    }

    /** PkScoreEntity.User of the side's top three givers. */
    private com.google.gson.JsonArray rank(Pk pk, String side) {
        com.google.gson.JsonArray rank = new com.google.gson.JsonArray();
        gifts(pk, side, pk.startTime, pk.mainEnd).keySet().stream().limit(3).forEach(name -> {
            JsonObject u = new JsonObject();
            u.addProperty("logourl", mStore.user(name).logourl);
            u.addProperty("listStealth", false);
            rank.add(u);
        });
        return rank;
    }

    /** How many PKs in a row the anchor won, up to now. */
    private int winStreak(String name) {
        int streak = 0;
        for (Pk pk : mPks) {
            if (pk.has(name) && pk.settled) {
                streak = name.equals(pk.winner) ? streak + 1 : 0;
            }
        }
        return streak;
    }

    /**
     * A gift reached an anchor's room: in the main time of their PK, both rooms get the new scores (pk_score);
     * in the loser's punishment, the gifts to the loser lift it once they reach PK_PUNISH_MAX_SCORE (pk_punish_score,
     * then cancel_punish). Called by RoomApi for each gift.
     */
    synchronized void giftSent(String vid) {
        long now = System.currentTimeMillis();
        for (Pk pk : mPks) {
            if (pk.state != PK_ON || !(vid.equals(pk.fromVid) || vid.equals(pk.toVid))) {
                continue;
            }
            if (now < pk.mainEnd) {
                for (String side : new String[]{pk.from, pk.to}) {
                    JsonObject score = new JsonObject();
                    score.addProperty("fromScore", score(pk, side));
                    score.addProperty("toScore", score(pk, pk.other(side)));
                    score.add("fromRank", rank(pk, side));
                    score.add("toRank", rank(pk, pk.other(side)));
                    post(pk.vidOf(side), "pk_score", score);
                }
            } else if (pk.settled && pk.winner != null && !pk.punishLifted && vid.equals(pk.vidOf(pk.other(pk.winner)))) {
                String loser = pk.other(pk.winner);
                JsonObject punish = new JsonObject();
                punish.addProperty("punishCurrentScore", punishScore(pk));
                punish.addProperty("punishMaxScore", PK_PUNISH_MAX_SCORE);
                JsonObject lifted = new JsonObject();
                lifted.addProperty("content", mStore.user(loser).nickname + "的惩罚已解除");
                pk.punishLifted = punishScore(pk) >= PK_PUNISH_MAX_SCORE;
                for (String side : new String[]{pk.from, pk.to}) {
                    post(pk.vidOf(side), "pk_punish_score", punish);
                    if (pk.punishLifted) {
                        post(pk.vidOf(side), "cancel_punish", lifted);
                    }
                }
            }
        }
    }

    /** The coins given to the loser in their punishment. */
    private int punishScore(Pk pk) {
        String loser = pk.other(pk.winner);
        return (int) gifts(pk, loser, pk.mainEnd, pk.endTime).values().stream().mapToLong(Long::longValue).sum();
    }

    /** The main time is over: the scores decide, both rooms get the result as their side sees it (pk_result). */
    private synchronized void settle(Pk pk) {
        if (pk.state != PK_ON || pk.settled || System.currentTimeMillis() < pk.mainEnd) {
            return;
        }
        int from = score(pk, pk.from);
        int to = score(pk, pk.to);
        pk.winner = from == to ? null : from > to ? pk.from : pk.to;
        pk.settled = true;
        for (String side : new String[]{pk.from, pk.to}) {
            post(pk.vidOf(side), "pk_result", resultJson(pk, side));
        }
    }

    /** PkResultEntity of a settled PK as the side sees it. */
    private JsonObject resultJson(Pk pk, String side) {
        String other = pk.other(side);
        int result = pk.winner == null ? PK_DRAW : pk.winner.equals(side) ? PK_WON : PK_LOST;
        JsonObject o = new JsonObject();
        o.addProperty("pkId", pk.id);
        o.addProperty("pkResult", result);
        o.addProperty("yourName", side);
        o.addProperty("otherSideName", other);
        o.addProperty("yourScore", score(pk, side));
        o.addProperty("otherSideScore", score(pk, other));
        o.addProperty("yourWinNum", winStreak(side));
        o.addProperty("otherSideWinNum", winStreak(other));
        o.add("yourRank", rank(pk, side));
        o.add("otherSideRank", rank(pk, other));
        o.addProperty("punishMaxScore", PK_PUNISH_MAX_SCORE);
        o.addProperty("punishCurrentScore", pk.winner == null ? 0 : punishScore(pk));
        o.addProperty("punishEndTime", pk.endTime);
        o.addProperty("canRevenge", result == PK_LOST && !pk.revenge);
        o.addProperty("revengeApplyTimeout", PK_PUNISH_S);
        return o;
    }

    /** The PK's time is over: it ends, both rooms are told (pk_end). */
    private synchronized void finish(Pk pk) {
        if (pk.state == PK_ON) {
            settle(pk);
            pk.state = PK_ENDED;
            pk.end = "finished";
            JsonObject o = new JsonObject();
            o.addProperty("gotoRevenge", false);
            post(pk.fromVid, "pk_end", o);
            post(pk.toVid, "pk_end", o);
        }
    }

    /** The PK "pkId" the signed-in user takes part in; else the error the old API gives. */
    private Pk ownPk(Call call, Store.User user) {
        for (Pk pk : mPks) {
            if (pk.id.equals(call.param("pkId")) && pk.has(user.name)) {
                return pk;
            }
        }
        throw new ApiError(200, "E_PK_NOT_EXISTS", "PK已失效");
    }

    /** PkResultEntity of the PK "pkId" for the side of "vid", once its main time is over. */
    private synchronized Object pkResult(Call call) {
        Pk pk = ownPk(call, mStore.oldSignedIn(call));
        settle(pk);
        if (!pk.settled) {
            throw new ApiError(200, "E_PK_NOT_END", "PK还未结束");
        }
        return resultJson(pk, call.param("vid").equals(pk.toVid) ? pk.to : pk.from);
    }

    /** The heartbeat of an anchor in a PK (isPk). */
    private Object pkHeartbeat(Call call) {
        mStore.oldSignedIn(call);
        return "";
    }

    /** The loser asks the winner for a revenge PK, in the punishment of their PK (pk_revenge_apply to the winner). */
    private synchronized Object revengeApply(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = ownPk(call, user);
        if (pk.state != PK_ON || !pk.settled || pk.revenge || pk.winner == null || pk.winner.equals(user.name)) {
            throw new ApiError(200, "E_PK_REVENGE", "不能发起复仇");
        }
        pk.revengeFrom = user.name;
        post(pk.vidOf(pk.winner), "pk_revenge_apply", new JsonObject());
        return "";
    }

    /** The PK whose revenge the signed-in winner was asked for, else the error the old API gives. */
    private Pk askedRevenge(Store.User user) {
        Pk pk = activePk(user.name);
        if (pk == null || pk.revengeFrom == null || pk.revengeFrom.equals(user.name)) {
            throw new ApiError(200, "E_PK_REVENGE", "复仇已失效");
        }
        return pk;
    }

    /** The winner takes the revenge: their PK ends, a revenge PK of the two starts in the same call. */
    private synchronized Object revengeConfirm(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = askedRevenge(user);
        pk.state = PK_ENDED;
        pk.end = "revenge";
        Pk revenge = new Pk(String.valueOf(mNextPk++), pk.assigned, pk.from, pk.fromVid);
        revenge.to = pk.to;
        revenge.toVid = pk.toVid;
        revenge.revenge = true;
        mPks.add(revenge);
        JsonObject accept = new JsonObject();
        accept.addProperty("content", user.nickname + "接受了你的复仇");
        post(pk.vidOf(pk.revengeFrom), "pk_revenge_accept", accept);
        startPk(revenge);
        return revenge.id;
    }

    /** The winner turns the revenge down: the loser is told (pk_reject). */
    private synchronized Object revengeCancel(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = askedRevenge(user);
        JsonObject o = new JsonObject();
        o.addProperty("content", user.nickname + "拒绝了你的复仇");
        o.addProperty("pkType", 0);
        o.addProperty("revenge", true);
        post(pk.vidOf(pk.revengeFrom), "pk_reject", o);
        pk.revengeFrom = null;
        return "";
    }

    /** GuardianlevelDesc: a rules text of anchor.json (its sections: title and lines). */
    private Object rules(Call call, String which) {
        mStore.oldSignedIn(call);
        JsonObject o = new JsonObject();
        o.add("content", mSeed.get(which).deepCopy());
        return o;
    }

    /** Ends the anchor's PK; the other side is told (pk_end). */
    private synchronized Object pkClose(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Pk pk = activePk(user.name);
        if (pk != null) {
            endPk(pk, user.name, "closed");
        }
        return "";
    }

    /** The PK ends by the side "name"; the other side is told (pk_end). */
    private synchronized void endPk(Pk pk, String name, String end) {
        pk.state = PK_ENDED;
        pk.end = end;
        if (pk.to != null) {
            JsonObject o = new JsonObject();
            o.addProperty("gotoRevenge", false);
            post(pk.vidOf(pk.other(name)), "pk_end", o);
        }
    }

    /* ---------------- link mic ---------------- */

    /** The live on air of "vid" (another's), else the error the old API gives. */
    private synchronized Live liveOnAir(String vid) {
        Live live = mLives.get(vid);
        if (live == null || live.state != LIVE_ON_AIR) {
            throw new ApiError(200, "E_VIDEO_NOT_LIVING", "直播已结束");
        }
        return live;
    }

    /** The mic of a live that has not ended, null when none. */
    private synchronized Mic activeMic(String vid) {
        for (Mic mic : mMics) {
            if (mic.vid.equals(vid) && mic.state != MIC_ENDED) {
                return mic;
            }
        }
        return null;
    }

    /** MicWaitingUser of each viewer waiting in the live: the anchor and the viewers read it (micApplyEntity). */
    private synchronized void postWaiting(String vid) {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (String name : mMicWaiting.getOrDefault(vid, new ArrayList<>())) {
            Store.User u = mStore.user(name);
            JsonObject o = new JsonObject();
            o.addProperty("name", u.name);
            o.addProperty("nickname", u.nickname);
            o.addProperty("logourl", u.logourl);
            o.addProperty("location", u.location);
            o.addProperty("level", u.level);
            o.addProperty("anchor_level", u.anchorLevel);
            list.add(o);
        }
        JsonObject apply = new JsonObject();
        apply.add("waitList", list);
        post(vid, "micApplyEntity", apply);
    }

    /** A viewer asks to link mic with the anchor (not the anchor, once); the waiting list goes to the room. */
    private synchronized Object micApply(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Live live = liveOnAir(call.param("vid"));
        if (live.owner.equals(user.name)) {
            throw new ApiError(200, "E_MIC_SELF", "不能和自己连麦");
        }
        List<String> waiting = mMicWaiting.computeIfAbsent(live.vid, k -> new ArrayList<>());
        if (!waiting.contains(user.name)) {
            waiting.add(user.name);
        }
        postWaiting(live.vid);
        JsonObject o = new JsonObject();
        o.addProperty("heartBeatTime", MIC_HEARTBEAT_S);
        return o;
    }

    /** A viewer no longer waits. */
    private synchronized Object micCancel(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        List<String> waiting = mMicWaiting.get(call.param("vid"));
        if (waiting != null && waiting.remove(user.name)) {
            postWaiting(call.param("vid"));
        }
        return "";
    }

    /** The anchor chooses a waiting viewer: the viewer is asked to confirm (micAssistConfirmEntity). */
    private synchronized Object micChoose(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Live live = liveOnAir(call.param("vid"));
        if (!live.owner.equals(user.name)) {
            throw new ApiError(200, "E_PERMISSION", "只有主播可以选择连麦");
        }
        if (activeMic(live.vid) != null) {
            throw new ApiError(200, "E_MIC_BUSY", "正在连麦中");
        }
        List<String> waiting = mMicWaiting.getOrDefault(live.vid, new ArrayList<>());
        String name = call.param("name");
        if (!waiting.remove(name)) {
            throw new ApiError(200, "E_MIC_NOT_WAITING", "对方已取消连麦申请");
        }
        Mic mic = new Mic(mNextMic++, live.vid, user.name, name);
        mic.state = MIC_CHOSEN;
        mMics.add(mic);
        long timeOut = System.currentTimeMillis() + MIC_CONFIRM_MS;
        JsonObject confirm = new JsonObject();
        confirm.addProperty("micId", mic.id);
        confirm.addProperty("confirmName", name);
        confirm.addProperty("confirmTimeOut", timeOut);
        post(live.vid, "micAssistConfirmEntity", confirm);
        postWaiting(live.vid);
        JsonObject o = new JsonObject();
        o.addProperty("timeOut", timeOut);
        return o;
    }

    /** The chosen viewer confirms: both sides get the call's channel (micChannelEntity). */
    private synchronized Object micUserConfirm(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Mic mic = activeMic(call.param("vid"));
        if (mic == null || mic.state != MIC_CHOSEN || !mic.assistant.equals(user.name)
                || mic.id != call.intParam("mid", -1)) {
            throw new ApiError(200, "E_MIC_NOT_EXISTS", "连麦已失效");
        }
        mic.state = MIC_CONNECTING;
        JsonObject c = new JsonObject();
        c.addProperty("micId", mic.id);
        c.addProperty("assistName", mic.assistant);
        c.addProperty("token", StandInServer.md5("mic" + mic.id));
        c.addProperty("channel", "8" + String.format("%06d", mic.id));
        c.addProperty("thirdPartType", mRtcType);
        c.addProperty("startTimeOut", System.currentTimeMillis() + MIC_START_MS);
        post(mic.vid, "micChannelEntity", c);
        return "";
    }

    /** A side says whether it joined the call (type 1 / 0); once both did, the mic is on (micStartEntity). */
    private synchronized Object micStartConfirm(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Mic mic = activeMic(call.param("vid"));
        if (mic == null || mic.state != MIC_CONNECTING || mic.id != call.intParam("mid", -1)
                || !(mic.anchor.equals(user.name) || mic.assistant.equals(user.name))) {
            throw new ApiError(200, "E_MIC_NOT_EXISTS", "连麦已失效");
        }
        JsonObject start = new JsonObject();
        start.addProperty("micId", mic.id);
        start.addProperty("heartbeatTime", MIC_HEARTBEAT_S);
        if (call.intParam("type", 0) != 1) {
            mic.state = MIC_ENDED;
            start.addProperty("result", 0);
            post(mic.vid, "micStartEntity", start);
            return "";
        }
        mic.joined.add(user.name);
        if (mic.joined.size() == 2) {
            mic.state = MIC_ON;
            start.addProperty("result", 1);
            post(mic.vid, "micStartEntity", start);
        }
        return "";
    }

    /** Either side ends the mic (micStopEntity). */
    private synchronized Object micStop(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Mic mic = activeMic(call.param("vid"));
        if (mic != null && mic.id == call.intParam("mid", -1)
                && (mic.anchor.equals(user.name) || mic.assistant.equals(user.name))) {
            mic.state = MIC_ENDED;
            JsonObject stop = new JsonObject();
            stop.addProperty("micId", mic.id);
            stop.addProperty("stop", true);
            post(mic.vid, "micStopEntity", stop);
        }
        return "";
    }

    /** The heartbeat of a viewer waiting or on the mic. */
    private Object micHeartBeat(Call call) {
        mStore.oldSignedIn(call);
        return "";
    }

    /** What a room adds to the video the anchor and viewers join (RoomApi): whether viewers may link mic. */
    void addJoinExtras(JsonObject video, Store.Room room) {
        Store.User owner = mStore.user(room.owner);
        video.addProperty("allowMic", room.living == 1 && owner != null && owner.anchorLevel > 0);
    }

    /** The last link mic of a live, null when none. */
    public synchronized Mic lastMicOf(String vid) {
        Mic last = null;
        for (Mic mic : mMics) {
            if (mic.vid.equals(vid)) {
                last = mic;
            }
        }
        return last;
    }

    /** How many times the user was given a signature to enter a call. */
    public synchronized int rtcSignsOf(String name) {
        int n = 0;
        for (String signed : mRtcSigned) {
            n += signed.equals(name) ? 1 : 0;
        }
        return n;
    }

    /** The viewers waiting to link mic in a live. */
    public synchronized List<String> micWaiting(String vid) {
        return new ArrayList<>(mMicWaiting.getOrDefault(vid, new ArrayList<>()));
    }

    /* ---------------- what the tests read ---------------- */

    /** The AnchorApi of a server's store. */
    public static AnchorApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /** The last PK the anchor took part in (its state as of now), null when none. */
    public synchronized Pk lastPkOf(String name) {
        activePk(name);
        Pk last = null;
        for (Pk pk : mPks) {
            if (pk.has(name)) {
                last = pk;
            }
        }
        return last;
    }

    /** The last live the user prepared, null when none. */
    public synchronized Live lastLiveOf(String name) {
        Live last = null;
        for (Live live : mLives.values()) {
            if (live.owner.equals(name)) {
                last = live;
            }
        }
        return last;
    }
}
