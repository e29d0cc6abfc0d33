package com.valvivio.video.live.seat;

import com.valvivio.video.bean.video.SeatInfoEntity;

/**
 * 直播间抢座
 */
public interface ILiveFightSeatContract {

    interface ILiveFightSeatView {
    }

    interface ILiveFightSeatPresenter {
        void initSeat(SeatInfoEntity seatInfoEntity);
    }
}
