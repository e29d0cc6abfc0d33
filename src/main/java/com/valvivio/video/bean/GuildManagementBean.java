package com.valvivio.video.bean;

/** 公会管理列表项 */
public class GuildManagementBean {
}
