/*
 * Shows topics as check-box chips. Their background and text colour depend on the style type given
 * at construction: the show type cycles through four backgrounds by position with white text, and
 * the refresh type uses a selector whose drawable depends on the build flavour. The chip whose
 * topic id equals the stored id is checked and shown with white text. setTopicId only stores the
 * id, so the new checked chip appears only after the items are bound again.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.utils.FlavorUtils;

import java.util.List;

public class VideoCategoryAdapter extends CommonBaseRvAdapter<TopicEntity> {

    /**
     * A style type with fixed coloured chips and white text.
     */
    public static final int TYPE_CATEGORY_SHOW = 10;
    /**
     * A style type with selector-based chips and grey text.
     */
    public static final int TYPE_CATEGORY_REFRESH = 11;

    private Context mContext;
    /**
     * The id of the topic to show as checked; it is compared with each model's id on every bind.
     */
    private long mTopicId;
    /**标签背景样式类型*/
    private int mType;

    public VideoCategoryAdapter(Context context, int type, long topicId) {
        super(context);
        mContext = context;
        mTopicId = topicId;
        mType = type;
    }

    /**
     * Only forwards to the base class and adds no behaviour of its own.
     */
    @Override
    public void setList(List<TopicEntity> list) {
        super.setList(list);
    }

    public void setTopicId(long topicId){
        mTopicId = topicId;
    }

    /**
     * Picks a drawable by style type alone, whatever the position. Any type other than the two
     * constants falls back to the selected shape loaded before the switch.
     */
    private Drawable getDrawableFromPosition(int position) {
        int result = position % 4;
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_bg_item_video_category_selected);
        switch (mType){
            case TYPE_CATEGORY_SHOW:
                drawable = mContext.getResources().getDrawable(R.drawable.shape_bg_item_video_category_selected);
                break;
            case TYPE_CATEGORY_REFRESH:
                drawable = mContext.getResources().getDrawable(R.drawable.selector_bg_video_category);
                break;
        }
        return drawable;
    }

    /**
     * For the show type, the background cycles by position modulo 4: index 5 gives 1 and the first
     * coloured shape, while index 4 gives 0 and the default branch. For any other type the check
     * box is left unchanged.
     */
    private void setViewStyle(CheckBox checkBox, int position) {
        if(checkBox == null) return;
        int result = position % 4;
        switch (mType){
            case TYPE_CATEGORY_SHOW:
                switch (result){
                    default:
                        checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_item_video_category_selected));
                        break;
                    case 1:
                        checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_video_category_1));
                        break;
                    case 2:
                        checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_video_category_2));
                        break;
                    case 3:
                        checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_video_category_3));
                        break;
                }
                checkBox.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case TYPE_CATEGORY_REFRESH:
                // Both flavours use the same text colour and differ only in the background
                // selector.
                if(FlavorUtils.isQz()){
                    checkBox.setBackground(mContext.getResources().getDrawable(R.drawable.qz_selector_video_category));
                    checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.color_6));
                }else{
                    checkBox.setBackground(mContext.getResources().getDrawable(R.drawable.selector_bg_video_category));
                    checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.color_6));
                }
                break;
        }
    }

    @Override
    protected IAdapterViewItem<TopicEntity> getAdapterItem(int position) {
        // A new anonymous item is created for each call. It keeps its views in fields filled by
        // onBindView, so onBindView must run on an instance before onBindData uses those fields.
        return new IAdapterViewItem<TopicEntity>() {
            CheckBox checkBox;
            private ImageView ivIcon;
            private TextView tvName;
            private LinearLayout itemLayout;

            @Override
            public int getLayoutRes() {
                return R.layout.item_video_category;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<TopicEntity> holder) {
                checkBox = (CheckBox) holder.findViewById(R.id.cb_video_category_name);
                tvName = (TextView) holder.findViewById(R.id.tv_category_name);
                ivIcon = (ImageView) holder.findViewById(R.id.iv_category_icon);
                itemLayout = (LinearLayout) holder.findViewById(R.id.catagory_layout);

                checkBox.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<TopicEntity> holder, TopicEntity model, int index) {
                checkBox.setText(model.getTitle());
                // Styling is applied before the checked test, so the white text for the matching
                // topic overrides the grey text that the refresh type sets.
                setViewStyle(checkBox, index);
                if(mTopicId == model.getId()){
                    checkBox.setChecked(true);
                    checkBox.setTextColor(mContext.getResources().getColor(R.color.white));
                }else{
                    // An unchecked chip keeps the text colour chosen by setViewStyle.
                    checkBox.setChecked(false);
                }
            }
        };
    }
}
