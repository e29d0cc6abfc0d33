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
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class User {
        public String name;
        public String phone;
        public String password;
        public String nickname;
        public String gender;
        public String signature;
        public String location;
        public int level;
        public int anchorLevel;
        public int vip;
        public long ecoin;
        public long barley;
        /** remarks this user gave others: name -> remark */
        public final Map<String, String> remarks = new LinkedHashMap<>();
        public String session;
        /** the client that opened the session (address and User-Agent) */
        public String sessionClient;
    }

    public static final class Room {
        public String vid;
        public String owner;
        public String title;
        public int living;
        public int watchCount;
        public int likeCount;
        public long startTime;
    }

    public static final class SmsCode {
        public int id;
        public String phone;
        public String code;
        public int type;
    }

    final String lotusKey;
    final String appKey;
    final List<String> hosts = new ArrayList<>();
    final JsonObject release;
    final JsonArray topics;
    final JsonArray banners;
    final JsonArray ads;
    final JsonArray splashScreens;
    final JsonObject baseInfo;

    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, Room> mRooms = new LinkedHashMap<>();
    private final Set<String> mFollows = new HashSet<>();
    private final Map<Integer, SmsCode> mSmsCodes = new HashMap<>();
    private final Set<String> mDevices = new HashSet<>();
    private final SecureRandom mRandom = new SecureRandom();

    private Store(JsonObject seed) {
        JsonObject keys = seed.getAsJsonObject("keys");
        lotusKey = keys.get("lotus").getAsString();
        appKey = keys.get("app").getAsString();
        for (JsonElement host : seed.getAsJsonArray("hosts")) {
            hosts.add(host.getAsString());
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
            User u = new User();
            u.name = o.get("name").getAsString();
            u.phone = text(o, "phone");
            u.password = text(o, "password");
            u.nickname = text(o, "nickname");
            u.gender = text(o, "gender");
            u.signature = text(o, "signature");
            u.location = text(o, "location");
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
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found next to " + Store.class.getName());
            }
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /* ---------------- users and sessions ---------------- */

    public synchronized User user(String name) {
        return name == null ? null : mUsers.get(name);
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
        mSessions.put(user.session, user.name);
        return user.session;
    }

    public synchronized User sessionUser(String sid) {
        return sid == null || sid.isEmpty() ? null : user(mSessions.get(sid));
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

    public synchronized Room liveRoomOf(String owner) {
        for (Room r : mRooms.values()) {
            if (r.living == 1 && r.owner.equals(owner)) {
                return r;
            }
        }
        return null;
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
        sms.code = String.format("%06d", mRandom.nextInt(1_000_000));
        mSmsCodes.put(sms.id, sms);
        return sms;
    }

    public synchronized SmsCode sms(int id) {
        return mSmsCodes.get(id);
    }
}
