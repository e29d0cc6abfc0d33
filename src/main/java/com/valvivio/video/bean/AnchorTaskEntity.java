package com.valvivio.video.bean;

import java.util.List;

/** 主播任务 */
public class AnchorTaskEntity {
    private List<TaskList> taskList;
    private long gcoin; // 元宝
    private String anchorMallUrl;

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public long getGcoin() {
        return gcoin;
    }

    public String getAnchorMallUrl() {
        return anchorMallUrl;
    }

    public static class TaskList {
        private int type;
        private String icon;
        private String description;
        private int reward;
        private int status; // 0 未完成, 1 已完成, 2 已领取

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getDescription() {
            return description;
        }

        public int getReward() {
            return reward;
        }

        public int getStatus() {
            return status;
        }
    }
}
