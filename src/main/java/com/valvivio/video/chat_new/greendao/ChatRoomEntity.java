package com.valvivio.video.chat_new.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 私信会话：room_type为消息类型，im_user为对方，owner_imuser为本机用户
 */
@Entity
public class ChatRoomEntity {

    @Id(autoincrement = true)
    private Long id;

    private String room_type;

    private String im_user;

    private String owner_imuser;

    public ChatRoomEntity(Long id, String room_type, String im_user, String owner_imuser) {
        this.id = id;
        this.room_type = room_type;
        this.im_user = im_user;
        this.owner_imuser = owner_imuser;
    }

    public ChatRoomEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoom_type() {
        return this.room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getIm_user() {
        return this.im_user;
    }

    public void setIm_user(String im_user) {
        this.im_user = im_user;
    }

    public String getOwner_imuser() {
        return this.owner_imuser;
    }

    public void setOwner_imuser(String owner_imuser) {
        this.owner_imuser = owner_imuser;
    }

}
