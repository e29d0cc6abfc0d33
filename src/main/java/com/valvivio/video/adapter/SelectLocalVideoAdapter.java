/*
 * Shows local videos as a single-type list of thumbnails, each with a selection marker and a
 * duration label, using CommonRcvAdapter's AdapterItem pattern. getItemView returns one item type
 * that finds its views in onBindViews and fills them in onUpdateViews for each position. Selection
 * is a single index kept in mSelectedPos. setSelectedPos only stores it, so the caller must
 * refresh the list before the markers change.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.bean.solo.LocalVideoEntity;

import java.util.List;

/**
 * 视频选择界面的适配器
 */

public class SelectLocalVideoAdapter extends CommonRcvAdapter<LocalVideoEntity> {
    private Context mContext;

    /**
     * -1 means nothing is selected: no real position equals it, so every row shows the unselected
     * icon.
     */
    private int mSelectedPos = -1;

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public SelectLocalVideoAdapter(Context context, List<LocalVideoEntity> beans) {
        super(beans);
        mContext = context;
    }

    /**
     * All rows share one layout, so the type is always 0 and getItemView makes the same item for
     * it.
     */
    @Override
    public Object getItemViewType(LocalVideoEntity localSelectEntity) {
        // 不需要通过类型区分，总是返回0
        return 0;
    }

    @Override
    public AdapterItem<LocalVideoEntity> getItemView(Object type) {
        return new AdapterItem<LocalVideoEntity>() {

            private ImageView mIvThumb;
            private ImageView mIvSelected;
            private TextView mTvDuration;
            private ImageView mIvType;

            @Override
            public int getLayoutResId() {
                return R.layout.item_select_local_video_layout;
            }

            @Override
            public void onBindViews(View root) {
                mIvThumb = (ImageView) root.findViewById(R.id.iv_thumb);
                mIvSelected = (ImageView) root.findViewById(R.id.select_type);
                mTvDuration = (TextView) root.findViewById(R.id.select_duration);
            }

            @Override
            public void onSetViews() {

            }

            @Override
            public void onUpdateViews(LocalVideoEntity localSelectResourceEntity, int pos) {
                if (mContext != null) {
                    // Loads the thumbnail from the file path and shows colorBlack6 if the load
                    // fails. No load happens when the adapter was built with a null context.
                    Glide.with(mContext).load(localSelectResourceEntity.getFilePath()).error(R.color.colorBlack6).into(mIvThumb);
                }
                // Compares against the index at bind time, so rows must be bound again after
                // setSelectedPos for the icon to follow.
                if (pos == mSelectedPos) {
                    mIvSelected.setImageResource(R.drawable.icon_image_selected_one);
                } else {
                    mIvSelected.setImageResource(R.drawable.icon_personal_image_unsel);
                }
                {
                    // Zero or negative durations show "0s". Otherwise the value is divided by 1000
                    // with integer division, so 2500 shows as "2s" and 999 as "0s".
                    long duration = localSelectResourceEntity.getDuration() <= 0 ? 0
                            : localSelectResourceEntity.getDuration() / 1000;
                    String durationStr = duration + "s";
                    mTvDuration.setText(durationStr);
                }
            }
        };
    }
}
