/*
 * Shows short videos in a two-column grid and pages through them ten at a time by asking the
 * presenter for the list at an offset. The presenter answers through the view callbacks:
 * notifyList appends or replaces rows, onMoreData turns load-more on or off, and refreshCompleted
 * stops the matching spinner. The start field is the state they share, since the refresh and
 * load-more listeners set it before each request and notifyList reads it to decide whether to
 * clear. onCreateView must run before onActivityCreated, because init uses the views it binds.
 */
package com.valvivio.video.mvp.valvivio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.valvivio.video.adapter.ShortVideoAdapter;
import com.valvivio.video.base.mvp.MVPBaseFragment;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.mvp.contract.ShortVideoContract;
import com.valvivio.video.mvp.presenter.ShortVideoPresenter;
import com.valvivio.video.mvp.valvivio.activity.YZBTikTokActivity;
import com.valvivio.video.utils.FlavorUtils;

import java.util.ArrayList;
import java.util.List;

public class YZBShortVideoFragment extends MVPBaseFragment<ShortVideoContract.IView, ShortVideoPresenter> implements ShortVideoContract.IView {
    private RecyclerView recyclerView;
    private ShortVideoAdapter adapter;
    /**
     * Offset of the page last requested; 0 means the next result replaces the list, and each
     * load-more adds 10.
     */
    private int start = 0;
    private SmartRefreshLayout smartRefreshLayout;
    private ArrayList<ShortVideoListBean> list;
    private static final String PARAM = "type";
    private String type;

    public YZBShortVideoFragment() {
    }


    /**
     * The type string is kept in the arguments bundle under the PARAM key so onActivityCreated can
     * read it back.
     */
    public static YZBShortVideoFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(PARAM, type);
        YZBShortVideoFragment fragment = new YZBShortVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs before type is read, which works because the listeners it sets read the type
        // field only when they fire.
        init();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(PARAM);
        }
        mPresenter.getVideoList(type, start);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_short_video, container, false);
        initStateLayout(view.findViewById(R.id.state_layout));
        recyclerView = view.findViewById(com.qzlemontea.R.id.recycler_view);
        smartRefreshLayout = view.findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        return view;
    }


    @Override
    public void refreshCompleted(boolean isLoadMore) {
        if (isLoadMore) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.finishRefresh();
        }
    }

    private void init() {
        list = new ArrayList<>();
        start = 0;
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 5, true));
        adapter = new ShortVideoAdapter();
        if (FlavorUtils.isSupportYouShouFunction()){
            recyclerView.addItemDecoration(new com.valvivio.video.adapter_new.SpaceItemDecoration(2, 8, true));
        }
        recyclerView.setAdapter(adapter);
        // Opens the full-screen player with the tapped item's pos and this fragment's type as
        // extras.
        adapter.setOnClickListener((pos) -> {
            Intent intent = new Intent(getActivity(), YZBTikTokActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("type", type);
            startActivity(intent);
        });
        smartRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // The offset moves before the reply arrives; for example, after two load-mores start
            // is 20, so notifyList appends instead of clearing.
            start += 10;
            mPresenter.getVideoList(type, start);
        });
        smartRefreshLayout.setOnRefreshListener((refresh) -> {
            start = 0;
            mPresenter.getVideoList(type, start);
        });
        smartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void notifyList(List<ShortVideoListBean> list) {
        // A non-zero start means a later page arrived, so only a fresh first page clears the old
        // rows.
        if (start == 0) {
            this.list.clear();
        }
        this.list.addAll(list);
        adapter.setList(this.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreData(boolean isMore) {
        smartRefreshLayout.setEnableLoadMore(isMore);
    }

    @Override
    protected void refreshDataWhenError(int errorType) {
        super.refreshDataWhenError(errorType);
        // Retries with the current start, so a failed load-more asks again for the same page.
        mPresenter.getVideoList(type, start);
    }

    @Override
    public void showEmptyState() {
        if (FlavorUtils.isSupportYouShouFunction()) {
            mStateLayout.setEmptyImageRes(R.mipmap.ic_empty_ys);
            mStateLayout.setEmptyHintText(getString(R.string.video_empty_text));
        } else {
            mStateLayout.setEmptyImageRes(R.drawable.icon_user_center_empty);
        }
        super.showEmptyState();
    }
}
