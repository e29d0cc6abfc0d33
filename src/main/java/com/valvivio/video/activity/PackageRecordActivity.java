/*
 * Shows a screen with two tabs, each a PackRecordFragment in a ViewPager, told apart only by the
 * "type" argument they receive. Tapping a tab label or swiping changes the page. The page-change
 * listener then recolours the labels and slides the indicator line ivLine by changing its left
 * margin. initView must run first: it computes offsetLeft and offsetPixels, and the listener reads
 * both while the user scrolls.
 */
package com.valvivio.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.valvivio.video.fragment.PackRecordFragment;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包获取和使用记录
 */
public class PackageRecordActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ivLine;
    private View ivBack;
    private TextView tvGet, tvUse;
    private ViewPager viewPager;
    /**
     * currentIndex mirrors the selected page (0 or 1) and is written only in onPageSelected;
     * offsetLeft is the indicator's margin under the first tab, offsetPixels the 108dp it travels
     * to reach the second.
     */
    private int currentIndex = 0, offsetLeft, offsetPixels;
    private List<Fragment> fragmentList;
    private static final int RECORD_TYPE_GET = 1;
    private static final int RECORD_TYPE_USE = 2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the context returned by PhoneUtils.updateLanguageContext to super, so resources
        // this activity loads later come from that context.
        super.attachBaseContext(PhoneUtils.updateLanguageContext(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_record);
        // Views must be bound first, because initData and initListener both use viewPager.
        initView();
        initData();
        initListener();

    }

    @Override
    public void onClick(View v) {
        // Tab clicks only switch the pager page; label colours and indicator position follow from
        // the page-change listener, not from here.
        switch (v.getId()) {
            case R.id.record_tv_get:
                viewPager.setCurrentItem(0);
                break;
            case R.id.record_tv_use:
                viewPager.setCurrentItem(1);
                break;
            case R.id.user_info_back:
                finish();
                break;
        }
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        PackRecordFragment fragment0 = new PackRecordFragment();
        Bundle bundle0 = new Bundle();
        // Page 0 gets RECORD_TYPE_GET (1) and page 1 gets RECORD_TYPE_USE (2); the fragment reads
        // this value under the "type" key.
        bundle0.putInt("type", RECORD_TYPE_GET);
        fragment0.setArguments(bundle0);
        PackRecordFragment fragment1 = new PackRecordFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", RECORD_TYPE_USE);
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment0);
        fragmentList.add(fragment1);

        // A limit of 2 covers both pages, so the pager keeps both fragments loaded while either
        // one is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            // The empty body skips FragmentPagerAdapter's own detach step, so a page leaving the
            // screen stays attached.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        });
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With only pages 0 and 1, this holds whenever position is 0. The margin follows
                // the drag: with offsetLeft and offsetPixels both 324 px, halfway gives 324 + 0.5
                // * 324 = 486 px.
                if ((position == 0 && currentIndex == 0) || (position == 0 && currentIndex == 1)) {
                    int margin = offsetLeft + (int) (positionOffset * offsetPixels);
                    setMargins(margin);

                }
                // When page 1 is settled, position is 1 and the offset is 0, so the indicator is
                // pinned at offsetLeft + offsetPixels, e.g. 648 px.
                if (currentIndex == 1 && position == 1) {
                    int margin = offsetLeft + offsetPixels;
                    setMargins(margin);
                }

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                switch (position) {
                    case 0:
                        tvGet.setTextColor(ContextCompat.getColor(PackageRecordActivity.this, R.color.color_3));
                        tvUse.setTextColor(ContextCompat.getColor(PackageRecordActivity.this, R.color.color_9));
                        break;
                    case 1:
                        tvGet.setTextColor(ContextCompat.getColor(PackageRecordActivity.this, R.color.color_9));
                        tvUse.setTextColor(ContextCompat.getColor(PackageRecordActivity.this, R.color.color_3));
                        break;
                }

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.user_info_back);
        tvGet = findViewById(R.id.record_tv_get);
        tvUse = findViewById(R.id.record_tv_use);
        ivLine = findViewById(R.id.tvline);
        viewPager = findViewById(R.id.viewpager);
        // Must be set before the listener fires; setMargins(getLeft()) below also fills offsetLeft
        // and places the line under the first tab.
        offsetPixels = Utils.Dp2Px(this, 108);
        tvGet.setOnClickListener(this);
        tvUse.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setMargins(getLeft());
    }

    private int getLeft() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Places the indicator 72dp left of screen centre; e.g. a 1080 px wide screen at density 3
        // gives 540 - 216 = 324 px.
        offsetLeft = dm.widthPixels / 2 - Utils.Dp2Px(this, 72);
        return offsetLeft;
    }

    private void setMargins(int left) {
        // The cast requires ivLine's parent to be a FrameLayout; setting the params back makes the
        // view lay itself out again at the new margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivLine.getLayoutParams();
        lp.leftMargin = left;
        ivLine.setLayoutParams(lp);
    }
}
