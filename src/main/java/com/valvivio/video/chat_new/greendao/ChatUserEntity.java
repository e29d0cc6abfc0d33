package com.valvivio.video.chat_new.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * 私信用户资料缓存
 */
@Entity
public class ChatUserEntity {

    @Id(autoincrement = true)
    private Long id;

    @Unique
    private String imUser;

    private String nickname;

    private String logourl;

    private String number;

    public ChatUserEntity(Long id, String imUser, String nickname, String logourl, String number) {
        this.id = id;
        this.imUser = imUser;
        this.nickname = nickname;
        this.logourl = logourl;
        this.number = number;
    }

    public ChatUserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImUser() {
        return this.imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return this.logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
