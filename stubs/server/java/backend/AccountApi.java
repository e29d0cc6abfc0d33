/*
 * The backend stand-in (stubs/server): the endpoints of the account jobs (JOBS.md 4-11: carrier/third-party login, register, profile setup, passwords, phone binding, certification, logout),
 * path -> handler, each computing its answer from the Store. Registered by Api.register.
 * What this area adds to the state: its own users, invite codes and certification states (seeded
 * from account.json), the accounts bound together (bind/account), who invited whom.
 * The certification page (baseInfo.userCertUrl, /h5/certification, opened in the app's web view with the
 * session in the "sessionid" cookie) shows the user's state; its form hands in a real name and ID number,
 * which puts the user under review.
 * SMS codes: sms/send keeps the code it "sent" (Store.lastSms reads it, as the user reads the SMS);
 * sms/verify marks it typed in; a request that needs a checked phone (register, reset password,
 * bind or change phone) takes the last code of that phone, checked and unused, and uses it up.
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class AccountApi {

    /** SMS code types, as the app sends them */
    private static final int SMS_REGISTER = 0;
    private static final int SMS_RESET_PASSWORD = 1;
    private static final int SMS_BIND_PHONE = 2;
    private static final int SMS_OWN_PHONE = 5;

    /** MD5 of "": the bind requests send it when the user typed no password */
    private static final String NO_PASSWORD = StandInServer.md5("");

    /** certification states (as LiveAuth has them): none, waiting, passed (3: refused) */
    private static final int CERT_NONE = 0;
    private static final int CERT_WAITING = 1;
    private static final int CERT_PASSED = 2;
    private static final String[] CERT_STATES = {"未认证", "审核中", "已认证", "未通过"};
    private static final String CERTIFICATION_PAGE = "/h5/certification";

    /** each server's AccountApi, for the other areas */
    private static final Map<Store, AccountApi> INSTANCES = new WeakHashMap<>();

    private final StandInServer mServer;
    private final Store mStore;
    /** invite code -> the user it invites to */
    private final Map<String, String> mInviteCodes = new HashMap<>();
    /** user -> the user whose invite code it registered with */
    private final Map<String, String> mInvitedBy = new HashMap<>();
    /** user -> certification state (CERT_*) */
    private final Map<String, Integer> mCertification = new HashMap<>();
    /** the groups of accounts bound together: each user is in at most one */
    private final List<Set<String>> mUnions = new ArrayList<>();

    private AccountApi(StandInServer server, Store store) {
        mServer = server;
        mStore = store;
    }

    static void register(StandInServer server, Store store) {
        AccountApi api = new AccountApi(server, store);
        api.seed();
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        // old API
        server.old("/v2/check/nickname", api::checkNickname);
        server.old("/v2/get/invite/code", api::checkInviteCode);
        server.old("/v2/user/reset/password", api::resetPassword);
        server.old("/v2/user/update/password", api::updatePassword);
        server.old("/v2/init/password", api::initPassword);
        server.old("/v2/user/auth/check", api::authCheck);
        server.old("/v2/user/auth/bind", api::authBind);
        server.old("/v2/user/auth/unbind", api::authUnbind);
        server.old("/v2/auth/phone/change", api::changePhone);
        server.old("/v2/get/user/certification", api::certification);
        server.raw(CERTIFICATION_PAGE, api::certificationPage);
        // Lotus gateway
        server.lotus("/register", api::register);
        server.lotus("/user/logo", api::userLogo);
        server.lotus("/bind/account", api::bindAccount);
        server.lotus("/unbind/account", api::unbindAccount);
        server.lotus("/app/union/account", api::unionAccounts);
        server.lotus("/set/union/id/password", api::setIdPassword);
        server.lotus("/modify/union/id/password", api::modifyIdPassword);
        server.lotus("/reset/union/id/password", api::resetIdPassword);
    }

    /** account.json: this area's users, invite codes and certification states. */
    private void seed() {
        JsonObject seed = Store.areaSeed(AccountApi.class, "account.json");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Store.User u = Store.seedUser(o);
            u.level = o.has("level") ? o.get("level").getAsInt() : 1;
            mStore.addUser(u);
            if (o.has("certification")) {
                mCertification.put(u.name, o.get("certification").getAsInt());
            }
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("inviteCodes").entrySet()) {
            mInviteCodes.put(e.getKey(), e.getValue().getAsString());
        }
    }

    /** User.auth: how the user can sign in — the phone, the user ID (with a password), the bound third-party accounts. */
    static JsonArray auth(Store.User user) {
        JsonArray auth = new JsonArray();
        if (!user.phone.isEmpty()) {
            auth.add(authEntry("phone", user.phone));
        }
        if (!user.passwordMd5.isEmpty()) {
            auth.add(authEntry("name", user.name));
        }
        for (Map.Entry<String, String> e : user.auth.entrySet()) {
            auth.add(authEntry(e.getKey(), e.getValue()));
        }
        return auth;
    }

    private static JsonObject authEntry(String type, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("token", token);
        o.addProperty("login", 1);
        return o;
    }

    /* ---------------- sessions and checked phones ---------------- */

    /** The last code sent to phone for one of types, which the user must have typed in (refused with errorCode otherwise). */
    private Store.SmsCode checkedPhone(String phone, String errorCode, int... types) {
        Store.SmsCode sms = mStore.lastSms(phone);
        boolean typeOk = false;
        if (sms != null) {
            for (int type : types) {
                typeOk |= sms.type == type;
            }
        }
        if (!typeOk || !sms.verified) {
            throw "19313".equals(errorCode)
                    ? new ApiError(400, errorCode, "请先验证手机号")
                    : new ApiError(200, errorCode, "请先验证手机号");
        }
        return sms;
    }

    /** A checked code serves one request only. */
    private static void useUp(Store.SmsCode sms) {
        sms.verified = false;
        sms.type = -1;
    }

    /** The user whose phone (or bound account of type) is token, null when none. */
    Store.User owner(String type, String token) {
        if ("phone".equals(type)) {
            return mStore.userByPhone(token);
        }
        for (Store.User u : mStore.users()) {
            if (token.equals(u.auth.get(type))) {
                return u;
            }
        }
        return null;
    }

    /* ---------------- register and profile ---------------- */

    /** "0": the nickname is refused (empty, or another user's), "1": it may be used. */
    private Object checkNickname(Call call) {
        String nickname = call.param("text").trim();
        Store.User me = mStore.sessionUser(call.session);
        if (nickname.isEmpty()) {
            return "0";
        }
        for (Store.User u : mStore.users()) {
            if (u != me && nickname.equals(u.nickname)) {
                return "0";
            }
        }
        return "1";
    }

    /** InviteCodeEntity: the code is some user's. */
    private Object checkInviteCode(Call call) {
        if (!mInviteCodes.containsKey(call.param("code"))) {
            throw new ApiError(200, "E_INVITE_CODE", "邀请码无效");
        }
        JsonObject o = new JsonObject();
        o.addProperty("check", true);
        return o;
    }

    /**
     * LoginEntity of the new user (signed in). auth.phone must be free and checked by an SMS code
     * (type register); an invite code, when given, must be valid. 19305: the phone is taken;
     * 19313: refused with a message.
     */
    private Object register(Call call) {
        if (!"PHONE".equals(call.param("auth.authType")) || !"PASSWORD".equals(call.param("auth.phoneAuthType"))) {
            throw new ApiError(400, "19313", "不支持的注册方式");
        }
        String phone = call.param("auth.phone");
        String password = call.param("auth.password");
        if (phone.isEmpty() || password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(400, "19313", "手机号和密码不能为空");
        }
        if (mStore.userByPhone(phone) != null) {
            throw new ApiError(400, "19305", "该手机号已注册");
        }
        String inviteCode = call.param("inviteCode");
        if (!inviteCode.isEmpty() && !mInviteCodes.containsKey(inviteCode)) {
            throw new ApiError(400, "19313", "邀请码无效");
        }
        useUp(checkedPhone(phone, "19313", SMS_REGISTER));
        Store.User u = new Store.User();
        u.phone = phone;
        u.password = "";
        u.passwordMd5 = password;
        u.nickname = call.param("nickname");
        u.gender = call.param("gender");
        u.birthday = call.param("birthday");
        u.signature = "";
        u.location = "";
        u.level = 1;
        mStore.addUser(u);
        if (!inviteCode.isEmpty()) {
            mInvitedBy.put(u.name, mInviteCodes.get(inviteCode));
        }
        JsonObject o = new JsonObject();
        o.addProperty("name", u.name);
        o.addProperty("sessionId", mStore.openSession(u, call.client));
        o.addProperty("needNamePassword", false);
        return o;
    }

    /** The signed-in user's avatar becomes the file uploaded to the object storage (filename: its object name). */
    private Object userLogo(Call call) {
        String file = call.param("filename");
        if (file.isEmpty()) {
            throw new ApiError(400, "400", "头像文件不能为空");
        }
        // right after registering the app sends it before it keeps its session for the gateway:
        // then it is the user this client signed in last
        Store.User user = call.session.isEmpty() ? mStore.userOfClient(call.client) : mStore.signedIn(call);
        if (user == null) {
            throw new ApiError(401, "-10", "登录已过期，请重新登录");
        }
        user.logourl = ObjectStorage.url(mServer, file);
        return "";
    }

    /* ---------------- passwords ---------------- */

    /** Forgotten password: the phone's user gets the new password; the phone is checked by an SMS code (type reset). */
    private Object resetPassword(Call call) {
        String phone = call.param("phone");
        String password = call.param("password");
        Store.User user = mStore.userByPhone(phone);
        if (user == null) {
            throw new ApiError(200, "E_USER_NOT_EXISTS", "该手机号未注册");
        }
        if (password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(200, "E_PARAM", "密码不能为空");
        }
        useUp(checkedPhone(phone, "E_SMS_CODE", SMS_RESET_PASSWORD));
        user.passwordMd5 = password;
        user.password = "";
        return new JsonObject();
    }

    /** Change of password: old must be the current one (E_AUTH otherwise). */
    private Object updatePassword(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        if (user.passwordMd5.isEmpty() || !user.passwordMd5.equals(call.param("old"))) {
            throw new ApiError(200, "E_AUTH", "原密码错误");
        }
        String password = call.param("new");
        if (password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(200, "E_PARAM", "密码不能为空");
        }
        user.passwordMd5 = password;
        user.password = "";
        return new JsonObject();
    }

    /** First password of a user who has none. */
    private Object initPassword(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        if (!user.passwordMd5.isEmpty()) {
            throw new ApiError(200, "E_PASSWORD_EXISTS", "已设置过密码");
        }
        String password = call.param("password");
        if (password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(200, "E_PARAM", "密码不能为空");
        }
        user.passwordMd5 = password;
        return new JsonObject();
    }

    /** The user-ID password of a user who has none (SettingIDPasswordActivity). */
    private Object setIdPassword(Call call) {
        Store.User user = mStore.signedIn(call);
        if (!user.passwordMd5.isEmpty()) {
            throw new ApiError(400, "400", "已设置过密码");
        }
        String password = call.param("passwordNew");
        if (password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(400, "400", "密码不能为空");
        }
        user.passwordMd5 = password;
        return "";
    }

    /** Change of the user-ID password: auth.password must be the current one. */
    private Object modifyIdPassword(Call call) {
        Store.User user = mStore.signedIn(call);
        if (user.passwordMd5.isEmpty() || !user.passwordMd5.equals(call.param("auth.password"))) {
            throw new ApiError(403, "403", "原密码错误");
        }
        String password = call.param("passwordNew");
        if (password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(400, "400", "密码不能为空");
        }
        user.passwordMd5 = password;
        user.password = "";
        return "";
    }

    /** Forgotten user-ID password: phone, the signed-in user's, checked by an SMS code (type reset), sets passwordNew. */
    private Object resetIdPassword(Call call) {
        Store.User user = mStore.signedIn(call);
        String phone = call.param("phone");
        if (phone.isEmpty() || !phone.equals(user.phone)) {
            throw new ApiError(400, "400", "手机号与当前帐号不符");
        }
        String password = call.param("passwordNew");
        if (password.isEmpty() || NO_PASSWORD.equals(password)) {
            throw new ApiError(400, "400", "密码不能为空");
        }
        useUp(checkedPhone(phone, "19313", SMS_RESET_PASSWORD));
        user.passwordMd5 = password;
        user.password = "";
        return "";
    }

    /* ---------------- phone and third-party bindings ---------------- */

    /** May the signed-in user bind token (of type)? Not when it is another user's. */
    private Object authCheck(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        Store.User owner = owner(call.param("type"), call.param("token"));
        if (owner != null && owner != user) {
            throw new ApiError(200, "E_AUTH_MERGE_CONFLICTS", "该账号已绑定其他用户");
        }
        return new JsonObject();
    }

    /**
     * Binds token (of type) to the signed-in user. A phone must be free and checked by an SMS code
     * (type register or bind phone); a password given with it becomes the user's first password.
     */
    private Object authBind(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String type = call.param("type");
        String token = call.param("token");
        if (token.isEmpty()) {
            throw new ApiError(200, "E_PARAM", "绑定的账号不能为空");
        }
        Store.User owner = owner(type, token);
        if (owner != null && owner != user) {
            throw new ApiError(200, "E_AUTH_MERGE_CONFLICTS", "该账号已绑定其他用户");
        }
        if ("phone".equals(type)) {
            if (!user.phone.isEmpty()) {
                throw new ApiError(200, "E_AUTH_EXISTS", "已绑定手机号");
            }
            // BindPhoneActivity asks for its code with type register, BindNewPhoneActivity with type bind phone
            useUp(checkedPhone(token, "E_SMS_CODE", SMS_REGISTER, SMS_BIND_PHONE));
            user.phone = token;
        } else if ("qq".equals(type) || "weixin".equals(type) || "sina".equals(type)) {
            user.auth.put(type, token);
        } else {
            throw new ApiError(200, "E_PARAM", "不支持的绑定方式");
        }
        String password = call.param("password");
        if (user.passwordMd5.isEmpty() && !password.isEmpty() && !NO_PASSWORD.equals(password)) {
            user.passwordMd5 = password;
        }
        return new JsonObject();
    }

    /** Unbinds a third-party account; the user keeps at least one way to sign in. */
    private Object authUnbind(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String type = call.param("type");
        if (!user.auth.containsKey(type)) {
            throw new ApiError(200, "E_AUTH_NOT_EXISTS", "未绑定该账号");
        }
        if (user.phone.isEmpty() && user.passwordMd5.isEmpty() && user.auth.size() == 1) {
            throw new ApiError(200, "E_AUTH_LAST", "至少保留一种登录方式");
        }
        user.auth.remove(type);
        return new JsonObject();
    }

    /**
     * The signed-in user's phone becomes token: a free phone checked by an SMS code (type bind phone),
     * after the current phone was checked too (type own phone).
     */
    private Object changePhone(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        String token = call.param("token");
        Store.User owner = mStore.userByPhone(token);
        if (owner == user) {
            throw new ApiError(200, "E_AUTH_EXISTS", "新手机号与原手机号相同");
        }
        if (owner != null) {
            throw new ApiError(200, "E_AUTH_MERGE_CONFLICTS", "该手机号已绑定其他用户");
        }
        Store.SmsCode own = checkedPhone(user.phone, "E_SMS_CODE", SMS_OWN_PHONE);
        Store.SmsCode added = checkedPhone(token, "E_SMS_CODE", SMS_BIND_PHONE);
        useUp(own);
        useUp(added);
        user.phone = token;
        return new JsonObject();
    }

    /* ---------------- accounts bound together ---------------- */

    private Set<String> unionOf(String name) {
        for (Set<String> union : mUnions) {
            if (union.contains(name)) {
                return union;
            }
        }
        return null;
    }

    /** Binds another account (auth.token, with its password) to the signed-in user's group. */
    private Object bindAccount(Call call) {
        Store.User user = mStore.signedIn(call);
        if (!"NAME".equals(call.param("auth.authType"))) {
            throw new ApiError(400, "400", "不支持的绑定方式");
        }
        Store.User other = mStore.user(call.param("auth.token"));
        if (other == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        if (other.passwordMd5.isEmpty() || !other.passwordMd5.equals(call.param("auth.password"))) {
            throw new ApiError(403, "403", "密码错误");
        }
        if (other == user) {
            throw new ApiError(400, "400", "不能绑定当前帐号");
        }
        Set<String> mine = unionOf(user.name);
        Set<String> theirs = unionOf(other.name);
        if (mine != null && mine == theirs) {
            throw new ApiError(400, "400", "该帐号已绑定");
        }
        if (mine == null) {
            mine = new LinkedHashSet<>();
            mine.add(user.name);
            mUnions.add(mine);
        }
        if (theirs != null) {
            mine.addAll(theirs);
            mUnions.remove(theirs);
        } else {
            mine.add(other.name);
        }
        return "";
    }

    /** Takes an account (name) out of the signed-in user's group; not the user's own. */
    private Object unbindAccount(Call call) {
        Store.User user = mStore.signedIn(call);
        String name = call.param("name");
        Set<String> mine = unionOf(user.name);
        if (name.equals(user.name) || mine == null || !mine.contains(name)) {
            throw new ApiError(400, "400", "该帐号未绑定");
        }
        mine.remove(name);
        if (mine.size() < 2) {
            mUnions.remove(mine);
        }
        return "";
    }

    /** List of UnionAccount: the accounts of name's group (just name when it has none); the signed-in user's own only. */
    private Object unionAccounts(Call call) {
        Store.User user = mStore.signedIn(call);
        String name = call.param("name");
        if (!name.equals(user.name)) {
            throw new ApiError(403, "403", "无权查看");
        }
        Set<String> union = unionOf(name);
        JsonArray list = new JsonArray();
        for (String member : union == null ? Set.of(name) : union) {
            Store.User u = mStore.user(member);
            JsonObject o = new JsonObject();
            o.addProperty("name", u.name);
            o.addProperty("nickname", u.nickname);
            o.addProperty("logoUrl", u.logourl);
            o.addProperty("itemType", 0);
            list.add(o);
        }
        return list;
    }

    /* ---------------- certification ---------------- */

    /** UserCertificationResult: E_USER_PHONE_NOT_EXISTS without a phone, E_REAL_NAME_AUTHENTICATION_WAITING while checked, else is_cert. */
    private Object certification(Call call) {
        Store.User user = mStore.oldSignedIn(call);
        if (user.phone.isEmpty()) {
            throw new ApiError(200, "E_USER_PHONE_NOT_EXISTS", "请先绑定手机号");
        }
        int state = certificationOf(user.name);
        if (state == CERT_WAITING) {
            throw new ApiError(200, "E_REAL_NAME_AUTHENTICATION_WAITING", "实名认证审核中，请耐心等待");
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_cert", state == CERT_PASSED);
        return o;
    }

    /**
     * The certification page of the user of the "sessionid" cookie: the state, and while not certified nor under
     * review a form (realname, idcard); posting it puts the user under review.
     */
    private void certificationPage(HttpExchange ex, String path, byte[] body) throws IOException {
        String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        int at = cookie.indexOf("sessionid=");
        Store.User user = at < 0 ? null : mStore.sessionUser(cookie.substring(at + 10).split(";")[0].trim());
        String text;
        if (user == null) {
            text = "<p>请先登录</p>";
        } else {
            String form = new String(body, StandardCharsets.UTF_8);
            synchronized (this) {
                if ("POST".equals(ex.getRequestMethod()) && form.matches("realname=[^&]+&idcard=[0-9Xx]{18}")
                        && certificationOf(user.name) != CERT_PASSED) {
                    mCertification.put(user.name, CERT_WAITING);
                    StandInServer.log("certification of " + user.name + ": " + URLDecoder.decode(form, StandardCharsets.UTF_8));
                }
                int state = certificationOf(user.name);
                text = "<p>" + CERT_STATES[state] + "</p>" + (state == CERT_WAITING || state == CERT_PASSED ? ""
                        : "<form method=\"post\"><input name=\"realname\"><input name=\"idcard\"><button>提交</button></form>");
            }
        }
        byte[] page = ("<html><head><meta charset=\"utf-8\"><title>实名认证</title></head><body>" + text + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(user == null ? 401 : 200, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    static AccountApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    synchronized int certificationOf(String name) {
        Integer state = mCertification.get(name);
        return state == null ? CERT_NONE : state;
    }
}
