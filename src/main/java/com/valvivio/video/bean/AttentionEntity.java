package com.valvivio.video.bean;

/** 关注的人 */
public class AttentionEntity {
    private String name;
    private String nickname;
    private String logourl;
    private boolean check;
    private Living living;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Living getLiving() {
        return living;
    }

    /** 正在的直播, status 1 直播中 */
    public static class Living {
        private String vid;
        private int status;
        private int permission;

        public String getVid() {
            return vid;
        }

        public int getStatus() {
            return status;
        }

        public int getPermission() {
            return permission;
        }
    }
}
