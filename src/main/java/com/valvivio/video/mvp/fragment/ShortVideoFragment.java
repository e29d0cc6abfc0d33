/*
 * Shows a two-column grid of short videos of one type, paging through the presenter by a start
 * offset in steps of 10. onCreateView must run before onActivityCreated, because init wires the
 * recycler view and refresh layout that onCreateView found. The first load, pull-to-refresh and a
 * RefreshMainPageFragmentEvent received while visible all request offset 0, which makes notifyList
 * replace the list. Load-more raises the offset so that results are appended instead. Tapping an
 * item opens TikTokActivity with its position and the type.
 */
package com.valvivio.video.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.adapter.ShortVideoAdapter;
import com.valvivio.video.base.mvp.MVPBaseFragment;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.eventbus.RefreshMainPageFragmentEvent;
import com.valvivio.video.mvp.activity.TikTokActivity;
import com.valvivio.video.mvp.contract.ShortVideoContract;
import com.valvivio.video.mvp.presenter.ShortVideoPresenter;
import com.valvivio.video.view.StateLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoFragment extends MVPBaseFragment<ShortVideoContract.IView, ShortVideoPresenter> implements ShortVideoContract.IView {

 private static final String PARAM = "type";

 private String type;
 private RecyclerView recyclerView;
 /**
  * Offset of the next page request; notifyList reads it to decide between replacing and appending.
  */
 private int start = 0;
 private ShortVideoAdapter adapter;
 private SmartRefreshLayout smartRefreshLayout;
 /**
  * Set from setUserVisibleHint; gates the EventBus-driven refresh so that hidden pages do not
  * reload.
  */
 private boolean isVisibleToUser;

 private ArrayList<ShortVideoListBean> list;

 /**
  * The type travels in the arguments bundle and is read back in onActivityCreated before the first
  * request.
  */
 public static ShortVideoFragment newInstance(String type) {
  Bundle bundle = new Bundle();
  bundle.putString(PARAM, type);
  ShortVideoFragment shortVideoFragment = new ShortVideoFragment();
  shortVideoFragment.setArguments(bundle);
  return shortVideoFragment;
 }

 @Override
 public void onActivityCreated(Bundle savedInstanceState) {
  super.onActivityCreated(savedInstanceState);
  // init resets start to 0 and builds a fresh list, so the request below loads from offset 0.
  init();
  Bundle arguments = getArguments();
  if (!EventBus.getDefault().isRegistered(this)) {
   EventBus.getDefault().register(this);
  }
  if (null!=arguments) {
   type = arguments.getString(PARAM);
  }
  mPresenter.getVideoList(type, start);
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  View view = inflater.inflate(R.layout.fragment_short_video, container, false);
  initStateLayout((StateLayout) view.findViewById(R.id.state_layout));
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
  recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
  adapter = new ShortVideoAdapter();
  recyclerView.setAdapter(adapter);
  adapter.setOnClickListener(new ShortVideoAdapter.OnClickListener() {
   @Override
   public void click(int position) {
    Intent intent = new Intent(getActivity(), TikTokActivity.class);
    intent.putExtra("position",position);
    intent.putExtra("type",type);
    startActivity(intent);
   }
  });

  smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
    // Example: after the first page, start goes from 0 to 10, then to 20, and notifyList appends
    // each result.
    start += 10;
    mPresenter.getVideoList(type, start);
   }
  });


  smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
   @Override
   public void onRefresh(RefreshLayout refreshLayout) {
    start = 0;
    mPresenter.getVideoList(type, start);
   }
  });
  smartRefreshLayout.setEnableLoadMore(true);
 }

 @Override
 public void notifyList(List<ShortVideoListBean> list) {
  // Any non-zero offset appends; offset 0 clears the old items first, which covers both refresh
  // and the first load.
  if (start == 0) {
   this.list.clear();
  }
  this.list.addAll(list);
  adapter.setList(this.list);
  adapter.notifyDataSetChanged();
 }

 @Override
 public void onMoreData(boolean isMoreData) {
  // The presenter reports whether more pages exist; false disables load-more until a later call
  // turns it back on.
  smartRefreshLayout.setEnableLoadMore(isMoreData);
 }

 @Override
 protected void refreshDataWhenError(int errorCode) {
  super.refreshDataWhenError(errorCode);
  // Retries with the current offset, so an error while loading offset 20 requests offset 20 again,
  // not offset 0.
  mPresenter.getVideoList(type, start);
 }

 @Override
 public void showEmptyState() {
  mStateLayout.setEmptyImageRes(R.drawable.video_no_message);
  super.showEmptyState();
 }

 @Override
 public void onStart() {
  super.onStart();
  if (!EventBus.getDefault().isRegistered(this)) {
   EventBus.getDefault().register(this);
  }
 }

 @Override
 public void onStop() {
  super.onStop();
  // Registered in onActivityCreated and onStart. The guards keep EventBus from seeing a duplicate register or
  // unregister.
  if (EventBus.getDefault().isRegistered(this)) {
   EventBus.getDefault().unregister(this);
  }
 }

 /**
  * Runs on the main thread and reloads from offset 0 only when this page is visible and the event
  * is non-null.
  */
 @Subscribe(threadMode = ThreadMode.MAIN)
 public void refreshCurrentFragment(RefreshMainPageFragmentEvent event) {
  if (isVisibleToUser && event != null) {
   start=0;
   mPresenter.getVideoList(type, start);
  }
 }

 @Override
 public void setUserVisibleHint(boolean isVisibleToUser) {
  super.setUserVisibleHint(isVisibleToUser);
  this.isVisibleToUser = isVisibleToUser;
 }
}
