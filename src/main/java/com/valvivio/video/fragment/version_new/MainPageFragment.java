/*
 * Builds the main screen's tab pages from the build flavor and app state, then keeps the pager in
 * step with later changes. getFragments picks the initial pages, while initData and onStart choose
 * the starting tab. An EventBus subscriber, registered in onViewCreated, adds or removes the
 * PrivateChatFragment tab when the solo state changes, collapses the pages to a single tab when
 * video is hidden, and switches to a target tab. Helper scans over mPagerAdapter's pages find tabs
 * by fragment type, and the indicator's navigator is refreshed after page changes so the tab
 * titles match.
 */
package com.valvivio.video.fragment.version_new;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.fragment.CategoryVideoListFragment;
import com.valvivio.video.fragment.FindFragment;
import com.valvivio.video.fragment.youshou.YSPKFragment;
import com.valvivio.video.fragment.youshou.YSRecommendFragment;
import com.valvivio.video.mvp.valvivio.fragment.YZBShortVideoFragment;
import com.valvivio.video.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPageFragment extends BaseMainFragment{
    /**
     * Solo-active flag copied from the application in onCreate and again on event 31; getFragments
     * uses it to decide whether the private chat tab is added.
     */
    private boolean is_solo_active;
    /**
     * Tab selected on event 32; it becomes 0 once video is hidden and stays 0 afterwards.
     */
    private int hot = 1;

    /**
     * Same scan as isContainSoloPage, but it also allows a null adapter.
     */
    private boolean containPrivateChat() {
        if (mPagerAdapter != null) {
            for (Fragment fragment : mPagerAdapter.getPages()) {
                if (fragment instanceof PrivateChatFragment) {
                    return true;
                }
            }
        }
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage event) {
        if (!isAdded() || event==null) {
            return;
        }
        // Event 31 reconciles the private chat tab with the solo state. It is inserted at index 2
        // only when solo is active, the tab is missing and at least 3 pages exist, so the index
        // stays in range. Example: pages playback, now, notice become playback, now, private,
        // notice. When solo is off, the tab is removed if it is found.
        if(31 == event.getWhat()){
            is_solo_active = YZBApplication.getApp().isSoloActive();
            boolean isContainSolo  = isContainSoloPage();
            if (is_solo_active && !isContainSolo){
                if (mPagerAdapter.getCount() >=3 ) {
                    if (! containPrivateChat()) {
                        mPagerAdapter.add(getString(R.string.timeline_item_title_private), new PrivateChatFragment(), 2);
                    }
                }
            } else if (!is_solo_active && isContainSolo) {
                    int index = getSoloPageIndex();
                    if (index >= 0) {
                        mPagerAdapter.remove(index);
                    }
            }
            // When video is hidden and more than one page exists, pages are removed from the front
            // until none remain and a single now tab is added. With one page nothing is rebuilt,
            // so repeated events leave it alone.
            if(mPagerAdapter != null && YZBApplication.getApp().isHideVedio() && mPagerAdapter.getCount() > 1){
                while (mPagerAdapter.getCount() > 0){
                    mPagerAdapter.remove(0);
                }
                mPagerAdapter.add(getString(R.string.timeline_item_title_now), VideoListFragment.newInstance(1), 0);
            }
            // The navigator must be told about added or removed pages, or the tab strip would show
            // stale titles.
            if (mMagicIndicator != null && mMagicIndicator.getNavigator() != null) {
                    mMagicIndicator.getNavigator().notifyDataSetChanged();
            }
        }
        // Event 32 switches to the tab in hot.
        if(32  == event.getWhat()){
            if(YZBApplication.getApp().isHideVedio()){
                hot = 0;
            }
            setCurrentPage(hot);
        }
    }

    private boolean isContaintTrends(){
        if (mPagerAdapter.getPages() != null) {
            for (Fragment fragment : mPagerAdapter.getPages()) {
                if (fragment instanceof FindFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isContainSoloPage() {
        if (mPagerAdapter.getPages() != null) {
            for (Fragment fragment : mPagerAdapter.getPages()) {
                if (fragment instanceof PrivateChatFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the position of the first PrivateChatFragment, or -1; the caller removes a page only
     * for a non-negative index.
     */
    private int getSoloPageIndex() {
        if (mPagerAdapter.getPages() != null) {
            for (int i=0; i<mPagerAdapter.getCount(); i++) {
                if (mPagerAdapter.getPages().get(i) instanceof PrivateChatFragment) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isContaintShortVideo(){
        if (mPagerAdapter.getPages() != null) {
            for (Fragment fragment : mPagerAdapter.getPages()) {
                if (fragment instanceof YZBShortVideoFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because onViewCreated can run again when the view is recreated, and EventBus
        // throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the base class's current tab to the first one.
        mCurrentTab = 0;
        is_solo_active = YZBApplication.getApp().isSoloActive();

    }

    @Override
    public void onStart() {
        super.onStart();
        // A launching intent can ask for tab 0 to 2 through extra_tab_title_state. The extra is
        // set back to -1 after use, so later onStart calls keep the tab the user chose.
        int currentPage = mActivity.getIntent().getIntExtra("extra_tab_title_state",-1);
        if(currentPage< 3 && currentPage>=0){
            setCurrentPage(currentPage);
            mActivity.getIntent().putExtra("extra_tab_title_state",-1);
        }
    }

    /**
     * With YouShou support there are five fixed tabs, and the first two depend on the channel.
     * Otherwise the now tab is always present, and the playback, private chat, trends and notice
     * tabs appear only while video is not hidden. Example: video shown, solo active and an empty
     * trend description give playback, now, private, notice.
     */
    @Override
    protected List<FragmentEntry> getFragments() {
        List<FragmentEntry> list=new ArrayList<>();
        if(FlavorUtils.isSupportYouShouFunction()) {
            if(FlavorUtils.isYouShouChannel()){
                list.add(new FragmentEntry(getString(R.string.recommend), VideoListFragment.newInstance(1)));
                list.add(new FragmentEntry(getString(R.string.timeline_item_title_now), CategoryVideoListFragment.newInstance(134L, 1, 1)));
            }else{
                list.add(new FragmentEntry(getString(R.string.recommend), YSRecommendFragment.newInstance(true)));
                list.add(new FragmentEntry(getString(R.string.timeline_item_title_now), YSRecommendFragment.newInstance(false)));
            }
            list.add(new FragmentEntry(getString(R.string.short_video), YZBShortVideoFragment.newInstance("2")));
            list.add(new FragmentEntry(getString(R.string.trends), new FindFragment()));
            list.add(new FragmentEntry(getString(R.string.pk), new YSPKFragment()));
        } else {
            if (!YZBApplication.getApp().isHideVedio()) {
                String text = getString(R.string.timeline_item_title_playback);
                list.add(new FragmentEntry(text, VideoListFragment.newInstance(0)));
            }
            list.add(new FragmentEntry(getString(R.string.timeline_item_title_now), VideoListFragment.newInstance(1)));

            if (!YZBApplication.getApp().isHideVedio()) {
                if (is_solo_active) {
                    list.add(new FragmentEntry(getString(R.string.timeline_item_title_private), new PrivateChatFragment()));
                }

                // The trends tab appears only when the stored key_trend_desc preference is
                // non-empty.
                if (!TextUtils.isEmpty(Preferences.getInstance(getContext()).getString("key_trend_desc"))) {
                    list.add(new FragmentEntry(getString(R.string.trends), new FindFragment()));
                }

                list.add(new FragmentEntry(getString(R.string.timeline_item_title_notice), new MainNoticeFragment()));
            }
        }
        return list;
    }

    /**
     * True when the current pager item is a PrivateChatFragment. The size check requires more
     * pages than currentItem + 1, so the last page never counts.
     */
    public boolean isPrivateChatPage() {
        if (mPagerAdapter != null && mViewPager != null
                && mPagerAdapter.getPages() != null && mPagerAdapter.getPages().size() > mViewPager.getCurrentItem() + 1) {
            if (mPagerAdapter.getPages().get(mViewPager.getCurrentItem()) instanceof PrivateChatFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starting tab: 0 on the YouShou channel, 2 (short video) in other YouShou-supporting builds,
     * and 1 otherwise, which is the now tab when the playback tab comes before it.
     */
    @Override
    protected void initData() {
        super.initData();
        if(FlavorUtils.isSupportYouShouFunction()){
            if(FlavorUtils.isYouShouChannel()) {
                setCurrentPage(0);
            }else{
                setCurrentPage(2);
            }
        } else {
            setCurrentPage(1);
        }
    }

}
