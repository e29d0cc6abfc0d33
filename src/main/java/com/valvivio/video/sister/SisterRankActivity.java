/*
 * Screen with two ranking tabs, each a RankFragment: type 0 under the rich-man title and type 1
 * under the rising-star title, paged by a ViewPager tied to an XTabLayout. Views come in through
 * @BindView, initViews builds the pager, and the back icon closes the activity.
 */
package com.valvivio.video.sister;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.base_adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SisterRankActivity extends BaseInjectActivity {


    @BindView(R.id.tablayout)
    XTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.space_status)
    View spaceStatus;
    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    /**
     * Left empty because each RankFragment starts its own request in initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        setStatusHeight(spaceStatus);
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        // A limit of 4 is more than the two pages, so both fragments stay alive across tab
        // switches and keep their loaded lists.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments are added in matching order, so tab 0 shows the type-0 list.
        titles.add(getString(R.string.rich_man));
        titles.add(getString(R.string.rising_star));
        fragments.add(RankFragment.newInstance(0));
        fragments.add(RankFragment.newInstance(1));
        pagerAdapter.setTitlesAndPages(titles, fragments);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sister_rank;
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

}
