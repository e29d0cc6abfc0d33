/*
 * Keeps a weak reference to the activity, the seat view and the anchor flag, all passed in through
 * the constructor. initSeat checks each of the three optional levels of a SeatInfoEntity in turn
 * and tests whether that level's name is empty.
 */
package com.valvivio.video.live.seat

import android.app.Activity

import com.valvivio.video.bean.video.SeatInfoEntity

import java.lang.ref.WeakReference

class LiveFightSeatPresenter(weakActivity: WeakReference<Activity>,
                             view: ILiveFightSeatContract.ILiveFightSeatView,
                             isAnchor: Boolean
) : ILiveFightSeatContract.ILiveFightSeatPresenter {

    private val mWeakActivity = weakActivity
    private var mSeatView = view
    private val mIsAnchor = isAnchor

    override fun initSeat(seatInfoEntity: SeatInfoEntity) {
        // A present level whose name is null is treated as not empty.
        if (seatInfoEntity.level1 != null && seatInfoEntity.level1.name?.isEmpty() == true) {

        }
        if (seatInfoEntity.level2 != null && seatInfoEntity.level2.name?.isEmpty() == true) {

        }
        if (seatInfoEntity.level3 != null && seatInfoEntity.level3.name?.isEmpty() == true) {

        }
    }
}
