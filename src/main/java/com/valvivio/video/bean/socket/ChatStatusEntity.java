package com.valvivio.video.bean.socket;

import android.text.TextUtils;

import com.valvivio.video.bean.ShutUpListEntity;
import com.valvivio.video.bean.TopicEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 直播间聊天服务器轮询 (chatStatus) 的返回, 字段名是服务器的缩写 */
public class ChatStatusEntity {
    public List<ChatCommentEntity> fgcl; // 粉丝团频道的新评论

    private String ut; // 本次更新时间, 下次请求带上
    private long aid;
    private long cid;
    private long gid;
    private long hid;
    private String tl; // 新的直播标题
    private TopicEntity ti; // 话题更新
    private InfoUpdate vi; // 视频信息更新
    private PermissionInfoUpdate ui;
    private LiveStatus si;
    private String lg_prex; // 头像地址前缀
    private String lg_sufx; // 头像地址后缀
    private int tivl; // 轮询间隔 (秒)
    private String city;
    private List<ChatUser> wl; // 观众列表
    private List<ChatUser> jl; // 进入的观众
    private List<ChatUser> ll; // 离开的观众
    private List<ChatCommentEntity> cl; // 新评论
    private List<ChatMessageEntity> ml;
    private List<ChatGiftEntity> gd;
    private List<RedPackInfoEntity> hb; // 新红包
    private List<ShutUpListEntity> sul; // 被禁言的人

    public String getUt() {
        return ut;
    }

    public long getAid() {
        return aid;
    }

    public long getCid() {
        return cid;
    }

    public long getGid() {
        return gid;
    }

    public long getHid() {
        return hid;
    }

    public String getTl() {
        return tl;
    }

    public TopicEntity getTi() {
        return ti;
    }

    public InfoUpdate getVi() {
        return vi;
    }

    public PermissionInfoUpdate getUi() {
        return ui;
    }

    public LiveStatus getSi() {
        return si;
    }

    public String getLg_prex() {
        return lg_prex;
    }

    public String getLg_sufx() {
        return lg_sufx;
    }

    public int getTivl() {
        return tivl;
    }

    public String getCity() {
        return city;
    }

    public List<ChatUser> getWl() {
        return wl;
    }

    public List<ChatUser> getJl() {
        return jl;
    }

    public List<ChatUser> getLl() {
        return ll;
    }

    public List<ChatCommentEntity> getCl() {
        return cl;
    }

    public List<ChatMessageEntity> getMl() {
        return ml;
    }

    public List<ChatGiftEntity> getGd() {
        return gd;
    }

    public List<RedPackInfoEntity> getHb() {
        return hb;
    }

    public List<ShutUpListEntity> getSul() {
        return sul;
    }

    public TopicEntity getTopicUpdate() {
        return ti;
    }

    public InfoUpdate getInfoUpdate() {
        return vi;
    }

    public List<NewComment> getNewComments() {
        return toNewComments(cl);
    }

    public List<NewComment> getFansGroupChannelNewComments() {
        return toNewComments(fgcl);
    }

    /**
     * 进入 (type 2, jl) 或离开 (type 3, ll) 直播间的观众, 头像地址由前缀 + lg + 后缀拼成
     */
    public List<WatchingUserEntity> getWatchingUser(String lgPrex, String lgSufx, int type) {
        return toWatchingUsers(type == 3 ? ll : jl, lgPrex, lgSufx);
    }

    public JoinOk getJoinOk(String lgPrex, String lgSufx) {
        JoinOk.VideoStatus videoStatus = si == null ? null : new JoinOk.VideoStatus(si.getLv(), si.getSt());
        return new JoinOk(toWatchingUsers(wl, lgPrex, lgSufx), getNewComments(), vi, videoStatus);
    }

    /** 以红包 id 为 key */
    public Map<String, RedPackInfoEntity> getRedPackInfos(String lgPrex, String lgSufx) {
        Map<String, RedPackInfoEntity> map = new HashMap<>();
        if (hb != null) {
            for (RedPackInfoEntity info : hb) {
                info.setLogo(logoUrl(lgPrex, info.getLogo(), lgSufx));
                map.put(info.getId(), info);
            }
        }
        return map;
    }

    private List<NewComment> toNewComments(List<ChatCommentEntity> comments) {
        List<NewComment> list = new ArrayList<>();
        if (comments == null) {
            return list;
        }
        for (ChatCommentEntity entity : comments) {
            NewComment newComment = new NewComment();
            newComment.setId(entity.getId());
            newComment.setContent(entity.getCt());
            newComment.setName(entity.getNm());
            newComment.setNickname(entity.getNk());
            newComment.setReply_name(entity.getRnm());
            newComment.setReply_nickname(entity.getRnk());
            newComment.setLogourl(logoUrl(lg_prex, entity.getLg(), lg_sufx));
            newComment.setAnchor_level(entity.getAlvl());
            newComment.setLevel(entity.getLvl());
            newComment.setVip_level(entity.getVlvl());
            newComment.setNoble_level(entity.getNl());
            newComment.setGt(entity.getGt());
            newComment.setFgt(entity.getFgt());
            list.add(newComment);
        }
        return list;
    }

    private static List<WatchingUserEntity> toWatchingUsers(List<ChatUser> users, String lgPrex, String lgSufx) {
        List<WatchingUserEntity> list = new ArrayList<>();
        if (users == null) {
            return list;
        }
        for (ChatUser user : users) {
            WatchingUserEntity entity = new WatchingUserEntity();
            entity.setName(user.getNm());
            entity.setNickname(user.getNk());
            entity.setLogourl(logoUrl(lgPrex, user.getLg(), lgSufx));
            entity.setLevel(user.getLvl());
            entity.setVip_level(user.getVlvl());
            entity.setNoble_level(user.getNl());
            entity.setGt(user.getGt());
            entity.setFgt(user.getFgt());
            entity.setLiveStealth(user.isIls());
            list.add(entity);
        }
        return list;
    }

    private static String logoUrl(String lgPrex, String lg, String lgSufx) {
        if (TextUtils.isEmpty(lg)) {
            return lg;
        }
        return (lgPrex == null ? "" : lgPrex) + lg + (lgSufx == null ? "" : lgSufx);
    }

    /** 当前用户在直播间的管理身份 */
    public static class PermissionInfoUpdate {
        private boolean mng;

        public boolean isMng() {
            return mng;
        }
    }

    /** 直播状态: lv 是否直播, st 视频状态 */
    public static class LiveStatus {
        public int vs;

        private int lv;
        private int st;

        public int getLv() {
            return lv;
        }

        public int getSt() {
            return st;
        }
    }

    /** 观众 (缩写字段): 名字, 昵称, 头像, 等级, 是否隐身 */
    public static class ChatUser {
        private String nm;
        private String nk;
        private String lg;
        private int lvl;
        private int vlvl;
        private int nl;
        private int gt;
        private int fgt;
        private boolean ils;

        public String getNm() {
            return nm;
        }

        public String getNk() {
            return nk;
        }

        public String getLg() {
            return lg;
        }

        public int getLvl() {
            return lvl;
        }

        public int getVlvl() {
            return vlvl;
        }

        public int getNl() {
            return nl;
        }

        public int getGt() {
            return gt;
        }

        public int getFgt() {
            return fgt;
        }

        public boolean isIls() {
            return ils;
        }
    }
}
