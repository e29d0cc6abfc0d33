/*
 * Supplies a RecyclerView list of TopicEntity titles in which one position is highlighted as
 * selected. Every row uses the same single view type. getItemView builds one kind of item that
 * binds a title TextView. On each update, that item compares its position with mSelectedItem to
 * choose the selected or unselected background and text colour. setSelectedItem moves that index
 * and redraws the rows.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hbb20.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.recycler.CommonRcvAdapter;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

public class HighDefinationTitleAdapter extends CommonRcvAdapter<TopicEntity> {

    private Context mContext;
    /**
     * Position of the highlighted row; it starts at 0, so the first title shows as selected until
     * setSelectedItem is called.
     */
    private int mSelectedItem = 0;


    @Override
    public Object getItemViewType(TopicEntity topicEntity) {
        return 0;
    }

    public HighDefinationTitleAdapter(Context context, List<TopicEntity> list) {
        super(list);
        this.mContext = context;
    }

    public void setSelectedItem(int selectedItem) {
        if (mSelectedItem != selectedItem) {
            mSelectedItem = selectedItem;
        }
        // Runs even when the index did not change, so every bound row is rebound and recoloured on
        // each call.
        notifyDataSetChanged();
    }

    @Override
    public AdapterItem<TopicEntity> getItemView(Object type) {
        return new AdapterItem<TopicEntity>() {
            private TextView mTextView;


            @Override
            public void onBindViews(View root) {
                mTextView = root.findViewById(R.id.title);
            }


            @Override
            public void onSetViews() {

            }

            @Override
            public void onUpdateViews(TopicEntity model, final int position) {
                mTextView.setText(model.getTitle());
                if (mSelectedItem == position) {
                    mTextView.setBackgroundResource(com.ccvideo.R.drawable.shape_highdefination_selected);
                    mTextView.setTextColor(ContextCompat.getColor(mContext, com.ccvideo.R.color.color_normal_new));
                } else {
                    mTextView.setBackgroundResource(com.ccvideo.R.drawable.shape_highdefination_unselected);
                    mTextView.setTextColor(ContextCompat.getColor(mContext, com.ccvideo.R.color.colorBlack6));
                }


            }

            @Override
            public int getLayoutResId() {
                return com.ccvideo.R.layout.item_highdefiniation_video_item;
            }
        };
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }


}
