package com.valvivio.video.activity_new.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import backend.Store;

/** A user's contributor ranking (from their page's 贡献榜, ContributorRankActivity). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ContributorRankActivityTest extends AppTest {

    @Test
    public void theAnchorsContributorsOfTheDayAreListed() {
        Store.Gift gift = new Store.Gift();
        gift.from = "10003";
        gift.to = "10004";
        gift.vid = "v20003";
        gift.giftName = "玫瑰";
        gift.count = 1;
        gift.ecoin = 120;
        RoomExtras.store().recordGift(gift);
        RoomExtras.logIn("10001");

        // UserCenterActivity: new Intent(mActivity, ContributorRankActivity.class).putExtra("extra_user_id", mUserNumber)
        RoomExtras.start(mRun, new Intent(RoomExtras.app(), ContributorRankActivity.class).putExtra("extra_user_id", "10004"));
        assertTrue(RoomExtras.waitForText(mRun, "糖糖", 10_000));
    }
}
