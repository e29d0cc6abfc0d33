/*
 * Drops a full-width, focusable popup below an anchor view, listing topics in a four-column grid
 * with one topic highlighted. The caller supplies the content view, which must contain the list
 * id, then feeds it topics and a callback. Tapping a topic reports its position to the callback
 * and moves the highlight there. setSelected moves the highlight from outside without calling the
 * callback.
 */
package com.valvivio.video.fragment.yaomei;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.callback.OnNumberCallback;

import java.util.List;

public class SisterHomePopupWindow extends PopupWindow {
    private View mContentView;
    private RecyclerView mRvList;
    private SisterHomeTopicRvAdapter mAdapter;

    public SisterHomePopupWindow(Context context, View contentView) {
        // true makes the window focusable; the width matches the parent and the height wraps the
        // list.
        super(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mContentView = contentView;
        init(context);
    }

    public void setSelected(int number) {
        if (mAdapter != null) {
            mAdapter.setCurrentSel(number);
        }
    }

    private void init(Context context) {
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_5dp_bg));
        mRvList = (RecyclerView) mContentView.findViewById(R.id.list);
        mRvList.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new SisterHomeTopicRvAdapter(context);
        mRvList.setAdapter(mAdapter);
    }

    public void show(View anchor) {
        // A null anchor is ignored, so the popup is simply not shown.
        if (anchor != null) {
            showAsDropDown(anchor);
        }
    }

    public void setTopicList(List<TopicEntity> list) {
        if (mAdapter != null) {
            mAdapter.setList(list);
        }
    }

    public void setNumberCallback(OnNumberCallback numberCallback) {
        if (mAdapter != null) {
            mAdapter.setNumberCallback(numberCallback);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private static class SisterHomeTopicRvAdapter extends CommonBaseRvAdapter<TopicEntity> {
        /**
         * Index of the highlighted item. It starts at 0, so the first topic is highlighted until
         * another selection is set.
         */
        private int mCurrentSel;
        private OnNumberCallback mNumberCallback;

        public SisterHomeTopicRvAdapter(Context context) {
            super(context);
        }

        public void setNumberCallback(OnNumberCallback numberCallback) {
            mNumberCallback = numberCallback;
        }

        public void setCurrentSel(int currentSel) {
            mCurrentSel = currentSel;
            // Rebinds every item so both the old and the new highlighted topics are redrawn.
            notifyDataSetChanged();
        }

        @Override
        protected IAdapterViewItem<TopicEntity> getAdapterItem(int viewType) {
            return new IAdapterViewItem<TopicEntity>() {
                private TextView mTvTopicTitle;

                @Override
                public void onBindView(CommonBaseRVHolder<TopicEntity> holder) {
                    // The title view is kept per item for use in onBindData.
                    mTvTopicTitle = (TextView) holder.findViewById(R.id.tv_topic_title);
                }

                @Override
                public void onBindData(CommonBaseRVHolder<TopicEntity> holder, TopicEntity data, final int position) {
                    holder.setText(R.id.tv_topic_title, data.getTitle());

                    // Compares the position with the selection; for example, selection 2 paints
                    // the third topic red with the selected background and every other topic
                    // black.
                    if (position == mCurrentSel) {
                        mTvTopicTitle.setTextColor(ContextCompat.getColor(mContext, R.color.sister_red));
                        mTvTopicTitle.setBackgroundResource(R.drawable.shape_sister_topic_bg_sel);
                    } else {
                        mTvTopicTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                        mTvTopicTitle.setBackgroundResource(R.drawable.shape_sister_topic_bg_unsel);
                    }

                    mTvTopicTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a callback the tap does nothing, and the highlight does not
                            // move.
                            if (mNumberCallback != null) {
                                mNumberCallback.onNumber(position);
                                // The callback runs first, then the highlight moves to the tapped
                                // position and the grid is redrawn.
                                mCurrentSel = position;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.item_sister_topic_list;
                }
            };
        }
    }
}
