/*
 * Renders the add-image cell of a personal image list. The empty flag is fixed at construction, so
 * onUpdateViews ignores the model and only shows or hides the empty-state panel from that flag.
 * Taps on the add button go to the OnButtonClick callback.
 */
package com.valvivio.video.adapter.item;

import android.view.View;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.solo.PersonalImageEntity;

/**
 * 个人写真添加item
 */
public class PersonalImageAddItem implements AdapterItem<PersonalImageEntity> {

    private boolean isListEmpty = false;//列表是否空
    private View mViewEmpty;

    /**
     * The host supplies this to react to the add button. It may be null, and then taps do nothing.
     */
    public interface OnButtonClick {
        void onButtonClick();
    }

    private OnButtonClick mOnButtonClick;

    public PersonalImageAddItem(OnButtonClick onButtonClick, boolean isEmpty) {
        mOnButtonClick = onButtonClick;
        isListEmpty = isEmpty;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_personal_add_image;
    }

    @Override
    public void onBindViews(View root) {
        mViewEmpty = root.findViewById(R.id.ll_image_empty);
        View addButton = root.findViewById(R.id.add_button);
        // The layout may have no add_button view, so the listener is attached only when one is
        // found.
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnButtonClick != null){
                        mOnButtonClick.onButtonClick();
                    }
                }
            });
        }
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(PersonalImageEntity model, int position) {
        // Since isListEmpty never changes after construction, every update of this item shows the
        // same empty-state choice.
        if (isListEmpty) {
            mViewEmpty.setVisibility(View.VISIBLE);
        } else {
            mViewEmpty.setVisibility(View.GONE);
        }
    }

}
