/*
 * Fills one rule row from a Content object, made up of a title and a list of description lines.
 * onBindView builds the ViewHolder from the row view and keeps it in a field, and onBindData
 * writes through that field. So onBindView must have run before onBindData. The title is hidden
 * when it is empty, and the description lines are joined into one text.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.guard.Content;

public class PkRuleAdapterItem implements IAdapterViewItem<Content> {

    private Context mContext;
    /**
     * Set by onBindView and shared with onBindData. It stays null until the first onBindView.
     */
    ViewHolder viewHolder = null;

    public PkRuleAdapterItem(Context context) {
        mContext = context;

    }

    @Override
    public void onBindData(CommonBaseRVHolder<Content> holder, Content data, int position) {
        // With null data the title's text and visibility are left exactly as they were.
        if (data != null) {
            viewHolder.introTitle.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getTitle())) {
                viewHolder.introTitle.setVisibility(View.GONE);
            } else {
                viewHolder.introTitle.setVisibility(View.VISIBLE);
            }
        }

        String alldesc = "";
        if (data != null && data.getDesc() != null) {
            // Lines are joined with a newline between them but not after the last, so ["a","b"]
            // becomes "a\nb" and ["a"] stays "a".
            for (int i = 0; i < data.getDesc().size(); i++) {
                alldesc = alldesc + data.getDesc().get(i);
                if(i < data.getDesc().size()-1){
                    alldesc = alldesc + "\n";
                }

            }
        }

        // Null data, a null list or an empty list all leave alldesc as "", and that hides the
        // description. Any other join result is shown as it is.
        if (TextUtils.isEmpty(alldesc) && !("  ".equals(alldesc))) {
            viewHolder.introDesc.setVisibility(View.GONE);
        } else {
            viewHolder.introDesc.setVisibility(View.VISIBLE);
            viewHolder.introDesc.setText(alldesc);
        }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Content> holder) {
        viewHolder = new ViewHolder(holder.itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pk_rule_layout;
    }

    static class ViewHolder {
        @BindView(R.id.intro_title)
        TextView introTitle;
        @BindView(R.id.intro_desc)
        TextView introDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
