package com.valvivio.video.bean;

import java.io.Serializable;
import java.util.List;

/** 贵族中心 */
public class VipCenterBean {
    private int noble_level;
    private String noble_end_time;
    private int continued; // 1 已开通续费
    private List<NobleList> noble_list;

    public int getNoble_level() {
        return noble_level;
    }

    public String getNoble_end_time() {
        return noble_end_time;
    }

    public int getContinued() {
        return continued;
    }

    public List<NobleList> getNoble_list() {
        return noble_list;
    }

    public static class NobleList {
        private String name;
        private int noble_level;
        private int ecoin; // 每月价格
        private int rebate_ecoin;
        private List<NodesBean> nodes;

        public String getName() {
            return name;
        }

        public int getNoble_level() {
            return noble_level;
        }

        public int getEcoin() {
            return ecoin;
        }

        public int getRebate_ecoin() {
            return rebate_ecoin;
        }

        public List<NodesBean> getNodes() {
            return nodes;
        }

        public static class NodesBean implements Serializable {
            private String pkey;
            private String title;
            private String desc;
            private boolean show;

            public String getPkey() {
                return pkey;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public boolean isShow() {
                return show;
            }
        }
    }
}
