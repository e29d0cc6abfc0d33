package com.valvivio.video.bean;

/** 直播间的年度活动 */
public class AnniversaryEntity {
    private String name;
    private String entrance_pic;
    private String spread_pic;
    private boolean show;
    private Detail detail;

    public String getName() {
        return name;
    }

    public String getEntrance_pic() {
        return entrance_pic;
    }

    public String getSpread_pic() {
        return spread_pic;
    }

    public boolean isShow() {
        return show;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String desc;
        private String unit;
        private int current_rank;
        private long current_poll;
        private long poll_to_first;
        private long poll_to_before;
        private long poll_to_after;

        public String getDesc() {
            return desc;
        }

        public String getUnit() {
            return unit;
        }

        public int getCurrent_rank() {
            return current_rank;
        }

        public long getCurrent_poll() {
            return current_poll;
        }

        public long getPoll_to_first() {
            return poll_to_first;
        }

        public long getPoll_to_before() {
            return poll_to_before;
        }

        public long getPoll_to_after() {
            return poll_to_after;
        }
    }
}
