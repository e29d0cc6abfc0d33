/*
 * Base activity that shows a tab strip above a ViewPager, with pages and tab labels supplied by a
 * subclass. After the parent onCreate, initPager finds both views by id and fills the shared
 * fragments and titles lists from getFragments and getTitles. It stops with a log line unless both
 * lists are non-empty and the same length. Otherwise it styles the tabs through TabInit, using
 * getTabType, and then attaches a pager adapter that reads its pages from the fragments list.
 */
package com.valvivio.video.base.mvp;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.valvivio.video.mvp.util.TabInit;
import com.valvivio.video.mvp.view.MyTabLayout;

import java.util.ArrayList;

/**
 * 带有tab的、继承于MVP框架的Activity的创建
 * 说明：构造Fragment，并实现getFragments()和getTitles()方法，onCreate时会调用initPager()方法
 */
public abstract class MvpBaseTabActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends AbsMvpBaseActivity<V, T> {

    protected MyTabLayout tabLayout;
    protected ViewPager viewPager;

    /**
     * Filled from getFragments in initPager; MyAdapter reads this field directly, so replacing it
     * after the adapter is set changes what the pager sees.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    //标签名字
    protected ArrayList<String> titles = new ArrayList<>();
    private MyAdapter myad;

    private final String TAG_LOG = "MvpBaseTabActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPager looks views up with findViewById, so it runs only after the parent's onCreate
        // has returned.
        initPager();
    }


    /**
     * 初始化Pager
     */
    protected void initPager() {
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.base_tabpager);

        fragments = getFragments();
        titles = getTitles();

        Log.e(TAG_LOG, "fragments.size():" + (fragments == null ? "null" : fragments.size()) + ",titles.size():" + (titles == null ? "null" : titles.size()));
        // For example, 3 fragments with 2 titles fail the length check, so neither the indicator
        // nor the adapter is set and the pager stays empty.
        if (fragments == null || fragments.size() == 0 || titles == null || titles.size() == 0 || titles.size() != fragments.size()) {
            Log.e(TAG_LOG, "BaseTabViewPagerActivity:The number of titles and fragments is wrong." +
                    "Please make sure that their number is not 0 and the number is equal. ");
            return;
        }

        // The indicator is set up before the adapter is attached, using the titles list that has
        // just passed the check.
        initMagicIndicator();

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown reaches the
        // resumed state; the other pages stay at most started.
        myad = new MyAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(myad);
    }

    protected void initMagicIndicator(){
        TabInit.initMagicIndicator(context,tabLayout,viewPager,getTabType(),titles);
    }

    /**
     * 获取tab的类型,MagicIndicator的主题
     */
    protected TabInit.TabType getTabType(){
        return TabInit.TabType.scroll;
    }
    /**
     * 绑定Fragments
     */
    protected abstract ArrayList<Fragment> getFragments();
    /**
     * 绑定tab的标签文字名字
     */
    protected abstract ArrayList<String> getTitles();

    /**
     * viewpager上显示的view的adapter
     */
    protected class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }


        @Override
        public Fragment getItem(int position) {

            // No bounds check is needed here because the adapter is attached only after the lists
            // pass the check, and the pager asks only for positions below getCount.
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            // The null guard returns 0 pages if a subclass's getFragments returned null.
            return fragments == null ? 0 : fragments.size();
        }

    }
}
