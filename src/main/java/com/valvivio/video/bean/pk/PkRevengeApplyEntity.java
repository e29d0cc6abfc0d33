package com.valvivio.video.bean.pk;

/** 对方申请复仇赛 */
public class PkRevengeApplyEntity {
}
