package com.valvivio.video.bean;

/** 开通贵族的结果 */
public class OpenVipEntity {
    private String retval;
    private String reterr;
    private Retinfo retinfo;

    public String getRetval() {
        return retval;
    }

    public String getReterr() {
        return reterr;
    }

    public Retinfo getRetinfo() {
        return retinfo;
    }

    public static class Retinfo {
        private boolean status;
        private int noble_level;

        public boolean isStatus() {
            return status;
        }

        public int getNoble_level() {
            return noble_level;
        }
    }
}
