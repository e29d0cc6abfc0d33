package com.valvivio.video.bean;

import java.util.List;

/** 打开红包的结果 */
public class OpenedRedPackUser {
    public int value; // 抢到的金币, 0 没抢到
    public RedPackInfo redpackInfo;
    public List<RedPackUser> openList;
}
