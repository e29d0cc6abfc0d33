package com.valvivio.video.bean.video;

/** 领取贵族奖励的结果 */
public class ReceiveNobleStatusEntity {
}
