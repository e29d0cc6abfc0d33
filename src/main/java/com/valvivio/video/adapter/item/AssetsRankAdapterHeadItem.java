/*
 * Header row for an asset ranking list with two text tabs. Tapping a tab darkens its own text,
 * fades the other tab's text and forwards the tap to an optional OnHeaderItemClick. onBindViews
 * must run before any tap, and the row does nothing with the per-item model.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.user.RankUserEntity;

public class AssetsRankAdapterHeadItem implements AdapterItem<RankUserEntity> {
    private Context mContext;

    public AssetsRankAdapterHeadItem(Context context){
        mContext = context;
    }

    private TextView tv_send, tv_receive;
    public void onBindViews(View view) {
        tv_send = (TextView) view.findViewById(R.id.tv_send_ranking);
        tv_receive = (TextView) view.findViewById(R.id.tv_receive_ranking);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback is skipped, but the recoloring below still runs, so the tabs
                // switch colors even when no listener is set.
                if(mClick != null)mClick.onRichClick();
                tv_receive.setTextColor(
                        mContext.getResources().getColor(R.color.alpha_base_brown));
                tv_send.setTextColor(mContext.getResources().getColor(R.color.base_brown));
            }
        });
        tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClick != null)mClick.onRisingClick();
                tv_receive.setTextColor(mContext.getResources().getColor(R.color.base_brown));
                tv_send.setTextColor(mContext.getResources().getColor(R.color.alpha_base_brown));
            }
        });
    }

    public void onSetViews() {
    }

    /**
     * This field is read each time a tab is tapped, so a callback assigned after onBindViews still
     * receives taps.
     */
    public OnHeaderItemClick mClick;
    public void setOnHeaderItemClick(OnHeaderItemClick click){
        mClick = click;
    }
    /**
     * Left empty because the header shows no per-item data.
     */
    public void onUpdateViews(RankUserEntity model, int position) {

    }

    public interface OnHeaderItemClick{
        void onRichClick();
        void onRisingClick();
    }

    public int getLayoutResId() {
        return R.layout.item_assets_rank_head;
    }
}
