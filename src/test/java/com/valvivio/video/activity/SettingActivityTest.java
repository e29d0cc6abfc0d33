package com.valvivio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.MeApi;

/** Job 59: the settings screen (SettingActivity) and the screens it opens. */
public class SettingActivityTest extends MeTest {

    /** Opens the settings as the me tab's settings button does. */
    private void openSettings(String user) {
        assertTrue(MeRun.signIn(mRun, user));
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        mRun.settle(3000);
    }

    @Test
    public void doNotDisturbIsSavedOnLeavingAndReadBackFromTheServer() {
        openSettings("10001");
        MeApi.Settings settings = MeApi.of(MeRun.store()).settings("10001");
        CheckBox dnd = (CheckBox) mRun.view("do_not_disturb_mode_cb");
        assertFalse(dnd.isChecked());
        dnd.performClick();
        mRun.tap("iv_common_back");
        assertTrue(mRun.waitFor(() -> settings.noDisturbMode == 1, 10_000));

        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        assertTrue(mRun.waitFor(() -> ((CheckBox) mRun.view("do_not_disturb_mode_cb")).isChecked(), 10_000));
        settings.noDisturbMode = 0;
    }

    @Test
    public void clearCacheAboutUsAndUpdateCheck() {
        openSettings("10001");
        mRun.tap("item_clean_cached");
        assertTrue(mRun.waitFor(() -> "清理完成".equals(mRun.newToast()), 10_000));
        assertEquals("0 KB", ((TextView) mRun.view("cached_size_tv")).getText().toString());
        mRun.tap("manual_check_update_rl");
        assertTrue(mRun.waitFor(() -> "当前已是最新版本".equals(mRun.newToast()), 10_000));
        mRun.tap("item_about_us_rl");
        MeRun.reach(mRun, "com.valvivio.flavor.activity.AboutUsActivity");
        MeRun.expect(mRun, "版本 5.18.10.0923");
    }

    @Test
    public void blacklistShowsBlockedUsersAndRemovesTheSelectedOne() {
        openSettings("10003");
        MeApi me = MeApi.of(MeRun.store());
        assertTrue(me.blocks("10003", "10004"));
        mRun.tap("item_blacklist_rl");
        MeRun.reach(mRun, "com.valvivio.video.activity.list.BlackListActivity");
        MeRun.expect(mRun, MeRun.store().user("10004").nickname);
        mRun.tap("btn_black_list_remove");
        mRun.settle(500);
        assertEquals("请先勾选要移出的用户", mRun.newToast());
        ((CheckBox) mRun.view("cbCheckBox")).performClick();
        mRun.tap("btn_black_list_remove");
        assertTrue(mRun.waitFor(() -> !me.blocks("10003", "10004"), 10_000));
        assertTrue(mRun.waitFor(() -> mRun.view("tv_black_list_empty").isShown(), 10_000));
        me.blacklist("10003").add("10004");
    }
}
