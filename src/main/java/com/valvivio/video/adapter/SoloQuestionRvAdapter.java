/*
 * Lists question entries as cards showing a title, a formatted price, a background that cycles
 * through three drawables, and a check mark on one selected row. setSelected stores the index and
 * redraws every row, so the old check clears. getSelectEntity bounds-checks that index and returns
 * the entity, or null when the index is out of range.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.widget.CheckedTextView;

import androidx.cardview.widget.CardView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.live_new.SoloQuestionEntity;

public class SoloQuestionRvAdapter extends CommonBaseRvAdapter<SoloQuestionEntity> {

    /**
     * Starts at 0, so the first row is checked by default whenever the list has items.
     */
    private int selected = 0; // 当前选中的位置

    public SoloQuestionRvAdapter(Context context) {
        super(context);
    }

    public void setSelected(int position) {
        selected = position;
        // A full refresh rebinds every row, which clears the check from the row that was selected
        // before.
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    protected IAdapterViewItem<SoloQuestionEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<SoloQuestionEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_solo_question_layout;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<SoloQuestionEntity> commonBaseRVHolder) {

            }

            @Override
            public void onBindData(CommonBaseRVHolder<SoloQuestionEntity> holder, SoloQuestionEntity entity, int position) {
                holder.setText(R.id.tv_message, entity.getTitle());
                // The price is put into the many_easy_coin format string from resources.
                holder.setText(R.id.tv_price, String.format(mContext.getString(R.string.many_easy_coin), entity.getPrice()));
                CardView mCardView = (CardView) holder.findViewById(R.id.card_view);
                // The background repeats every three rows. For example, position 4 gives 4 % 3 =
                // 1, which is truth_bg2, and position 6 gives 0, which is truth_bg1.
                int index = position % 3;
                if (index == 0) {
                    mCardView.setBackgroundResource(R.drawable.truth_bg1);
                } else if (index == 1) {
                    mCardView.setBackgroundResource(R.drawable.truth_bg2);
                } else {
                    mCardView.setBackgroundResource(R.drawable.truth_bg3);
                }
                // 选中问题
                CheckedTextView mCtvSelect = (CheckedTextView) holder.findViewById(R.id.ctv_select);
                if (position == selected) {
                    mCtvSelect.setChecked(true);
                } else {
                    mCtvSelect.setChecked(false);
                }
            }
        };
    }

    public SoloQuestionEntity getSelectEntity() {
        // Example: with an empty list, getItemCount is 0, so even the default index 0 fails the
        // check and null is returned. A negative index also returns null.
        if (selected >= 0 && selected < getItemCount()) {
            return getList().get(selected);
        } else {
            return null;
        }
    }
}
