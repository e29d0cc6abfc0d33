package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valvivio.flavor.activity.AppTest;

import org.junit.Test;

import backend.HornApi;
import backend.Store;

/** The tools of the gift panel's backpack (horn.json: what 小鹿 holds), each used through the dialog the app opens for it. */
public class LiveRoomBackpackTest extends AppTest {

    private static final int ROSE = 101;
    private static final int FRAGMENT = 701;
    private static final int BOUQUET = 702;
    private static final int CHEST = 1401;
    private static final int RENAME_CARD = 1301;
    private static final int PRETTY_NUMBER = 201;

    private static HornApi tools() {
        return HornApi.of(RoomRun.store());
    }

    /** In a room, the gift panel open on its backpack. */
    private Store.User backpack(String name, String vid) {
        RoomRun.logIn(name);
        RoomRun.watch(mRun, vid);
        openBackpack();
        return RoomRun.store().user(name);
    }

    /** The gift panel opened on its backpack. */
    private void openBackpack() {
        mRun.tap("live_gift_iv");
        mRun.settle(1000);
        mRun.tapText("背包");
        mRun.settle(1000);
    }

    /** The use button takes one tap in two seconds (of real time): the user takes that long before the next use. */
    private void nextUse() {
        mRun.waitFor(() -> false, 2100);
    }

    /** Five fragments compose into what they make (ComposeDialog, then its result); the use is in the package records. */
    @Test
    public void fragmentsComposeAndTheUseIsRecorded() {
        backpack("10001", "v20001");
        mRun.tapText("跑车碎片");
        for (int i = 1; i < 5; i++) {
            mRun.tap("btn_tool_add");
        }
        mRun.tap("btn_package_tool_use");
        assertTrue(mRun.waitFor(() -> tools().count("10001", BOUQUET) == 1, 5000));
        assertEquals(0, tools().count("10001", FRAGMENT));
        assertTrue("the compose result", mRun.waitFor(() -> mRun.texts().stream().anyMatch(t -> t.contains("合成成功，获得 豪华跑车")), 10_000));
        mRun.tap("tv_confirm");

        mRun.tap("package_iv_get_record");
        assertTrue(mRun.waitForActivity(PackageRecordActivity.class.getName(), 10_000));
        mRun.tap("record_tv_use");
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("你使用了跑车碎片,数量5"), 10_000));
    }

    /** A chest opens into tools shown in TreasureChestDialog; a rename card renames through ChangeNameDialog; a pretty number becomes the user's number. */
    @Test
    public void aChestOpensIntoToolsARenameCardRenamesAndAPrettyNumberIsTaken() {
        Store.User me = backpack("10001", "v20001");
        int roses = tools().count("10001", ROSE);
        mRun.tapText("幸运宝箱");
        mRun.tap("btn_package_tool_use");
        assertTrue("the chest's tools", mRun.waitFor(() -> mRun.texts().contains("玫瑰*2"), 10_000));
        assertEquals(roses + 2, tools().count("10001", ROSE));
        assertEquals(0, tools().count("10001", CHEST));
        mRun.tap("commit");
        nextUse();

        mRun.tapText("改名卡");
        mRun.tap("btn_package_tool_use");
        mRun.settle(1000);
        mRun.type("edit", "小鹿鹿");
        mRun.tap("commit");
        assertTrue(mRun.waitFor(() -> "小鹿鹿".equals(me.nickname), 10_000));
        assertEquals(0, tools().count("10001", RENAME_CARD));

        openBackpack();
        nextUse();
        mRun.tapText("靓号888888");
        mRun.tap("btn_package_tool_use");
        assertTrue(mRun.waitFor(() -> RoomRun.store().user("888888") == me, 10_000));
        assertEquals(0, tools().count("10001", PRETTY_NUMBER));
    }

    /**
     * A gift tool goes to the anchor through the prop-send window; a giftable one goes to a friend
     * through DonateToolDialog, a dialog of normal width that asks for the ID when none is typed
     * and says so when the ID is nobody's, the user then trying another.
     */
    @Test
    public void aGiftToolGoesToTheAnchorAndAnotherToAFriend() {
        backpack("10001", "v20001");
        int roses = tools().count("10001", ROSE);
        int given = RoomRun.store().gifts().size();
        mRun.tapText("玫瑰");
        mRun.tap("btn_package_tool_use");
        assertTrue(mRun.waitFor(() -> RoomRun.store().gifts().size() == given + 1, 10_000));
        Store.Gift gift = RoomRun.store().gifts().get(given);
        assertEquals("10002", gift.to);
        assertEquals("玫瑰", gift.giftName);
        assertEquals(roses - 1, tools().count("10001", ROSE));
        mRun.closeDialogs();

        openBackpack();
        mRun.tapText("玫瑰");
        mRun.tap("btn_package_tool_donate");
        mRun.settle(1000);
        View dialog = mRun.view("btn_submit").getRootView();
        float dp = dialog.getResources().getDisplayMetrics().density;
        assertTrue("the dialog is " + dialog.getWidth() / dp + " dp wide", dialog.getWidth() >= 260 * dp);
        mRun.tap("btn_submit");
        assertTrue("the empty ID is asked for", mRun.waitFor(() -> "请输入ID".equals(AnchorRun.lastToast()), 5000));
        mRun.type("ed_input_number", "99999");
        mRun.tap("btn_submit");
        assertTrue("the unknown ID is told", mRun.waitFor(() -> "用户不存在".equals(AnchorRun.lastToast()), 10_000));
        mRun.type("ed_input_number", "10003");
        mRun.tap("btn_submit");
        assertTrue("the friend is looked up", mRun.waitFor(() -> mRun.texts().stream().anyMatch(t -> t.contains("糖糖")), 10_000));
        mRun.tap("btn_submit");
        assertTrue(mRun.waitFor(() -> tools().count("10003", ROSE) == 1, 10_000));
        assertEquals(roses - 2, tools().count("10001", ROSE));
        assertTrue(mRun.waitFor(() -> "赠送成功".equals(AnchorRun.lastToast()), 5000));
    }
}
