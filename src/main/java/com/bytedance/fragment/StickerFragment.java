package com.bytedance.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ICheckAvailableCallback;
import com.bytedance.contract.StickerContract;
import com.bytedance.model.StickerItem;
import com.bytedance.presenter.StickerPresenter;
import com.bytedance.utils.CommonUtils;
import com.valvivio.video.db.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一类贴纸的列表，第0项是取消贴纸
 */
public class StickerFragment extends BaseFeatureFragment<StickerContract.Presenter, StickerFragment.IStickerCallback> {

    public interface IStickerCallback {
        void onStickerSelected(File file, int position);
    }

    protected int mType;
    protected ICheckAvailableCallback mCheckAvailableCallback;
    protected int mSelect;
    private List<StickerItem> mItemList = new ArrayList<>();
    private StickerAdapter mAdapter;

    public StickerFragment() {
        setPresenter(new StickerPresenter());
        mSelect = Preferences.getInstance().getInt("byte_dance_sticker_position", -1);
    }

    public StickerFragment setType(int type) {
        mType = type;
        return this;
    }

    public StickerFragment setCheckAvailableCallback(ICheckAvailableCallback callback) {
        mCheckAvailableCallback = callback;
        return this;
    }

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
        mItemList = getItems();
        mAdapter = new StickerAdapter();
        ((RecyclerView) view).setAdapter(mAdapter);
    }

    /**
     * 该类型的贴纸
     */
    protected List<StickerItem> getItems() {
        return mPresenter.getItems(mType);
    }

    public void setSelectPosition(int position) {
        mSelect = position;
    }

    public void refreshUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onItemClick(StickerItem item, int position) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (mCheckAvailableCallback != null && !mCheckAvailableCallback.checkAvailable(mType)) {
            return;
        }
        if (position != 0) {
            mSelect = position;
            Preferences.getInstance().putInt("byte_dance_sticker_position", position);
            refreshUI();
        }
        if (getCallback() != null) {
            getCallback().onStickerSelected(item.resource == null ? null : new File(item.resource), position);
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = dp(6);
            layout.setPadding(padding, padding, padding, padding);
            ImageView iv = new ImageView(parent.getContext());
            layout.addView(iv, new LinearLayout.LayoutParams(dp(48), dp(48)));
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setSingleLine(true);
            layout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(layout, iv, tv);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            StickerItem item = mItemList.get(position);
            holder.iv.setImageResource(item.icon);
            holder.tv.setText(item.title);
            holder.tv.setTextColor(position == mSelect ? Color.parseColor("#FF667C") : Color.WHITE);
            holder.itemView.setOnClickListener(v -> onItemClick(item, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView iv;
            TextView tv;

            Holder(View itemView, ImageView iv, TextView tv) {
                super(itemView);
                this.iv = iv;
                this.tv = tv;
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
