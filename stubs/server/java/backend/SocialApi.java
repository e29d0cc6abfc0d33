/*
 * The backend stand-in (stubs/server): the endpoints of the social jobs (JOBS.md 47-55: private messages, notifications, follows, friends, trends, short videos, replays),
 * path -> handler, each computing its answer from the Store. Registered by Api.register.
 * Its own state (private messages, IM tokens, trends with their comments and likes, short videos, the
 * secretary's notices, Weibo's accounts and friends) lives here, seeded from social.json next to seed.json; follows are the Store's.
 * Private messages also go out over the IM websocket server (ImSocket, the "wmsg" service of zeus.json)
 * to the receiver's personal channel, as {"module":"privateletter","pl_message":...}.
 * The JSON field names are those of the app's beans that read the answers (PrivateLetter,
 * PrivateLetterResultEntity, ChatSessionArray/ChatSessionEntity, SendMsgResult, IMTokenEntity, ChatIMEntity,
 * UserSimpleEntity, DataEntity, FansEntityArray/NewUserEntity, NewMessageGroupEntityArray,
 * NewMessageItemEntityArray).
 */
package backend;

import backend.StandInServer.ApiError;
import backend.StandInServer.Call;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class SocialApi {

    /** the IM host's websocket service, in zeus.json in its object form */
    static final String WEBSOCKET_SERVICE = "wmsg.streamhub.example";
    /** the message groups of the message centre (MessageActivity opens each by its type) */
    private static final int GROUP_NEW_FRIENDS = 1;
    private static final int GROUP_SECRETARY = 2;
    private static final int GROUP_SERVICE = 3;
    private static final int GROUP_TRENDS = 5;
    /** IM tokens last this long (the app refreshes one when less than 7 days are left) */
    private static final long TOKEN_SECONDS = 30L * 24 * 60 * 60;

    /** A private message between two users. */
    public static final class Message {
        public long id;
        public String from;
        public String to;
        /** 0 text, 1 image, 2 red envelope, 4 video, 5 gift (PrivateLetter.messageContentType) */
        public String contentType;
        public String content;
        /** seconds */
        public long time;
        public boolean read;
        public boolean hiddenFromSender;
        public boolean hiddenFromReceiver;
    }

    /** each server's SocialApi, for Api and the tests */
    private static final Map<Store, SocialApi> INSTANCES = new WeakHashMap<>();

    private final Store mStore;
    private StandInServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private final List<String> mSensitiveWords = new ArrayList<>();
    private final List<Message> mMessages = new ArrayList<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private long mNextMessageId = 1000;
    private final Map<Integer, Trend> mTrends = new LinkedHashMap<>();
    private int mNextTrendId;
    private int mNextCommentId;
    private final List<Notice> mNotices = new ArrayList<>();
    private int mNextNoticeId;
    /** the secretary's notices to every user: text and time (ms), oldest first; and who has read them */
    private final List<JsonObject> mSecretary = new ArrayList<>();
    private final Set<String> mSecretaryRead = new HashSet<>();
    private final Map<String, Clip> mClips = new LinkedHashMap<>();
    private int mNextClipId = 600;
    private int mNextClipCommentId;
    /** the phone books uploaded, by user and device ("name|devid"): phone -> name */
    private final Map<String, Map<String, String>> mContacts = new HashMap<>();
    private ImSocket mSocket;
    /** Weibo's accounts (what the server reads from Weibo with a bound account): id -> {"nick", "friends"} */
    private final JsonObject mWeibo;

    private SocialApi(Store store) {
        mStore = store;
        JsonObject seed = Store.areaSeed(SocialApi.class, "social.json");
        for (JsonElement e : seed.getAsJsonArray("sensitiveWords")) {
            mSensitiveWords.add(e.getAsString());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("secretary")) {
            JsonObject notice = new JsonObject();
            notice.addProperty("text", e.getAsJsonObject().get("text").getAsString());
            notice.addProperty("time", now - e.getAsJsonObject().get("minutes_ago").getAsLong() * 60_000L);
            mSecretary.add(notice);
        }
        for (JsonElement e : seed.getAsJsonArray("trends")) {
            JsonObject o = e.getAsJsonObject();
            Trend t = new Trend();
            t.tid = o.get("tid").getAsInt();
            t.owner = o.get("owner").getAsString();
            t.content = o.get("content").getAsString();
            for (JsonElement image : o.getAsJsonArray("images")) {
                t.images.add(image.getAsString());
            }
            t.time = now - o.get("minutes_ago").getAsLong() * 60_000L;
            for (JsonElement like : o.getAsJsonArray("likes")) {
                t.likes.add(like.getAsString());
            }
            for (JsonElement c : o.getAsJsonArray("comments")) {
                JsonObject co = c.getAsJsonObject();
                Comment comment = new Comment();
                comment.cid = co.get("cid").getAsInt();
                comment.author = co.get("author").getAsString();
                comment.content = co.get("content").getAsString();
                comment.time = now - co.get("minutes_ago").getAsLong() * 60_000L;
                t.comments.add(comment);
                mNextCommentId = Math.max(mNextCommentId, comment.cid);
            }
            mTrends.put(t.tid, t);
            mNextTrendId = Math.max(mNextTrendId, t.tid);
        }
        for (JsonElement e : seed.getAsJsonArray("shortVideos")) {
            JsonObject o = e.getAsJsonObject();
            Clip c = new Clip();
            c.clipsId = o.get("clipsId").getAsString();
            c.owner = o.get("owner").getAsString();
            c.description = o.get("description").getAsString();
            c.playUrl = "https://vod.streamhub.example/clips/" + c.clipsId + ".mp4";
            c.duration = o.get("duration").getAsInt();
            c.price = o.get("price").getAsInt();
            c.freeTime = o.get("freeTime").getAsInt();
            c.time = now - o.get("minutes_ago").getAsLong() * 60_000L;
            for (JsonElement like : o.getAsJsonArray("likes")) {
                c.likes.add(like.getAsString());
            }
            for (JsonElement ce : o.getAsJsonArray("comments")) {
                JsonObject co = ce.getAsJsonObject();
                ClipComment comment = new ClipComment();
                comment.commentId = co.get("commentId").getAsInt();
                comment.author = co.get("author").getAsString();
                comment.content = co.get("content").getAsString();
                comment.time = now - co.get("minutes_ago").getAsLong() * 60_000L;
                c.comments.add(comment);
                mNextClipCommentId = Math.max(mNextClipCommentId, comment.commentId);
            }
            mClips.put(c.clipsId, c);
        }
        JsonObject weibo = seed.getAsJsonObject("weibo");
        mWeibo = weibo.getAsJsonObject("accounts");
        for (JsonElement e : weibo.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Store.User u = store.addUser(Store.seedUser(o));
            u.level = 1;
            u.auth.put("sina", o.get("weibo").getAsString());
            for (JsonElement f : o.has("follows") ? o.getAsJsonArray("follows") : new JsonArray()) {
                store.follow(u.name, f.getAsString());
            }
        }
    }

    static void register(StandInServer server, Store store) {
        SocialApi api = new SocialApi(store);
        api.mServer = server;
        synchronized (INSTANCES) {
            INSTANCES.put(store, api);
        }
        api.mSocket = ImSocket.start(server.sslContext(), new ImSocket.Rules() {
            @Override
            public String userOfToken(String token) {
                return api.userOfToken(token);
            }

            @Override
            public boolean maySubscribe(String user, String channel) {
                return personalChannel(user).equals(channel);
            }
        });
        JsonObject websocket = new JsonObject();
        websocket.addProperty("domain", "127.0.0.1");
        websocket.addProperty("port", String.valueOf(api.mSocket.port()));
        websocket.addProperty("protocol", "wss");
        websocket.addProperty("point", ImSocket.PATH);
        server.zeusEntry(WEBSOCKET_SERVICE, websocket);
        server.zeusEntry("dev." + WEBSOCKET_SERVICE, websocket);
        // private messages (the IM host) and the IM token
        server.old("/send/msg", api::sendMessage);
        server.old("/sync/history/msg", api::syncHistory);
        server.old("/read/msg", api::readMessage);
        server.old("/mark/all/message", api::markAllRead);
        server.old("/user/chat/history/list", api::chatList);
        server.old("/delete/history", api::deleteHistory);
        server.old("/v2/get/im/avaiable", api::chatAvailable);
        server.old("/v2/get/refresh/token", call -> imToken(store, store.oldSignedIn(call)));
        // follows
        server.lotus("/follow", api::follow);
        server.lotus("/unfollow", api::unfollow);
        server.lotus("/multi/follow", api::multiFollow);
        server.lotus("/user/followers", call -> api.userList(call, true));
        server.lotus("/user/fans", call -> api.userList(call, false));
        // the message centre: groups, their items, notices
        server.lotus("/message/group/list", call -> api.messageGroups(store.signedIn(call)));
        server.old("/v2/message/group/list", call -> api.messageGroups(store.oldSignedIn(call)));
        server.old("/v2/message/item/list", api::messageItems);
        server.old("/v2/message/allread", api::allRead);
        server.lotus("/message/trends/list/delete", api::deleteTrendNotices);
        // trends
        server.lotus("/trends/list", api::trendList);
        server.lotus("/follow/trends/list", api::followTrendList);
        server.lotus("/user/activity", api::userTrendList);
        server.lotus("/trends/info", api::trendInfo);
        server.lotus("/publish/trends", api::publishTrend);
        server.lotus("/delete/my/trends", api::deleteTrend);
        server.lotus("/trends/support", api::likeTrend);
        server.lotus("/trends/comment/list", api::commentList);
        server.lotus("/reply/trends/comment", api::comment);
        server.lotus("/delete/my/reply", api::deleteComment);
        // friends and contacts
        server.lotus("/friends", api::friends);
        server.old("/v2/friend/circle", api::friendCircle);
        server.old("/v2/contact/upload/phone", api::uploadContacts);
        server.old("/v2/contact/friends", api::contactFriends);
        server.old("/v2/invite/user", api::inviteLink);
        server.old("/v2/recommend/users", api::recommendUsers);
        server.old("/v2/weibo/find/friends", api::weiboFriends);
        // short videos
        server.lotus("/short/video/list", api::clipList);
        server.lotus("/short/video/user/list", api::userClipList);
        server.lotus("/short/video/watch", api::clipDetails);
        server.lotus("/short/video/like", api::likeClip);
        server.lotus("/short/video/pay", api::payClip);
        server.lotus("/short/video/share", api::shareClip);
        server.lotus("/short/video/delete", api::deleteClip);
        server.lotus("/short/video/create", api::createClip);
        server.lotus("/short/video/comment/list", api::clipCommentList);
        server.lotus("/short/video/comment", api::commentClip);
        server.lotus("/short/video/comment/reply", api::replyClipComment);
        server.lotus("/short/video/comment/like", api::likeClipComment);
    }

    /** The SocialApi of the server whose state is store. */
    public static SocialApi of(Store store) {
        synchronized (INSTANCES) {
            return INSTANCES.get(store);
        }
    }

    /* ---------------- users ---------------- */

    /** A user's IM account, as the app's User.new_imuser and PrivateLetter.imUser carry it. */
    public static String imUser(Store.User user) {
        return "im" + user.name;
    }

    static Store.User userOfIm(Store store, String imUser) {
        return imUser != null && imUser.startsWith("im") ? store.user(imUser.substring(2)) : null;
    }

    /** The channel the IM server publishes a user's private messages on. */
    public static String personalChannel(String name) {
        return "personal#" + name;
    }

    /** UserSimpleEntity of user as viewer sees it. */
    static JsonObject simpleUser(Store store, Store.User user, Store.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("name", user.name);
        o.addProperty("nickname", user.nickname);
        o.addProperty("logoUrl", user.logourl);
        o.addProperty("imUser", imUser(user));
        o.addProperty("followed", viewer != null && store.follows(viewer.name, user.name));
        return o;
    }

    /** IMTokenEntity: a new IM token of the user, the websocket's URL and the user's personal channel. */
    static JsonObject imToken(Store store, Store.User user) {
        SocialApi api = of(store);
        byte[] bytes = new byte[16];
        String token;
        synchronized (api) {
            api.mRandom.nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            token = sb.toString();
            api.mTokens.values().remove(user.name);
            api.mTokens.put(token, user.name);
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("path", "wss://127.0.0.1:" + api.mSocket.port() + ImSocket.PATH);
        o.addProperty("expire_time", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        o.addProperty("channel", personalChannel(user.name));
        return o;
    }

    private synchronized String userOfToken(String token) {
        return mTokens.get(token);
    }

    /** Publishes data on the user's personal channel (another area's IM pushes, e.g. SoloApi's); how many got it. */
    int push(String name, JsonElement data) {
        return mSocket.publish(personalChannel(name), data);
    }

    /** Whether the user's app is connected to the IM server and listens on its personal channel. */
    public boolean online(String name) {
        return mSocket.subscribed(personalChannel(name));
    }

    /* ---------------- private messages ---------------- */

    /** The messages between a and b that a still sees, oldest first. */
    public synchronized List<Message> conversation(String a, String b) {
        List<Message> list = new ArrayList<>();
        for (Message m : mMessages) {
            if (m.from.equals(a) && m.to.equals(b) && !m.hiddenFromSender
                    || m.from.equals(b) && m.to.equals(a) && !m.hiddenFromReceiver) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Stores a message from one user to another and publishes it on the receiver's channel. A text with a
     * sensitive word is refused (E_SENSITIVE_WORDS).
     */
    public Message send(Store.User from, Store.User to, String contentType, String content) {
        if ("0".equals(contentType)) {
            for (String word : mSensitiveWords) {
                if (content.contains(word)) {
                    throw new ApiError(200, "E_SENSITIVE_WORDS", "消息含有敏感词");
                }
            }
        }
        Message m = new Message();
        synchronized (this) {
            m.id = ++mNextMessageId;
            m.from = from.name;
            m.to = to.name;
            m.contentType = contentType;
            m.content = content;
            m.time = System.currentTimeMillis() / 1000;
            mMessages.add(m);
        }
        JsonObject push = new JsonObject();
        push.addProperty("module", "privateletter");
        push.add("pl_message", letter(m));
        int sent = mSocket.publish(personalChannel(to.name), push);
        StandInServer.log("private message " + m.id + " " + from.name + " -> " + to.name + ", pushed to " + sent);
        return m;
    }

    /** PrivateLetter of a message. */
    private JsonObject letter(Message m) {
        Store.User from = mStore.user(m.from);
        Store.User to = mStore.user(m.to);
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.id);
        o.addProperty("imUser", imUser(from));
        o.addProperty("toImUser", imUser(to));
        o.addProperty("nickname", from.nickname);
        o.addProperty("avatar", from.logourl);
        o.addProperty("messageType", "2");
        o.addProperty("messageContentType", m.contentType);
        o.addProperty("messageContent", m.content);
        o.addProperty("messageTime", String.valueOf(m.time));
        return o;
    }

    /** SendMsgResult. The sender must be the signed-in user. */
    private Object sendMessage(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        if (!imUser(me).equals(call.param("sender"))) {
            throw new ApiError(200, "E_PARAM", "发送者不是当前用户");
        }
        Store.User to = userOfIm(mStore, call.param("receiver"));
        if (to == null) {
            throw new ApiError(200, "E_USER_NOT_EXISTS", "用户不存在");
        }
        if (to == me) {
            throw new ApiError(200, "E_PARAM", "不能给自己发私信");
        }
        if (call.param("messageContent").isEmpty()) {
            throw new ApiError(200, "E_PARAM", "消息不能为空");
        }
        String contentType = call.param("messageContentType").isEmpty() ? "0" : call.param("messageContentType");
        Message m = send(me, to, contentType, call.param("messageContent"));
        JsonObject o = new JsonObject();
        o.addProperty("messageId", m.id);
        return o;
    }

    /** PrivateLetterArray: the messages sender sent the signed-in user after lastMessageId. */
    private Object syncHistory(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        Store.User sender = userOfIm(mStore, call.param("sender"));
        long after = parseLong(call.param("lastMessageId"));
        JsonArray messages = new JsonArray();
        if (sender != null) {
            for (Message m : conversation(me.name, sender.name)) {
                if (m.from.equals(sender.name) && m.id > after) {
                    messages.add(letter(m));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("messages", messages);
        return o;
    }

    /** Marks what toImuser sent the signed-in user up to toMessageId read. */
    private Object readMessage(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        markRead(me, userOfIm(mStore, call.param("toImuser")), parseLong(call.param("toMessageId")));
        return new JsonObject();
    }

    /** Marks everything toImuser sent the signed-in user read. */
    private Object markAllRead(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        markRead(me, userOfIm(mStore, call.param("toImuser")), Long.MAX_VALUE);
        return new JsonObject();
    }

    private synchronized void markRead(Store.User me, Store.User sender, long upTo) {
        if (sender == null) {
            throw new ApiError(200, "E_USER_NOT_EXISTS", "用户不存在");
        }
        for (Message m : mMessages) {
            if (m.to.equals(me.name) && m.from.equals(sender.name) && m.id <= upTo) {
                m.read = true;
            }
        }
    }

    /** ChatSessionArray: the signed-in user's conversations, the latest first. */
    private Object chatList(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        Map<String, Message> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        synchronized (this) {
            for (Message m : mMessages) {
                boolean mine = m.from.equals(me.name) && !m.hiddenFromSender;
                boolean theirs = m.to.equals(me.name) && !m.hiddenFromReceiver;
                if (mine || theirs) {
                    String other = mine ? m.to : m.from;
                    latest.remove(other);
                    latest.put(other, m);
                    if (theirs && !m.read) {
                        unread.merge(other, 1, Integer::sum);
                    }
                }
            }
        }
        List<String> others = new ArrayList<>(latest.keySet());
        JsonArray sessions = new JsonArray();
        for (int i = others.size() - 1; i >= 0; i--) {
            String other = others.get(i);
            Message m = latest.get(other);
            JsonObject s = new JsonObject();
            s.addProperty("imSession", imUser(mStore.user(other)));
            s.addProperty("latestMessageId", String.valueOf(m.id));
            s.addProperty("unreadCount", unread.getOrDefault(other, 0));
            s.add("lastMessage", letter(m));
            sessions.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("messages", sessions);
        return o;
    }

    /** Removes the conversation with sender from the signed-in user's side. */
    private Object deleteHistory(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        Store.User other = userOfIm(mStore, call.param("sender"));
        if (other == null) {
            throw new ApiError(200, "E_USER_NOT_EXISTS", "用户不存在");
        }
        synchronized (this) {
            for (Message m : mMessages) {
                if (m.from.equals(me.name) && m.to.equals(other.name)) {
                    m.hiddenFromSender = true;
                } else if (m.to.equals(me.name) && m.from.equals(other.name)) {
                    m.hiddenFromReceiver = true;
                    m.read = true;
                }
            }
        }
        return new JsonObject();
    }

    /** ChatIMEntity: whether the signed-in user may write to "to" (a user number). */
    private Object chatAvailable(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        Store.User to = mStore.user(call.param("to"));
        JsonObject o = new JsonObject();
        o.addProperty("available", to != null && to != me);
        o.addProperty("reason", to == null ? "用户不存在" : to == me ? "不能给自己发私信" : "");
        return o;
    }

    /* ---------------- follows ---------------- */

    private Store.User followTarget(Store.User me, String name) {
        Store.User to = mStore.user(name);
        if (to == null) {
            throw new ApiError(404, "404", "E_USER_NOT_EXISTS");
        }
        if (to == me) {
            throw new ApiError(400, "400", "E_USER_FOLLOW_SELF");
        }
        return to;
    }

    /** from follows to, and to is told (following again changes nothing); false when from already did. */
    public boolean follow(Store.User from, Store.User to) {
        if (!mStore.follow(from.name, to.name)) {
            return false;
        }
        notifyFollow(from, to);
        return true;
    }

    /** DataEntity: the signed-in user follows "name" (following again changes nothing). */
    private Object follow(Call call) {
        Store.User me = mStore.signedIn(call);
        follow(me, followTarget(me, call.param("name")));
        return data(true);
    }

    private Object unfollow(Call call) {
        Store.User me = mStore.signedIn(call);
        Store.User to = followTarget(me, call.param("name"));
        mStore.unfollow(me.name, to.name);
        return data(true);
    }

    /** DataEntity: follows each of "names" (comma separated); unknown names and the user's own are left out. */
    private Object multiFollow(Call call) {
        Store.User me = mStore.signedIn(call);
        boolean any = false;
        for (String name : call.param("names").split(",")) {
            Store.User to = mStore.user(name.trim());
            if (to != null && to != me) {
                follow(me, to);
                any = true;
            }
        }
        return data(any);
    }

    private static JsonObject data(boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty("data", value);
        return o;
    }

    /** NewUserEntity of user as viewer sees it. */
    JsonObject listUser(Store.User user, Store.User viewer) {
        JsonObject u = new JsonObject();
        u.addProperty("name", user.name);
        u.addProperty("nickname", user.nickname);
        u.addProperty("logoUrl", user.logourl);
        u.addProperty("gender", user.gender);
        u.addProperty("signature", user.signature);
        u.addProperty("certification", 0);
        u.addProperty("followed", viewer != null && mStore.follows(viewer.name, user.name));
        u.addProperty("faned", viewer != null && mStore.follows(user.name, viewer.name));
        return u;
    }

    /** FansEntityArray: whom "name" follows (following) or who follows "name", start/count paged. */
    private Object userList(Call call, boolean following) {
        Store.User viewer = mStore.sessionUser(call.session);
        Store.User user = mStore.user(call.param("name"));
        if (user == null) {
            throw new ApiError(404, "404", "用户不存在");
        }
        List<String> names = following ? mStore.following(user.name) : mStore.fans(user.name);
        return page(names, call, name -> listUser(mStore.user(name), viewer));
    }

    /** {list, next, count}: items start..start+count of names; next is -1 after the last page. */
    private static <T> JsonObject page(List<T> items, Call call, Function<T, JsonElement> json) {
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < items.size() && i < start + count; i++) {
            list.add(json.apply(items.get(i)));
        }
        int next = start + list.size();
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next", next < items.size() ? next : -1);
        o.addProperty("count", items.size());
        return o;
    }

    /* ---------------- trends ---------------- */

    /** A trend (post) with its likes and comments. */
    public static final class Trend {
        public int tid;
        public String owner;
        public String content;
        public final List<String> images = new ArrayList<>();
        public String video = "";
        public String videoThumb = "";
        public long time;
        public final Set<String> likes = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();
        public boolean deleted;
    }

    /** A comment on a trend; replyTo: the comment it answers, 0 for none. */
    public static final class Comment {
        public int cid;
        public int replyTo;
        public String author;
        public String content;
        public long time;
    }

    /** The trend of tid that is not deleted, else null. */
    public synchronized Trend trend(int tid) {
        Trend t = mTrends.get(tid);
        return t == null || t.deleted ? null : t;
    }

    private Trend existingTrend(Call call) {
        Trend t = trend(call.intParam("tid", 0));
        if (t == null) {
            throw new ApiError(404, "404", "动态不存在或已删除");
        }
        return t;
    }

    private String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** FindEntity / TrendsInfoEntity of a trend as viewer sees it. */
    private JsonObject trendJson(Trend t, Store.User viewer) {
        Store.User owner = mStore.user(t.owner);
        JsonObject o = new JsonObject();
        o.addProperty("tid", t.tid);
        o.addProperty("cursor", t.tid);
        o.addProperty("content", t.content);
        o.addProperty("publishTime", time(t.time));
        JsonArray images = new JsonArray();
        t.images.forEach(images::add);
        o.add("images", images);
        o.addProperty("video", t.video);
        o.addProperty("videoThumbnailPath", t.videoThumb);
        o.addProperty("shareUrl", "");
        synchronized (this) {
            o.addProperty("likes", t.likes.size());
            o.addProperty("replies", t.comments.size());
            o.addProperty("liked", viewer != null && t.likes.contains(viewer.name));
        }
        o.addProperty("devlopStatus", 1);
        o.addProperty("isVerify", true);
        JsonObject user = new JsonObject();
        user.addProperty("name", owner.name);
        user.addProperty("nickname", owner.nickname);
        user.addProperty("logoUrl", owner.logourl);
        user.addProperty("gender", owner.gender);
        user.addProperty("birthday", owner.birthday);
        user.addProperty("followed", viewer != null && mStore.follows(viewer.name, owner.name));
        o.add("userInfo", user);
        Store.Room live = mStore.liveRoomOf(owner.name);
        if (live != null) {
            JsonObject living = new JsonObject();
            living.addProperty("vid", live.vid);
            o.add("livingInfo", living);
        }
        return o;
    }

    /** The trends that pass filter, the newest first. */
    private synchronized List<Trend> trends(Predicate<Trend> filter) {
        List<Trend> list = new ArrayList<>();
        for (Trend t : mTrends.values()) {
            if (!t.deleted && filter.test(t)) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** PageBean of FindEntity: the trends after cursor (the tid of the last one shown; 0 from the top). */
    private Object trendPage(Call call, Predicate<Trend> filter) {
        Store.User viewer = mStore.sessionUser(call.session);
        int cursor = call.intParam("cursor", 0);
        int count = Math.max(1, call.intParam("count", 20));
        List<Trend> all = trends(t -> filter.test(t) && (cursor <= 0 || t.tid < cursor));
        JsonArray list = new JsonArray();
        for (int i = 0; i < all.size() && i < count; i++) {
            list.add(trendJson(all.get(i), viewer));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("start", call.intParam("start", 0));
        o.addProperty("next", all.size() > count ? call.intParam("start", 0) + count : -1);
        o.addProperty("count", list.size());
        o.addProperty("total", all.size());
        return o;
    }

    /** The trends of a user, the newest first. */
    public List<Trend> trendsOf(String name) {
        return trends(t -> t.owner.equals(name));
    }

    private Object trendList(Call call) {
        return trendPage(call, t -> true);
    }

    /** The trends of the users the signed-in user follows, and the user's own. */
    private Object followTrendList(Call call) {
        Store.User me = mStore.signedIn(call);
        return trendPage(call, t -> t.owner.equals(me.name) || mStore.follows(me.name, t.owner));
    }

    private Object userTrendList(Call call) {
        String name = call.param("name");
        return trendPage(call, t -> t.owner.equals(name));
    }

    private Object trendInfo(Call call) {
        return trendJson(existingTrend(call), mStore.sessionUser(call.session));
    }

    /** Publishes a trend: content and/or images (a JSON array of uploaded files) or a video. */
    private Object publishTrend(Call call) {
        Store.User me = mStore.signedIn(call);
        List<String> images = new ArrayList<>();
        for (String file : fileList(call, "image")) {
            images.add(ObjectStorage.url(mServer, file));
        }
        if (call.param("content").trim().isEmpty() && images.isEmpty() && call.param("video").isEmpty()) {
            throw new ApiError(400, "400", "动态内容不能为空");
        }
        Trend t = new Trend();
        synchronized (this) {
            t.tid = ++mNextTrendId;
            t.owner = me.name;
            t.content = call.param("content");
            t.images.addAll(images);
            t.video = call.param("video").isEmpty() ? "" : ObjectStorage.url(mServer, call.param("video"));
            t.time = System.currentTimeMillis();
            mTrends.put(t.tid, t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("tid", t.tid);
        return o;
    }

    /**
     * The uploaded files a parameter lists as a JSON array (["a","b"]). The app signs and sends a Lotus body
     * flattened (LotusHeaderInterceptor: quotes dropped, "," to "&"), so the array may arrive as
     * image=[a&b]: its first name in the parameter, the others as the parameters after it.
     */
    private static List<String> fileList(Call call, String key) {
        List<String> files = new ArrayList<>();
        String value = call.param(key).trim();
        if (value.isEmpty()) {
            return files;
        }
        try {
            for (JsonElement e : JsonParser.parseString(value).getAsJsonArray()) {
                files.add(e.getAsString());
            }
            return files;
        } catch (RuntimeException flattened) {
            // the flattened form
        }
        if (!value.startsWith("[")) {
            throw new ApiError(400, "400", "文件参数错误");
        }
        boolean in = false;
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            String part = in ? e.getKey() + (e.getValue().isEmpty() ? "" : "=" + e.getValue()) : null;
            if (!in && e.getKey().equals(key)) {
                in = true;
                part = value.substring(1);
            }
            if (part != null) {
                boolean last = part.endsWith("]");
                part = unescape(last ? part.substring(0, part.length() - 1) : part);
                if (!part.isEmpty()) {
                    files.add(part);
                }
                if (last) {
                    break;
                }
            }
        }
        return files;
    }

    /**
     * A file name of the flattened form: the JSON array was a string in the app's JSON body (its
     * quotes escaped, its slashes "\\/"), and the flattening dropped every quote, leaving the
     * escapes: "\\" was one backslash, a lone one a quote; then "\\/" of the array is "/".
     */
    private static String unescape(String part) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < part.length(); i++) {
            char c = part.charAt(i);
            if (c != '\\') {
                sb.append(c);
            } else if (i + 1 < part.length() && part.charAt(i + 1) == '\\') {
                sb.append('\\');
                i++;
            }
        }
        return sb.toString().replace("\\/", "/");
    }

    /** Only the author deletes a trend. */
    private Object deleteTrend(Call call) {
        Store.User me = mStore.signedIn(call);
        Trend t = existingTrend(call);
        if (!t.owner.equals(me.name)) {
            throw new ApiError(403, "403", "只能删除自己的动态");
        }
        synchronized (this) {
            t.deleted = true;
        }
        return new JsonObject();
    }

    /** The user likes the trend, or takes the like back; returns the new number of likes. */
    public synchronized int like(Trend t, Store.User user) {
        if (!t.likes.remove(user.name)) {
            t.likes.add(user.name);
            notifyTrend(t.owner, t, user, 3, null);
        }
        return t.likes.size();
    }

    /** LikeEntity: likes the trend, or takes the like back; data is the new number of likes. */
    private Object likeTrend(Call call) {
        Store.User me = mStore.signedIn(call);
        JsonObject o = new JsonObject();
        o.addProperty("data", like(existingTrend(call), me));
        return o;
    }

    /** ReplyEntity of a comment. */
    private JsonObject commentJson(Trend t, Comment c) {
        Store.User author = mStore.user(c.author);
        JsonObject o = new JsonObject();
        o.addProperty("cid", c.cid);
        o.addProperty("content", c.content);
        o.addProperty("publishTime", time(c.time));
        String replyTo = "";
        for (Comment other : t.comments) {
            if (other.cid == c.replyTo) {
                replyTo = mStore.user(other.author).nickname;
            }
        }
        o.addProperty("replyTo", replyTo);
        o.addProperty("author", c.author.equals(t.owner));
        JsonObject user = new JsonObject();
        user.addProperty("name", author.name);
        user.addProperty("nickname", author.nickname);
        user.addProperty("logoUrl", author.logourl);
        o.add("userInfo", user);
        return o;
    }

    /** PageBean of ReplyEntity: the comments of a trend after cursor (a cid), the newest first. */
    private Object commentList(Call call) {
        Trend t = existingTrend(call);
        int cursor = call.intParam("cursor", 0);
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray list = new JsonArray();
        int total;
        synchronized (this) {
            List<Comment> all = new ArrayList<>();
            for (Comment c : t.comments) {
                if (cursor <= 0 || c.cid < cursor) {
                    all.add(0, c);
                }
            }
            total = all.size();
            for (int i = 0; i < all.size() && i < count; i++) {
                list.add(commentJson(t, all.get(i)));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("start", call.intParam("start", 0));
        o.addProperty("next", total > count ? call.intParam("start", 0) + count : -1);
        o.addProperty("count", list.size());
        o.addProperty("total", total);
        return o;
    }

    /** The user comments on the trend (replyTo 0) or answers comment replyTo. */
    public synchronized Comment comment(Trend t, Store.User user, int replyTo, String content) {
        if (replyTo > 0 && t.comments.stream().noneMatch(other -> other.cid == replyTo)) {
            throw new ApiError(404, "404", "评论不存在或已删除");
        }
        Comment c = new Comment();
        c.cid = ++mNextCommentId;
        c.replyTo = replyTo;
        c.author = user.name;
        c.content = content;
        c.time = System.currentTimeMillis();
        t.comments.add(c);
        String answered = null;
        for (Comment other : t.comments) {
            if (other.cid == replyTo) {
                answered = other.author;
            }
        }
        if (answered != null) {
            notifyTrend(answered, t, user, 2, c);
        }
        if (!t.owner.equals(answered)) {
            notifyTrend(t.owner, t, user, 1, c);
        }
        return c;
    }

    /** TrendReply: a comment on the trend (cid 0) or a reply to comment cid; the trend's number of comments. */
    private Object comment(Call call) {
        Store.User me = mStore.signedIn(call);
        Trend t = existingTrend(call);
        String content = call.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "400", "评论内容不能为空");
        }
        Comment c = comment(t, me, call.intParam("cid", 0), content);
        JsonObject o = new JsonObject();
        o.addProperty("cid", c.cid);
        o.addProperty("replies", t.comments.size());
        return o;
    }

    /** Deletes a comment: its author or the trend's author may. */
    private Object deleteComment(Call call) {
        Store.User me = mStore.signedIn(call);
        int cid = call.intParam("cid", 0);
        synchronized (this) {
            for (Trend t : mTrends.values()) {
                for (Comment c : t.comments) {
                    if (c.cid == cid && !t.deleted) {
                        if (!c.author.equals(me.name) && !t.owner.equals(me.name)) {
                            throw new ApiError(403, "403", "只能删除自己的评论");
                        }
                        t.comments.remove(c);
                        return new JsonObject();
                    }
                }
            }
        }
        throw new ApiError(404, "404", "评论不存在或已删除");
    }

    /* ---------------- notifications ---------------- */

    /**
     * What another user did to a user's trend (type 1 commented on it, 2 replied to the user's comment, 3 liked
     * it: NotificationTrendAdapter's types), or a new follower (follow).
     */
    private static final class Notice {
        int id;
        String to;
        boolean follow;
        int type;
        String from;
        int tid;
        Comment comment;
        long time;
        boolean read;
    }

    /** Tells to (unless it is from) what from did to trend t. Called with the lock held. */
    private void notifyTrend(String to, Trend t, Store.User from, int type, Comment comment) {
        if (to.equals(from.name)) {
            return;
        }
        Notice n = new Notice();
        n.id = ++mNextNoticeId;
        n.to = to;
        n.type = type;
        n.from = from.name;
        n.tid = t.tid;
        n.comment = comment;
        n.time = System.currentTimeMillis();
        mNotices.add(n);
    }

    private synchronized void notifyFollow(Store.User from, Store.User to) {
        Notice n = new Notice();
        n.id = ++mNextNoticeId;
        n.to = to.name;
        n.follow = true;
        n.from = from.name;
        n.time = System.currentTimeMillis();
        mNotices.add(n);
    }

    /** The notices of a user, the newest first: trends (likes and comments) or new followers. */
    private synchronized List<Notice> notices(String name, boolean trends) {
        List<Notice> list = new ArrayList<>();
        for (Notice n : mNotices) {
            if (n.to.equals(name) && n.follow != trends) {
                list.add(0, n);
            }
        }
        return list;
    }

    /** The ids of a user's trend notices, the newest first. */
    public List<Integer> trendNoticeIds(String name) {
        List<Integer> ids = new ArrayList<>();
        for (Notice n : notices(name, true)) {
            ids.add(n.id);
        }
        return ids;
    }

    private static int unread(List<Notice> notices) {
        int n = 0;
        for (Notice notice : notices) {
            if (!notice.read) {
                n++;
            }
        }
        return n;
    }

    /** NewMessageGroupEntityArray: the message groups of the signed-in user with their unread counts. */
    private Object messageGroups(Store.User me) {
        JsonArray list = new JsonArray();
        // customer service (type 3: the app opens its Meiqia chat; its unread count is Meiqia's)
        list.add(group(GROUP_SERVICE, 3, "在线客服", 0, 0, null));
        List<Notice> follows = notices(me.name, false);
        JsonObject latestFollow = null;
        if (!follows.isEmpty()) {
            Store.User from = mStore.user(follows.get(0).from);
            latestFollow = new JsonObject();
            latestFollow.addProperty("name", from.name);
            latestFollow.addProperty("nickname", from.nickname);
            latestFollow.addProperty("text", "关注了你");
        }
        list.add(group(GROUP_NEW_FRIENDS, 1, "新朋友", follows.isEmpty() ? 0 : follows.get(0).time,
                unread(follows), latestFollow));
        List<Notice> trends = notices(me.name, true);
        JsonObject latestTrend = null;
        if (!trends.isEmpty()) {
            Store.User from = mStore.user(trends.get(0).from);
            latestTrend = new JsonObject();
            latestTrend.addProperty("name", from.name);
            latestTrend.addProperty("nickname", from.nickname);
            latestTrend.addProperty("text", from.nickname + new String[]{"", "评论了你", "回复了你", "赞了你"}[trends.get(0).type]);
        }
        list.add(group(GROUP_TRENDS, 5, "动态通知", trends.isEmpty() ? 0 : trends.get(0).time, unread(trends), latestTrend));
        long secretaryTime = mSecretary.isEmpty() ? 0 : mSecretary.get(mSecretary.size() - 1).get("time").getAsLong();
        JsonObject latestNotice = null;
        if (!mSecretary.isEmpty()) {
            latestNotice = new JsonObject();
            latestNotice.addProperty("name", "");
            latestNotice.addProperty("nickname", "小秘书");
            latestNotice.addProperty("text", mSecretary.get(mSecretary.size() - 1).get("text").getAsString());
        }
        list.add(group(GROUP_SECRETARY, 0, "小秘书", secretaryTime,
                mSecretaryRead.contains(me.name) ? 0 : mSecretary.size(), latestNotice));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject group(int id, int type, String title, long time, int unread, JsonObject latest) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("type", type);
        g.addProperty("title", title);
        g.addProperty("icon", "");
        g.addProperty("updateTime", time > 0 ? time(time) : "");
        g.addProperty("unread", unread);
        if (latest != null) {
            JsonObject content = new JsonObject();
            content.add("data", latest);
            g.add("latestContent", content);
        }
        return g;
    }

    /**
     * The items of a message group, start/count paged; reading a group marks it read. New friends and the
     * secretary: NewMessageItemEntityArray {items, next, count}; trends: NotificationInfoEntityArray {list, next, count}.
     */
    private Object messageItems(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        int group = call.intParam("groupid", -1);
        int start = Math.max(0, call.intParam("start", 0));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray items = new JsonArray();
        int total;
        if (group == GROUP_NEW_FRIENDS || group == GROUP_TRENDS) {
            List<Notice> notices = notices(me.name, group == GROUP_TRENDS);
            total = notices.size();
            for (int i = start; i < notices.size() && i < start + count; i++) {
                Notice n = notices.get(i);
                items.add(group == GROUP_TRENDS ? trendNoticeJson(n) : followNoticeJson(n, me));
            }
            synchronized (this) {
                notices.forEach(n -> n.read = true);
            }
        } else if (group == GROUP_SECRETARY) {
            List<JsonObject> newestFirst = new ArrayList<>(mSecretary);
            Collections.reverse(newestFirst);
            total = newestFirst.size();
            for (int i = start; i < newestFirst.size() && i < start + count; i++) {
                JsonObject data = new JsonObject();
                data.addProperty("text", newestFirst.get(i).get("text").getAsString());
                JsonObject content = new JsonObject();
                content.addProperty("type", 0);
                content.add("data", data);
                JsonObject item = new JsonObject();
                item.addProperty("time", time(newestFirst.get(i).get("time").getAsLong()));
                item.addProperty("isfollow", 0);
                item.add("content", content);
                items.add(item);
            }
            synchronized (this) {
                mSecretaryRead.add(me.name);
            }
        } else {
            throw new ApiError(200, "E_PARAM", "消息分组不存在");
        }
        int next = start + items.size();
        JsonObject o = new JsonObject();
        o.add(group == GROUP_TRENDS ? "list" : "items", items);
        o.addProperty("next", next < total ? next : -1);
        o.addProperty("count", items.size());
        return o;
    }

    private JsonObject followNoticeJson(Notice n, Store.User me) {
        Store.User from = mStore.user(n.from);
        JsonObject data = new JsonObject();
        data.addProperty("name", from.name);
        data.addProperty("nickname", from.nickname);
        data.addProperty("logourl", from.logourl);
        data.addProperty("text", "关注了你");
        data.addProperty("vip", from.vip);
        JsonObject content = new JsonObject();
        content.addProperty("type", 2);
        content.add("data", data);
        JsonObject item = new JsonObject();
        item.addProperty("time", time(n.time));
        item.addProperty("isfollow", mStore.follows(me.name, from.name) ? 1 : 0);
        item.add("content", content);
        return item;
    }

    /** NotificationInfoEntity of a like or comment on a trend. */
    private JsonObject trendNoticeJson(Notice n) {
        Store.User from = mStore.user(n.from);
        Trend t;
        synchronized (this) {
            t = mTrends.get(n.tid);
        }
        JsonObject data = new JsonObject();
        data.addProperty("msg_id", n.id);
        data.addProperty("type", n.type);
        data.addProperty("target_id", n.tid);
        data.addProperty("name", from.name);
        data.addProperty("nickname", from.nickname);
        data.addProperty("logo", from.logourl);
        data.addProperty("graphic", t.images.isEmpty() ? t.videoThumb : t.images.get(0));
        data.addProperty("time", time(n.time));
        if (n.comment != null) {
            data.add("notificationText", commentJson(t, n.comment));
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        JsonObject item = new JsonObject();
        item.add("content", content);
        return item;
    }

    /** Deletes one trend notice of the signed-in user (msgId), or all of them (isAll). */
    private Object deleteTrendNotices(Call call) {
        Store.User me = mStore.signedIn(call);
        boolean all = Boolean.parseBoolean(call.param("isAll"));
        int id = call.intParam("msgId", 0);
        synchronized (this) {
            boolean removed = mNotices.removeIf(n -> n.to.equals(me.name) && !n.follow && (all || n.id == id));
            if (!removed && !all) {
                throw new ApiError(404, "404", "消息不存在");
            }
        }
        return new JsonObject();
    }

    /** Marks the signed-in user's notices and secretary messages read (the message centre's "ignore unread"). */
    private Object allRead(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        synchronized (this) {
            for (Notice n : mNotices) {
                if (n.to.equals(me.name)) {
                    n.read = true;
                }
            }
            mSecretaryRead.add(me.name);
        }
        return new JsonObject();
    }

    /* ---------------- friends and contacts ---------------- */

    /** NewUserEntityArray: the signed-in user's friends (they follow each other), start/count paged. */
    private Object friends(Call call) {
        Store.User me = mStore.signedIn(call);
        List<String> friends = new ArrayList<>();
        for (String name : mStore.following(me.name)) {
            if (mStore.follows(name, me.name)) {
                friends.add(name);
            }
        }
        return page(friends, call, name -> listUser(mStore.user(name), me));
    }

    /**
     * MultiContentEntityArray of the friends tab: the rooms of the users the signed-in user follows, their live
     * rooms (type 0) then their past videos (type 1), start/count paged (none for start -1, after the last page).
     */
    private Object friendCircle(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        List<String> following = mStore.following(me.name);
        List<Store.Room> rooms = new ArrayList<>();
        // start is the next of the page before: -1 after the last page
        for (int living = 1; living >= 0 && call.intParam("start", 0) >= 0; living--) {
            for (Store.Room r : mStore.rooms()) {
                if (r.living == living && following.contains(r.owner)) {
                    rooms.add(r);
                }
            }
        }
        JsonObject o = page(rooms, call, r -> {
            Store.User owner = mStore.user(r.owner);
            JsonObject v = new JsonObject();
            v.addProperty("vid", r.vid);
            v.addProperty("name", r.owner);
            v.addProperty("nickname", owner.nickname);
            v.addProperty("logourl", "");
            v.addProperty("thumb", "");
            v.addProperty("title", r.title);
            v.addProperty("location", owner.location);
            v.addProperty("living", r.living);
            v.addProperty("watch_count", r.watchCount);
            v.addProperty("like_count", r.likeCount);
            v.addProperty("permission", 0);
            JsonObject item = new JsonObject();
            item.addProperty("type", 1 - r.living);
            item.add("content", v);
            return item;
        });
        o.add("objects", o.remove("list"));
        return o;
    }

    /** Keeps the phone book a device uploaded ({"contacts":[{"name","phone"}]}): phone -> name. */
    private Object uploadContacts(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        Map<String, String> contacts = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(call.body).getAsJsonObject().getAsJsonArray("contacts")) {
                JsonObject c = e.getAsJsonObject();
                contacts.put(c.get("phone").getAsString(), c.has("name") ? c.get("name").getAsString() : "");
            }
        } catch (RuntimeException e) {
            throw new ApiError(200, "E_PARAM", "通讯录格式错误");
        }
        synchronized (this) {
            mContacts.put(me.name + "|" + call.param("devid"), contacts);
        }
        return new JsonObject();
    }

    /**
     * ContactUserEntityArray: the contacts this device uploaded, each a user who has that phone (type 2 when the
     * signed-in user follows them, else 0) or someone to invite (type 1).
     */
    private Object contactFriends(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        Map<String, String> contacts;
        synchronized (this) {
            contacts = mContacts.getOrDefault(me.name + "|" + call.param("devid"), new LinkedHashMap<>());
        }
        JsonArray users = new JsonArray();
        for (Map.Entry<String, String> c : contacts.entrySet()) {
            Store.User user = mStore.userByPhone(c.getKey());
            JsonObject u = new JsonObject();
            u.addProperty("phone", c.getKey());
            u.addProperty("contact_name", c.getValue());
            if (user == null) {
                u.addProperty("type", 1);
                u.addProperty("nickname", c.getValue());
            } else {
                boolean followed = mStore.follows(me.name, user.name);
                u.addProperty("type", followed ? 2 : 0);
                u.addProperty("name", user.name);
                u.addProperty("nickname", user.nickname);
                u.addProperty("logourl", user.logourl);
                u.addProperty("followed", followed ? 1 : 0);
            }
            users.add(u);
        }
        JsonObject o = new JsonObject();
        o.add("users", users);
        return o;
    }

    /**
     * UserEntityArray: people of like interests, those who follow someone the user follows (not followed by the
     * user yet), the most such follows first; recommend_reason names one of them.
     */
    private Object recommendUsers(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        List<String> mine = mStore.following(me.name);
        Map<Store.User, List<String>> common = new LinkedHashMap<>();
        for (Store.User u : mStore.users()) {
            List<String> shared = new ArrayList<>(mStore.following(u.name));
            shared.retainAll(mine);
            if (u != me && !shared.isEmpty() && !mine.contains(u.name)) {
                common.put(u, shared);
            }
        }
        List<Store.User> users = new ArrayList<>(common.keySet());
        users.sort((a, b) -> common.get(b).size() - common.get(a).size());
        JsonObject o = page(users, call, u -> {
            JsonObject j = userEntity(me, u);
            j.addProperty("recommend_reason", "也关注了" + mStore.user(common.get(u).get(0)).nickname);
            return j;
        });
        o.add("users", o.remove("list"));
        return o;
    }

    /** UserEntity of user as me sees it, with the remark me gave them. */
    private JsonObject userEntity(Store.User me, Store.User user) {
        JsonObject o = Api.userJson(mStore, user, me);
        o.addProperty("remarks", me.remarks.getOrDefault(user.name, ""));
        return o;
    }

    /**
     * WeiboUserEntityArray: the Weibo friends of the user's bound Weibo account; those who bound theirs here as
     * users (type 2 followed, 0 not yet), the others by their Weibo nickname (type 1: to invite).
     * E_AUTH_NO_WEIBO without a bound account.
     */
    private Object weiboFriends(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        JsonObject account = me.auth.containsKey("sina") ? mWeibo.getAsJsonObject(me.auth.get("sina")) : null;
        if (account == null) {
            throw new ApiError(200, "E_AUTH_NO_WEIBO", "请先绑定微博");
        }
        List<String> friends = new ArrayList<>();
        for (JsonElement f : account.getAsJsonArray("friends")) {
            friends.add(f.getAsString());
        }
        JsonObject o = page(friends, call, id -> {
            Store.User user = AccountApi.of(mStore).owner("sina", id);
            JsonObject j = user == null ? new JsonObject() : userEntity(me, user);
            j.addProperty("weibo_nick", mWeibo.getAsJsonObject(id).get("nick").getAsString());
            j.addProperty("weibo_logo", "");
            j.addProperty("type", user == null ? 1 : mStore.follows(me.name, user.name) ? 2 : 0);
            return j;
        });
        o.add("users", o.remove("list"));
        return o;
    }

    /** The link a user invites friends with (the text a share carries). */
    private Object inviteLink(Call call) {
        Store.User me = mStore.oldSignedIn(call);
        return "https://www.streamhub.example/invite?from=" + me.name;
    }

    /* ---------------- short videos ---------------- */

    /** A short video (clip) with its likes, comments and who paid for it. */
    public static final class Clip {
        public String clipsId;
        public String owner;
        public String description;
        public String playUrl;
        public String thumb = "";
        public String location = "";
        public int duration;
        /** e-coins to watch it past freeTime seconds; 0: free */
        public int price;
        public int freeTime;
        public int shares;
        public long time;
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> paid = new HashSet<>();
        public final List<ClipComment> comments = new ArrayList<>();
        public boolean deleted;
    }

    /** A comment on a clip; parent: the comment it answers, 0 for none. */
    public static final class ClipComment {
        public int commentId;
        public int parent;
        public String author;
        public String content;
        public long time;
        public final Set<String> likes = new LinkedHashSet<>();
    }

    /** The clips of name that are not deleted, the newest first. */
    public synchronized List<Clip> clipsOf(String name) {
        List<Clip> list = new ArrayList<>();
        for (Clip c : mClips.values()) {
            if (c.owner.equals(name) && !c.deleted) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The clip that is not deleted, else null. */
    public synchronized Clip clip(String clipsId) {
        Clip c = mClips.get(clipsId);
        return c == null || c.deleted ? null : c;
    }

    private Clip existingClip(Call call) {
        Clip c = clip(call.param("clipsId"));
        if (c == null) {
            throw new ApiError(404, "404", "视频不存在或已删除");
        }
        return c;
    }

    /** Whether viewer has to pay to watch the clip past its free seconds. */
    private synchronized boolean needPay(Clip c, Store.User viewer) {
        return c.price > 0 && (viewer == null || !c.owner.equals(viewer.name) && !c.paid.contains(viewer.name));
    }

    /** ShortVideoListBean of a clip as viewer sees it. */
    private JsonObject clipJson(Clip c, Store.User viewer) {
        Store.User owner = mStore.user(c.owner);
        JsonObject o = new JsonObject();
        o.addProperty("clipsId", c.clipsId);
        o.addProperty("description", c.description);
        o.addProperty("duration", c.duration);
        o.addProperty("logoUrl", owner.logourl);
        o.addProperty("nickname", owner.nickname);
        o.addProperty("playUrl", c.playUrl);
        o.addProperty("price", c.price);
        o.addProperty("thumb", c.thumb);
        o.addProperty("permission", c.price > 0 ? 1 : 0);
        o.addProperty("anchorLogo", owner.logourl);
        o.addProperty("anchorName", owner.name);
        o.addProperty("freeTime", c.freeTime);
        o.addProperty("shareUrl", "https://www.streamhub.example/clip/" + c.clipsId);
        o.addProperty("auditStatus", 1);
        o.addProperty("giftCount", 0);
        o.addProperty("followed", viewer != null && mStore.follows(viewer.name, owner.name));
        o.addProperty("needPay", needPay(c, viewer));
        o.addProperty("isAuthor", viewer != null && viewer.name.equals(c.owner));
        synchronized (this) {
            o.addProperty("likeCount", c.likes.size());
            o.addProperty("liked", viewer != null && c.likes.contains(viewer.name));
            o.addProperty("commentCount", c.comments.size());
            o.addProperty("shareCount", c.shares);
        }
        return o;
    }

    /** PageBean of ShortVideoListBean: type 1 the clips of the users the viewer follows, else all; the newest first. */
    private Object clipList(Call call) {
        Store.User viewer = mStore.sessionUser(call.session);
        boolean followed = "1".equals(call.param("type"));
        return clipPage(call, c -> !followed || viewer != null && mStore.follows(viewer.name, c.owner));
    }

    private Object userClipList(Call call) {
        String owner = call.param("anchorName");
        return clipPage(call, c -> c.owner.equals(owner));
    }

    private Object clipPage(Call call, Predicate<Clip> filter) {
        Store.User viewer = mStore.sessionUser(call.session);
        List<Clip> clips = new ArrayList<>();
        synchronized (this) {
            for (Clip c : mClips.values()) {
                if (!c.deleted && filter.test(c)) {
                    clips.add(0, c);
                }
            }
        }
        JsonObject o = page(clips, call, c -> clipJson(c, viewer));
        o.addProperty("start", Math.max(0, call.intParam("start", 0)));
        o.addProperty("total", clips.size());
        return o;
    }

    /** ShortVideoDetails: what clipJson tells, for one clip. */
    private Object clipDetails(Call call) {
        return clipJson(existingClip(call), mStore.sessionUser(call.session));
    }

    /** LikeShortVideoResponse: likes the clip or takes the like back; data: liked now. */
    private Object likeClip(Call call) {
        Store.User me = mStore.signedIn(call);
        Clip c = existingClip(call);
        JsonObject o = new JsonObject();
        synchronized (this) {
            if (!c.likes.remove(me.name)) {
                c.likes.add(me.name);
            }
            o.addProperty("data", c.likes.contains(me.name));
        }
        return o;
    }

    /**
     * Pays for a clip: its price in e-coins goes from the viewer to its owner (as barley). Refused when the viewer
     * has too few e-coins; paying again or for one's own clip costs nothing.
     */
    private Object payClip(Call call) {
        Store.User me = mStore.signedIn(call);
        Clip c = existingClip(call);
        if (!needPay(c, me)) {
            return new JsonObject();
        }
        Store.User owner = mStore.user(c.owner);
        synchronized (mStore) {
            if (me.ecoin < c.price) {
                throw new ApiError(403, "403", "易币不足，请先充值");
            }
            me.ecoin -= c.price;
            owner.barley += c.price;
        }
        synchronized (this) {
            c.paid.add(me.name);
        }
        return new JsonObject();
    }

    private Object shareClip(Call call) {
        mStore.signedIn(call);
        Clip c = existingClip(call);
        synchronized (this) {
            c.shares++;
        }
        return new JsonObject();
    }

    /** Only the owner deletes a clip. */
    private Object deleteClip(Call call) {
        Store.User me = mStore.signedIn(call);
        Clip c = existingClip(call);
        if (!c.owner.equals(me.name)) {
            throw new ApiError(403, "403", "只能删除自己的视频");
        }
        synchronized (this) {
            c.deleted = true;
        }
        return new JsonObject();
    }

    /** Publishes a clip (VideoPushBean): its play URL, thumb, description, price and free seconds. */
    private Object createClip(Call call) {
        Store.User me = mStore.signedIn(call);
        if (call.param("playUrl").isEmpty()) {
            throw new ApiError(400, "400", "视频地址不能为空");
        }
        int price = call.intParam("price", 0);
        if (price < 0) {
            throw new ApiError(400, "400", "价格不能为负");
        }
        Clip c = new Clip();
        c.owner = me.name;
        c.description = call.param("desc");
        // the files the app uploaded to the object storage, by their names
        c.playUrl = ObjectStorage.url(mServer, call.param("playUrl"));
        c.thumb = call.param("thumb").isEmpty() ? "" : ObjectStorage.url(mServer, call.param("thumb"));
        c.location = call.param("location");
        c.duration = call.intParam("duration", 0);
        c.price = price;
        c.freeTime = price > 0 ? Math.max(0, call.intParam("freeTime", 0)) : 0;
        c.time = System.currentTimeMillis();
        synchronized (this) {
            c.clipsId = "c" + (++mNextClipId);
            mClips.put(c.clipsId, c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("clipsId", c.clipsId);
        return o;
    }

    private synchronized ClipComment clipComment(int commentId) {
        for (Clip c : mClips.values()) {
            for (ClipComment comment : c.comments) {
                if (comment.commentId == commentId && !c.deleted) {
                    return comment;
                }
            }
        }
        return null;
    }

    private synchronized Clip clipOf(ClipComment comment) {
        for (Clip c : mClips.values()) {
            if (c.comments.contains(comment)) {
                return c;
            }
        }
        return null;
    }

    /** VideoCommentParentBean / VideoCommentChildBean of a comment. */
    private JsonObject clipCommentJson(Clip clip, ClipComment comment, Store.User viewer) {
        Store.User author = mStore.user(comment.author);
        JsonObject o = new JsonObject();
        o.addProperty("commentId", comment.commentId);
        o.addProperty("nickname", author.nickname);
        o.addProperty("logo", author.logourl);
        o.addProperty("content", comment.content);
        o.addProperty("commentTime", time(comment.time));
        o.addProperty("anchor", comment.author.equals(clip.owner));
        synchronized (this) {
            o.addProperty("likeCount", comment.likes.size());
            o.addProperty("liked", viewer != null && comment.likes.contains(viewer.name));
            o.addProperty("replyCount", clip.comments.stream().filter(r -> r.parent == comment.commentId).count());
        }
        return o;
    }

    /** PageBean of the comments of a clip (commentId 0), or of the replies to comment commentId; the newest first. */
    private Object clipCommentList(Call call) {
        Store.User viewer = mStore.sessionUser(call.session);
        int parent = call.intParam("commentId", 0);
        Clip clip;
        if (parent > 0) {
            ClipComment comment = clipComment(parent);
            if (comment == null) {
                throw new ApiError(404, "404", "评论不存在或已删除");
            }
            clip = clipOf(comment);
        } else {
            clip = existingClip(call);
        }
        List<ClipComment> comments = new ArrayList<>();
        synchronized (this) {
            for (ClipComment c : clip.comments) {
                if (c.parent == parent) {
                    comments.add(0, c);
                }
            }
        }
        JsonObject o = page(comments, call, c -> clipCommentJson(clip, c, viewer));
        o.addProperty("start", Math.max(0, call.intParam("start", 0)));
        o.addProperty("total", comments.size());
        return o;
    }

    private ClipComment addClipComment(Clip clip, Store.User me, int parent, String content) {
        if (content.trim().isEmpty()) {
            throw new ApiError(400, "400", "评论内容不能为空");
        }
        ClipComment comment = new ClipComment();
        synchronized (this) {
            comment.commentId = ++mNextClipCommentId;
            comment.parent = parent;
            comment.author = me.name;
            comment.content = content.trim();
            comment.time = System.currentTimeMillis();
            clip.comments.add(comment);
        }
        return comment;
    }

    private Object commentClip(Call call) {
        Store.User me = mStore.signedIn(call);
        addClipComment(existingClip(call), me, 0, call.param("content"));
        return new JsonObject();
    }

    private Object replyClipComment(Call call) {
        Store.User me = mStore.signedIn(call);
        ClipComment parent = clipComment(call.intParam("commentId", 0));
        if (parent == null) {
            throw new ApiError(404, "404", "评论不存在或已删除");
        }
        addClipComment(clipOf(parent), me, parent.commentId, call.param("content"));
        return new JsonObject();
    }

    /** LikeShortVideoResponse: likes a comment or takes the like back. */
    private Object likeClipComment(Call call) {
        Store.User me = mStore.signedIn(call);
        ClipComment comment = clipComment(call.intParam("commentId", 0));
        if (comment == null) {
            throw new ApiError(404, "404", "评论不存在或已删除");
        }
        JsonObject o = new JsonObject();
        synchronized (this) {
            if (!comment.likes.remove(me.name)) {
                comment.likes.add(me.name);
            }
            o.addProperty("data", comment.likes.contains(me.name));
        }
        return o;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
