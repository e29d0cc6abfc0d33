/*
 * Shows one category of search results (users, lives or videos) for a keyword from the launching
 * intent, as a pageable list built on BaseRefreshListActivity. getIntentData reads the keyword and
 * the type, and finishes the activity unless the keyword is non-empty and the type is "1", "2" or
 * "3". initViews sets the title from that type. initRecyclerView sets up a two-column grid in
 * which only video results sit side by side. onLoadData posts the search with the offset it is
 * given, fills the adapter from the list matching the type and passes paging info back to the base
 * class.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter_new.SearchRvAdapter;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseRefreshListActivity {

    private String mKeyWord;
    private String mType;
    private SearchRvAdapter mAdapter;

    protected void initViews() {
        super.initViews();

        // "1" maps to users, "2" to lives and "3" to videos. Any other value falls back to the
        // generic search title.
        if ("1".equals(mType)) {
            mTvTitle.setText(R.string.user);
        } else if ("2".equals(mType)) {
            mTvTitle.setText(R.string.live);
        } else if ("3".equals(mType)) {
            mTvTitle.setText(R.string.video);
        } else {
            mTvTitle.setText(R.string.search);
        }
        // The empty-state image depends on the build flavor, while the empty title text is the
        // same for both.
        if (FlavorUtils.isQz()){
            mEmptyLayout.set(R.drawable.qz_no_data_placeholder,getString(R.string.empty_title));
        }else {
            mEmptyLayout.set(R.drawable.ic_no_author,getString(R.string.empty_title));
        }

    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);

        mKeyWord = intent.getStringExtra("extra_contact_name");
        mType = intent.getStringExtra("extra_video_type");

        // Only user ("1"), live ("2") and video ("3") searches are supported
        if (TextUtils.isEmpty(mKeyWord) || !("1".equals(mType) ||
                "2".equals(mType) || "3".equals(mType))) {
            // finish only asks the activity to close, so the rest of the current call still runs.
            finish();
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        mAdapter = new SearchRvAdapter(mActivity, true);

        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        // In the two-column grid a SearchVideoEntity takes one span and every other item takes
        // both. For items [user, video, video, video], the user fills row one, the first two
        // videos share row two and the third video sits alone in row three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getList().get(position) instanceof SearchVideoEntity) {
                    return 1;
                }
                return 2;
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, Object data, int position) {
                // Only video results respond to a tap, and only when they carry a non-empty vid.
                // Taps on user or live entries do nothing here.
                if (data instanceof SearchVideoEntity) {
                    SearchVideoEntity searchVideoEntity = (SearchVideoEntity) data;
                    if (!TextUtils.isEmpty(searchVideoEntity.getVid())) {
                        Utils.watchVideo(mActivity, searchVideoEntity.getVid());
                    }
                }
            }

        });
    }

    @Override
    protected void onLoadData(final boolean isLoadMore, int start) {
        // The request is tagged with this activity so it can be cancelled by tag. It asks for a
        // page of 20 results starting at the offset start, and sends both numbers as strings.
        OkGo.<SearchInfoEntity>post(ApiConstant.getLotusSearch())//
                .tag(this)//
                .params("type", mType)//
                .params("keyWord", mKeyWord)//
                .params("start", String.valueOf(start))//
                .params("count", String.valueOf(20))//
                .executeLotus(new LotusCallback<SearchInfoEntity>() {

                    @Override
                    public void onSuccess(Response<SearchInfoEntity> response) {
                        SearchInfoEntity entity = response.body();
                        // A response that arrives after the activity started finishing, or one
                        // with no body, is dropped. onFinish still runs finishLoad in that case.
                        if (isFinishing() || entity == null) {
                            return;
                        }
                        // A refresh replaces the current list, and a load-more appends to it.
                        if (!isLoadMore) {
                            mAdapter.removeAll();
                        }

                        List<Object> itemList = new ArrayList<>();
                        if ("1".equals(mType)) {
                            if (entity.getUsers() != null) {
                                itemList.addAll(entity.getUsers());
                            }
                            mAdapter.addList(itemList);

                            // The next-page marker and the total count come from the same category
                            // as the items, so paging follows the selected type only.
                            onLoadSuccess(isLoadMore, entity.getUserNext(), entity.getUserCount());
                        } else if ("2".equals(mType)) {
                            if (entity.getLives() != null) {
                                itemList.addAll(entity.getLives());
                            }
                            mAdapter.addList(itemList);

                            onLoadSuccess(isLoadMore, entity.getLiveNext(), entity.getLiveCount());
                        } else if ("3".equals(mType)) {
                            if (entity.getVideos() != null) {
                                itemList.addAll(entity.getVideos());
                            }
                            mAdapter.addList(itemList);

                            onLoadSuccess(isLoadMore, entity.getVideoNext(), entity.getVideoCount());
                        }
                    }


                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }

                    @Override
                    public void onLotusError(int errorCode, String errorMessage) {
                        super.onLotusError(errorCode, errorMessage);
                        // Both the server-reported error path and the transport error path report
                        // the failure to the base class with the same load mode. onFinish then
                        // ends the refresh or load-more state either way.
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onError(Response<SearchInfoEntity> response) {
                        super.onError(response);
                        onLoadError(isLoadMore);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        finishLoad(isLoadMore);
                    }
                });
    }
}
