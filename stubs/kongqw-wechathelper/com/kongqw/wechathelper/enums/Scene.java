/*
 * A plain stand-in for kongqw's WeChatHelper Scene, written for this app: where a WeChat share
 * goes (chat, moments, favourites, a chosen contact).
 */
package com.kongqw.wechathelper.enums;

public enum Scene {
    Session,
    Timeline,
    Favorite,
    SpecifiedContact
}
