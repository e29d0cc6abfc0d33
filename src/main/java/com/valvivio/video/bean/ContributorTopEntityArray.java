package com.valvivio.video.bean;

/** 贡献榜前几名 (getContributorList) 的返回 */
public class ContributorTopEntityArray {
}
