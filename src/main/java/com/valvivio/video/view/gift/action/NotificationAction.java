package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;

/**
 * 礼物通知条上的一步：显示“礼物名 x (index+1)”。isEndAlignment 为一串连送的最后一步，
 * isRoll 时 index 为数字滚动到的数值。
 */
public class NotificationAction extends Action {

    private final int mIndex;
    private final boolean mIsEndAlignment;
    private final boolean mIsRoll;
    private final int mRollSize;

    public NotificationAction(ChatGiftEntity entity, int index, boolean isEndAlignment, boolean isRoll) {
        this(entity, index, isEndAlignment, isRoll, 0);
    }

    public NotificationAction(ChatGiftEntity entity, int index, boolean isEndAlignment, boolean isRoll, int rollSize) {
        super(entity, FromType.REMOTE);
        mIndex = index;
        mIsEndAlignment = isEndAlignment;
        mIsRoll = isRoll;
        mRollSize = rollSize;
    }

    @Override
    public Type getType() {
        return Type.NOTIFICATION;
    }

    /**
     * 静态图礼物为表情，其余为通知条
     */
    @Override
    public AnimType getAnimType() {
        return mEntity != null && mEntity.getAnitype() == 1 ? AnimType.EMOJI : AnimType.NOTIFICATION;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isEndAlignment() {
        return mIsEndAlignment;
    }

    public boolean isRoll() {
        return mIsRoll;
    }

    public int getRollSize() {
        return mRollSize;
    }

    /**
     * 通知条上显示的数量
     */
    public int getShowNumber() {
        if (mIsRoll) {
            return mIndex;
        }
        return mIndex + 1;
    }

    public GiftPicture getGiftPicture() {
        return new GiftPicture(mEntity == null ? null : mEntity.getGoodsPicUrl());
    }

    /**
     * 礼物图片
     */
    public static class GiftPicture {
        private final String mUrl;

        GiftPicture(String url) {
            mUrl = url;
        }

        public String url() {
            return mUrl;
        }
    }
}
