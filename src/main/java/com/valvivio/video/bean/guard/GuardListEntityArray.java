package com.valvivio.video.bean.guard;

/**
 * Holds the entry type of the anchor's guard and manager lists.
 */
public class GuardListEntityArray {

    /**
     * A guard or a room manager of the anchor. guardian_type 1 to 3 is the guard tier; type says
     * which list shows it (1 guards, 2 managers).
     */
    public static class GuardEntity {
        private String name;
        private String nickname;
        private String logourl;
        private String gender;
        private int level;
        private int guardian_type;
        private int guardian_level;
        private long expire_time;
        private int is_followed;
        private boolean is_manager;
        private int type;

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getGender() {
            return gender;
        }

        public int getLevel() {
            return level;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public int getGuardian_level() {
            return guardian_level;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public boolean isIs_manager() {
            return is_manager;
        }

        public void setIs_manager(boolean is_manager) {
            this.is_manager = is_manager;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
