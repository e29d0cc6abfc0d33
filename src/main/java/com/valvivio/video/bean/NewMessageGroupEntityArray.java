package com.valvivio.video.bean;

import java.util.List;

/** 消息分组 */
public class NewMessageGroupEntityArray {
    private List<MessageEntity> list;

    public List<MessageEntity> getList() {
        return list;
    }

    public static class MessageEntity {
        /** long: the group screens read extra_message_group_id with getLongExtra */
        private long id;
        private int type; // 0 文字, 1 用户
        private String title;
        private String icon;
        private String updateTime;
        private int unread;
        private LastestContentEntity latestContent;

        public long getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public LastestContentEntity getLatestContent() {
            return latestContent;
        }

        /** 最新一条: 文字 (text) 或关注的用户 */
        public static class LastestContentEntity {
            private MessageFollowUser data;

            public MessageFollowUser getData() {
                return data;
            }
        }
    }
}
