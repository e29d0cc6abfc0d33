/*
 * Binds one nearby live or playback video into a square grid cell. It shows the thumbnail,
 * nickname, live/playback label, distance, VIP mark and watcher count. onBindView creates a
 * ButterKnife holder for the row view. onBindData fills it and makes the thumbnail start playback
 * of that video id.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.utils.ScreenUtil;
import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.util.DensityUtil;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.VideoInfoEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DistanceUtil;
import com.valvivio.video.utils.Utils;

public class NearByLiveAdapterItem implements IAdapterViewItem<VideoInfoEntity> {
    private Context mContext;
    /**
     * Holds only the holder made by the latest onBindView, and onBindData reads views through it.
     */
    ViewHolder mViewHolder;

    public NearByLiveAdapterItem(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_nearyby_live_layout;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<VideoInfoEntity> holder) {
        mViewHolder = new ViewHolder(holder.itemView);
    }


    @Override
    public void onBindData(CommonBaseRVHolder<VideoInfoEntity> holder, VideoInfoEntity data, int position) {
        // A null entry hides the whole row and skips binding; a later non-null bind makes it
        // visible again.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // The cell is half the screen width after a 1dp gap. For example, 1080 px with 1dp = 3 px
        // gives (1080 - 3) / 2, which the int cast below makes 538 px wide and tall.
        float width = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(1.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = mViewHolder.iv_thumb.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) width;
        mViewHolder.iv_thumb.setLayoutParams(layoutParams);
        mViewHolder.iv_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.INSTANCE.loadCircle(mViewHolder.iv_thumb, data.getThumb());
        mViewHolder.tvNick.setText(data.getNickname());
        // living == 0 is labelled playback; any other value is labelled live.
        if (data.getLiving() == 0) {
            mViewHolder.tvStatus.setText(mContext.getString(R.string.playback));

        } else {
            mViewHolder.tvStatus.setText(mContext.getString(R.string.live));
        }
        // A non-zero distance goes through formatKilometre; exactly zero is shown raw as "0m".
        if (data.getDistance() != 0) {
            mViewHolder.tvDistance.setText(DistanceUtil.formatKilometre(data.getDistance()));
        } else {
            mViewHolder.tvDistance.setText(data.getDistance() + "m");
        }
        // Only vip == 1 shows the crown icon; every other value hides it.
        if (data.getVip() == 1) {
            mViewHolder.ivGuan.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivGuan.setVisibility(View.GONE);
        }

        // The listener captures this bind's data, so recycling a row replaces it with the new
        // video id.
        mViewHolder.iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.watchVideo(mContext, data.getVid());
            }
        });
        mViewHolder.tvWatch.setText(data.getWatching_count() + "");
    }

    /**
     * Fields are package-private so the generated ViewHolder_ViewBinding can assign them directly.
     */
    static class ViewHolder {
        @BindView(R.id.item_video_thumb)
        ImageView iv_thumb;
        @BindView(R.id.tv_user_nickname)
        AppCompatTextView tvNick;
        @BindView(R.id.tv_user_distance)
        AppCompatTextView tvDistance;
        @BindView(R.id.user_guan)
        AppCompatImageView ivGuan;
        @BindView(R.id.tv_watch_count)
        AppCompatTextView tvWatch;
        @BindView(R.id.video_status_tv)
        AppCompatTextView tvStatus;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
