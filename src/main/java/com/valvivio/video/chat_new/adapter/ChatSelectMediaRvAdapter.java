/*
 * Shows local media items as a grid of thumbnails and marks at most one of them as selected. The
 * selected index is held in this adapter and is read on every bind, so the row whose index matches
 * it gets the selected icon and every other row gets the unselected one. Items with type 1 hide
 * the video badge and duration, and all other items show their length in whole seconds.
 */
package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.chat_new.object.ChatLocalData;

public class ChatSelectMediaRvAdapter extends CommonBaseRvAdapter<ChatLocalData> {
    private Context mContext;
    /**
     * A value of -1 means nothing is selected, and getSelectedItem returns null for it.
     */
    private int mSelectedPos = -1;//选中项 默认无

    public ChatSelectMediaRvAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * This only stores the index. Rows already on screen keep their old icon until they are bound
     * again.
     */
    public void setSelectedPos(int selectedPos) {
        this.mSelectedPos = selectedPos;
    }

    @Override
    protected IAdapterViewItem<ChatLocalData> getAdapterItem(int viewType) {
        // The same item layout is used for every view type. Each returned item keeps the views of
        // one holder, which onBindView looks up so that onBindData can reuse them.
        return new IAdapterViewItem<ChatLocalData>() {
            private ImageView mIvThumb;
            private ImageView mIvSelected;//选中状态
            private TextView mTvDuration;//视频长度

            @Override
            public void onBindView(CommonBaseRVHolder<ChatLocalData> viewHolder) {
                mIvThumb = (ImageView) viewHolder.findViewById(R.id.iv_thumb);
                mIvSelected = (ImageView) viewHolder.findViewById(R.id.select_type);
                mTvDuration= (TextView) viewHolder.findViewById(R.id.select_duration);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<ChatLocalData> holder, ChatLocalData data, int position) {
                // The thumbnail load is skipped when there is no context. On a load error the view
                // shows a plain colour.
                if (mContext != null) {
                    Glide.with(mContext).load(data.getLogo()).error(R.color.colorBlack6).into(mIvThumb);
                }

                // 视频选中状态
                if (position == mSelectedPos) {
                    mIvSelected.setImageResource(R.drawable.icon_image_selected_one);
                } else {
                    mIvSelected.setImageResource(R.drawable.icon_personal_image_unsel);
                }

                if (1 == data.getType()) {//非视频 隐藏
                    holder.setVisibility(R.id.video_type, View.GONE);
                    holder.setVisibility(R.id.select_duration, View.GONE);
                }else{//是视频 展示
                    holder.setVisibility(R.id.video_type, View.VISIBLE);
                    holder.setVisibility(R.id.select_duration, View.VISIBLE);
                    long second = 0;
                    // The duration is in milliseconds and is truncated to seconds, so 65432 shows
                    // "65s". Zero or a negative value shows "0s".
                    if(data.getDuration() <= 0){
                        second = 0;
                    }else{
                        second = data.getDuration() / 1000;
                    }
                    String duration = second +"s";
                    mTvDuration.setText(duration);
                }
            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_select_local_video_layout;
            }
        };
    }

    /**
     * 获取选中位置
     */
    public int getSelectedPos() {
        return mSelectedPos;
    }

    /**
     * 获取选中项，无选中时返回 null
     */
    public ChatLocalData getSelectedItem() {
        // Any index outside 0 to getItemCount()-1, including the default -1, counts as no
        // selection.
        if (mSelectedPos < 0 || mSelectedPos >= getItemCount()) {
            return null;
        }
        return getList().get(mSelectedPos);
    }

}
