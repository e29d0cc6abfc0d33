/*
 * Splits a flat gift list into pages of eight and shows each page as a GridView inside a
 * ViewPager. setData rebuilds the pages and redraws them. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild all pages. A tap on a gift
 * checks the noble level stored in Preferences, and the guard and fan options read from the
 * GiftPagerView; if any check shows a dialog, the gift is not marked selected. The selected state
 * lives on the gift beans, is cleared on every page on each tap, and the click callback fires
 * unless the tapped gift was already selected.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ccvideo.R;
import com.valvivio.video.bean.FansOptionsEntity;
import com.valvivio.video.bean.GiftAllBean;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.view.GiftPagerView;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    private final static int DEFAULT_PAGE_CAPACITY_SIZE = 8;//默认单页容量
    private Context mContext;
    /**
     * One inner list per page, each holding at most DEFAULT_PAGE_CAPACITY_SIZE gifts in their
     * original order; rebuilt by calculatePage.
     */
    private List<ArrayList<GiftAllBean.GiftsBean>> mGiftDataList;
    /**
     * Only stored and returned for callers; the adapter itself never reads it.
     */
    private int mCurrentPageIndex;
    private int mTotalPage;
    private int loadType;

    public void setData(List<GiftAllBean.GiftsBean> list) {
        calculatePage(list);
        notifyDataSetChanged();
    }

    public GiftPagerAdapter(Context context, GiftPagerView pagerView, int type) {
        mContext = context;
        mGiftDataList = new ArrayList<>();
        giftPagerView = pagerView;
        loadType = type;

    }

    //计算页数
    private void calculatePage(List<GiftAllBean.GiftsBean> list) {
        // Clearing first means repeated setData calls replace the old pages instead of appending;
        // a null list leaves zero pages and mTotalPage at its previous value.
        mGiftDataList.clear();
        if (list == null) {
            return;
        }
        int length = list.size();
        // Ceiling division: 19 gifts give 2 full pages plus a remainder of 3, so 3 pages.
        int remainder = length % DEFAULT_PAGE_CAPACITY_SIZE;
        int pageCount = length / DEFAULT_PAGE_CAPACITY_SIZE;
        if (remainder > 0) {
            pageCount += 1;
        }

        // One-based number of the page being filled.
        int pageFlag = 1;
        for (int page = 0; page < pageCount; page++) {
            mGiftDataList.add(new ArrayList<GiftAllBean.GiftsBean>());
        }

        for (int giftIndex = 0; giftIndex < length; giftIndex++) {
            // Moves on once the index passes the last slot of the current page: at index 8, 8 >
            // 1*8-1, so pageFlag becomes 2; gifts 0–7 go to page 0 and 8–15 to page 1.
            if (giftIndex > pageFlag * DEFAULT_PAGE_CAPACITY_SIZE - 1) {
                pageFlag += 1;
            }
            mGiftDataList.get(pageFlag - 1).add(list.get(giftIndex));
        }
        mTotalPage = pageCount;
    }

    //GridView子项点击事件回调
    private GiftGridAdapter.OnGiftViewClickCallBack mOnGiftViewClickCallBack;

    /**
     * The callback is handed to every page's grid adapter and is also called directly by the tap
     * handler without a null check, so it has to be set before any gift is tapped.
     */
    public void setOnGridItemClickListener(GiftGridAdapter.OnGiftViewClickCallBack onGiftViewClickCallBack) {
        mOnGiftViewClickCallBack = onGiftViewClickCallBack;
    }

    public void setCurrentPageIndex(int pageIndex) {
        mCurrentPageIndex = pageIndex;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public int getCount() {
        return mGiftDataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to destroy and re-create every page on notifyDataSetChanged, so each
        // page shows the selection state as it now stands.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; it is attached to the container at the end of this method.
        View mGiftContentView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_content,
                null);
        GridView mGiftContentGv = (GridView) mGiftContentView.findViewById(R.id.gift_content_gv);
        final GiftGridAdapter mGiftGridAdapter = new GiftGridAdapter(mContext, mOnGiftViewClickCallBack, loadType);
        mGiftContentGv.setAdapter(mGiftGridAdapter);
        mGiftGridAdapter.setData(mGiftDataList.get(position));
        mGiftContentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int itemPosition, long id) {
                // The tap reads the same bean object the grid displays, so setCheck below changes
                // what the grid shows.
                final GiftAllBean.GiftsBean giftData = mGiftDataList.get(position).get(itemPosition);
                // Tapping the gift that is already selected does nothing: no dialog, no callback,
                // no refresh.
                if (giftData.isCheck()) {
                    return;
                }
                //是否选中渲染
                boolean hasTriggered = false;
                //判断贵族等级，如果不够请求打开贵族中心
                int nobleLevel = Preferences.getInstance(mContext).getInt("NOBLE_LEVEL",
                        0);
                // Type 7 gifts need a stored noble level at least equal to the gift's; a missing
                // value counts as 0. The dialog's button opens the VIP screen for the required
                // level.
                if (giftData.getType() == 7) {
                    if (nobleLevel < giftData.getNobleLevel()) {
                        hasTriggered = true;
                        // Kept in a field so the button's listener can dismiss the dialog.
                        exclusiveDialog = DialogUtil.showVipWelfareDialog((Activity) mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                giftPagerView.showVip(giftData.getNobleLevel());
                                exclusiveDialog.dismiss();
                            }
                        },loadType);
                    }
                }

                //判断守护等级
                mGuardOptions = giftPagerView.getmGuardOptions();
                if (mGuardOptions != null && giftData.getType() == 8) {
                    //判断是否是守护者
                    boolean isGuard = true;
                    // isGuard stays true only when every entry reports expired, and also when the
                    // list is empty.
                    for (int j = 0; j < mGuardOptions.getList().size(); j++) {
                        if (!mGuardOptions.getList().get(j).isIs_expire()) {
                            isGuard = false;
                            break;
                        }
                    }
                    //判断主播设置的级别是否大于当前级别
                    for (int i = 0; i < mGuardOptions.getList().size(); i++) {
                        if (giftData.getGuardianLevel() > mGuardOptions.getList().get(i).getGuardian_level()) {
                            hasTriggered = true;
                            DialogUtil.showGuard((Activity) mContext, giftData.getGuardianLevel(), "");
                            break;
                        } else if (isGuard) {
                            //如果是守护者的话根据等级弹不同的弹框
                            hasTriggered = true;
                            DialogUtil.showGuard((Activity) mContext, 0, mGuardOptions.getList().get(i).getPresent_tips());
                            break;
                        }
                    }
                }

                //判断粉丝等级
                mFansOptions = giftPagerView.getFansOptions();
                if (mFansOptions != null && mFansOptions.size() > 0 && giftData.getType() == 12 && !TextUtils.isEmpty(giftPagerView.getAnchorNick())) {
                    //判断是否是粉丝
                    boolean isFans = true;
                    for (int j = 0; j < mFansOptions.size(); j++) {
                        if (mFansOptions.get(j).getExpireAt() != 0) {
                            isFans = false;
                            break;
                        }
                    }
                    // Since the list is non-empty here, this loop shows the dialog at most once,
                    // on its first pass, when isFans is true.
                    for (int j = 0; j < mFansOptions.size(); j++) {
                        if (isFans) {
                            hasTriggered = true;
                            DialogUtil.showFansLevel((Activity) mContext, giftPagerView.getAnchorNick());
                            break;
                        }
                    }
                }
                // Clears every gift on every page, so at most one gift stays selected afterwards.
                for (int i = 0; i < mGiftDataList.size(); i++) {
                    //判断礼物是否已被选中
                    for (int j = 0; j < mGiftDataList.get(i).size(); j++) {
                        if (mGiftDataList.get(i).get(j).isCheck()) {
                            mGiftDataList.get(i).get(j).setCheck(false);
                        }
                    }
                }
                // A gated tap leaves no gift selected, because the clearing above has already run.
                if (!hasTriggered) {
                    mGiftDataList.get(position).get(itemPosition).setCheck(true);
                }
                // Runs even when a dialog was shown, so the listener also hears about gated gifts.
                mOnGiftViewClickCallBack.onGiftViewItemClick(mGiftDataList.get(position).get(itemPosition));
                notifyDataSetChanged();
                // Pushes the changed check states into this page's grid adapter.
                mGiftGridAdapter.setData(mGiftDataList.get(position));
            }
        });
        container.addView(mGiftContentView);
        return mGiftContentView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    private Dialog exclusiveDialog;
    private Dialog guardDialog;
    /**
     * Replaced on each tap from giftPagerView before it is read.
     */
    private GuardOptionsEntity mGuardOptions;
    private GiftPagerView giftPagerView;
    private List<FansOptionsEntity.FansCostEntity> mFansOptions;
}
