package com.valvivio.video.bean.user;

import com.valvivio.video.bean.TagEntity;
import com.valvivio.video.bean.chat.IMTokenEntity;

import java.util.List;

/** 当前登录用户 / 用户主页的完整信息 */
public class User extends BaseUserEntity {
    public int identity;

    private String nickname;
    private String logourl;
    private String gender;
    private String birthday;
    private String location;
    private String aclocation;
    private String signature;
    private String remarks;
    private String new_imuser;
    private String sessionid;
    private String user_token;
    private String authtype;
    private String share_url;
    private int level;
    private int vip;
    private int vip_level;
    private int anchor_level;
    private int noble_level;
    private int certification;
    private int is_cert;
    private int userPendant;
    private int userBadge;
    private boolean live_stealth;
    private boolean send_immsg;
    private int living;
    private int living_count;
    private int audio_count;
    private int trendsCount;
    private int fans_count;
    private int follow_count;
    private int like;
    private int dislike;
    private long sendecoin;
    private GuildTagEntity guild_tag;
    private List<TagEntity> tags;
    private List<AuthEntity> auth;
    private IMTokenEntity im_token_info;

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getAclocation() {
        return aclocation;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getNew_imuser() {
        return new_imuser;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getAuthtype() {
        return authtype;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getCertification() {
        return certification;
    }

    public int getIs_cert() {
        return is_cert;
    }

    public int getUserPendant() {
        return userPendant;
    }

    public int getUserBadge() {
        return userBadge;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public boolean isSend_immsg() {
        return send_immsg;
    }

    public int getLiving() {
        return living;
    }

    public int getLiving_count() {
        return living_count;
    }

    public void setLiving_count(int living_count) {
        this.living_count = living_count;
    }

    public int getAudio_count() {
        return audio_count;
    }

    public int getTrendsCount() {
        return trendsCount;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getLike() {
        return like;
    }

    public int getDislike() {
        return dislike;
    }

    public long getSendecoin() {
        return sendecoin;
    }

    public GuildTagEntity getGuild_tag() {
        return guild_tag;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public List<AuthEntity> getAuth() {
        return auth;
    }

    public IMTokenEntity getIm_token_info() {
        return im_token_info;
    }

    /** 绑定的登录方式: type 为 phone/qq/weixin/sina 等 */
    public static class AuthEntity {
        private String type;
        private String token;
        private String expire_time;
        private int login;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setLogin(int login) {
            this.login = login;
        }
    }

    /** 公会标签 */
    public static class GuildTagEntity {
        private String name;
        private String level;
        private int type;

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }
    }
}
