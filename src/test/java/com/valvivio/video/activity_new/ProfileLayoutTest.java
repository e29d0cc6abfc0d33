package com.valvivio.video.activity_new;

import static com.valvivio.flavor.activity.Looks.assertReadable;
import static com.valvivio.flavor.activity.Looks.isShape;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.activity.message.MessageActivity;
import com.valvivio.video.activity_new.activity.message.SocialRun;
import com.valvivio.video.chat_new.activity.SingleChatActivity;
import com.valvivio.video.mvp.activity.ChangeCoverWallActivity;
import com.valvivio.video.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.SocialApi;

/**
 * What the profile and message screens show: the unfollow confirmation, the
 * private chat's rows and buttons, the cover wall screen.
 */
public class ProfileLayoutTest extends MeTest {

    /** Unfollowing from a user's page asks "unfollow?", readable, and its button unfollows. */
    @Test
    public void unfollowConfirmationSaysUnfollow() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        assertTrue(MeRun.store().follows("10001", "10002"));
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10002");
        MeRun.reach(mRun, UserCenterActivity.class.getName());
        MeRun.expect(mRun, "已关注");
        mRun.tap("ll_user_follow");
        MeRun.expect(mRun, "确定不再关注TA了吗？");
        TextView confirm = (TextView) mRun.view("tv_base_confirm");
        assertEquals("取消关注", confirm.getText().toString());
        assertReadable(mRun.textView("确定不再关注TA了吗？"));
        assertReadable(confirm);
        confirm.performClick();
        assertTrue(mRun.waitFor(() -> !MeRun.store().follows("10001", "10002"), 10_000));
    }

    /** A private chat lists its messages a row each, and its send and back buttons are shapes, not bare squares. */
    @Test
    public void privateChatRowsAndButtons() {
        SocialRun.logIn("10003");
        SocialRun.start(SocialRun.intent(HomeTabActivity.class));
        SocialApi social = SocialApi.of(MeRun.store());
        assertTrue(mRun.waitFor(() -> social.online("10003"), 30_000));
        social.send(MeRun.store().user("10004"), MeRun.store().user("10003"), "0", "明天一起去钓鱼吗");
        social.send(MeRun.store().user("10004"), MeRun.store().user("10003"), "0", "早上六点");
        SocialRun.start(SocialRun.intent(MessageActivity.class));
        assertTrue(mRun.waitFor(() -> mRun.texts().contains("早上六点"), 20_000));
        SocialRun.tap(mRun.current(), "早上六点");
        MeRun.reach(mRun, SingleChatActivity.class.getName());
        assertTrue(mRun.waitFor(() -> mRun.textView("明天一起去钓鱼吗") != null && mRun.textView("早上六点") != null, 10_000));

        RecyclerView list = (RecyclerView) mRun.view("rv_msg_list");
        View row = SocialRun.row(mRun.current(), "早上六点");
        assertTrue("a message row " + row.getHeight() + " px of the list's " + list.getHeight(), row.getHeight() < list.getHeight() / 3);
        assertTrue(isShape(((ImageView) mRun.view("bt_chat_msg_send")).getDrawable()));
        assertTrue(isShape(((ImageView) mRun.view("iv_common_back")).getDrawable()));
        assertTrue(isShape(((ImageView) mRun.view("bt_chat_extra_send")).getDrawable()));
    }

    /** The cover wall screen has its title and back, a cover preview, and a help link that says so. */
    @Test
    public void coverWallScreenHasTitleBackAndPreview() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10002");
        MeRun.reach(mRun, UserCenterActivity.class.getName());
        mRun.tap("iv_user_data_edit");
        MeRun.reach(mRun, "com.valvivio.video.activity.CenterUserInfoActivity");
        mRun.tap("ll_user_info_cover");
        MeRun.reach(mRun, ChangeCoverWallActivity.class.getName());
        mRun.settle(2000);

        assertTrue(MeRun.shows(mRun, "封面墙"));
        assertTrue(MeRun.shows(mRun, "什么样的封面更吸引人？"));
        assertNull("no 删除 on the help link", mRun.textView("删除"));
        View preview = mRun.view("image");
        assertTrue("the preview is a cover, not an icon", preview.getWidth() >= 100 * preview.getResources().getDisplayMetrics().density);
        ImageView back = (ImageView) mRun.view("toolbar_left");
        assertTrue(isShape(back.getDrawable()));
        back.performClick();
        assertTrue(mRun.waitFor(() -> !mRun.on(ChangeCoverWallActivity.class.getName()), 5000));
        assertFalse(mRun.on(ChangeCoverWallActivity.class.getName()));
    }
}
