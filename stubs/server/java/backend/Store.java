/*
 * The backend stand-in (stubs/server): its in-memory state — users with their passwords, sessions,
 * live rooms, follows, SMS codes — seeded from seed.json and changed only by the requests it
 * answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class User {
        public String name;
        public String phone;
        public String password;
        /** MD5 of the password, as the app sends it; "" when the user has none */
        public String passwordMd5 = "";
        public String nickname;
        public String gender;
        public String signature;
        public String location;
        public String birthday = "";
        public String logourl = "";
        public int level;
        public int anchorLevel;
        public int vip;
        public long ecoin;
        public long barley;
        /** the third-party accounts bound to this user: type (qq, weixin, sina) -> openid */
        public final Map<String, String> auth = new LinkedHashMap<>();
        /** remarks this user gave others: name -> remark */
        public final Map<String, String> remarks = new LinkedHashMap<>();
        public String session;
        /** the client that opened the session (address and User-Agent) */
        public String sessionClient;
        /** when the session was opened, in the order of all sessions */
        public long sessionOpened;
    }

    public static final class Room {
        /** a replay its owner made private: not listed to others */
        public static final int PRIVATE = 2;
        public String vid;
        public String owner;
        public String title;
        public int living;
        public int watchCount;
        public int likeCount;
        public long startTime;
        /** the permission of a replay: 0 public, PRIVATE */
        public int permission;
    }

    /** A gift sent in a room: from whom to whom, its worth in coins (all of count), when. */
    public static final class Gift {
        public String from;
        public String to;
        public String vid;
        public int giftId;
        public String giftName;
        public int count;
        public long ecoin;
        public long time;
    }

    public static final class SmsCode {
        public int id;
        public String phone;
        public String code;
        public int type;
        /** the user has typed the code in (sms/verify) */
        public boolean verified;
    }

    final String lotusKey;
    final String appKey;
    final List<String> hosts = new ArrayList<>();
    /** the hosts the app names itself (NetworkConfig), which it asks for before Zeus is set up */
    final List<String> namedHosts = new ArrayList<>();
    final JsonObject release;
    final JsonArray topics;
    final JsonArray banners;
    final JsonArray ads;
    final JsonArray splashScreens;
    final JsonObject baseInfo;

    private final Map<String, User> mUsers = new LinkedHashMap<>();
    /** pretty number -> the name of the user who took it */
    private final Map<String, String> mNumbers = new HashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private long mSessionsOpened;
    private final Map<String, Room> mRooms = new LinkedHashMap<>();
    /** "from>to", in the order the follows were made */
    private final Set<String> mFollows = new LinkedHashSet<>();
    private final Map<Integer, SmsCode> mSmsCodes = new HashMap<>();
    private final Set<String> mDevices = new HashSet<>();
    /** every gift sent, oldest first (what the rank lists and gift records are computed from) */
    private final List<Gift> mGifts = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();

    private Store(JsonObject seed) {
        JsonObject keys = seed.getAsJsonObject("keys");
        lotusKey = keys.get("lotus").getAsString();
        appKey = keys.get("app").getAsString();
        for (JsonElement host : seed.getAsJsonArray("hosts")) {
            hosts.add(host.getAsString());
        }
        for (JsonElement host : seed.getAsJsonArray("namedHosts")) {
            namedHosts.add(host.getAsString());
        }
        release = seed.getAsJsonObject("release");
        topics = seed.getAsJsonArray("topics");
        banners = seed.getAsJsonArray("banners");
        ads = seed.getAsJsonArray("ads");
        splashScreens = seed.getAsJsonArray("splashScreens");
        baseInfo = seed.getAsJsonObject("baseInfo");
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = seedUser(o);
            u.level = number(o, "level");
            u.anchorLevel = number(o, "anchor_level");
            u.vip = number(o, "vip");
            u.ecoin = number(o, "ecoin");
            u.barley = number(o, "barley");
            mUsers.put(u.name, u);
        }
        int minutes = 0;
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject o = e.getAsJsonObject();
            Room r = new Room();
            r.vid = o.get("vid").getAsString();
            r.owner = o.get("owner").getAsString();
            r.title = text(o, "title");
            r.living = number(o, "living");
            r.watchCount = number(o, "watch_count");
            r.likeCount = number(o, "like_count");
            r.startTime = now - (minutes += 17) * 60_000L;
            mRooms.put(r.vid, r);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray pair = e.getAsJsonArray();
            mFollows.add(pair.get(0).getAsString() + ">" + pair.get(1).getAsString());
        }
    }

    public static Store load() throws IOException {
        return new Store(readSeed(Store.class, "seed.json"));
    }

    /** The seed file next to area (seed.json, or an area's own: account.json, room.json, …). */
    static JsonObject readSeed(Class<?> area, String file) throws IOException {
        try (InputStream in = area.getResourceAsStream(file)) {
            if (in == null) {
                throw new IOException(file + " not found next to " + area.getName());
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** readSeed for the areas, which read theirs where no IOException may pass. */
    static JsonObject areaSeed(Class<?> area, String file) {
        try {
            return readSeed(area, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A user of a seed file: its name, password and texts; the numbers each seed sets itself. */
    static User seedUser(JsonObject o) {
        User u = new User();
        u.name = o.get("name").getAsString();
        u.phone = text(o, "phone");
        u.password = text(o, "password");
        u.passwordMd5 = u.password.isEmpty() ? "" : StandInServer.md5(u.password);
        u.nickname = text(o, "nickname");
        u.gender = text(o, "gender");
        u.signature = text(o, "signature");
        u.location = text(o, "location");
        return u;
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /* ---------------- releases ---------------- */

    /** The release the update check offers (versionCode, versionName, updateLog, forceBelow). */
    public synchronized JsonObject release() {
        return release.deepCopy();
    }

    /** Publishes a release: the update check offers it from now on. */
    public synchronized void publishRelease(JsonObject next) {
        for (Map.Entry<String, JsonElement> e : next.entrySet()) {
            release.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    /* ---------------- users and sessions ---------------- */

    /** All users, in seed order. */
    public synchronized List<User> users() {
        return new ArrayList<>(mUsers.values());
    }

    public synchronized User user(String name) {
        return name == null ? null : mUsers.containsKey(name) ? mUsers.get(name) : mUsers.get(mNumbers.get(name));
    }

    /** Another number for the user (a pretty number from the backpack): the user is found under it too. */
    public synchronized void renumber(User user, String number) {
        mNumbers.put(number, user.name);
    }

    /** Adds a new user, under the next free number when it has no name yet. */
    public synchronized User addUser(User user) {
        if (user.name != null) {
            mUsers.put(user.name, user);
            return user;
        }
        int last = 10000;
        for (String name : mUsers.keySet()) {
            try {
                last = Math.max(last, Integer.parseInt(name));
            } catch (NumberFormatException notANumber) {
                // a name that is not a number takes no number
            }
        }
        user.name = String.valueOf(last + 1);
        mUsers.put(user.name, user);
        return user;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : mUsers.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A new session for the user (the old one ends), opened by client. */
    public synchronized String openSession(User user, String client) {
        if (user.session != null) {
            mSessions.remove(user.session);
        }
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder sid = new StringBuilder();
        for (byte b : bytes) {
            sid.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        user.session = sid.toString();
        user.sessionClient = client;
        user.sessionOpened = ++mSessionsOpened;
        mSessions.put(user.session, user.name);
        return user.session;
    }

    public synchronized User sessionUser(String sid) {
        return sid == null || sid.isEmpty() ? null : user(mSessions.get(sid));
    }

    /** The user of the request's session (Lotus gateway), else code -10, which sends the app to log in again (LogoutEvent). */
    User signedIn(StandInServer.Call call) {
        User user = sessionUser(call.session);
        if (user == null) {
            throw new StandInServer.ApiError(401, "-10", "登录已过期，请重新登录");
        }
        return user;
    }

    /** The user of the request's "sessionid" (old API), else E_SESSION. */
    User oldSignedIn(StandInServer.Call call) {
        User user = sessionUser(call.session);
        if (user == null) {
            throw new StandInServer.ApiError(200, "E_SESSION", "请先登录");
        }
        return user;
    }

    /** The user of the session client opened last (a device: its address and User-Agent), null when none. */
    public synchronized User userOfClient(String client) {
        User last = null;
        for (User u : mUsers.values()) {
            if (u.session != null && client.equals(u.sessionClient) && (last == null || u.sessionOpened > last.sessionOpened)) {
                last = u;
            }
        }
        return last;
    }

    public synchronized void closeSession(String sid) {
        User u = sessionUser(sid);
        if (u != null) {
            mSessions.remove(sid);
            u.session = null;
            u.sessionClient = null;
        }
    }

    /* ---------------- follows ---------------- */

    public synchronized boolean follows(String from, String to) {
        return mFollows.contains(from + ">" + to);
    }

    public synchronized int fansCount(String name) {
        int n = 0;
        for (String f : mFollows) {
            if (f.endsWith(">" + name)) {
                n++;
            }
        }
        return n;
    }

    public synchronized int followCount(String name) {
        int n = 0;
        for (String f : mFollows) {
            if (f.startsWith(name + ">")) {
                n++;
            }
        }
        return n;
    }

    /** Records that from follows to; false when from already did. */
    public synchronized boolean follow(String from, String to) {
        return mFollows.add(from + ">" + to);
    }

    /** Ends a follow; false when there was none. */
    public synchronized boolean unfollow(String from, String to) {
        return mFollows.remove(from + ">" + to);
    }

    /** The names name follows, the latest follow first. */
    public synchronized List<String> following(String name) {
        List<String> names = new ArrayList<>();
        for (String f : mFollows) {
            if (f.startsWith(name + ">")) {
                names.add(0, f.substring(name.length() + 1));
            }
        }
        return names;
    }

    /** The names that follow name (its fans), the latest first. */
    public synchronized List<String> fans(String name) {
        List<String> names = new ArrayList<>();
        for (String f : mFollows) {
            if (f.endsWith(">" + name)) {
                names.add(0, f.substring(0, f.length() - name.length() - 1));
            }
        }
        return names;
    }

    /* ---------------- rooms ---------------- */

    /** Rooms now live, the most watched first. */
    public synchronized List<Room> liveRooms() {
        List<Room> live = new ArrayList<>();
        for (Room r : mRooms.values()) {
            if (r.living == 1) {
                live.add(r);
            }
        }
        live.sort(Comparator.comparingInt((Room r) -> r.watchCount).reversed());
        return live;
    }

    /** All rooms, live and past, in seed order. */
    public synchronized List<Room> rooms() {
        return new ArrayList<>(mRooms.values());
    }

    /** Adds a room: a live an anchor starts. */
    public synchronized void addRoom(Room room) {
        mRooms.put(room.vid, room);
    }

    /** Removes a room (a replay its owner deletes); false when there is none. */
    public synchronized boolean removeRoom(String vid) {
        return mRooms.remove(vid) != null;
    }

    public synchronized Room liveRoomOf(String owner) {
        for (Room r : mRooms.values()) {
            if (r.living == 1 && r.owner.equals(owner)) {
                return r;
            }
        }
        return null;
    }

    /* ---------------- gifts ---------------- */

    /** Records a gift sent (the gift endpoints call this once the coins are paid). */
    public synchronized void recordGift(Gift gift) {
        if (gift.time == 0) {
            gift.time = System.currentTimeMillis();
        }
        mGifts.add(gift);
    }

    /** Every gift sent, oldest first. */
    public synchronized List<Gift> gifts() {
        return new ArrayList<>(mGifts);
    }

    /* ---------------- devices ---------------- */

    /** Registers a device token; true the first time it is seen. */
    public synchronized boolean registerDevice(String token) {
        return mDevices.add(token);
    }

    /* ---------------- SMS codes ---------------- */

    public synchronized SmsCode sendSms(String phone, int type) {
        SmsCode sms = new SmsCode();
        sms.id = mSmsCodes.size() + 1;
        sms.phone = phone;
        sms.type = type;
        // four digits: the app checks a code as soon as four are typed in
        sms.code = String.format("%04d", mRandom.nextInt(10_000));
        mSmsCodes.put(sms.id, sms);
        return sms;
    }

    public synchronized SmsCode sms(int id) {
        return mSmsCodes.get(id);
    }

    /** The last code sent to phone ("86_138..."), null when none: what the user reads in the SMS. */
    public synchronized SmsCode lastSms(String phone) {
        SmsCode last = null;
        for (SmsCode sms : mSmsCodes.values()) {
            if (sms.phone.equals(phone) && (last == null || sms.id > last.id)) {
                last = sms;
            }
        }
        return last;
    }
}
