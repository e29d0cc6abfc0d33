package com.valvivio.video.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DistanceUtil;

/**
 * 附近的人（两列网格）：头像大图、昵称与距离。点击由使用者通过 setOnItemClickListener 处理。
 */
public class DistanceChatAdapter extends CommonBaseRvAdapter<NearByUsersEntity> {

    public DistanceChatAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<NearByUsersEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<NearByUsersEntity>() {
            private ImageView mCoverIv;
            private TextView mNicknameTv;
            private TextView mDistanceTv;

            @Override
            public int getLayoutRes() {
                return R.layout.item_distance_chat;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<NearByUsersEntity> holder) {
                mCoverIv = holder.findViewById(R.id.iv_distance_cover);
                mNicknameTv = holder.findViewById(R.id.tv_distance_nickname);
                mDistanceTv = holder.findViewById(R.id.tv_distance_value);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<NearByUsersEntity> holder, NearByUsersEntity bean, int position) {
                GlideUtil.INSTANCE.loadCenterCrop(mCoverIv, bean.getLogourl() == null ? "" : bean.getLogourl(), R.drawable.ic_default_bg);
                mNicknameTv.setText(bean.getNickname());
                mDistanceTv.setText(DistanceUtil.formatKilometre(bean.getDistance()));
            }
        };
    }
}
