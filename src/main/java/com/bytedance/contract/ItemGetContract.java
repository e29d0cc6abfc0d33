package com.bytedance.contract;

import com.bytedance.EffectType;
import com.bytedance.base.IView;

/**
 * 列表项的获取
 */
public interface ItemGetContract {

    interface View extends IView {
        /**
         * 本次使用特效的业务场景
         */
        EffectType getEffectType();
    }
}
