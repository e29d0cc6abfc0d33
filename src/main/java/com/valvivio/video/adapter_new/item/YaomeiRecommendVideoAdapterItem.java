/*
 * Shows recommended videos as a two-column grid inside a nested RecyclerView that occupies one row
 * of an outer list. onBindView builds the grid, its adapter and an item click handler, and
 * onBindData sets the title, wires the refresh button and hands the constructor's list to the
 * adapter. mAdapter is only assigned in onBindView, so onBindData and onClick rely on that call
 * having happened earlier. Tapping refresh shuffles that same list in place and re-feeds it to the
 * adapter. Tapping a video opens playback unless the application reports it is preparing a solo
 * session.
 */
package com.valvivio.video.adapter_new.item;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.YaomeiRecommendVideoRvAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.util.Collections;
import java.util.List;

public class YaomeiRecommendVideoAdapterItem implements IAdapterViewItem<Object>, View.OnClickListener {
    private List<VideoEntity> mVideoList;
    private RecyclerView mRecyclerView;
    private YaomeiRecommendVideoRvAdapter mAdapter;

    public YaomeiRecommendVideoAdapterItem(List<VideoEntity> videoList) {
        mVideoList = videoList;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mRecyclerView = (RecyclerView) holder.findViewById(R.id.data_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(holder.getContext(), 2));
        mAdapter = new YaomeiRecommendVideoRvAdapter(holder.getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<VideoEntity>() {
            // Order matters here: the solo-preparation check runs first, so while it is true a
            // toast is shown and no video opens, even for entries with a vid.
            @Override
            public void onItemClick(CommonBaseRVHolder holder, VideoEntity entity, int position) {
                if (YZBApplication.getApp() != null && YZBApplication.getApp().isPrepareSolo()) {
                    SingleToast.show(holder.getContext(), R.string.solo_waiting_cant_watching);
                    return;
                }
                //watch 视频
                if (!TextUtils.isEmpty(entity.getVid())) {
                    Utils.watchVideo(holder.getContext(), entity.getVideoEntity2());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mVideoList != null) {
            // Shuffling mutates the list supplied by the caller, so the shuffled order is also
            // what the next onBindData passes to the adapter.
            Collections.shuffle(mVideoList);
            mAdapter.setList(mVideoList);
        }
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        // With no list, the bind returns early and neither the title nor the refresh handler is
        // set.
        if (mVideoList == null) {
            return;
        }
        holder.setText(com.qzlemontea.R.id.tv_title, holder.getContext().getString(R.string.discover_recommend_live));
        holder.onClickView(R.id.tv_other, this);

        mAdapter.setList(mVideoList);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_yaomei_recommend_list;
    }
}
