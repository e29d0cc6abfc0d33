/*
 * Shows a horizontal strip of video topics above a ViewPager that holds one
 * CategoryVideoListFragment per topic, keeping the strip's highlighted topic and the selected page
 * in step. onCreate reads the starting topic id, live type and title from the intent, builds the
 * views and adapters, then fetches topics. The fetched topics are filtered to positive ids, shown
 * in the strip and used to rebuild every page. Clicking a topic moves the pager, and each page
 * change updates the highlight and scrolls the strip. A handler message repeats every 60 seconds
 * and asks the current page's fragment to reload; it is re-armed on each page change and topic
 * load.
 */
package com.valvivio.video.activity.version_new;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.VideoCategoryAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonFragmentPagerAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.fragment.CategoryVideoListFragment;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class CategoryVideoListActivity extends BaseActivity {

    public static final String EXTRA_TOPIC_LIVE = "extra_topic_live";
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    public static final String EXTRA_TOPIC_TITLE = "extra_topic_title";
    /**
     * What code of the periodic refresh message; scheduling it again replaces any pending one.
     */
    public static final int MSG_AUTO_REFRESH = 1;
    /**
     * Live type from the intent, default 0, passed unchanged to every fragment.
     */
    private int mLiveType = 0;
    private VideoCategoryAdapter mTopicListAdapter;
    protected List<TopicEntity> mTopicEntities;
    /**
     * Id of the highlighted topic; it is -1 when the intent has none, and updateTopicIconsAndList
     * then replaces it with the first kept topic's id.
     */
    private long mTopicId;
    private CommonFragmentPagerAdapter mFragmentPagerAdapter;
    private List<Fragment> mFragmentList;
    private List<String> mPageTitles;
    private ViewPager mViewPager;
    private View mBackView, mTopicsContainer, mStatusView;
    private RecyclerView mTopicsRecyclerview;
    /**
     * Index of the selected page, kept in step with the strip so that a rebuilt pager reopens the
     * same page.
     */
    private int mPosition = 0;
    private TextView mCatagoryTitle;
    private String mTitle;
    private MyHandler<BaseActivity> mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catogory_video_list);
        setFullLightStatusBar();
        mTopicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, -1);
        mLiveType = getIntent().getIntExtra(EXTRA_TOPIC_LIVE, 0);
        mHandler = new MyHandler<>(this);
        mTitle=getIntent().getStringExtra(EXTRA_TOPIC_TITLE);
        initView();
        init();
        loadTopics(false);
    }


    private void initView() {
        mStatusView=(View)findViewById(R.id.view_status_bar);
        mCatagoryTitle=(TextView)findViewById(R.id.catagory_title);
        setStatusHeight(mStatusView);
        mTopicsContainer = findViewById(R.id.ll_topics_layout);
        mBackView = findViewById(R.id.layout_video_category_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopicsRecyclerview = (RecyclerView) findViewById(R.id.rcv_topics_category);
        mViewPager = (ViewPager) findViewById(R.id.vp_category_video);
    }

    private void init() {
        mTopicEntities = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mPageTitles = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopicsRecyclerview.setLayoutManager(layoutManager);
        mTopicListAdapter = new VideoCategoryAdapter(this, 11,
                mTopicId);
        mTopicListAdapter.setList(mTopicEntities);
        mTopicListAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<TopicEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, TopicEntity data, int position) {
                // The strip index matches the page index because both are built from
                // mTopicEntities in the same order; setCurrentItem then triggers onPageSelected
                // when the page actually changes.
                mTopicListAdapter.setTopicId(data.getId());
                mTopicListAdapter.notifyDataSetChanged();

                mTopicId = data.getId();
                mViewPager.setCurrentItem(position);
            }
        });
        mTopicsRecyclerview.setAdapter(mTopicListAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both clicks and swipes, moving the highlight to the page's topic and
                // restarting the 60-second timer from this change.
                mPosition = position;
                mTopicListAdapter.setTopicId(mTopicEntities.get(position).getId());
                mTopicListAdapter.notifyDataSetChanged();
                mTopicsRecyclerview.smoothScrollToPosition(mPosition);
                checkRefreshMessage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_AUTO_REFRESH) {
            // Skipped while finishing so that no load starts in a closing activity.
            if (isFinishing()) {
                return;
            }
            int currentItem = mViewPager.getCurrentItem();
            // Before topics load the fragment list is empty, so nothing is loaded, but the timer
            // is still re-armed below.
            if (currentItem < mFragmentList.size()) {
                Fragment fragment = mFragmentList.get(currentItem);
                if (fragment instanceof CategoryVideoListFragment) {
                    ((CategoryVideoListFragment) fragment).startLoad();
                }
            }
            checkRefreshMessage();
        }
    }

    private void checkRefreshMessage() {
        if (mHandler != null) {
            // Removing first keeps at most one refresh pending; for example, a page change 40
            // seconds in pushes the next refresh to 60 seconds after that change.
            mHandler.removeMessages(MSG_AUTO_REFRESH);
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_REFRESH, 60 * 1000);
        }
    }

    protected void loadTopics(final boolean refreshAll) {
        checkRefreshMessage();
        ApiHelper.getInstance(mActivity);
        ApiHelper.getVideoTopics(mActivity, new LotusCallback<List<TopicEntity>>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<List<TopicEntity>> response) {
                List<TopicEntity> topicEntities = response.body();
                // The callback may arrive after the user has left, and the result is ignored then;
                // a null body leaves the current topics and pages as they are.
                if (!isFinishing()) {
                    if (topicEntities != null) {
                        updateTopicIconsAndList(topicEntities);
                        prepareAndShowFramgents();
                    }
                }
            }
        });


    }

    private void prepareAndShowFramgents() {
        // With no topics there is nothing to page through, so a retry toast is shown and the pager
        // keeps its current adapter.
        if (mTopicEntities == null || mTopicEntities.size() == 0) {
            SingleToast.show(mActivity, R.string.msg_server_exception_retry);
            return;
        }
        mFragmentList.clear();
        mPageTitles.clear();
        for (int i = 0; i < mTopicEntities.size(); i++) {
            TopicEntity entity = mTopicEntities.get(i);
            CategoryVideoListFragment fragment = CategoryVideoListFragment.newInstance(entity.getId(),
                    mLiveType, entity.getRoll());
            mFragmentList.add(fragment);
            mPageTitles.add(entity.getTitle());
        }
        // A fresh adapter is built for each load, and the page limit of 6 keeps up to six pages on
        // each side alive. setCurrentItem restores mPosition, which scrollTopicToVisible has just
        // set to the highlighted topic's index.
        mFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager());
        mFragmentPagerAdapter.setTitlesAndPages(mPageTitles, mFragmentList);
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.setCurrentItem(mPosition);
    }

    private void scrollTopicToVisible() {
        // Finds the index of mTopicId, and mPosition keeps its old value if the id is absent.
        // Example: ids [5, 8, 12] with mTopicId 8 give mPosition 1.
        for (int i = 0; i < mTopicEntities.size(); i++) {
            if (mTopicId == mTopicEntities.get(i).getId()) {
                mPosition = i;
                break;
            }
        }
        mTopicsRecyclerview.smoothScrollToPosition(mPosition);
        // A second scroll is posted to the strip's queue so it also runs after work already queued
        // for the just-updated list.
        mTopicsRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                mTopicsRecyclerview.smoothScrollToPosition(mPosition);
            }
        });
    }

    private void updateTopicIconsAndList(List<TopicEntity> topics) {
        if (topics != null && topics.size() > 0) {
            mTopicsContainer.setVisibility(View.VISIBLE);
            mTopicEntities.clear();
            for (TopicEntity t : topics) {
                // Topics with an id of 0 or less are dropped; for example, ids [0, 5, 8] keep [5,
                // 8].
                if (t.getId() > 0) {
                    mTopicEntities.add(t);
                }
            }
            // When the intent gave no topic (-1), the first kept topic becomes highlighted, which
            // is 5 in the example above.
            if (mTopicId <= 0 && mTopicEntities.size() > 0) {
                mTopicId = mTopicEntities.get(0).getId();
                mTopicListAdapter.setTopicId(mTopicId);
            }
        } else {
            // INVISIBLE hides the strip while keeping its space in the layout.
            mTopicsContainer.setVisibility(View.INVISIBLE);
            mTopicId = 0;
        }
        mTopicListAdapter.setList(mTopicEntities);
        mTopicListAdapter.notifyDataSetChanged();
        scrollTopicToVisible();
    }

    @Override
    protected void onDestroy() {
        // Clears pending refreshes and nulls the handler, so checkRefreshMessage, which checks for
        // null, schedules nothing afterwards.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
