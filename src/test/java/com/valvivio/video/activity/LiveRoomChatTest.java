package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvivio.flavor.activity.AppTest;

import org.junit.Test;

import backend.RoomApi;
import backend.Store;

/** The room's chat (ChatHelper polling the room's chat server): join messages, comments, barrages. */
public class LiveRoomChatTest extends AppTest {

    private static RoomApi rooms() {
        return RoomApi.of(RoomRun.store());
    }

    @Test
    public void seesWhoComesAndWhatIsSaidAndSaysSomething() throws Exception {
        RoomRun.logIn("10001");
        PlayerActivity room = RoomRun.watch(mRun, "v20001");
        RoomRun.Viewer other = new RoomRun.Viewer("10003", rooms().chatPort());
        other.status("v20001", "0");
        other.comment("v20001", "主播好呀");
        RoomRun.nextChatPoll(mRun);
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("糖糖：主播好呀"), 5000));

        RoomRun.say(mRun, "晚上好");
        assertTrue(mRun.waitFor(() -> rooms().comments("v20001").contains("10001: 晚上好"), 5000));
        assertTrue(mRun.texts().contains("小鹿：晚上好"));
    }

    @Test
    public void aBarrageCostsACoinAndReachesEveryone() throws Exception {
        long coins = RoomRun.watchAs(mRun, "10001", "v20001");
        Store.User me = RoomRun.store().user("10001");
        RoomRun.Viewer other = new RoomRun.Viewer("10003", rooms().chatPort());
        String since = other.status("v20001", "0").getAsJsonObject("ri").get("ut").getAsString();

        mRun.tap("player_bottom_comment_btn");
        mRun.tap("live_comment_barrage_iv");
        RoomRun.say(mRun, "冲呀");
        assertTrue(mRun.waitFor(() -> me.ecoin == coins - 1, 5000));
        assertEquals(1, barrages(other.status("v20001", since), "冲呀"));
    }

    @Test
    public void aBarrageWithoutCoinsIsRefused() throws Exception {
        RoomRun.logIn("10003");
        RoomRun.watch(mRun, "v20001");
        RoomRun.Viewer other = new RoomRun.Viewer("10004", rooms().chatPort());
        String since = other.status("v20001", "0").getAsJsonObject("ri").get("ut").getAsString();

        mRun.tap("player_bottom_comment_btn");
        mRun.tap("live_comment_barrage_iv");
        RoomRun.say(mRun, "冲呀");
        assertTrue(mRun.waitFor(() -> "余额不足，请充值".equals(mRun.newToast()), 5000));
        assertEquals(0, barrages(other.status("v20001", since), "冲呀"));
    }

    private static int barrages(JsonObject status, String text) {
        int n = 0;
        JsonArray ml = status.getAsJsonObject("ri").getAsJsonArray("ml");
        for (JsonElement m : ml) {
            JsonObject b = m.getAsJsonObject().getAsJsonObject("barrage");
            if (b != null && text.equals(b.get("content").getAsString())) {
                n++;
            }
        }
        return n;
    }
}
