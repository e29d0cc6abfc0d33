package com.bytedance.fragment;

import com.bytedance.ICheckAvailableCallback;
import com.bytedance.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸页：type为贴纸大类(256)，列出其下各小类(257 2D、258 复杂、259 3D)的贴纸，取消贴纸只保留一项
 */
public class TabStickerFragment extends StickerFragment {

    @Override
    public TabStickerFragment setType(int type) {
        super.setType(type);
        return this;
    }

    @Override
    public TabStickerFragment setCheckAvailableCallback(ICheckAvailableCallback callback) {
        super.setCheckAvailableCallback(callback);
        return this;
    }

    @Override
    protected List<StickerItem> getItems() {
        List<StickerItem> items = new ArrayList<>();
        for (int sub = 1; sub <= 3; sub++) {
            List<StickerItem> subItems = mPresenter.getItems(mType | sub);
            for (int i = 0; i < subItems.size(); i++) {
                // 每个小类的第0项都是取消贴纸
                if (i == 0 && !items.isEmpty()) {
                    continue;
                }
                items.add(subItems.get(i));
            }
        }
        return items;
    }
}
