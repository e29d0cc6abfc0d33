package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;

import com.valvivio.video.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.MeApi;
import backend.Store;

/** Job 56: a user's home page (UserCenterActivity), opened as a tap on a user's avatar opens it. */
public class UserCenterActivityTest extends MeTest {

    private static final String PAGE = UserCenterActivity.class.getName();

    @Test
    public void showsTheUsersProfileFromTheServer() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        Store.User user = MeRun.store().user("10002");
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), user.name);
        MeRun.reach(mRun, PAGE);
        MeRun.expect(mRun, user.nickname);
        MeRun.expect(mRun, user.signature);
        MeRun.expect(mRun, "已关注");
        mRun.tap("ll_tab_image");
        MeRun.expect(mRun, "3");
    }

    @Test
    public void blockedUserStaysBlockedOnTheNextVisitUntilUnblocked() {
        assertTrue(MeRun.signIn(mRun, "10001"));
        MeApi me = MeApi.of(MeRun.store());
        String nickname = MeRun.store().user("10003").nickname;
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10003");
        MeRun.reach(mRun, PAGE);
        MeRun.expect(mRun, nickname);
        mRun.tap("iv_user_center_more");
        MeRun.tapText(mRun, "拉黑");
        assertTrue(mRun.waitFor(() -> me.blocks("10001", "10003"), 10_000));
        assertTrue(mRun.waitFor(() -> "已拉黑".equals(mRun.newToast()), 5_000));

        mRun.current().finish();
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10003");
        MeRun.reach(mRun, PAGE);
        MeRun.expect(mRun, nickname);
        mRun.tap("iv_user_center_more");
        MeRun.tapText(mRun, "取消拉黑");
        assertTrue(mRun.waitFor(() -> !me.blocks("10001", "10003"), 10_000));
        assertTrue(mRun.waitFor(() -> "取消拉黑".equals(mRun.newToast()), 5_000));
    }
}
