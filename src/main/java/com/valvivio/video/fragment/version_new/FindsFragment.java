/*
 * Builds the tab list for the discovery section of a BaseMainFragment and reacts to one event bus
 * message. Which tabs appear depends on stored preference strings, the solo-active switch and the
 * build flavor. The YouShou function replaces the whole list with its own fixed order. initData
 * picks a starting page for some flavors, and message 40 refreshes the page currently shown.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.text.TextUtils;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.fragment.FindFragment;
import com.valvivio.video.fragment.SwipeToViewPlayerFragment;
import com.valvivio.video.fragment.TabAssetsRankFragment;
import com.valvivio.video.fragment.TabChannelFragment;
import com.valvivio.video.mvp.valvivio.fragment.YZBShortVideoFragment;
import com.valvivio.video.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 发现页面
 */
public class FindsFragment extends BaseMainFragment {
    private boolean is_solo_active;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once per creation and used for the nearby tab; the YouShou branch reads the
        // switch again instead.
        is_solo_active = YZBApplication.getApp().isSoloActive();
        mCurrentTab = 1;
    }

    @Override
    protected List<FragmentEntry> getFragments() {
        List<FragmentEntry> fragments = new ArrayList<>();
        if (!TextUtils.isEmpty(Preferences.getInstance().getString("KEY_SLIDE_DESC"))) {
            fragments.add(new FragmentEntry(getString(R.string.tab_swipe), SwipeToViewPlayerFragment.newInstance()));//横屏滑动浏览
        }

        fragments.add(new FragmentEntry(getString(R.string.person_item_title_rank), new TabAssetsRankFragment()));//资产排行

        if (!TextUtils.isEmpty(Preferences.getInstance(getContext()).getString("dsp_superb"))) {
            fragments.add(new FragmentEntry(getString(R.string.short_video), YZBShortVideoFragment.newInstance("2")));//短视频
        }

        if (is_solo_active) {
            fragments.add(new FragmentEntry(getString(R.string.timeline_item_title_nearby), new PrivateChatNearbyFragment()));
        }
        if (FlavorUtils.isYZB()) {
            fragments.add(new FragmentEntry(getString(R.string.discover_channel), new TabChannelFragment()));//发现频道
        }
        if (FlavorUtils.isSupportYouShouFunction()) {
            // Everything added above is discarded here; this branch yields trends, rank and short
            // video, with match between rank and short video only when solo is active.
            fragments.clear();
            fragments.add(new FragmentEntry(getString(R.string.trends), new FindFragment()));
            fragments.add(new FragmentEntry(getString(R.string.person_item_title_rank), new TabAssetsRankFragment()));//资产排行
            if (YZBApplication.getApp().isSoloActive()) {
                fragments.add(new FragmentEntry(getString(R.string.match), new PrivateChatFragment()));
            }
            fragments.add(new FragmentEntry(getString(R.string.short_video), YZBShortVideoFragment.newInstance("2")));//短视频
        }
        return fragments;
    }

    @Override
    protected void initData() {
        super.initData();
        if (FlavorUtils.isQz()) {
            // Index 1 is the second tab in the list built by getFragments.
            setCurrentPage(1);
        }
        if (FlavorUtils.isYouShouChannel()) {
            setCurrentPage(1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMessage(EventBusMessage event) {
        super.onEventMessage(event);
        if (isAdded() && event != null) {
            // Only message 40 is handled; the pager check covers messages delivered before the
            // view pager exists.
            switch (event.getWhat()) {
                case 40:
                    if (mViewPager != null) {
                        updateFindsPage(mViewPager.getCurrentItem());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
