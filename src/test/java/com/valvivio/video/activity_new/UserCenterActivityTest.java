package com.valvivio.video.activity_new;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvivio.video.adapter_new.UserCenterRvAdapter;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;
import com.valvivio.video.utils.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.MeApi;
import backend.Store;

/** A user's home page (UserCenterActivity), opened as a tap on a user's avatar opens it. */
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

        // 老周's page: the 视频 tab counts the videos its list shows (a live and a replay; the notices
        // listed with them are none), the 动态 tab the trends its list shows
        mRun.current().finish();
        UserUtil.showUserInfo(RuntimeEnvironment.getApplication(), "10004");
        MeRun.reach(mRun, PAGE);
        MeRun.expect(mRun, MeRun.store().user("10004").nickname);
        tabCountsItsList("tv_video_count", UserVideoEntity.class);
        mRun.tap("ll_tab_trends");
        tabCountsItsList("tv_trends_count", FindEntity.class);
    }

    /** Waits until the tab's count (id/countId) reads the number of shown items of type in the page's list, and there are some. */
    private void tabCountsItsList(String countId, Class<?> type) {
        TextView count = (TextView) mRun.view(countId);
        RecyclerView list = (RecyclerView) mRun.view("rv_data_list");
        int[] shown = new int[1];
        boolean counted = mRun.waitFor(() -> {
            shown[0] = 0;
            for (Object item : ((UserCenterRvAdapter) list.getAdapter()).getList()) {
                shown[0] += type.isInstance(item) ? 1 : 0;
            }
            return shown[0] > 0 && String.valueOf(shown[0]).equals(count.getText().toString());
        }, 15_000);
        assertTrue(countId + " reads " + count.getText() + " for " + shown[0] + " listed", counted);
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
