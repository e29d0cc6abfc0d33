package com.valvivio.video.bean;

import java.util.List;

public class NewMessageItemEntityArray {
    private List<ItemsEntity> items;
    private int next;
    private int count;

    public List<ItemsEntity> getItems() {
        return items;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public static class ItemsEntity {
        private String time;
        private int isfollow;
        private ContentEntity content;

        public String getTime() {
            return time;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public ContentEntity getContent() {
            return content;
        }

        public static class ContentEntity {
            private int type; // 2 关注消息
            private DataEntity data;

            public int getType() {
                return type;
            }

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity {
                private String name;
                private String nickname;
                private String logourl;
                private String text;
                private int vip;
                private boolean selected;

                public String getName() {
                    return name;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getLogourl() {
                    return logourl;
                }

                public String getText() {
                    return text;
                }

                public int getVip() {
                    return vip;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
