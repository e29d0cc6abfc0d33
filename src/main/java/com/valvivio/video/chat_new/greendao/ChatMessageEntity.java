package com.valvivio.video.chat_new.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 私信消息
 */
@Entity
public class ChatMessageEntity {

    @Id(autoincrement = true)
    private Long id;

    private long server_id;

    private long chat_room_id;

    private String sender_imuser;

    private String receiver_imuser;

    private String message_type;

    private String message_content_type;

    private String message_content;

    private String message_send_time;

    private int send_state;

    private boolean by_self;

    private String time_section;

    public ChatMessageEntity(Long id, long server_id, long chat_room_id, String sender_imuser, String receiver_imuser, String message_type, String message_content_type, String message_content, String message_send_time, int send_state, boolean by_self, String time_section) {
        this.id = id;
        this.server_id = server_id;
        this.chat_room_id = chat_room_id;
        this.sender_imuser = sender_imuser;
        this.receiver_imuser = receiver_imuser;
        this.message_type = message_type;
        this.message_content_type = message_content_type;
        this.message_content = message_content;
        this.message_send_time = message_send_time;
        this.send_state = send_state;
        this.by_self = by_self;
        this.time_section = time_section;
    }

    public ChatMessageEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getServer_id() {
        return this.server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public long getChat_room_id() {
        return this.chat_room_id;
    }

    public void setChat_room_id(long chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public String getSender_imuser() {
        return this.sender_imuser;
    }

    public void setSender_imuser(String sender_imuser) {
        this.sender_imuser = sender_imuser;
    }

    public String getReceiver_imuser() {
        return this.receiver_imuser;
    }

    public void setReceiver_imuser(String receiver_imuser) {
        this.receiver_imuser = receiver_imuser;
    }

    public String getMessage_type() {
        return this.message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content_type() {
        return this.message_content_type;
    }

    public void setMessage_content_type(String message_content_type) {
        this.message_content_type = message_content_type;
    }

    public String getMessage_content() {
        return this.message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_send_time() {
        return this.message_send_time;
    }

    public void setMessage_send_time(String message_send_time) {
        this.message_send_time = message_send_time;
    }

    public int getSend_state() {
        return this.send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public boolean getBy_self() {
        return this.by_self;
    }

    public void setBy_self(boolean by_self) {
        this.by_self = by_self;
    }

    public String getTime_section() {
        return this.time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }

}
