package com.valvivio.video.bean.user;

/** 贡献榜 (getContributor) 的返回 */
public class NewRiceRollContributorEntityArray {
}
