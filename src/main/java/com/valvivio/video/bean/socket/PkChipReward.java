package com.valvivio.video.bean.socket;

import java.util.List;

/** PK 竞猜奖励 */
public class PkChipReward {
    public ChipReward reward;
    public List<String> users; // 获奖的用户

    public static class ChipReward {
        public String thumb;
        public String name;
        public int number;
    }
}
