/*
 * Builds and caches the sticker lists shown for a requested type code. getItems masks off the low
 * byte to pick a group (0x100 stickers, 0x200 animoji, 0x300 AR scan), and the sticker group then
 * dispatches on the full code to one of three lists. Each list is built on first request and kept
 * in a field, so later calls return that same instance; unknown codes get an immutable empty list.
 */
package com.bytedance.presenter;

import android.content.Context;

import com.bytedance.contract.StickerContract;
import com.bytedance.helper.ResourceHelper;
import com.bytedance.model.StickerItem;
import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerPresenter extends StickerContract.Presenter {

    /**
     * Lazily filled caches, one per list; null means the list has not been built yet.
     */
    private List<StickerItem> mSticker2DItems;
    private List<StickerItem> mSticker3DItems;
    private List<StickerItem> mStickerComplexItems;
    private List<StickerItem> mAnimojiItems;
    private List<StickerItem> mARScanItems;


    /**
     * Example: 258 (0x102) masks to 0x100 = 256, so it goes to getStickerItems, which returns the
     * complex list; 0x201 masks to 512 and returns the animoji list whatever its low byte.
     */
    @Override
    public List<StickerItem> getItems(int type) {
        // the high bits select the sticker group, the low byte the sticker type
        int typeHigh = type & ~0xff;

        switch (typeHigh) {
            case 256:
                return getStickerItems(type);
            case 512:
                return getAnimojiItems();
            case 768:
                return getARScanItems();
        }

        return Collections.emptyList();
    }

    /**
     * Matches the full code, so only 257, 258 and 259 yield a list; any other code in the 0x100
     * group, such as 256 itself, gets the empty list.
     */
    private List<StickerItem> getStickerItems(int type) {
        switch (type) {
            case 257:
                return getSticker2DItems();
            case 258:
                return getStickerComplexItems();
            case 259:
                return getSticker3DItems();
        }
        return Collections.emptyList();
    }

    /**
     * The first entry is the reset item with no sticker path; each later entry pairs a localized
     * name and icon with the path ResourceHelper resolves for its sticker folder name.
     */
    private List<StickerItem> getSticker2DItems() {
        if(mSticker2DItems != null) {
            return mSticker2DItems;
        }

        mSticker2DItems = new ArrayList<>();
        Context context = YZBApplication.getApp();
        mSticker2DItems.add(new StickerItem(context.getString(R.string.setting_reset), R.drawable.icon_beauty_reset, null));
        mSticker2DItems.add(new StickerItem(context.getString(R.string.sticker_heimaoyanjing), R.drawable.icon_heimaoyanjing,
                ResourceHelper.getStickerPath(context, "heimaoyanjing")));
        mSticker2DItems.add(new StickerItem(context.getString(R.string.sticker_jijiantuer), R.drawable.icon_jijiantuer,
                ResourceHelper.getStickerPath(context, "jijiantuer")));
        mSticker2DItems.add(new StickerItem(context.getString(R.string.sticker_leisituer), R.drawable.icon_leisituer,
                ResourceHelper.getStickerPath(context, "leisituer")));
        mSticker2DItems.add(new StickerItem(context.getString(R.string.sticker_wochaotian), R.drawable.icon_wochaotian,
                ResourceHelper.getStickerPath(context, "wochaotian")));
        mSticker2DItems.add(new StickerItem(context.getString(R.string.sticker_zhutouzhuer), R.drawable.icon_zhutouzhuer,
                ResourceHelper.getStickerPath(context, "zhutouzhuer")));

        return mSticker2DItems;
    }


    /**
     * Built once as an empty list and cached, as are the complex and animoji lists below.
     */
    private List<StickerItem> getSticker3DItems() {
        if(mSticker3DItems != null) {
            return mSticker3DItems;
        }

        mSticker3DItems = new ArrayList<>();
        Context context = YZBApplication.getApp();

        return mSticker3DItems;
    }

    private List<StickerItem> getStickerComplexItems() {
        if(mStickerComplexItems != null) {
            return mStickerComplexItems;
        }
        mStickerComplexItems = new ArrayList<>();
        Context context = YZBApplication.getApp();

        return mStickerComplexItems;
    }

    private List<StickerItem> getAnimojiItems() {
        if(mAnimojiItems != null) {
            return mAnimojiItems;
        }
        mAnimojiItems = new ArrayList<>();
        Context context = YZBApplication.getApp();

        return mAnimojiItems;
    }

    private List<StickerItem> getARScanItems() {
        if(mARScanItems != null) {
            return mARScanItems;
        }
        // Creates and stores the empty list in one assignment, so later calls return the cached
        // instance.
        return mARScanItems = new ArrayList<>();
    }
}
