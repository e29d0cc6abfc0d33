/*
 * Shows a paged list of package records of one type in a pull-to-load RecyclerView. The type comes
 * from the fragment arguments and goes to both the adapter and each request. loadData asks
 * ApiHelper for 20 records at a page index and replaces or appends them in mCooperationList, which
 * the adapter shares. It also stores the server's next index for the following load-more. Each
 * response ends in onRefreshComplete or, on failure, onRequestFailed, which lets the pull view
 * stop loading.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.PackageRecordAdapter;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.PackageRecordEntity;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.MyRequestCallBack;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class PackRecordFragment extends BaseRvcFragment {

    private View mRootView;

    private PackageRecordAdapter mAdapter;
    /**
     * Same list object the adapter is built with, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<PackageRecordEntity> mCooperationList;
    private int mType=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        init();
        return mRootView;
    }

    private void init(){
        mCooperationList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mPullToLoadRcvView = (PullToLoadView) mRootView.findViewById(R.id.pull_load_view);
        mPullToLoadRcvView.getRecyclerView().setLayoutManager(layoutManager);
        // Overwrites the default of 1. getArguments() must not be null, so the fragment has to be
        // created with a Bundle that holds "type".
        mType=getArguments().getInt("type");
        mAdapter = new PackageRecordAdapter(getActivity(), mCooperationList,mType);
        mPullToLoadRcvView.getRecyclerView().setAdapter(mAdapter);
        setEmpty();
        mPullToLoadRcvView.initLoad();

        // The refresh spinner starts at the action bar height and travels 200 pixels further down,
        // so it appears below the bar.
        mPullToLoadRcvView.getSwipeRefreshLayout().setProgressViewOffset(false,getResources().getDimensionPixelSize(R.dimen.action_bar_height),  getResources().getDimensionPixelSize(R.dimen.action_bar_height)+200);
        mPullToLoadRcvView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastOffset;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullToLoadRcvView.initLoad();
    }


    private void setEmpty(){
        // Sets the empty view shown when no records are listed: a blank subtitle, the no-data icon
        // and a title chosen by mType.
        mEmptyView = mPullToLoadRcvView.getEmptyView();
        mEmptyView.setSubTitle("");
        mEmptyView.setEmptyIcon(R.drawable.ic_record_no_data);
        if(mType == 1){
            mEmptyView.setTitle("");
        }else{
            mEmptyView.setTitle("");
        }


    }

    @Override
    protected void loadData(final boolean isLoadMore) {
        super.loadData(isLoadMore);
        int pageIndex = 0;
        // A refresh always asks for page 0. A load-more uses the server's next index only when it
        // is positive, and does not request otherwise.
        if(isLoadMore && mNextPageIndex > 0){
            pageIndex = mNextPageIndex;
        }else if(isLoadMore){
            onRefreshComplete(0);
            return;
        }
        ApiHelper.getInstance(getActivity()).packageRecords(pageIndex,20,mType,new MyRequestCallBack<PackageRecordEntityArray>(){

            @Override
            public void onSuccess(PackageRecordEntityArray result) {
                if(result != null){
                    // A refresh replaces the list and a load-more appends to it.
                    if(!isLoadMore){
                        mCooperationList.clear();
                    }
                    mCooperationList.addAll(result.getList());
                    mAdapter.notifyDataSetChanged();
                    // Kept for the next load-more. A value of 0 or less makes that load finish at
                    // once without a request.
                    mNextPageIndex = result.getNext();
                }
                // A null result leaves the list and the next index unchanged and reports a count
                // of 0.
                onRefreshComplete(result == null ? 0 : result.getCount());



            }

            @Override
            public void onError(String error) {
                super.onError(error);
                onRefreshComplete(0);
            }

            @Override
            public void onFailure(String error) {
                // A failure first goes to the shared handler, then to the base class's failure
                // handling instead of onRefreshComplete.
                RequestUtil.handleRequestFailed(error);
                onRequestFailed(error);
            }

        });
    }
}
