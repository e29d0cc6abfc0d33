package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;

/**
 * 静态图礼物（anitype 1），没有大动画，以表情显示
 */
public class StaticAnimAction extends Action {

    private int mIndex;
    private boolean mIsLast;

    /**
     * 本地送出
     */
    public StaticAnimAction(ChatGiftEntity entity, boolean isLast) {
        super(entity, FromType.LOCAL);
        mIsLast = isLast;
    }

    /**
     * 收到的第 receiveIndex 个
     */
    public StaticAnimAction(ChatGiftEntity entity, int receiveIndex) {
        super(entity, FromType.REMOTE);
        mIndex = receiveIndex;
    }

    @Override
    public AnimType getAnimType() {
        return AnimType.EMOJI;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isLast() {
        return mIsLast;
    }
}
