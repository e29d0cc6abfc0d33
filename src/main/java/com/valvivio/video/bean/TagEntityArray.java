package com.valvivio.video.bean;

/** 用户标签列表 (getUserTagList) 的返回 */
public class TagEntityArray {
}
