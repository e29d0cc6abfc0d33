/*
 * Renders one discovery section: a title plus a nested RecyclerView that gets a new
 * EasyLiveDiscoverAdapter on every bind. The list passed to the constructor picks the mode. A
 * recommend list gives a two-column grid re-pinned to 3 with no more link. A lasted list gives a
 * horizontal strip re-pinned to 4, with a more link to EasyLiveLastedActivity. With neither list,
 * the row is hidden. Tapping a nested entry opens its video unless the app is preparing solo.
 */
package com.valvivio.video.adapter.easylive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qzlemontea.R;
import com.valvivio.video.activity_new.easylive.EasyLiveLastedActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.util.List;

/**
 * 易直播
 */
public class EasyLiveDiscoverItem implements IAdapterViewItem<VideoEntity> {

    private Context mContext;
    private List<VideoEntity> mVideoList;
    private List<VideoEntity> mLastedList;


    public EasyLiveDiscoverItem(Context context, List<VideoEntity> videoList, List<VideoEntity> lastedList) {
        this.mContext = context;
        this.mVideoList = videoList;
        this.mLastedList = lastedList;
    }

    @Override
    public int getLayoutRes() {
        return com.ccvideo.R.layout.view_title_and_list;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<VideoEntity> holder) {

    }

    @Override
    public void onBindData(CommonBaseRVHolder<VideoEntity> holder, VideoEntity bean, int position) {
        // bean only supplies the title; the entries always come from the list captured at
        // construction.
        holder.setText(R.id.tv_title, bean.getTitle());
        RecyclerView rvList = holder.findViewById(com.ccvideo.R.id.rv_data_list);
        // The recommend list is checked first, so if both lists were given it wins here and again
        // in the branch below.
        if (mVideoList != null) {
            rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        } else if (mLastedList != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvList.setLayoutManager(linearLayoutManager);
        } else {
            rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        EasyLiveDiscoverAdapter adapter = new EasyLiveDiscoverAdapter(mContext);
        adapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<VideoEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, VideoEntity bean, int position) {
                // While solo is being prepared, a toast is shown and the tap is dropped; getApp is
                // null-checked before use.
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(mContext, com.ccvideo.R.string.solo_waiting_cant_watching);
                    return;
                }
                // An entry with an empty vid does nothing on tap.
                if (!TextUtils.isEmpty(bean.getVid())) {
                    Utils.watchVideo(mContext, bean.getVid());
                }
            }
        });
        rvList.setAdapter(adapter);
        if (mVideoList != null) {
            holder.setVisibility(com.ccvideo.R.id.tv_more, View.GONE);
            // Rewrites pinned on the entities themselves, so the nested adapter's getItemViewType
            // picks EasyLiveRecommendAdapterItem for each one; the caller's objects keep this new
            // value.
            for (VideoEntity entity : mVideoList) {
                entity.setPinned(EasyLiveDiscoverAdapter.PINNED_DATA_RECOMMEND);
            }
            adapter.setList(mVideoList);
        } else if (mLastedList != null) {
            holder.setVisibility(com.ccvideo.R.id.tv_more, View.VISIBLE);
            holder.onClickView(com.ccvideo.R.id.tv_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, EasyLiveLastedActivity.class));
                }
            });
            // Pinned 4 makes the nested adapter draw each entry with EasyLiveVideoAdapterItem.
            for (VideoEntity entity : mLastedList) {
                entity.setPinned(EasyLiveDiscoverAdapter.PINNED_DATA_LASTED);
            }
            adapter.setList(mLastedList);
        } else {
            // The item stays in the outer list, but its root view is GONE.
            holder.getRootView().setVisibility(View.GONE);
        }
    }
}
