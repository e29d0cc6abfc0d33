package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.valvivio.flavor.activity.AppRun;
import com.valvivio.flavor.activity.AppTest;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.CreateRedEnvelopActivity;
import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.activity.SingleChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.SocialApi;
import backend.Store;

/** Red envelopes, sent in a room (countdown, rain) or in a private chat, and opened by another user. */
public class LiveRoomRedPackTest extends AppTest {

    /** 小鹿 in 阿杰's room: more -> 发红包, the publish dialog filled in for 100 coins and sent (rain: the amount only), and paid for. */
    private Store.User publish(boolean rain, String number, String seconds) {
        long coins = RoomRun.watchAs(mRun, "10001", "v20001");
        Store.User me = RoomRun.store().user("10001");
        mRun.tap("player_bottom_more_btn");
        mRun.settle(1000);
        mRun.tapText("发红包");
        mRun.settle(1000);
        if (rain) {
            mRun.tap("dialog_red_pack_rain");
        }
        mRun.type("dialog_red_pack_money", "100");
        if (!rain) {
            mRun.type("dialog_red_pack_number", number);
            mRun.type("dialog_red_pack_time", seconds);
        }
        mRun.tap("dialog_red_pack_send");
        assertTrue(mRun.waitFor(() -> me.ecoin == coins - 100, 10_000));
        return me;
    }

    /** The user leaves the screen and signs out; another user starts the app next. */
    private void signOut() {
        mRun.current().finish();
        mRun.settle(2000);
        AppRun.logOut();
    }

    @Test
    public void aCountdownRedPackIsPaidForAndAnotherViewerGrabsIt() {
        // 20 seconds: the envelope still counts down when the room's next chat poll brings it, on a slow machine too
        publish(false, "2", "20");
        long grabbable = System.currentTimeMillis() + 20_000;
        assertTrue("the room's next chat poll shows the envelope's countdown",
                mRun.waitFor(() -> mRun.shows("count_down_red_pack_layout"), 5000 + RoomRun.CHAT_INTERVAL_S * 1000));

        // 糖糖 comes into the room after the countdown (on the server's clock): the envelope is there to grab
        signOut();
        mRun.waitFor(() -> System.currentTimeMillis() >= grabbable, 30_000);
        long before = RoomRun.watchAs(mRun, "10003", "v20001");
        Store.User other = RoomRun.store().user("10003");
        assertTrue(mRun.waitFor(() -> mRun.dialogShows("open_red_pack_time") && mRun.texts().contains("抢"), 15_000));
        mRun.tap("open_red_pack_time");
        assertTrue(mRun.waitFor(() -> mRun.dialogShows("dialog_red_pack_detail_coin"), 10_000));
        assertTrue("a share of the coins", other.ecoin > before && other.ecoin < before + 100);
        assertTrue(mRun.texts().contains((other.ecoin - before) + "易币"));
        assertTrue(mRun.texts().contains("领取1/2个"));
    }

    @Test
    public void aRedPackRainFallsOnTheRoomAndATapGrabsAShare() {
        Store.User me = publish(true, null, null);
        ShadowChoreographer.setPaused(true); // frames come as the clock moves: the rain does not fall at once
        try {
            RoomRun.nextChatPoll(mRun);
            assertTrue("the rain falls", mRun.waitFor(() -> mRun.dialogShows("envelop_rain_container"), 10_000));
            long before = me.ecoin;
            View envelope = ((ViewGroup) mRun.view("envelop_rain_container")).getChildAt(0);
            envelope.performClick();
            assertTrue("the envelope shows its share", mRun.waitFor(() -> me.ecoin > before
                    && mRun.texts().contains("+" + (me.ecoin - before) + "金币"), 10_000));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    @Test
    public void aRedPackInAPrivateChatIsOpenedByTheFriend() {
        SocialRun.logIn("10001");
        Store.User me = RoomRun.store().user("10001");
        long coins = me.ecoin;
        chatWith("im10002");
        mRun.tap("bt_chat_extra_send");
        MeRun.tapItem(mRun, "rv_msg_extra_list", 2); // image, video, red envelope, gift
        assertTrue(mRun.waitForActivity(CreateRedEnvelopActivity.class.getName(), 10_000));
        mRun.type("et_ecoin_amount_edit", "66");
        mRun.tap("btn_submit");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        assertTrue(mRun.waitFor(() -> me.ecoin == coins - 66, 10_000));
        assertTrue("the envelope goes to the friend as a message", mRun.waitFor(() -> {
            List<SocialApi.Message> sent = SocialApi.of(RoomRun.store()).conversation("10001", "10002");
            return !sent.isEmpty() && "2".equals(sent.get(sent.size() - 1).contentType);
        }, 10_000));
        mRun.tap("chat_red_pack_by_self");
        assertTrue("the sender sees it unopened", mRun.waitFor(() -> mRun.texts().contains("红包还没有人领取"), 10_000));
        mRun.tap("btn_close");

        // 阿杰 opens the chat and the red envelope
        signOut();
        SocialRun.logIn("10002");
        Store.User friend = RoomRun.store().user("10002");
        long before = friend.ecoin;
        chatWith("im10001");
        assertTrue(mRun.waitFor(() -> mRun.shows("chat_red_pack_by_friend"), 10_000));
        mRun.tap("chat_red_pack_by_friend");
        mRun.settle(2000);
        mRun.tap("red_envelop_open");
        assertTrue(mRun.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(before + 66, friend.ecoin);
    }

    /** The home screen (its IM websocket and assets in), then the chat with imUser opened as the message centre opens one. */
    private void chatWith(String imUser) {
        SocialRun.start(SocialRun.intent(HomeTabActivity.class));
        assertTrue(mRun.waitForActivity(HomeTabActivity.class.getName(), 20_000));
        mRun.settle(3000);
        SocialRun.start(SocialRun.intent(MessageActivity.class));
        assertTrue(mRun.waitForActivity(MessageActivity.class.getName(), 10_000));
        ChatUtil.openChatRoomById(mRun.current(), imUser, "");
        assertTrue(mRun.waitForActivity(SingleChatActivity.class.getName(), 10_000));
        mRun.settle(2000);
    }
}
