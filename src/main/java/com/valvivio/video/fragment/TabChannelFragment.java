/*
 * Shows a pull-to-load list of cooperation entries fetched through ApiHelper, 20 per request;
 * tapping an entry opens its detail activity. init creates the list and adapter over the same list
 * instance, adds a top spacing decoration and a scroll listener that pauses image loading, then
 * starts the first load. The paging cursor mNextPageIndex and the refresh callbacks come from
 * BaseRvcFragment.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.activity_new.CooperationDetailListActivity;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.adapter.recycler.CooperationRcvAdapter;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.utils.ViewUtil;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class TabChannelFragment extends BaseRvcFragment {

    //View
    private View mRootView;

    //Adapter
    private CooperationRcvAdapter mAdapter;

    //数据
    private List<CooperationEntity> mCooperationList;
    private boolean isActionBarShow = true;

    public TabChannelFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the action bar flag is set back to true.
        if (isVisibleToUser) {
            isActionBarShow = true;
        }
    }

    @Override
    protected void loadData(final boolean isLoadMore) {
        super.loadData(isLoadMore);

        // A refresh always asks for cursor 0, and so does load-more when the cursor is not
        // positive. Load-more with mNextPageIndex 40 asks for 40.
        int nextId = isLoadMore && mNextPageIndex > 0 ? mNextPageIndex : 0;
        ApiHelper.getInstance(getActivity()).getCooperationList(nextId, 20, new MyRequestCallBack<CooperationEntityArray>() {
            @Override
            public void onSuccess(CooperationEntityArray cooperationEntityArray) {
                try {
                    if (cooperationEntityArray != null) {
                        // A refresh replaces the list, and load-more appends to it.
                        if (!isLoadMore) {
                            mCooperationList.clear();
                        }

                        mCooperationList.addAll(cooperationEntityArray.getCooperations());
                        mAdapter.notifyDataSetChanged();
                        // The server's next value becomes the cursor for the following load-more.
                        mNextPageIndex = cooperationEntityArray.getNext();
                    }

                    // The refresh ends with count 0 when the body is null.
                    onRefreshComplete(cooperationEntityArray == null ? 0 : cooperationEntityArray.getCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                onRefreshComplete(0);
            }

            @Override
            public void onFailure(String code) {
                // Failures go to the shared request helper and then to the base class handler.
                RequestUtil.handleRequestFailed(code);
                onRequestFailed(code);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        init();
        return mRootView;
    }

    private void init() {
        mCooperationList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPullToLoadRcvView = (PullToLoadView) mRootView.findViewById(R.id.pull_load_view);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mAdapter = new CooperationRcvAdapter(getActivity(), mCooperationList);
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAdapter);
        mPullToLoadRcvView.initLoad();//首次自动加载
        mAdapter.setOnItemClickListener(new CommonRcvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list has no header rows, so the adapter position is used directly as the
                // list index.
                CooperationEntity entity = mCooperationList.get(position);
                if (entity != null) {
                    Intent intent = new Intent(getActivity(), CooperationDetailListActivity.class);
                    // The coid is passed as a string, and the whole entity is passed alongside it.
                    intent.putExtra("extra_key_coid", entity.getCoid() + "");
                    intent.putExtra("extra_key_co_entity", entity);
                    mActivity.startActivity(intent);
                }
            }
        });

        mPullToLoadRcvView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the item at adapter position 0 gets a 10 dp top inset, which spaces the
                // list from the top edge.
                int position = parent.getChildAdapterPosition(view);
                int space = ViewUtil.dp2Px(mActivity, 10);
                if (position == 0) {
                    outRect.top = space;
                }
            }
        });

        mPullToLoadRcvView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image requests pause while the user drags and resume on idle; the settling
                // state changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mActivity != null) {
                        Glide.with(mActivity).pauseRequests();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mActivity != null) {
                        Glide.with(mActivity).resumeRequests();
                    }
                }
            }
        });

        loadData(false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoad is called again here, after the one already made in init.
        mPullToLoadRcvView.initLoad();
    }
}
