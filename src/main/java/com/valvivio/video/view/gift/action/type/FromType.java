package com.valvivio.video.view.gift.action.type;

/**
 * 礼物来源：本地送出或收到的
 */
public enum FromType {
    LOCAL,
    REMOTE
}
