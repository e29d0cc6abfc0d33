package com.bytedance;

/**
 * 关闭全部特效
 */
public interface OnCloseListener {
    void onClose();
}
