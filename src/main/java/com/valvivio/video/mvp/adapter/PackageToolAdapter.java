package com.valvivio.video.mvp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.bean.gift.PackageToolEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包道具格子：道具图（靓号显示号码）、类型标记、名称与数量，选中的道具加边框。
 */
public class PackageToolAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private List<PackageToolEntity> mList = new ArrayList<>();
    private OnClickListener mOnClickListener;

    /**
     * 持有传入的列表，列表内容变化后调用 notifyDataSetChanged 即可
     */
    public void setList(List<PackageToolEntity> list) {
        mList = list == null ? new ArrayList<PackageToolEntity>() : list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 清除选中
     */
    public void cleanSelect() {
        for (PackageToolEntity entity : mList) {
            entity.setChecked(false);
        }
    }

    /**
     * 选中第一个道具并返回它，没有道具时返回 null
     */
    public PackageToolEntity choiceFirst() {
        if (mList.isEmpty()) {
            return null;
        }
        cleanSelect();
        PackageToolEntity first = mList.get(0);
        first.setChecked(true);
        notifyDataSetChanged();
        return first;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_package_tools_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        final PackageToolEntity data = mList.get(position);
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        ImageView typeIv = itemView.findViewById(R.id.tool_icon);
        typeIv.setVisibility(View.VISIBLE);
        switch (data.getType()) {//5优惠券, 4认证，3坐骑, 2靓号, 1是礼物,7碎片
            case 1:
                typeIv.setImageResource(R.drawable.ic_gift_icon);
                break;
            case 2:
                typeIv.setImageResource(R.drawable.ic_lianghao_icon);
                break;
            case 3:
                typeIv.setImageResource(R.drawable.icon_car_icon);
                break;
            case 4:
                typeIv.setImageResource(R.drawable.ic_certify_icon);
                break;
            case 5:
                typeIv.setImageResource(R.drawable.ic_wating_coupon);
                break;
            case 7:
                typeIv.setImageResource(R.drawable.ic_fragment);
                break;
            default:
                typeIv.setVisibility(View.GONE);
        }
        CheckedTextView state = itemView.findViewById(R.id.ctv_tool_select_state);
        state.setVisibility(View.INVISIBLE);
        View packageLayout = itemView.findViewById(R.id.ll_package);
        if (data.isChecked()) {
            packageLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_exclusive_stroke));
        } else {
            packageLayout.setBackground(null);
        }
        TextView nameTv = itemView.findViewById(R.id.tool_name);
        TextView numberTv = itemView.findViewById(R.id.tool_number);
        nameTv.setText(data.getTool_name());
        numberTv.setText(String.format(context.getString(R.string.many_count), data.getNumber()));
        ImageView toolIv = itemView.findViewById(R.id.tool_image);
        TextView lianghaoTv = itemView.findViewById(R.id.tv_lianghao);
        ImageView lianghaoIv = itemView.findViewById(R.id.iv_lianghao);
        if (!TextUtils.isEmpty(data.getTarget_value())) {
            toolIv.setVisibility(View.INVISIBLE);
            lianghaoTv.setVisibility(View.VISIBLE);
            lianghaoIv.setVisibility(View.VISIBLE);
            lianghaoTv.setText(data.getTarget_value());
        } else {
            toolIv.setVisibility(View.VISIBLE);
            lianghaoTv.setVisibility(View.INVISIBLE);
            lianghaoIv.setVisibility(View.INVISIBLE);
            Glide.with(context).load(data.getIcon_url()).placeholder(R.color.translucent).into(toolIv);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                // 已选中的道具再点无反应
                if (current == RecyclerView.NO_POSITION || data.isChecked()) {
                    return;
                }
                cleanSelect();
                data.setChecked(true);
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    mOnClickListener.click(current);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 点击第 position 个道具
     */
    public interface OnClickListener {
        void click(int position);
    }
}
