/*
 * Builds the tab list for the friends section of a BaseMainFragment and moves between its pages.
 * Tabs depend on the solo-active switch, stored preference strings and the YouShou function, which
 * replaces the list with its own order. The pager starts on page 0. Event bus message 30 and a
 * one-shot preference flag checked in onResume both jump to page 2. Two helpers report the current
 * page to outside callers.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.text.TextUtils;

import com.ccvideo.R;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.fragment.FollowTrendsFragment;
import com.valvivio.video.fragment.TabPersonFriendFragment;
import com.valvivio.video.fragment.youshou.YSAttentionFragment;
import com.valvivio.video.mvp.valvivio.fragment.YZBShortVideoFragment;
import com.valvivio.video.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 好友Fragment
 */
public class MainFriendFragment extends BaseMainFragment {
    private boolean is_solo_active;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentTab = 2;
        // Cached here and used both when building tabs and when onResume decides whether to act on
        // the sort flag.
        is_solo_active = YZBApplication.getApp().isSoloActive();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        if (isAdded() && event != null) {
            switch (event.getWhat()) {
                case 30:
                    // Page 2 is an index, so the tab it lands on depends on which tabs were built;
                    // with solo active, no trend description and a superb value stored, it is
                    // Short video.
                    setCurrentPage(2);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setCurrentPage(0);
    }

    @Override
    protected List<FragmentEntry> getFragments() {
        List<FragmentEntry> fragments = new ArrayList<>();
        fragments.add(new FragmentEntry(getString(R.string.person_item_title_friend), new TabPersonFriendFragment()));//好友
        if (is_solo_active) {
            fragments.add(new FragmentEntry(getString(R.string.timeline_item_title_private), new NewPrivateChatFragmet()));
        }//私聊
        if (!TextUtils.isEmpty(Preferences.getInstance(getContext()).getString("key_trend_desc"))) {
            fragments.add(new FragmentEntry(getString(R.string.trends), new FollowTrendsFragment()));//动态
        }
        if (!TextUtils.isEmpty(Preferences.getInstance(getContext()).getString("dsp_superb"))) {
            fragments.add(new FragmentEntry(getString(R.string.short_video), YZBShortVideoFragment.newInstance("1")));//短视频
        }
        if (FlavorUtils.isSupportYouShouFunction()) {
            fragments.clear();
            fragments.add(new FragmentEntry(getString(R.string.person_item_title_friend), new YSAttentionFragment()));//好友
            fragments.add(new FragmentEntry(getString(R.string.trends), new FollowTrendsFragment()));//动态
            fragments.add(new FragmentEntry(getString(R.string.short_video), YZBShortVideoFragment.newInstance("1")));//短视频
            if (is_solo_active) {
                PrivateChatFragment privateChatFragment = new PrivateChatFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_main_tab_attention", true);
                privateChatFragment.setArguments(bundle);
                fragments.add(new FragmentEntry(getString(R.string.match), privateChatFragment));
            }
        }
        return fragments;
    }


    public boolean isPrivateChatPage() {
        if (mViewPager != null && mPagerAdapter != null) {
            int pos = mViewPager.getCurrentItem();
            // True only when the current page's fragment is a NewPrivateChatFragmet; false before
            // the pager and adapter exist.
            return mPagerAdapter.getPages().get(pos) instanceof NewPrivateChatFragmet;
        }
        return false;
    }

    public int getCurrentPage() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        // -1 means the view pager has not been created yet.
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        Preferences mPref = Preferences.getInstance(mActivity);
        // The flag is cleared before switching, so it acts only once; when solo is inactive it is
        // neither cleared nor acted on.
        if (mPref.getBoolean("from_hot_solo_sort", false) && is_solo_active) {
            mPref.putBoolean("from_hot_solo_sort", false);
            setCurrentPage(2);
        }
    }
}
