package com.valvivio.video.bean;

import com.valvivio.video.bean.serverparam.GrabBenchList;

import java.util.List;

/** 主播的抢板凳状态: 0 未开启, 1 进行中, 2 已结束 */
public class GrabBenchPermission {
    private int status;
    private BenchBean bench;

    public int getStatus() {
        return status;
    }

    public BenchBean getBench() {
        return bench;
    }

    public static class BenchBean {
        private long startTime;
        private long endTime;
        private List<GrabBenchList> benchNoList;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<GrabBenchList> getBenchNoList() {
            return benchNoList;
        }
    }
}
