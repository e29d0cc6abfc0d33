package com.valvivio.video.view.gift.action.type;

/**
 * 礼物动画的种类，决定由哪个 Worker 播放（通知条与表情不经过 Worker）
 */
public enum AnimType {
    /**
     * 礼物通知条
     */
    NOTIFICATION,
    /**
     * 静态图礼物，以表情气泡显示
     */
    EMOJI,
    /**
     * 逐帧动画（img0.png、img1.png…）
     */
    AUTOPLAY,
    /**
     * 新帧动画（parameters.json 描述画布与图层）
     */
    NEWAUTOPLAY,
    /**
     * 游轮
     */
    CRUISE_SHIP,
    /**
     * 海岛
     */
    ISLAND
}
