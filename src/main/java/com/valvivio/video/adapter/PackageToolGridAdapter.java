/*
 * Fills grid cells for PackageToolEntity items through the base CommonAdapter's getView, reusing
 * each convertView with a ViewHolder kept in its tag. Each bind sets the checked styling and the
 * name and formatted count. It then shows either a text badge from target_value or the icon image
 * loaded with Glide. Finally it sets a small corner icon chosen by the entity's type.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonAdapter;
import com.valvivio.video.bean.gift.PackageToolEntity;

/**
 * 查询背包道具  数据适配器
 */
public class PackageToolGridAdapter extends CommonAdapter<PackageToolEntity> {
    private PackageToolPagerAdapter.OnPackageToolSelectedCallback mCallback;

    public PackageToolGridAdapter(Context context, PackageToolPagerAdapter.OnPackageToolSelectedCallback callback) {
        super(context);
        mCallback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // With a null root, the layout's own root layout params are ignored and the grid
            // supplies its defaults.
            convertView = mInflater.inflate(R.layout.item_recycler_package_tools_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mCtvState = (CheckedTextView) convertView.findViewById(R.id.ctv_tool_select_state);
            viewHolder.mTvToolImage= (ImageView) convertView.findViewById(R.id.tool_image);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tool_name);
            viewHolder.mTvCount = (TextView) convertView.findViewById(R.id.tool_number);
            viewHolder.mTvLianghao= (TextView) convertView.findViewById(R.id.tv_lianghao);
            viewHolder.mIvLianghao= (ImageView) convertView.findViewById(R.id.iv_lianghao);
            viewHolder.ll_package= (LinearLayout) convertView.findViewById(R.id.ll_package);
            viewHolder.tool_icon= (ImageView) convertView.findViewById(R.id.tool_icon);
            // The holder stored in the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PackageToolEntity toolEntity = getList().get(position);

        // Both branches set every styled property, so a recycled cell never keeps another item's
        // highlight. Checked items get red text and the stroke background; others get white text
        // and no background.
        if (toolEntity.isChecked()) {
            viewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.colorRed1));
            viewHolder.mTvCount.setTextColor(mContext.getResources().getColor(R.color.colorRed1));
            viewHolder.ll_package.setBackground(mContext.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
        } else {
            viewHolder.ll_package.setBackground(null);
            viewHolder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mTvCount.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The selection check view is always hidden in this grid.
        viewHolder.mCtvState.setVisibility(View.GONE);
        final String name = toolEntity.getTool_name();
        String number = String.format(mContext.getString(R.string.many_count), toolEntity.getNumber());
        viewHolder.mTvTitle.setText(name);
        viewHolder.mTvCount.setText(number);

        // A non-empty target_value replaces the picture with a text badge. The picture view goes
        // INVISIBLE rather than GONE, so the cell keeps its space.
        if (!TextUtils.isEmpty(toolEntity.getTarget_value())) {
            viewHolder.mTvToolImage.setVisibility(View.INVISIBLE);
            viewHolder.mTvLianghao.setVisibility(View.VISIBLE);
            viewHolder.mIvLianghao.setVisibility(View.VISIBLE);
            viewHolder.mTvLianghao.setText(toolEntity.getTarget_value());
            // Only types 4 and 2 set the badge image. For any other type the badge view keeps
            // whatever it last showed.
            if (toolEntity.getType() == 4) {
                viewHolder.mIvLianghao.setImageResource(R.drawable.icon_renzheng);
            } else if (toolEntity.getType() == 2) {
                viewHolder.mIvLianghao.setImageResource(R.drawable.icon_lianghao);
            }
        } else {
            viewHolder.mTvToolImage.setVisibility(View.VISIBLE);
            viewHolder.mTvLianghao.setVisibility(View.INVISIBLE);
            viewHolder.mIvLianghao.setVisibility(View.INVISIBLE);
            // Glide.with needs a context, so the load is skipped when mContext is null.
            if (mContext != null) {
                // A failed load shows the translucent color instead.
                Glide.with(mContext).load(toolEntity.getIcon_url()).error(R.color.translucent).into(viewHolder.mTvToolImage);
            }
        }

        // Made visible again first, because the default branch below sets it to GONE and this view
        // may be recycled from such a cell.
        viewHolder.tool_icon.setVisibility(View.VISIBLE);
        switch (toolEntity.getType()) {
            case 2:
                viewHolder.tool_icon.setImageResource(R.drawable.ic_lianghao_icon);
                break;
            case 4:
                viewHolder.tool_icon.setImageResource(R.drawable.ic_certify_icon);
                break;
            case 3:
                viewHolder.tool_icon.setImageResource(R.drawable.icon_car_icon);
                break;
            case 1:
                viewHolder.tool_icon.setImageResource(R.drawable.ic_gift_icon);
                break;
            case 5:
                viewHolder.tool_icon.setImageResource(R.drawable.ic_wating_coupon);
                break;
            case 7:
                viewHolder.tool_icon.setImageResource(R.drawable.ic_fragment);
                break;
            default:
                viewHolder.tool_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        CheckedTextView mCtvState;
        ImageView mTvToolImage;
        TextView mTvTitle, mTvCount, mTvLianghao;
        ImageView mIvLianghao;
        LinearLayout ll_package;
        ImageView tool_icon;
    }
}
