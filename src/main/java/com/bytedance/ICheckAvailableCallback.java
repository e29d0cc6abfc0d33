package com.bytedance;

/**
 * 点击某一项前检查该功能是否可用
 */
public interface ICheckAvailableCallback {
    boolean checkAvailable(int id);
}
