package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.CooperationDetailRvAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.util.glide.GlideUtil;

/**
 * 合作房间中的直播预告：封面、标题、开播时间与订阅人数。自己的预告显示“删除”，别人的显示“订阅/已订阅”；
 * 点击封面看直播或进入预告详情。
 */
public class CooperationDetailLiveNoticeAdapterItem implements IAdapterViewItem<Object> {

    private final Context mContext;
    private final CooperationDetailRvAdapter.CooperationDetialClickListener mListener;
    private ImageView mThumbIv;
    private TextView mTitleTv;
    private TextView mTimeTv;
    private TextView mSubscribeCountTv;
    private TextView mActionTv;

    public CooperationDetailLiveNoticeAdapterItem(Context context, CooperationDetailRvAdapter.CooperationDetialClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_cooperation_detail_notice;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mThumbIv = holder.findViewById(R.id.iv_notice_thumb);
        mTitleTv = holder.findViewById(R.id.tv_notice_title);
        mTimeTv = holder.findViewById(R.id.tv_notice_time);
        mSubscribeCountTv = holder.findViewById(R.id.tv_notice_subscribe_count);
        mActionTv = holder.findViewById(R.id.tv_notice_action);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(mContext, R.color.app_primary_color));
        bg.setCornerRadius(mContext.getResources().getDisplayMetrics().density * 14);
        mActionTv.setBackground(bg);
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        final LiveNoticeEntity entity = (LiveNoticeEntity) bean;
        GlideUtil.INSTANCE.loadCenterCrop(mThumbIv, entity.getThumb() == null ? "" : entity.getThumb(), R.drawable.load_logo_icon_big);
        mTitleTv.setText(entity.getTitle());
        mTimeTv.setText(entity.getLiving() == 1 ? mContext.getString(R.string.is_living) : entity.getLive_start_time());
        mSubscribeCountTv.setText(entity.getSubscribe_count() + mContext.getString(R.string.video_schedule_subscribed_count));
        final boolean isMine = !TextUtils.isEmpty(entity.getName())
                && entity.getName().equals(Preferences.getInstance(mContext).getUserNumber());
        if (isMine) {
            mActionTv.setText(R.string.delete);
        } else {
            mActionTv.setText(entity.getSubscribe() == 1 ? R.string.subscribed : R.string.subscribe);
        }
        mActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (isMine) {
                    mListener.onNoticeDeleteClick(entity);
                } else {
                    mListener.onNoticeSubscribeClick(entity);
                }
            }
        });
        View.OnClickListener thumbClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNoticeThumbClick(entity);
                }
            }
        };
        mThumbIv.setOnClickListener(thumbClick);
        holder.itemView.setOnClickListener(thumbClick);
    }
}
