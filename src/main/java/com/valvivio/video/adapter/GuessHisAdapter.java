/*
 * Renders guess history rows through the shared base adapter, which asks for an item object that
 * gives the layout and binds the data. Each row shows a state icon chosen by type, the type
 * description, the amount followed by the currency label, and the creation time.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guess.GuessHisEntity;

public class GuessHisAdapter extends CommonBaseRvAdapter<GuessHisEntity> {


    public GuessHisAdapter(Context context) {
        super(context);
    }

    @Override
    protected IAdapterViewItem<GuessHisEntity> getAdapterItem(int viewType) {
        return new IAdapterViewItem<GuessHisEntity>() {
            @Override
            public void onBindData(CommonBaseRVHolder<GuessHisEntity> holder, GuessHisEntity val, int pos) {
                // Types 0 to 4 map to bet, win, lost, draw and invalid icons. Any other value
                // passes resource id 0.
                switch (val.getType()){
                    case 0:
                        holder.setImage(R.id.iv_guess_state,R.drawable.ic_guess_type_bets);
                        break;
                    case 1:
                        holder.setImage(R.id.iv_guess_state,R.drawable.ic_guess_type_win);
                        break;
                    case 2:
                        holder.setImage(R.id.iv_guess_state,R.drawable.ic_guess_type_lost);
                        break;
                    case 3:
                        holder.setImage(R.id.iv_guess_state,R.drawable.ic_guess_type_draw);
                        break;
                    case 4:
                        holder.setImage(R.id.iv_guess_state,R.drawable.ic_guess_type_invalid);
                        break;
                    default:
                        holder.setImage(R.id.iv_guess_state,0);
                        break;
                }
                holder.setText(R.id.tv_guess_state,val.getTypeDesc());
                // The amount text and the label are joined with no separator, so an amount of
                // "+20" shows as "+20" directly followed by the label.
                holder.setText(R.id.tv_guess_result,val.getAmountDesc()+mContext.getString(R.string.peas));
                holder.setText(R.id.tv_time,val.getCreateAt());
            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_recycler_guess_history;
            }

            @Override
            public void onBindView(CommonBaseRVHolder<GuessHisEntity> holder) {

            }
        };
    }
}
