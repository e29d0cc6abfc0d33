package com.valvivio.video.bean;

/** 动态的通知 */
public class NotificationInfoEntity {
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private DataInfoEntity data;

        public DataInfoEntity getData() {
            return data;
        }

        public static class DataInfoEntity {
            private int msg_id;
            private int type; // 1 点赞
            private int target_id;
            private String name;
            private String nickname;
            private String logo;
            private String graphic;
            private String time;
            private ReplyEntity notificationText;

            public int getMsg_id() {
                return msg_id;
            }

            public int getType() {
                return type;
            }

            public int getTarget_id() {
                return target_id;
            }

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getLogo() {
                return logo;
            }

            public String getGraphic() {
                return graphic;
            }

            public String getTime() {
                return time;
            }

            public ReplyEntity getNotificationText() {
                return notificationText;
            }
        }
    }
}
