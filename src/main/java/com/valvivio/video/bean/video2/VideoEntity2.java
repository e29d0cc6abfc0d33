package com.valvivio.video.bean.video2;

import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.LiveActivityEntity;

import java.io.Serializable;
import java.util.List;

/** 直播间 / 回放的视频信息 */
public class VideoEntity2 implements Serializable {
    public List<LiveRightMenuEntity> rightMenuList; // 直播间右侧菜单
    public boolean fansGroupChannel; // 粉丝团频道开关
    public boolean showSeat; // 是否显示抢座
    public boolean guardianAdvance;
    public ChatMessageEntity.RedEnvelop popularRedPackModel; // 直播间成就红包
    public List<ChatMessageEntity.RedEnvelop> redPackList; // 需要显示的红包列表

    private String vid;
    private String name;
    private String nickname;
    private String logourl;
    private String thumb;
    private String title;
    private String imuser;
    private String location;
    private String playUrl;
    private String shareUrl;
    private String shareThumbUrl;
    private String shareQRCodeUrl;
    private String anchor_mall;
    private String topicTitle;
    private long topicId;
    private String liveStartTime;
    private long liveStartTimeSpan;
    private String hcs_ip; // 聊天服务器地址
    private String hcs_port;
    private int living; // 1 直播, 0 回放
    private int mode; // 1 音频直播
    private int horizontal; // 1 横屏
    private int permission; // 7 收费房间
    private int watchCount;
    private int watchingCount;
    private int likeCount;
    private int commentCount;
    private long sentTimeLength;
    private boolean vip;
    private boolean follow;
    private boolean robotVideo;
    private boolean allowMic;
    private boolean allowSaveAsPay;
    private LiveMicEntity micConnectUser;
    private ChatMessageEntity.FansGroupJoin fansGroupJoinMsg;
    private ChatMessageEntity.WishInfo wishInfo;
    private NobleExpireInform nobleExpireInform;
    private List<LiveActivityEntity> liveActivity;
    private List<LiveActivityEntity> liveActivityBottom;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImuser() {
        return imuser;
    }

    public void setImuser(String imuser) {
        this.imuser = imuser;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareThumbUrl() {
        return shareThumbUrl;
    }

    public String getShareQRCodeUrl() {
        return shareQRCodeUrl;
    }

    public String getAnchor_mall() {
        return anchor_mall;
    }

    public void setAnchor_mall(String anchor_mall) {
        this.anchor_mall = anchor_mall;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getLiveStartTime() {
        return liveStartTime;
    }

    public long getLiveStartTimeSpan() {
        return liveStartTimeSpan;
    }

    public String getHcsIp() {
        return hcs_ip;
    }

    public void setHcsIp(String hcsIp) {
        this.hcs_ip = hcsIp;
    }

    public String getHcsPort() {
        return hcs_port;
    }

    public void setHcsPort(String hcsPort) {
        this.hcs_port = hcsPort;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public int getWatchingCount() {
        return watchingCount;
    }

    public void setWatchingCount(int watchingCount) {
        this.watchingCount = watchingCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setSentTimeLength(long sentTimeLength) {
        this.sentTimeLength = sentTimeLength;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isRobotVideo() {
        return robotVideo;
    }

    public boolean isAllowMic() {
        return allowMic;
    }

    public void setAllowSaveAsPay(boolean allowSaveAsPay) {
        this.allowSaveAsPay = allowSaveAsPay;
    }

    public LiveMicEntity getMicConnectUser() {
        return micConnectUser;
    }

    public ChatMessageEntity.FansGroupJoin getFansGroupJoinMsg() {
        return fansGroupJoinMsg;
    }

    public ChatMessageEntity.WishInfo getWishInfo() {
        return wishInfo;
    }

    public NobleExpireInform getNobleExpireInform() {
        return nobleExpireInform;
    }

    public List<LiveActivityEntity> getLiveActivity() {
        return liveActivity;
    }

    public List<LiveActivityEntity> getLiveActivityBottom() {
        return liveActivityBottom;
    }

    /** 右侧菜单项: type 3 游戏, 4 H5 */
    public static class LiveRightMenuEntity implements Serializable {
        public int type;
        public String icon;
        public String url;
    }

    /** 贵族到期提醒 */
    public static class NobleExpireInform implements Serializable {
        private boolean inform;
        private int expire_day;

        public boolean isInform() {
            return inform;
        }

        public int getExpire_day() {
            return expire_day;
        }
    }
}
