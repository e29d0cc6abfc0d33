package com.valvivio.video.activity_new;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter_new.SearchRvAdapter;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.flowlayout.TagFlowLayout;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索：热门（热门主播昵称）与搜索历史标签；搜索后分用户、直播、视频三组展示，每组可进入 SearchResultActivity 查看更多。
 */
public class SearchActivity extends BaseInjectActivity {

    /**
     * 每组结果在本页最多显示的条数
     */
    private static final int RESULT_COUNT = 4;
    private static final int HISTORY_MAX = 10;
    private static final String HISTORY_SEPARATOR = "\n";

    @BindView(R.id.status_view)
    Space mSpaceStatus;
    @BindView(R.id.et_search_content)
    EditText mEtContent;
    @BindView(R.id.iv_search_clean)
    ImageView mIvSearchClean;
    @BindView(com.qzlemontea.R.id.tv_hot_text)
    TextView mTvHostText;
    @BindView(R.id.fl_his_text)
    FrameLayout mTvHisText;
    @BindView(R.id.tfl_hot)
    TagFlowLayout mTflHot;
    @BindView(R.id.tfl_history)
    TagFlowLayout mTflHistory;
    @BindView(R.id.ll_history_label)
    LinearLayout mLlSearchTags;
    @BindView(R.id.ll_search_result)
    LinearLayout mLlSearchResult;
    @BindView(com.qzlemontea.R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    @BindView(R.id.rv_user_list)
    RecyclerView mRvUserList;
    @BindView(R.id.rv_live_list)
    RecyclerView mRvLiveList;
    @BindView(R.id.rv_video_list)
    RecyclerView mRvVideoList;
    @BindView(R.id.fl_user_more)
    FrameLayout mFlUserMore;
    @BindView(R.id.fl_live_more)
    FrameLayout mFlLiveMore;
    @BindView(R.id.fl_video_more)
    FrameLayout mFlVideoMore;
    @BindView(R.id.tv_history_search)
    TextView mTvhistory;
    @BindView(R.id.activity_search_layout)
    View rootLayout;
    @BindView(R.id.iv_back)
    AppCompatImageView backBtn;
    @BindView(R.id.activity_search_et_layout)
    View searchBarLayout;
    @BindView(R.id.search_result_layout_user)
    AppCompatTextView userLabel;
    @BindView(R.id.tv_search_user_more)
    AppCompatTextView userMore;
    @BindView(R.id.search_result_layout_live)
    AppCompatTextView liveLabel;
    @BindView(R.id.tv_search_live_more)
    AppCompatTextView liveMore;
    @BindView(R.id.search_result_layout_recode)
    AppCompatTextView videoLabel;
    @BindView(R.id.tv_search_video_more)
    AppCompatTextView videoMore;
    @BindView(R.id.tv_search_btn)
    AppCompatTextView searchBtnTV;

    private SearchRvAdapter mUserAdapter;
    private SearchRvAdapter mLiveAdapter;
    private SearchRvAdapter mVideoAdapter;
    private Preferences mPref;
    private String mKeyWord;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        mPref = Preferences.getInstance(mActivity);
        setStatusHeight(mSpaceStatus);

        mUserAdapter = new SearchRvAdapter(mActivity);
        mRvUserList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvUserList.setAdapter(mUserAdapter);

        mLiveAdapter = new SearchRvAdapter(mActivity);
        mRvLiveList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvLiveList.setAdapter(mLiveAdapter);

        mVideoAdapter = new SearchRvAdapter(mActivity);
        mRvVideoList.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRvVideoList.setAdapter(mVideoAdapter);

        CommonBaseRvAdapter.OnItemClickListener<Object> watchListener = new CommonBaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, Object data, int position) {
                if (data instanceof SearchVideoEntity) {
                    SearchVideoEntity entity = (SearchVideoEntity) data;
                    if (!TextUtils.isEmpty(entity.getVid())) {
                        Utils.watchVideo(mActivity, entity.getVid());
                    }
                }
            }
        };
        mLiveAdapter.setOnItemClickListener(watchListener);
        mVideoAdapter.setOnItemClickListener(watchListener);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mIvSearchClean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 0) {
                    showTags();
                }
            }
        });
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mEtContent.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mIvSearchClean.setVisibility(View.GONE);
        showTags();
    }

    @Override
    protected void loadData() {
        loadHotTags();
    }

    @OnClick({R.id.iv_search_clean, R.id.iv_back, R.id.tv_search_user_more, R.id.tv_search_live_more,
            R.id.tv_search_video_more, R.id.tv_search_btn, R.id.iv_clear_his})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search_clean:
                mEtContent.setText("");
                break;
            case R.id.tv_search_btn:
                search(mEtContent.getText().toString().trim());
                break;
            case R.id.tv_search_user_more:
                showMore("1");
                break;
            case R.id.tv_search_live_more:
                showMore("2");
                break;
            case R.id.tv_search_video_more:
                showMore("3");
                break;
            case R.id.iv_clear_his:
                mPref.remove(Preferences.KEY_SEARCH_HISTORY_KEYWORD);
                showHistory();
                break;
            default:
                break;
        }
    }

    private void showMore(String type) {
        if (TextUtils.isEmpty(mKeyWord)) {
            return;
        }
        Intent intent = new Intent(mActivity, SearchResultActivity.class);
        intent.putExtra("extra_contact_name", mKeyWord);
        intent.putExtra("extra_video_type", type);
        startActivity(intent);
    }

    /**
     * 标签页：热门 + 历史
     */
    private void showTags() {
        mLlSearchResult.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mLlSearchTags.setVisibility(View.VISIBLE);
        showHistory();
    }

    private void showHistory() {
        List<String> history = getHistory();
        mTflHistory.removeAllViews();
        for (String keyword : history) {
            mTflHistory.addView(createTagView(keyword));
        }
        int visibility = history.isEmpty() ? View.GONE : View.VISIBLE;
        mTvHisText.setVisibility(visibility);
        mTvhistory.setVisibility(visibility);
        mTflHistory.setVisibility(visibility);
    }

    private List<String> getHistory() {
        String saved = mPref.getString(Preferences.KEY_SEARCH_HISTORY_KEYWORD);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            for (String keyword : Arrays.asList(saved.split(HISTORY_SEPARATOR))) {
                if (!TextUtils.isEmpty(keyword)) {
                    list.add(keyword);
                }
            }
        }
        return list;
    }

    /**
     * 最新的搜索放在最前面，重复的只保留一个，最多保留 HISTORY_MAX 条
     */
    private void saveHistory(String keyword) {
        List<String> history = getHistory();
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > HISTORY_MAX) {
            history.remove(history.size() - 1);
        }
        mPref.putString(Preferences.KEY_SEARCH_HISTORY_KEYWORD, TextUtils.join(HISTORY_SEPARATOR, history));
    }

    private View createTagView(final String keyword) {
        TextView tagView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_search_tag, mTflHistory, false);
        tagView.setText(keyword);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.setText(keyword);
                mEtContent.setSelection(keyword.length());
                search(keyword);
            }
        });
        return tagView;
    }

    /**
     * 热门搜索：热门主播昵称
     */
    private void loadHotTags() {
        mTvHostText.setVisibility(View.GONE);
        mTflHot.setVisibility(View.GONE);
        ApiHelper.getInstance(mActivity).geteCommendHotusersList(0, HISTORY_MAX, new MyRequestCallBack<AttentionEntityArray>() {
            @Override
            public void onSuccess(AttentionEntityArray result) {
                if (isFinishing() || result == null || result.getList() == null) {
                    return;
                }
                mTflHot.removeAllViews();
                for (AttentionEntity item : result.getList()) {
                    if (item != null && !TextUtils.isEmpty(item.getNickname())) {
                        mTflHot.addView(createTagView(item.getNickname()));
                    }
                }
                int visibility = mTflHot.getChildCount() > 0 ? View.VISIBLE : View.GONE;
                mTvHostText.setVisibility(visibility);
                mTflHot.setVisibility(visibility);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            SingleToast.show(mActivity, R.string.search_keyword_empty);
            return;
        }
        mKeyWord = keyword;
        hideInputMethod(mEtContent);
        saveHistory(keyword);
        showLoadingDialog(R.string.loading_data, false, true);
        // type 0：用户、直播、视频一起搜索
        OkGo.<SearchInfoEntity>post(ApiConstant.getLotusSearch())
                .tag(this)
                .params("type", "0")
                .params("keyWord", keyword)
                .params("start", "0")
                .params("count", String.valueOf(RESULT_COUNT))
                .executeLotus(new LotusCallback<SearchInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SearchInfoEntity> response) {
                        SearchInfoEntity entity = response.body();
                        if (isFinishing() || entity == null) {
                            return;
                        }
                        showResult(entity);
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    private void showResult(SearchInfoEntity entity) {
        mLlSearchTags.setVisibility(View.GONE);
        boolean hasUser = fillGroup(mUserAdapter, entity.getUsers(), userLabel, mRvUserList, mFlUserMore, entity.getUserCount());
        boolean hasLive = fillGroup(mLiveAdapter, entity.getLives(), liveLabel, mRvLiveList, mFlLiveMore, entity.getLiveCount());
        boolean hasVideo = fillGroup(mVideoAdapter, entity.getVideos(), videoLabel, mRvVideoList, mFlVideoMore, entity.getVideoCount());
        if (hasUser || hasLive || hasVideo) {
            mEmptyLayout.setVisibility(View.GONE);
            mLlSearchResult.setVisibility(View.VISIBLE);
        } else {
            mLlSearchResult.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.show(R.drawable.qz_no_data_placeholder, getString(R.string.empty_title));
        }
    }

    /**
     * 填充一组结果；总数多于本页显示条数时显示“更多”
     */
    private boolean fillGroup(SearchRvAdapter adapter, List<?> list, View label, RecyclerView recyclerView,
                              View more, int total) {
        adapter.removeAll();
        if (list == null || list.isEmpty()) {
            label.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            return false;
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.size() && i < RESULT_COUNT; i++) {
            items.add(list.get(i));
        }
        adapter.addList(items);
        label.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        more.setVisibility(total > items.size() ? View.VISIBLE : View.GONE);
        return true;
    }
}
