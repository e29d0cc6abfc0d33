package com.bytedance.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 关闭特效前保存的选择状态，恢复时取回
 */
public class EffectBackup {

    private boolean mEnable;
    private SparseIntArray mSelectMap = new SparseIntArray();
    private SparseArray<Float> mProgressMap = new SparseArray<>();
    private int mSelectType;
    private String mSavedFilterPath;

    public void backup(SparseIntArray selectMap, SparseArray<Float> progressMap, int selectType, String filterPath) {
        mSelectMap = selectMap.clone();
        mProgressMap = progressMap.clone();
        mSelectType = selectType;
        mSavedFilterPath = filterPath;
        mEnable = true;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public SparseIntArray getSelectMap() {
        return mSelectMap;
    }

    public SparseArray<Float> getProgressMap() {
        return mProgressMap;
    }

    public int getSelectType() {
        return mSelectType;
    }

    public String getSavedFilterPath() {
        return mSavedFilterPath;
    }
}
