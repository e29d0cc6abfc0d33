package com.valvivio.video.bean.user;

import java.util.List;

public class UserRemarks {
    private List<RemarkListEntity> remarklist;

    public List<RemarkListEntity> getRemarklist() {
        return remarklist;
    }

    public static class RemarkListEntity {
        private String name;
        private String remarks;

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
