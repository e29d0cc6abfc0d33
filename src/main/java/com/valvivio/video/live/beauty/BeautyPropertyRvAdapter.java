/*
 * A RecyclerView adapter lists BeautyPropertyItem rows and tracks one selected position. The
 * selected row shows the item's selected icon with header-coloured text, and every other row shows
 * the default icon with white text. setSelected stores the index and rebinds all rows. Each row
 * comes from an anonymous IAdapterViewItem: onBindView looks up the row's views, then onBindData
 * fills text, sets visibility by item type and sets the icon. The icon is loaded from a path
 * through ImageUtil when a path is given, otherwise from a drawable resource id.
 */
package com.valvivio.video.live.beauty;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.utils.ImageUtil;

public class BeautyPropertyRvAdapter extends CommonBaseRvAdapter<BeautyPropertyItem> {

    /**
     * Index into getList() of the highlighted row. It starts at 0 and is never checked against the
     * list size.
     */
    private int selected = 0;

    public int getSelected() {
        return selected;
    }

    public BeautyPropertyRvAdapter(Context context) {
        super(context);
    }

    /**
     * No bounds check is made here; the stored index goes straight to get, so an empty list or a
     * stale index fails at this call.
     */
    public BeautyPropertyItem getSelectedItem(){
        return getList().get(selected);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old row loses its highlight and the new one
     * gains it in the same pass.
     */
    public void setSelected(int selected){
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    protected IAdapterViewItem<BeautyPropertyItem> getAdapterItem(int viewType) {

        IAdapterViewItem<BeautyPropertyItem> item = new IAdapterViewItem<BeautyPropertyItem>() {
            // These fields are filled by onBindView and read by onBindData, so onBindData depends
            // on onBindView having run first on this item.
            private ImageView mIvIcon;
            private TextView mTextTv;
            private TextView mTextPercent;

            @Override
            public void onBindView(CommonBaseRVHolder<BeautyPropertyItem> holder) {
                mIvIcon = (ImageView) holder.findViewById(R.id.item_icon);
                mTextTv = (TextView) holder.findViewById(R.id.item_text);
                mTextPercent = (TextView)holder.findViewById(R.id.item_percent);
            }

            @Override
            public void onBindData(CommonBaseRVHolder<BeautyPropertyItem> holder, BeautyPropertyItem entity, int position) {
                // The percent text is always written first. For an unselected type 3 row it is
                // overwritten with "0%" further down.
                mTextPercent.setText(entity.getPercent() + "%");
                holder.setText(R.id.item_text,entity.getText());

                // Type 1 shows the label. Type 2 hides the percent with INVISIBLE rather than
                // GONE, so the row keeps its height; for example, a type 2 row has its label GONE
                // and its percent INVISIBLE.
                if (entity.getType() == 1){
                    mTextTv.setVisibility(View.VISIBLE);
                }else{
                    mTextTv.setVisibility(View.GONE);
                }

                if (entity.getType() == 2){
                    mTextPercent.setVisibility(View.INVISIBLE);
                }else{
                    mTextPercent.setVisibility(View.VISIBLE);
                }

                if (position == selected){

                    // An empty or null selected path falls back to the drawable resource id.
                    if (TextUtils.isEmpty(entity.getDrawableSelectedPath())){
                        mIvIcon.setImageResource(entity.getDrawableSelected());
                    }else{
                        ImageUtil.load(mContext,mIvIcon,entity.getDrawableSelectedPath());
                    }
                    mTextTv.setTextColor(ContextCompat.getColor(mContext,R.color.home_page_header_bg));
                    mTextPercent.setTextColor(ContextCompat.getColor(mContext,R.color.home_page_header_bg));
                }else{

                    // A type 3 row shows its real percent only while selected. With getPercent()
                    // of 50 it reads "50%" when selected and "0%" otherwise.
                    if (entity.getType() == 3){
                        mTextPercent.setText("0%");
                    }

                    if (TextUtils.isEmpty(entity.getDrawableDefaultPath())){
                        mIvIcon.setImageResource(entity.getDrawableDefault());
                    }else{
                        ImageUtil.load(mContext,mIvIcon,entity.getDrawableDefaultPath());
                    }
                    mTextTv.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    mTextPercent.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
            }

            @Override
            public int getLayoutRes() {
                return R.layout.item_beauty_setting_layout;
            }
        };
        return item;
    }

}
