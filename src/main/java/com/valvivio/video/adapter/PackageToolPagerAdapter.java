/*
 * Splits a flat list of package tools into pages of eight and shows each page as a GridView inside
 * a ViewPager. setData rebuilds the nested page lists through calculatePage and then notifies the
 * pager; getItemPosition returns POSITION_NONE, so every page view is rebuilt after that. A tap on
 * a grid cell hands the entity to the shared callback, then redraws both the tapped grid and the
 * grid tapped before it, whose adapter is kept in mCurrentSelectGridAdapter. setCallback must run
 * before pages are instantiated, because each grid adapter receives the callback when its page is
 * built.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ccvideo.R;
import com.valvivio.video.bean.gift.PackageToolEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹ViewPager适配器
 */
public class PackageToolPagerAdapter extends PagerAdapter {
    private int mTotalPage;
    private int mCurrentPageIndex;
    /**
     * One inner list per page, each holding at most DEFAULT_PAGE_CAPACITY_SIZE entities.
     */
    private List<List<PackageToolEntity>> mDataList;
    private Context mContext;
    private OnPackageToolSelectedCallback mCallback;
    private static final int DEFAULT_PAGE_CAPACITY_SIZE = 8;
    /**
     * Grid of the last tapped page, redrawn on the next tap so its previously checked cell updates
     * even when the new tap lands on another page.
     */
    private PackageToolGridAdapter mCurrentSelectGridAdapter;


    public void setData(List<PackageToolEntity> list) {
        calculatePage(list);
        notifyDataSetChanged();
    }

    public PackageToolPagerAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    public void setCallback(OnPackageToolSelectedCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Page count is a ceiling division: 19 items give 19 / 8 = 2 and a rest of 3, so 3 pages
     * holding items 0–7, 8–15 and 16–18. An empty list gives 0 pages and getCount returns 0.
     */
    private void calculatePage(List<PackageToolEntity> data) {
        mDataList.clear();
        int size = data.size();
        int rest = size % DEFAULT_PAGE_CAPACITY_SIZE;
        int page = size / DEFAULT_PAGE_CAPACITY_SIZE;
        if (rest > 0) {
            page++;
        }
        for (int i = 0; i < page; i++) {
            mDataList.add(new ArrayList<PackageToolEntity>());
        }

        // index is the 1-based current page; indexTemp is the last item position that page may
        // hold (7, 15, 23…). Since i grows by one, index advances exactly once, at i = 8, 16 and
        // so on.
        int index = 1;
        for (int i = 0; i < size; i++) {
            int indexTemp = index * (DEFAULT_PAGE_CAPACITY_SIZE) - 1;
            if (i > indexTemp) {
                index++;
            }
            mDataList.get(index - 1).add(data.get(i));
        }

        this.mTotalPage = page;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.mCurrentPageIndex = currentPageIndex;
    }

    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public int getCount() {
        return mTotalPage;
    }

    public int getTotalPage() {
        return mTotalPage;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated without a parent because the view is added to the container by hand below and
        // returned as the page key.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_content, null);
        GridView gridView = contentView.findViewById(R.id.gift_content_gv);
        PackageToolGridAdapter mGridAdapter = new PackageToolGridAdapter(mContext, mCallback);
        gridView.setAdapter(mGridAdapter);
        mGridAdapter.setList(mDataList.get(position));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an already checked tool returns early, so reselecting it does not fire
                // the callback again.
                PackageToolEntity data = mGridAdapter.getList().get(position);
                if (data != null && data.isChecked()) {
                    return;
                }
                mCallback.onItemCallback(data);
                ((PackageToolGridAdapter) parent.getAdapter()).notifyDataSetChanged();
                // Redrawing the previous grid clears its old checked state on screen when the
                // selection moved to another page.
                if (mCurrentSelectGridAdapter != null) {
                    mCurrentSelectGridAdapter.notifyDataSetChanged();
                }
                mCurrentSelectGridAdapter = (PackageToolGridAdapter) parent.getAdapter();
            }
        });
        container.addView(contentView);
        return contentView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page after
        // notifyDataSetChanged, so repaged data is shown instead of stale grids.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    /**
     * onItemCallback receives the tapped entity from the grid click listener; the grid adapter is
     * also given this callback.
     */
    public interface OnPackageToolSelectedCallback {
        void onItemCallback(PackageToolEntity entity);

        void onItemTouchedDown(PackageToolEntity entity);

        void onItemTouchedUp();
    }

}
