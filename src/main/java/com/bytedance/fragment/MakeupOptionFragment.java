package com.bytedance.fragment;

import com.bytedance.base.IPresenter;
import com.bytedance.model.ComposerNode;

/**
 * 美妆选项
 */
public class MakeupOptionFragment extends BaseFeatureFragment<IPresenter, MakeupOptionFragment.IMakeupOptionCallback> {

    public interface IMakeupOptionCallback {
        void onOptionSelect(ComposerNode node, int effectType);

        void onDefaultClick();
    }
}
