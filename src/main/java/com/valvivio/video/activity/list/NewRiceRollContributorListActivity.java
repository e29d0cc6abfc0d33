/*
 * Shows a rice-roll contributor ranking in a single-column RecyclerView. The first row is always a
 * header entity with rank 0. The header's day, week and total tab clicks record a tab code in
 * mCurrentTab and restart loading with initLoad. The user name and a landscape flag arrive as
 * intent extras; the flag forces landscape orientation. Each loadData call resets the shared
 * entity list to the header alone and refreshes the adapter.
 */
package com.valvivio.video.activity.list;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.NewRiceRollContributorAdapter;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.item.ContributorHeaderTabItem;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 大米赠送贡献者列表
 */
public class NewRiceRollContributorListActivity extends BaseRvcActivity {

    /**
     * Intent extra key whose value is stored in mCurrentUserName.
     */
    public static final String RICE_ROLL_USER_NAME = "rice_roll_user_name";
    private NewRiceRollContributorAdapter mRiceRollContributeAdapter;
    private String mCurrentUserName;
    /**
     * The same list instance is handed to the adapter, so edits here show after
     * notifyDataSetChanged.
     */
    private List<RankUserEntity> mEntities = new ArrayList<>();
    /**
     * Placeholder row with rank 0, kept at index 0 to hold the header tabs.
     */
    private RankUserEntity mHeaderEntity;

    private TextView mTextBottomStatus;
    public static final String LAND_SCAPE = "islandscape";
    private boolean isLandscape;

    /**
     * Tab codes kept in mCurrentTab, which starts on the daily tab.
     */
    public static final String DATA_DAILY = "1";//日榜
    public static final String DATA_WEEK = "2";//周榜
    public static final String DATA_ALL = "0";//总榜
    private String mCurrentTab = DATA_DAILY;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setTitle(getString(R.string.rice_roll_contribute));
        setContentView(R.layout.activity_new_riceroll_contributor_list);
        mCurrentUserName = getIntent().getStringExtra(RICE_ROLL_USER_NAME);
        isLandscape = getIntent().getBooleanExtra(LAND_SCAPE, false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mTextBottomStatus = (TextView) findViewById(R.id.contributor_status);
        // An empty string hides the bottom status text until a non-empty one is shown.
        showRankText("");
        mHeaderEntity = new RankUserEntity();
        mHeaderEntity.setRank(0);
        mEntities.add(mHeaderEntity);

        // A span count of 1 gives one full-width column.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(),1);
        manager.setOrientation(RecyclerView.VERTICAL);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(manager);
        mRiceRollContributeAdapter = new NewRiceRollContributorAdapter(this, mEntities);
        mRiceRollContributeAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes mEntities directly, header row included. Rows with a null
                // or empty name are ignored, and rows whose list_stealth is 1 do not open a
                // profile.
                RankUserEntity entity = mEntities.get(position);
                if(entity==null || TextUtils.isEmpty(entity.getName()))
                    return;
                if (entity.getList_stealth() != 1) {
                    UserUtil.showUserInfo(getApplicationContext(), entity.getName());
                }
            }
        });
        mRiceRollContributeAdapter.setHeaderClick(new ContributorHeaderTabItem.OnPinnedViewClick() {
            @Override
            public void onDayRankClick() {
                mCurrentTab = DATA_DAILY;
                // Each tab only records its code and restarts loading, so they all share the same
                // reload path.
                mPullToLoadRcvView.initLoad();
            }

            @Override
            public void onWeeklyRankClick() {
                mCurrentTab = DATA_WEEK;
                mPullToLoadRcvView.initLoad();
            }

            @Override
            public void onTotalRankClick() {
                mCurrentTab = DATA_ALL;
                mPullToLoadRcvView.initLoad();
            }
        });
        mPullToLoadRcvView.getRecyclerView().setAdapter(mRiceRollContributeAdapter);
        mPullToLoadRcvView.initLoad();
    }

    /**
     * Null or empty text hides the view and clears it, while any other text shows it.
     */
    private void showRankText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTextBottomStatus.setVisibility(View.VISIBLE);
            mTextBottomStatus.setText(text);
        } else {
            mTextBottomStatus.setVisibility(View.GONE);
            mTextBottomStatus.setText("");
        }
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);
        // Clearing and re-adding the header keeps it at index 0 and stops header copies from
        // piling up across reloads.
        mEntities.clear();
        mEntities.add(mHeaderEntity);

        mRiceRollContributeAdapter.notifyDataSetChanged();
    }


}
