/*
 * The backend stand-in (stubs/server): the endpoints it answers, path -> handler, each computing its
 * answer from the Store. The JSON field names are those of the app's beans that read the answers
 * (UpdateInfoEntity, LoginEntity, UserFullEntity/User, VideoEntityArray/VideoEntity, TopicEntity,
 * AdListEntity, SendCodeEntity, VerifyCodeEntity, SplashScreen, BaseInfoEntity, GiftAllBean, MyAssetEntity,
 * BannerInfoEntity, CheckPsdEntity, UserRemarks, DeviceEntity).
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


final class Api {

    private final Store mStore;

    private Api(Store store) {
        mStore = store;
    }

    static void register(StandInServer server, Store store) {
        Api api = new Api(store);
        // Lotus gateway
        server.lotus("/check/update", api::checkUpdate);
        server.lotus("/check/session", api::checkSession);
        server.lotus("/splash/screen", call -> store.splashScreens);
        server.lotus("/base/info", call -> store.baseInfo);
        server.lotus("/init/resource", api::resources);
        server.lotus("/login", api::login);
        server.lotus("/logout", api::logout);
        server.lotus("/user/info", api::userInfo);
        server.lotus("/base/assets", api::assets);
        server.lotus("/assets", api::assets);
        server.lotus("/get/rename/card", api::renameCard);
        server.lotus("/topic/list", call -> store.topics);
        server.lotus("/advertisement/list", call -> store.ads);
        server.lotus("/carousels", call -> store.banners);
        // old API
        server.old("/v2/sms/send", api::smsSend);
        server.old("/v2/sms/verify", api::smsVerify);
        server.old("/v2/check/user/set/password", api::passwordSet);
        server.old("/v2/user/remarks", api::remarks);
        server.old("/v2/device/online", api::deviceOnline);
        server.old("/v2/hot/live/list", api::liveList);
        server.old("/v2/androidpackvideolist", api::liveList);
        server.old("/v2/videolist", api::liveList);
        ObjectStorage.register(server, store);
        // the jobs' own endpoints, one class per group of jobs
        AccountApi.register(server, store);
        HomeApi.register(server, store);
        RoomApi.register(server, store);
        RoomExtrasApi.register(server, store);
        AnchorApi.register(server, store);
        SocialApi.register(server, store);
        MeApi.register(server, store);
        SoloApi.register(server, store);
        HornApi.register(server, store);
        LogApi.register(server, store);
        RtcCloud.register(server, store);
    }

    /* ---------------- app ---------------- */

    /** UpdateInfoEntity: an update when the client's versionCode is below the release's. */
    private Object checkUpdate(Call call) {
        JsonObject release = mStore.release();
        int current = call.intParam("versionCode", 0);
        int latest = release.get("versionCode").getAsInt();
        JsonObject info = new JsonObject();
        info.addProperty("update", current < latest);
        info.addProperty("forceUpdate", current < release.get("forceBelow").getAsInt());
        info.addProperty("updateVersion", release.get("versionName").getAsString());
        info.addProperty("updateLog", release.get("updateLog").getAsString());
        info.addProperty("updateUrl", MeApi.of(mStore).releaseUrl(release));
        info.addProperty("newMd5", MeApi.releaseMd5(release));
        return info;
    }

    /* ---------------- account ---------------- */

    private Object checkSession(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("name", mStore.signedIn(call).name);
        return o;
    }

    /** LoginEntity. auth.authType PHONE (auth.phone "86_138...") or NAME (auth.token), auth.password = MD5 of the password. */
    private Object login(Call call) {
        String type = call.param("auth.authType");
        Store.User user;
        if ("PHONE".equals(type)) {
            if (!"PASSWORD".equals(call.param("auth.phoneAuthType"))) {
                throw new ApiError(400, "400", "不支持的登录方式");
            }
            user = mStore.userByPhone(call.param("auth.phone"));
        } else if ("NAME".equals(type)) {
            user = mStore.user(call.param("auth.token"));
        } else {
            throw new ApiError(400, "400", "不支持的登录方式");
        }
        if (user == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        if (user.passwordMd5.isEmpty() || !user.passwordMd5.equals(call.param("auth.password"))) {
            throw new ApiError(403, "403", "密码错误");
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", user.name);
        o.addProperty("sessionId", mStore.openSession(user, call.client));
        o.addProperty("needNamePassword", false);
        return o;
    }

    /**
     * Ends the session. The app forgets its session before it says so (its settings screen clears
     * the login cache first), so a logout without a session ends the one this client opened last.
     */
    private Object logout(Call call) {
        Store.User user = call.session.isEmpty() ? mStore.userOfClient(call.client) : null;
        mStore.closeSession(user != null ? user.session : mStore.signedIn(call).session);
        return new JsonObject();
    }

    /**
     * UserFullEntity of "name". The session id is given to its owner only: the request carries it,
     * or, right after logging in (before the app keeps it), comes from the client that opened it.
     */
    private Object userInfo(Call call) {
        Store.User user = call.param("name").isEmpty() && !call.param("imuser").isEmpty()
                ? SocialApi.userOfIm(mStore, call.param("imuser")) : mStore.user(call.param("name"));
        if (user == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        Store.User viewer = mStore.sessionUser(call.session);
        if ("simple".equals(call.param("field"))) {
            return SocialApi.simpleUser(mStore, user, viewer);
        }
        boolean owner = user.session != null && (viewer == user
                || (call.session.isEmpty() && call.client.equals(user.sessionClient)));
        JsonObject u = userJson(mStore, user, viewer);
        if (owner) {
            u.addProperty("sessionid", user.session);
            u.add("auth", AccountApi.auth(user));
            u.add("im_token_info", SocialApi.imToken(mStore, user));
        }
        JsonObject full = new JsonObject();
        full.add("user", u);
        full.addProperty("fansGroupName", "");
        full.addProperty("fansGroupLevel", 0);
        full.addProperty("blocked", false);
        full.addProperty("logoUrl", user.logourl);
        MeApi.of(mStore).decorateFull(user, viewer, full);
        full.addProperty("nicknameCreting", false);
        return full;
    }

    /** User (BaseUserEntity + User fields; UserEntity too) as viewer sees it. */
    static JsonObject userJson(Store store, Store.User user, Store.User viewer) {
        JsonObject u = new JsonObject();
        u.addProperty("name", user.name);
        u.addProperty("nickname", user.nickname);
        u.addProperty("logourl", user.logourl);
        u.addProperty("gender", user.gender);
        u.addProperty("birthday", user.birthday);
        u.addProperty("signature", user.signature);
        u.addProperty("location", user.location);
        u.addProperty("level", user.level);
        u.addProperty("anchor_level", user.anchorLevel);
        u.addProperty("vip", user.vip);
        u.addProperty("new_imuser", "im" + user.name);
        u.addProperty("fans_count", store.fansCount(user.name));
        u.addProperty("follow_count", store.followCount(user.name));
        u.addProperty("living", store.liveRoomOf(user.name) != null ? 1 : 0);
        u.addProperty("living_count", MeApi.of(store).videos(user, viewer).size()); // the lives and replays of the 视频 tab
        u.addProperty("trendsCount", SocialApi.of(store).trendsOf(user.name).size());
        u.addProperty("followed", viewer != null && store.follows(viewer.name, user.name) ? 1 : 0);
        return u;
    }

    /** MyAssetEntity of the signed-in user (coins of paid recharges and the earnings kept by MeApi included). */
    private Object assets(Call call) {
        return MeApi.of(mStore).assetJson(mStore.signedIn(call));
    }

    /** The rename cards the signed-in user holds (none are given here). */
    private Object renameCard(Call call) {
        mStore.signedIn(call);
        JsonObject o = new JsonObject();
        o.addProperty("count", 0);
        return o;
    }

    /** CheckPsdEntity: whether the user has a password. */
    private Object passwordSet(Call call) {
        JsonObject o = new JsonObject();
        o.addProperty("init", !mStore.oldSignedIn(call).passwordMd5.isEmpty());
        return o;
    }

    /** UserRemarks: the remarks the user gave others. */
    private Object remarks(Call call) {
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, String> e : mStore.oldSignedIn(call).remarks.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("name", e.getKey());
            r.addProperty("remarks", e.getValue());
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("remarklist", list);
        return o;
    }

    /** DeviceEntity: isnew the first time a device token is registered. */
    private Object deviceOnline(Call call) {
        String token = call.param("dev_token");
        JsonObject o = new JsonObject();
        o.addProperty("isnew", mStore.registerDevice(token) ? 1 : 0);
        o.addProperty("trace_id", StandInServer.md5(token + System.nanoTime()).substring(0, 16));
        return o;
    }

    /* ---------------- SMS codes ---------------- */

    /** SendCodeEntity. The code goes nowhere but the log (there is no SMS here). */
    private Object smsSend(Call call) {
        String phone = call.param("phone");
        if (phone.isEmpty()) {
            throw new ApiError(200, "E_PARAM", "手机号不能为空");
        }
        Store.SmsCode sms = mStore.sendSms(phone, call.intParam("type", 0));
        StandInServer.log("SMS to " + phone + ": " + sms.code);
        JsonObject o = new JsonObject();
        o.addProperty("sms_id", sms.id);
        o.addProperty("registered", mStore.userByPhone(phone) != null ? 1 : 0);
        return o;
    }

    /** VerifyCodeEntity. */
    private Object smsVerify(Call call) {
        Store.SmsCode sms = mStore.sms(call.intParam("sms_id", 0));
        if (sms == null || !sms.code.equals(call.param("sms_code"))) {
            throw new ApiError(200, "E_SMS_CODE", "验证码错误");
        }
        sms.verified = true;
        JsonObject o = new JsonObject();
        o.addProperty("registered", mStore.userByPhone(sms.phone) != null ? 1 : 0);
        return o;
    }

    /** GiftAllBean: the gift catalogue and the other resources asked for (none are kept here yet). */
    private Object resources(Call call) {
        JsonObject o = new JsonObject();
        RoomApi.of(mStore).addGifts(o); // the gift panel (RoomApi)
        o.add("userImages", new JsonArray());
        o.add("ui", new JsonArray());
        o.add("desktopIcon", new JsonArray());
        o.add("filters", new JsonArray());
        return o;
    }

    /* ---------------- home lists ---------------- */

    /** VideoEntityArray of the live rooms, the most watched first; start/count page it. */
    private Object liveList(Call call) {
        JsonObject o = new JsonObject();
        JsonArray videos = new JsonArray();
        o.add("videos", videos);
        HomeApi home = HomeApi.of(mStore);
        for (Store.Room room : HomeApi.page(mStore.liveRooms(), call.intParam("start", 0), call.intParam("count", 20), o)) {
            videos.add(home.videoJson(room));
        }
        return o;
    }

}
