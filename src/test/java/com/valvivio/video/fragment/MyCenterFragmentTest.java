package com.valvivio.video.fragment;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.valvivio.video.activity_new.MeRun;
import com.valvivio.video.activity_new.MeTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** The "me" tab of the home screen (MyCenterFragment) and the screens it opens. */
public class MyCenterFragmentTest extends MeTest {

    @Test
    public void meTabShowsTheProfileAndOpensWalletAndSettings() {
        assertTrue(MeRun.signIn(mRun, "10002"));
        Store.User me = MeRun.store().user("10002");
        MeRun.open(mRun, new Intent(RuntimeEnvironment.getApplication(), com.valvivio.flavor.activity.HomeTabActivity.class)
                .putExtra("extra_key_is_from_splash", true));
        mRun.tap("tab_message");
        MeRun.expect(mRun, me.nickname);
        MeRun.expect(mRun, "ID:" + me.name);
        MeRun.expect(mRun, String.valueOf(MeRun.store().fansCount(me.name)));
        // friends: the users she follows who follow her back
        long friends = MeRun.store().following(me.name).stream().filter(name -> MeRun.store().follows(name, me.name)).count();
        TextView friendsCount = (TextView) mRun.view("mine_friends");
        assertTrue(friendsCount.getText().toString(), mRun.waitFor(() -> String.valueOf(friends).equals(friendsCount.getText().toString()), 10_000));
        MeRun.tapText(mRun, "我的收益");
        MeRun.reach(mRun, "com.valvivio.video.activity_new.activity.profit.MyProfitNewActivity");
        mRun.current().finish();
        MeRun.reach(mRun, "com.valvivio.flavor.activity.HomeTabActivity");
        mRun.tap("mine_settings");
        MeRun.reach(mRun, "com.valvivio.video.activity.SettingActivity");
    }
}
