package com.valvivio.video.bean.swipe;

import android.text.TextUtils;

/**
 * The cards of the swipe-to-meet page.
 */
public class SwipeBean {

    /**
     * One card: the user, the cover shown, a solo when the user takes one-to-one calls and a
     * living entry when the user is live. tease marks a card already picked up.
     */
    public static class SwipeItemUser {
        private User user;
        private Solo solo;
        private Living living;
        private String cover;
        private boolean tease;

        public User getUser() {
            return user;
        }

        public Solo getSolo() {
            return solo;
        }

        public Living getLiving() {
            return living;
        }

        public String getCover() {
            return cover;
        }

        public boolean isTease() {
            return tease;
        }

        public void setTease(boolean tease) {
            this.tease = tease;
        }

        /**
         * Two cards are the same when they show the same user name.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SwipeItemUser)) return false;
            SwipeItemUser other = (SwipeItemUser) o;
            if (user == null || other.user == null) return false;
            return TextUtils.equals(user.getName(), other.user.getName());
        }

        @Override
        public int hashCode() {
            return user == null || user.getName() == null ? 0 : user.getName().hashCode();
        }
    }

    public static class User {
        private String name;
        private String nickname;
        private String location;
        private String gender;
        private String birthday;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLocation() {
            return location;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }
    }

    public static class Solo {
        private long soloId;

        public long getSoloId() {
            return soloId;
        }
    }

    public static class Living {
        private String vid;

        public String getVid() {
            return vid;
        }
    }
}
