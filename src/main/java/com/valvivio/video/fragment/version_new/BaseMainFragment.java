/*
 * Hosts a tabbed header screen whose pages come from the getFragments() hook that subclasses
 * override, and it keeps the header, status bar, search icon and tab titles styled for the
 * selected page. initView() fills CommonFragmentPagerAdapter from those entries. With two or more
 * pages it builds a MagicIndicator navigator, and with exactly one it shows a plain title.
 * Page-change events go to updateFindsPage(), which restyles the header when the instance is a
 * FindsFragment and rebuilds the navigator so title colours follow the page. The instance
 * registers with EventBus in initView() and unregisters in onDetach(), and ShowNoticeBtnEvent
 * toggles the notice icon in between.
 */
package com.valvivio.video.fragment.version_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvivio.video.activity_new.EasyLiveMyCenterActivity;
import com.valvivio.video.activity_new.SearchActivity;
import com.valvivio.video.activity_new.fragment.NewPrivateChatFragmet;
import com.valvivio.video.adapter.base_adapter.CommonFragmentPagerAdapter;
import com.valvivio.video.bean.event.ShowNoticeBtnEvent;
import com.valvivio.video.fragment.youshou.YSNoticeActivity;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.StatisticsUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.NoSlideViewPager;
import com.valvivio.video.view.indicator.CommonNavigator;
import com.valvivio.video.view.indicator.MagicIndicator;
import com.valvivio.video.view.indicator.abs.IPagerIndicator;
import com.valvivio.video.view.indicator.abs.IPagerTitleView;
import com.valvivio.video.view.indicator.helper.CommonNavigatorAdapter;
import com.valvivio.video.view.indicator.indicator.LinePagerIndicator;
import com.valvivio.video.view.indicator.title.BadgePagerTitleView;
import com.valvivio.video.view.indicator.title.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are injected by BaseMainFragment_ViewBinding, so the bound fields are usable only between
 * binding and unbind(), when they are reset to null.
 */
public class BaseMainFragment extends AbstractBaseFragment {

    private static final int SHOW_TAG_HIDE_TITLE=2;
    private static final int SHOW_TAG_SHOW_TITLE=3;

    @BindView(R.id.person_pager)
    NoSlideViewPager mViewPager;
    @BindView(R.id.person_indicator)
    TitlePageIndicator mTitlePageIndicator;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.home_page_title_bkg_rl)
    View mHomePageTitleBkgRl;
    protected CommonFragmentPagerAdapter mPagerAdapter;
    /**
     * Tab ids compared with mCurrentTab when title colours are chosen.
     */
    protected static final int TAB_MAIN = 0;
    protected static final int TAB_FIND = 1;
    protected static final int TAB_CARE = 2;

    /**
     * 当前首页tab
     */
    protected int mCurrentTab;

    /**
     * Page positions inside the pager; PAGE_SECOND_INDEX marks the page that gets the ranking
     * styling in the FindsFragment case.
     */
    public static final int PAGE_FIRST_INDEX = 0;
    public static final int PAGE_SECOND_INDEX = 1;
    public static final int PAGE_THIRD_INDEX = 2;

    @BindView(R.id.tip_viewHead)
    GuideTipView guideTipView;

    @BindView(R.id.text_title)
    TextView mTvTItle;
    @BindView(R.id.magic_indicator_layout)
    View mMagicLayout;

    @BindView(R.id.view_space)
    View viewSpace;

    @BindView(R.id.xTablayout)
    XTabLayout mTablayout;

    @BindView(R.id.iv_home_search)
    AppCompatImageView mSearchView;

    @BindView(R.id.iv_logo)
    MyUserPhoto mIvLogo;

    /**
     * Both ids are checked independently; the binding class routes clicks here through a
     * debouncing listener. Only the search click records a statistics event.
     */
    @OnClick({R.id.iv_home_search,R.id.iv_logo})
    public void onClickView(View view){
        if(view.getId() == R.id.iv_home_search){
            startActivity(new Intent(getActivity(),SearchActivity.class));
            StatisticsUtil.statisticEvent("discover_search_btn");
        }
        if(view.getId() == R.id.iv_logo){
            startActivity(new Intent(getActivity(), EasyLiveMyCenterActivity.class));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base_main1;
    }

    @Override
    protected void initData() {

    }

    @BindView(R.id.iv_notice)
    AppCompatImageView notice;


    /**
     * Must run after views are bound, since it touches bound fields directly.
     */
    @Override
    protected void initView() {
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated initView() call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setStatusBarColor(R.color.white);

            // Returning true consumes every touch on the header background, so touches there never
            // reach the views beneath it.
            mHomePageTitleBkgRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate the child fragments.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        // The base hook returns null; in that case, or for an empty list, the pager stays empty
        // and no indicator or title is set up.
        List<FragmentEntry> fragmentEntries = getFragments();
        if (fragmentEntries != null && fragmentEntries.size() > 0) {
            mIvLogo.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            mTablayout.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            mTablayout.setxTabDisplayNum(fragmentEntries.size());

            List<String> titles = new ArrayList<>();
            List<Fragment> pages = new ArrayList<>();

            for (FragmentEntry fragmentEntry : fragmentEntries) {
                titles.add(fragmentEntry.getTitle());
                pages.add(fragmentEntry.getFragment());
            }
            mPagerAdapter.setTitlesAndPages(titles, pages);
            // Two or more titles use the scrolling indicator. A single title, e.g. ["Chat"], hides
            // nothing more and just shows "Chat" as static header text.
            if (titles.size() > 1) {
                mMagicLayout.setVisibility(View.VISIBLE);
                initPageIndicator();
            } else if (titles.size() == 1) {


                mTvTItle.setVisibility(View.VISIBLE);
                mTvTItle.setText(titles.get(0));
                mTvTItle.setTextColor(ContextCompat.getColor(mActivity, R.color.color_0));
            }
            mTablayout.setupWithViewPager(mViewPager);
        }
        // Flavor-specific styling; the notice icon is made visible only for MainPageFragment,
        // though the click handler is attached for every subclass.
        if(FlavorUtils.isSupportYouShouFunction()) {
            mSearchView.setBackgroundResource(R.mipmap.ys_search_icon);
            if(this instanceof MainPageFragment) {
                notice.setVisibility(View.VISIBLE);
            }
            notice.setOnClickListener(v -> {
                startActivity(new Intent(mActivity, YSNoticeActivity.class));
            });
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Subclasses return their pages with titles; the order of the list is the pager order.
     */
    protected List<FragmentEntry> getFragments() {
        return null;
    }

    /**
     * Returns false while the fragment is not attached, so styling checks fail closed during setup
     * or teardown.
     */
    private Boolean isFindsFragment() {
        return !isAdded() ? false : this instanceof FindsFragment;
    }

    /**
     * Titles and count are read lazily from mPagerAdapter, so it must already hold the pages,
     * which initView() ensures by calling this after setTitlesAndPages().
     */
    private void initPageIndicator() {
        if (mMagicIndicator == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mPagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // The cast assumes the adapter stores titles as String; any other CharSequence
                // would fail here.
                clipPagerTitleView.setText((String) mPagerAdapter.getPageTitle(index));
                // Utils.Dp2Px turns 17dp into pixels; the same size is used for the normal and
                // clipped (selected) text.
                clipPagerTitleView.setTextSize(Utils.Dp2Px(mActivity, 17f));
                clipPagerTitleView.setmClipTextSize(Utils.Dp2Px(mActivity, 17f));

                // Colours are fixed when a title view is created, using the current page at that
                // moment. That is why updateFindsPage() calls notifyDataSetChanged() on page
                // change: it rebuilds the titles with colours for the new page.
                if (TAB_FIND == mCurrentTab &&
                        mViewPager.getCurrentItem() == PAGE_SECOND_INDEX) {
                    if (FlavorUtils.isSupportYouShouFunction()) {
                        if (isPaiHangFragment()) {
                            clipPagerTitleView.setClipColor(ContextCompat.getColor(mActivity, R.color.white));
                            clipPagerTitleView.setTextColor(ContextCompat.getColor(mActivity, R.color.white_alpha_percent_70));
                        } else {
                            clipPagerTitleView.setClipColor(Color.parseColor("#333333"));
                            clipPagerTitleView.setTextColor(Color.parseColor("#999999"));
                        }
                    } else {
                        clipPagerTitleView.setClipColor(ContextCompat.getColor(mActivity, R.color.white));
                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.half_white_really));
                    }
                } else {
                    clipPagerTitleView.setClipColor(ContextCompat.getColor(mActivity, R.color.text_header_selected));
                    clipPagerTitleView.setTextColor(getResources().getColor(R.color.text_header_unselected));
                }
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects its page, which in turn fires the page-change
                        // listener below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 48-unit width set below rather
                // than the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(8f);
                // White underline on the ranking page, primary colour elsewhere; like the titles,
                // it is refreshed when the navigator is rebuilt.
                if (isPaiHangFragment()) {
                    indicator.setColors(Color.parseColor("#ffffff"));
                } else {
                    indicator.setColors(context.getResources().getColor(R.color.app_primary_color));
                }
                indicator.setLineWidth(48f);
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Added only on the multi-page path, so single-page screens never run updateFindsPage().
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mMagicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int position) {
                // Runs before the indicator is told of the selection, so the navigator is rebuilt
                // with the new colours first.
                updateFindsPage(position);
                mMagicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mMagicIndicator.onPageScrollStateChanged(state);
            }
        });

    }


    /**
     * Acts only for FindsFragment. Position 0 and positions above 1 restore the white header, and
     * position 1 picks one of three colour schemes by flavor. Where setBackgroundResource is
     * called several times, the last call decides the icon.
     */
    protected void updateFindsPage(int position) {
        if (isFindsFragment()) {
            if(mMagicIndicator.getNavigator() != null){
                mMagicIndicator.getNavigator().notifyDataSetChanged();
            }
            //tab切换至首页
            if (position == 0) {
                Logger.e("tab切换", " -------- 0 ------------ ");
                mSearchView.setBackgroundResource(R.drawable.home_icon_search_white);
                mHomePageTitleBkgRl.setBackgroundColor(getResources().getColor(R.color.white));
                //设置状态栏、搜索图标、标题背景色
                setStatusBarColor(R.color.white);
                mSearchView.setBackgroundResource(R.drawable.home_icon_search);
                if(FlavorUtils.isSupportYouShouFunction()) {
                    mSearchView.setBackgroundResource(R.mipmap.ys_search_icon);
                }
            } else {
                Logger.e("tab切换", " -------- 1 ------------ ");
                //tab切换至排行榜
                if (position == 1) {
                    if(FlavorUtils.isQz()){
                        mSearchView.setBackgroundResource(R.drawable.home_icon_search_white);
                        setStatusBarColor(R.color.volite);
                        mHomePageTitleBkgRl.setBackgroundColor(getContext().getResources().getColor(R.color.volite));
                    }else {
                        if(FlavorUtils.isSupportYouShouFunction()){
                            setStatusBarColor(R.color.light_green);
                            mSearchView.setBackgroundResource(R.drawable.icon_white_search);
                            mHomePageTitleBkgRl.setBackgroundColor(getContext().getResources().getColor(R.color.light_green));
                        }else {
                            mHomePageTitleBkgRl.setBackgroundResource(R.drawable.bg_assets_ranking_header);
                            setStatusBarColor(R.color.bg_find_rank_status);
                            mSearchView.setBackgroundResource(R.drawable.home_icon_search_white);
                        }
                    }
                } else {
                    mHomePageTitleBkgRl.setBackgroundColor(getResources().getColor(R.color.white));
                    setStatusBarColor(R.color.white);
                    mSearchView.setBackgroundResource(R.drawable.home_icon_search);
                    if(FlavorUtils.isSupportYouShouFunction()) {
                        mSearchView.setBackgroundResource(R.mipmap.ys_search_icon);
                    }
                }
            }
        } else {
            if(this instanceof MainFriendFragment){
            }
        }
    }

    /**
     * True only for a FindsFragment whose pager shows page index 1, e.g. an attached FindsFragment
     * on page 0 gives false.
     */
    private Boolean isPaiHangFragment() {
        return isFindsFragment() && mViewPager != null &&
                mViewPager.getCurrentItem() == PAGE_SECOND_INDEX;
    }

    /**
     * Index 0 also resets the header and status bar to white before switching; other indices only
     * switch pages.
     */
    protected void setCurrent(int index) {
        if (index == 0) {
            Logger.e("tab切换", " -------- 2 ------------ ");
            //设置首页标题背景为白色
            mHomePageTitleBkgRl.setBackgroundColor(Color.WHITE);
            //设置状态栏颜色
            setStatusBarColor(R.color.white);
        }
        setCurrentPage(index);
    }

    protected void setCurrentPage(int index) {
        // Indices at or past the adapter's count are ignored, e.g. setCurrentPage(3) with three
        // pages does nothing.
        if (mViewPager != null && mViewPager.getAdapter()!=null&&mViewPager.getAdapter().getCount() > index) {
            mViewPager.setCurrentItem(index);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden state only to the page currently shown, and only when it is one of
        // the two private-chat fragment types; other pages are not notified.
        if (mPagerAdapter != null && mPagerAdapter.getCount() > 0 && mViewPager != null) {
            List<Fragment> pages = mPagerAdapter.getPages();
            if (pages != null && mViewPager.getCurrentItem() < pages.size()) {
                Fragment fragment = pages.get(mViewPager.getCurrentItem());
                if (fragment instanceof PrivateChatFragment) {
                    ((PrivateChatFragment) fragment).onParentHiddenChanged(hidden);
                }
                if (fragment instanceof NewPrivateChatFragmet) {
                    ((NewPrivateChatFragmet) fragment).onParentHiddenChanged(hidden);
                }
            }
        }
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight() {
        // 默认为25dp
        int result = DensityUtil.dp2px(25);
        // 获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is absent, so the 25dp default stays
        // in that case.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 将占位视图高度设为状态栏高度，并下移ViewPager
     */
    public void setStatusHeight(View viewSpace) {
        // The pager's layout params are cast to RelativeLayout.LayoutParams, so this requires the
        // pager's parent to be a RelativeLayout.
        int height = getStatusBarHeight();
        if (height > 0 && viewSpace != null) {
            ViewGroup.LayoutParams lp = viewSpace.getLayoutParams();
            lp.height = height;
            viewSpace.setLayoutParams(lp);
            viewSpace.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            viewPagerParams.topMargin = height;
            mViewPager.setLayoutParams(viewPagerParams);
        }
    }

    /**
     * Undoes the EventBus registration made in initView(), so no events are delivered to a
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so it can change view visibility directly; the null check
     * covers events that arrive while views are unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toggleNoticeBtn(ShowNoticeBtnEvent showNoticeBtnEvent) {
        if(notice != null) {
            notice.setVisibility(showNoticeBtnEvent.getShow() ? View.VISIBLE : View.GONE);
        }
    }
}
