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
import com.valvivio.video.view.MyUserPhoto;

/**
 * 合作房间中正在直播的主播：封面、直播中标记、观看人数、头像与昵称、标题
 */
public class CooperationDetailLivingAdapterItem implements IAdapterViewItem<Object> {

    private final Context mContext;
    private final CooperationDetailRvAdapter.CooperationDetialClickListener mListener;
    private ImageView mThumbIv;
    private TextView mWatchCountTv;
    private MyUserPhoto mUserPhoto;
    private TextView mNicknameTv;
    private TextView mTitleTv;

    public CooperationDetailLivingAdapterItem(Context context, CooperationDetailRvAdapter.CooperationDetialClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_cooperation_detail_living;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mThumbIv = holder.findViewById(R.id.iv_video_thumb);
        mWatchCountTv = holder.findViewById(R.id.tv_video_watch_count);
        mUserPhoto = holder.findViewById(R.id.iv_video_user_photo);
        mNicknameTv = holder.findViewById(R.id.tv_video_nickname);
        mTitleTv = holder.findViewById(R.id.tv_video_title);
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        final VideoEntity entity = (VideoEntity) bean;
        GlideUtil.INSTANCE.loadCenterCrop(mThumbIv, entity.getThumb() == null ? "" : entity.getThumb(), R.drawable.load_logo_icon_big);
        mWatchCountTv.setText(mContext.getString(R.string.unit_person, StringUtil.getShortCount(mContext, entity.getWatch_count())));
        UserUtil.showUserPhoto(mContext, entity.getLogourl(), mUserPhoto);
        mUserPhoto.setIsVip(entity.getVip());
        mNicknameTv.setText(UserUtil.getUserRemark(mContext, entity.getName(), entity.getNickname()));
        mTitleTv.setText(entity.getTitle());
        mUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onUserHeadClick(entity.getName());
                }
            }
        });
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
