package com.bytedance.fragment;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ICheckAvailableCallback;
import com.bytedance.adapter.FilterRVAdapter;
import com.bytedance.base.IPresenter;
import com.bytedance.helper.ResourceHelper;
import com.bytedance.model.FilterItem;
import com.ccvideo.R;
import com.valvivio.video.db.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滤镜列表，第0项是重置(无滤镜)，其余来自滤镜素材目录
 */
public class FilterFragment extends BaseFeatureFragment<IPresenter, FilterFragment.IFilterCallback>
        implements FilterRVAdapter.OnItemClickListener {

    public interface IFilterCallback {
        void onFilterSelected(FilterItem item, int position);
    }

    /**
     * 列表准备好后回调
     */
    public interface IFilterInitListener {
        void onInit();
    }

    private SparseIntArray mSelectMap;
    private ICheckAvailableCallback mCheckAvailableCallback;
    private IFilterInitListener mListener;

    private List<FilterItem> mItemList;
    private FilterRVAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return rv;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mItemList = buildItems();
        mAdapter = new FilterRVAdapter(mItemList, this);
        mAdapter.setSelectMap(mSelectMap);
        mAdapter.setCheckAvailableCallback(mCheckAvailableCallback);
        ((RecyclerView) view).setAdapter(mAdapter);
        if (mListener != null) {
            mListener.onInit();
        }
    }

    public FilterFragment setSelectMap(SparseIntArray selectMap) {
        mSelectMap = selectMap;
        return this;
    }

    public FilterFragment setCheckAvailableCallback(ICheckAvailableCallback callback) {
        mCheckAvailableCallback = callback;
        if (mAdapter != null) {
            mAdapter.setCheckAvailableCallback(callback);
        }
        return this;
    }

    public void setListener(IFilterInitListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(FilterItem item, int position) {
        if (item == null) {
            return;
        }
        if (getCallback() != null) {
            getCallback().onFilterSelected(item, position);
        }
    }

    /**
     * 重新读取滤镜，强度恢复默认
     */
    public void setItemList() {
        mItemList = buildItems();
        if (mAdapter != null) {
            mAdapter.setFilterList(mItemList);
        }
    }

    public void setSelectPosition(int position) {
        if (mAdapter != null) {
            mAdapter.setSelect(position);
        }
    }

    /**
     * 当前选中的滤镜，未选中(重置)时为null
     */
    public FilterItem getSelectedFilterItem() {
        if (mAdapter == null || mItemList == null) {
            return null;
        }
        int select = mAdapter.getSelect();
        if (select <= 0 || select >= mItemList.size()) {
            return null;
        }
        return mAdapter.getSelectedFilterItem();
    }

    public void refreshUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshUI(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    private List<FilterItem> buildItems() {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(getString(R.string.setting_reset), R.drawable.icon_beauty_reset, "", 0f));
        Preferences sp = Preferences.getInstance();
        int selected = sp.getInt("byte_dance_filter_position", 0);
        File[] dirs = new File(ResourceHelper.getFilterResourcePath(requireContext())).listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                // 已选中的滤镜使用保存的强度
                float intensity = items.size() == selected ? sp.getFloat("byte_dance_filter_value", 0.8f) : 0.8f;
                items.add(new FilterItem(dir.getName(), R.drawable.live_byte_filter_icon, dir.getAbsolutePath(), intensity));
            }
        }
        return items;
    }
}
