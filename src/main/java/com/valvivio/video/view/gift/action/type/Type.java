package com.valvivio.video.view.gift.action.type;

/**
 * 动作所进的队列种类
 */
public enum Type {
    NOTIFICATION,
    ANIMATION
}
