package com.valvivio.video.bean.guard;

import java.util.List;

/**
 * The anchor's three guard tiers as the user sees them, with how many users opened a guard.
 */
public class GuardOptionsEntity {

    private List<GuardOption> list;
    private String default_image_pic;
    private int opened_peoples;
    private int guardian_rank;

    public List<GuardOption> getList() {
        return list;
    }

    public void setList(List<GuardOption> list) {
        this.list = list;
    }

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public void setDefault_image_pic(String default_image_pic) {
        this.default_image_pic = default_image_pic;
    }

    public int getOpened_peoples() {
        return opened_peoples;
    }

    public void setOpened_peoples(int opened_peoples) {
        this.opened_peoples = opened_peoples;
    }

    public int getGuardian_rank() {
        return guardian_rank;
    }

    public void setGuardian_rank(int guardian_rank) {
        this.guardian_rank = guardian_rank;
    }

    /**
     * One guard tier. open_status 1 when the user holds it, until expire_time; the price is
     * month_guardian_ecoin a month. advancePrivileges lists the privileges its next level adds
     * (1 join, 2 form, 3 gift, 4 comment, 5 manager).
     */
    public static class GuardOption {
        private int guardian_id;
        private String guardian_title;
        private String logourl;
        private int open_status;
        private long expire_time;
        private boolean is_expire;
        private int month_guardian_ecoin;
        private int guardian_level;
        private boolean is_level_max;
        private int upgrade_progress;
        private String upgrade_tips;
        private String present_tips;

        public int guardianType;
        public boolean isAdvance;
        public List<Integer> advancePrivileges;

        public int getGuardian_id() {
            return guardian_id;
        }

        public String getGuardian_title() {
            return guardian_title;
        }

        public String getLogourl() {
            return logourl;
        }

        public int getOpen_status() {
            return open_status;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public boolean isIs_expire() {
            return is_expire;
        }

        public int getMonth_guardian_ecoin() {
            return month_guardian_ecoin;
        }

        public int getGuardian_level() {
            return guardian_level;
        }

        public boolean isIs_level_max() {
            return is_level_max;
        }

        public int getUpgrade_progress() {
            return upgrade_progress;
        }

        public String getUpgrade_tips() {
            return upgrade_tips;
        }

        public String getPresent_tips() {
            return present_tips;
        }
    }
}
