/*
 * Adapter item for a header that shows recommended accounts in a grid and forwards taps on the
 * header area to a listener supplied by the caller. The three setters store listeners that
 * onUpdateViews later hands to the grid adapter and the click handler, so they need to be called
 * before the item is updated. onBindViews must also run before onUpdateViews, since it looks up
 * every view used there.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.qzlemontea.R;
import com.valvivio.video.adapter.RecommendAttentionAdapter;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.inter.AttentionGetInfo;

import java.util.List;

public class HeaderOneToOneAdapterItem implements AdapterItem {
    View mHeaderItem;
    GridView gridView;
    RecyclerView recyclerView;
    View view;
    private Context context;
    private List<AttentionEntity> attentionList;
    private RecommendAttentionAdapter.RecommendLogoClickListener logoClickListener;
    private OnClick onClickListener;
    private AttentionGetInfo attentionGetInfo;

    public HeaderOneToOneAdapterItem(Context context, List<AttentionEntity> attentionList) {
        this.context = context;
        this.attentionList = attentionList;
    }

    @Override
    public int getLayoutResId() {
        return com.ccvideo.R.layout.header_attention_list;
    }

    @Override
    public void onBindViews(View root) {
        view = root.findViewById(R.id.header_attention);
        mHeaderItem = root.findViewById(com.ccvideo.R.id.header_attention_bg);
        gridView = root.findViewById(com.ccvideo.R.id.recommend_gv);
    }

    @Override
    public void onSetViews() {
    }

    public void setOnClickListener(OnClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        // The lambda reads onClickListener when the tap happens, so the listener that receives the
        // tap is whichever one is set at that moment.
        view.setOnClickListener(view -> onClickListener.onClick(view));

        // The header background is hidden when the list is null or empty, but the grid adapter
        // below is still rebuilt in both cases.
        if (attentionList == null || attentionList.size() == 0) {
            mHeaderItem.setVisibility(View.GONE);
        } else {
            mHeaderItem.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every update from the constructor's list and whichever
        // listeners are set at this point, so setters called later only apply from the next
        // update.
        gridView.setAdapter(new RecommendAttentionAdapter(context, attentionList, attentionGetInfo, logoClickListener));
    }

    public void setLogoClickListener(RecommendAttentionAdapter.RecommendLogoClickListener logoClickListener) {
        this.logoClickListener = logoClickListener;
    }

    public void setAttentionInfoClick(AttentionGetInfo attentionInfoClick) {
        this.attentionGetInfo = attentionInfoClick;
    }

    public interface OnClick {
        void onClick(View view);
    }
}
