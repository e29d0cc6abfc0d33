package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.CooperationDetailRvAdapter;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.StringUtil;
import com.valvivio.video.utils.UserUtil;

/**
 * 合作房间中的精彩回放（两列）：封面、观看人数、标题与主播昵称
 */
public class CooperationDetailPlaybackAdapterItem implements IAdapterViewItem<Object> {

    private final Context mContext;
    private final CooperationDetailRvAdapter.CooperationDetialClickListener mListener;
    private ImageView mThumbIv;
    private TextView mWatchCountTv;
    private TextView mTitleTv;
    private TextView mNicknameTv;

    public CooperationDetailPlaybackAdapterItem(Context context, CooperationDetailRvAdapter.CooperationDetialClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_cooperation_detail_playback;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mThumbIv = holder.findViewById(R.id.iv_video_thumb);
        mWatchCountTv = holder.findViewById(R.id.tv_video_watch_count);
        mTitleTv = holder.findViewById(R.id.tv_video_title);
        mNicknameTv = holder.findViewById(R.id.tv_video_nickname);
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        final VideoEntity entity = (VideoEntity) bean;
        GlideUtil.INSTANCE.loadCenterCrop(mThumbIv, entity.getThumb() == null ? "" : entity.getThumb(), R.drawable.load_logo_icon_big);
        mWatchCountTv.setText(mContext.getString(R.string.unit_person, StringUtil.getShortCount(mContext, entity.getWatch_count())));
        mTitleTv.setText(entity.getTitle());
        mNicknameTv.setText(UserUtil.getUserRemark(mContext, entity.getName(), entity.getNickname()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onVideoEntityClick(entity);
                }
            }
        });
    }
}
