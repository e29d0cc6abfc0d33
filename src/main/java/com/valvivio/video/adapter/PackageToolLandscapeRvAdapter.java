/*
 * Binds PackageToolEntity items into RecyclerView rows through CommonBaseRvAdapter, which asks
 * getAdapterItem for an IAdapterViewItem that supplies the layout and the bind logic. The row
 * layout is the same one PackageToolGridAdapter inflates, so both share view ids. Each bind sets
 * the corner type icon, the checked background, the name and formatted count, and either a
 * target_value text badge or a loaded icon. It also wires a click that hands unchecked entities to
 * the selection callback.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.gift.PackageToolEntity;

public class PackageToolLandscapeRvAdapter extends CommonBaseRvAdapter<PackageToolEntity> {

    private PackageToolPagerAdapter.OnPackageToolSelectedCallback mCallback;

    public PackageToolLandscapeRvAdapter(Context context, PackageToolPagerAdapter.OnPackageToolSelectedCallback callback) {
        super(context);
        this.mCallback = callback;
    }

    @Override
    protected IAdapterViewItem<PackageToolEntity> getAdapterItem(int viewType) {
        // The same anonymous item is returned whatever viewType is, so every row uses one layout
        // and one bind path.
        return new IAdapterViewItem<PackageToolEntity>() {

            @Override
            public void onBindView(CommonBaseRVHolder<PackageToolEntity> holder) {

            }

            @Override
            public void onBindData(CommonBaseRVHolder<PackageToolEntity> holder, PackageToolEntity data, int position) {
                ImageView iv_package_item_type=holder.findViewById(R.id.tool_icon);
                // Reset to visible first, because the default branch hides it and the row may be
                // recycled from a hidden one.
                iv_package_item_type.setVisibility(View.VISIBLE);
                switch (data.getType()) {//5优惠券, 4认证，3坐骑, 2靓号, 1是礼物,7碎片
                    case 2:
                        iv_package_item_type.setImageResource(R.drawable.ic_lianghao_icon);
                        break;
                    case 4:
                        iv_package_item_type.setImageResource(R.drawable.ic_certify_icon);
                        break;
                    case 3:
                        iv_package_item_type.setImageResource(R.drawable.icon_car_icon);
                        break;
                    case 1:
                        iv_package_item_type.setImageResource(R.drawable.ic_gift_icon);
                        break;
                    case 5:
                        iv_package_item_type.setImageResource(R.drawable.ic_wating_coupon);
                        break;
                    case 7:
                        iv_package_item_type.setImageResource(R.drawable.ic_fragment);
                        break;
                    default:
                        iv_package_item_type.setVisibility(View.GONE);
                }

                CheckedTextView state = (CheckedTextView) holder.findViewById(R.id.ctv_tool_select_state);
                // INVISIBLE rather than GONE, so the check view still takes its space in the row.
                state.setVisibility(View.INVISIBLE);
                TextView tv_package_item_name=holder.findViewById(R.id.tool_name);
                TextView tv_package_item_number=holder.findViewById(R.id.tool_number);
                LinearLayout ll_package=holder.findViewById(R.id.ll_package);
                if (data.isChecked()) {//是否被选中
                    ll_package.setBackground(mContext.getResources().getDrawable(R.drawable.shape_exclusive_stroke));
                }else{
                    ll_package.setBackground(null);
                }
                // Name and count are red whether or not the item is checked; here only the
                // background marks the selection.
                tv_package_item_name.setTextColor(mContext.getResources().getColor(R.color.colorRed1));
                tv_package_item_number.setTextColor(mContext.getResources().getColor(R.color.colorRed1));

                holder.setText(R.id.tool_name, data.getTool_name());
                holder.setText(R.id.tool_number, String.format(mContext.getString(R.string.many_count), data.getNumber()));
                // Unlike the grid adapter, this code never sets the iv_lianghao badge image by
                // type, so it keeps what the layout or an earlier bind gave it.
                if (!TextUtils.isEmpty(data.getTarget_value())) {
                    holder.setVisibility(R.id.tool_image, View.INVISIBLE);
                    holder.setVisibility(R.id.tv_lianghao, View.VISIBLE);
                    holder.setVisibility(R.id.iv_lianghao, View.VISIBLE);
                    holder.setText(R.id.tv_lianghao,data.getTarget_value());
                }else{
                    holder.setVisibility(R.id.tool_image, View.VISIBLE);
                    holder.setVisibility(R.id.tv_lianghao, View.INVISIBLE);
                    holder.setVisibility(R.id.iv_lianghao, View.INVISIBLE);
                    String icon = data.getIcon_url();
                    holder.loadImage(R.id.tool_image,icon,R.color.translucent);
                }

                // A new listener replaces the old one on each bind, so a recycled row's click
                // always refers to the entity bound now.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking an already checked item does nothing. The adapter never sets
                        // isChecked itself, so the highlight only changes once the callback side
                        // updates the entity and the row is bound again.
                        if (data != null && data.isChecked()) {
                            return;
                        }
                        mCallback.onItemCallback(data);
                    }
                });
            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_recycler_package_tools_layout;
            }
        };
    }
}
