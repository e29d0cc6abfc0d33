/*
 * Renders a list of PackageRecordEntity history rows in a RecyclerView, each with a time, an icon
 * and a title sentence. onBindViewHolder picks the icon and builds the title from localized
 * strings by switching on the entity's own type and on the adapter's type field. A type field of 1
 * selects the gaining wording, and most other values select the using or giving wording. The built
 * sentence then goes to setText, which bolds the number, tool name or nickname inside it before
 * showing it. The adapter reads the list it was given directly, so the caller must notify it after
 * changing that list.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.valvivio.video.bean.PackageRecordEntity;

import java.util.List;

public class PackageRecordAdapter extends RecyclerView.Adapter<PackageRecordAdapter.Holder> {
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; each call to getItemCount and onBindViewHolder reads its
     * current contents.
     */
    private List<PackageRecordEntity> mList;
    private Context mContext;
    /**
     * Wording mode read at bind time: 1 gives gain sentences, and any other value gives use or
     * give sentences in the cases that branch on it. Cases 3, 4 and 5 ignore it.
     */
    private int type;

    /**
     * The inflater is built once from the context so each onCreateViewHolder call reuses it.
     */
    public PackageRecordAdapter(Context context, List<PackageRecordEntity> list, int type) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(mContext);
        this.type = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the row from being attached here, because RecyclerView attaches it
        // itself, while parent still supplies the layout params.
        return new Holder(mInflater.inflate(R.layout.item_package_record, parent, false));
    }

    /**
     * Only changes the field. Rows already on screen keep their old icon and title until they are
     * bound again, so a notify call is needed for a visible switch.
     */
    public void setType(int type){
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PackageRecordEntity bean = mList.get(position);
        holder.record_tv_time.setText(bean.getCreate_time());
        // Cleared first because a recycled holder still shows its last title, and some paths never
        // set one: case 6 when type is not 1, the default case, or setText failing inside its
        // catch.
        holder.record_tv_title.setText("");
        // Default icon. Cases 10, 12 and 13 with type 1 never reassign it, so those rows show this
        // level icon.
        int res = R.drawable.ic_record_level;
        // Each case builds the title by concatenation and passes its parts as keywords to bold.
        // They are passed in the order they appear in the sentence, because setText only searches
        // forward.
        switch(bean.getType()){
            case 1:
                if(type==1){
                    res = R.drawable.ic_record_buy;
                    // Example with type 1, number "5" and tool name "Rose": the title is the
                    // shop_get text, then "5", the unit text and "Rose", and both "5" and "Rose"
                    // come out bold.
                    setText(mContext.getResources().getString(R.string.shop_get)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                }else{
                    res = R.drawable.ic_record_use;
                    // The use wording puts the tool name before the count, so the keywords are
                    // passed as name then number to match that order.
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 2:
                if(type==1){
                    res = R.drawable.ic_record_huodong;
                    setText(mContext.getResources().getString(R.string.by_activity_get)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                }else{
                    res = R.drawable.ic_record_send;
                    // Three keywords here: number, tool name, then nickname, which comes last in
                    // this sentence.
                    setText(mContext.getResources().getString(R.string.you_give) + bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+ bean.getTool_name() + mContext.getResources().getString(R.string.give) + bean.getNickname(),holder.record_tv_title,bean.getNumber(),bean.getTool_name(),bean.getNickname());
                }
                break;
            case 3:
                res = R.drawable.ic_record_buy;
                setText(mContext.getResources().getString(R.string.luck_get)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                break;
            case 4:
                res = R.drawable.ic_record_give_away;
                // The nickname leads this sentence but is not passed as a keyword, so only the
                // number and tool name are bold.
                setText(bean.getNickname()+mContext.getResources().getString(R.string.give_you)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                break;
            case 5:
                res = R.drawable.ic_record_qiandao;
                setText(mContext.getResources().getString(R.string.sign_in_get)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                break;
            case 6:
                if (1 == type) {
                    res = R.drawable.ic_record_campain;
                    setText(mContext.getResources().getString(R.string.campaign_get)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    // Zero tells the check below to clear the icon view.
                    res = 0;
                }
                break;
            case 7:
                if (type == 1) {
                    res = R.drawable.ic_record_send_gift;
                    setText(mContext.getResources().getString(R.string.you_get_from_pk)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 8:
                if (type == 1) {
                    res = R.drawable.ic_record_pk;
                    setText(mContext.getResources().getString(R.string.you_get_from_quiz)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 9:
                if (type == 1) {
                    res = R.drawable.ic_record_buy;
                    setText(mContext.getResources().getString(R.string.you_get_from_points)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 10:
                if (type == 1) {
                    setText(mContext.getResources().getString(R.string.you_get_from_level)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 11:
                if (type == 1) {
                    res = R.drawable.ic_record_fans;
                    setText(mContext.getResources().getString(R.string.you_get_from_fans)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 12:
                if (type == 1) {
                    setText(mContext.getResources().getString(R.string.you_get_from_task)+bean.getNumber()+mContext.getResources().getString(R.string.unit_individual)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 13:
                if (type == 1) {
                    // Uses the unit_zhang unit string instead of unit_individual; cases 13 and 14
                    // are the only ones that do.
                    setText(mContext.getResources().getString(R.string.you_get)+bean.getNumber()+mContext.getResources().getString(R.string.unit_zhang)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            case 14:
                if (type == 1) {
                    res = R.drawable.ic_record_rename;
                    setText(mContext.getResources().getString(R.string.through_the_treasure_chest)+bean.getNumber()+mContext.getResources().getString(R.string.unit_zhang)+bean.getTool_name(),holder.record_tv_title,bean.getNumber(),bean.getTool_name());
                } else {
                    res = R.drawable.ic_record_use;
                    setText(mContext.getResources().getString(R.string.you_use) + bean.getTool_name() + "," + mContext.getResources().getString(R.string.count) + bean.getNumber(),holder.record_tv_title,bean.getTool_name(),bean.getNumber());
                }
                break;
            default:
                // Unknown record types get no icon and, with no setText call, a blank title.
                res = 0;
                break;
        }
        // setImageResource is called only for a nonzero id. When res is zero, this bind clears the
        // icon view.
        if(res!=0){
            holder.record_iv_icon.setImageResource(res);
        } else {
            // Without this, a recycled row would keep the icon of the record it showed before.
            holder.record_iv_icon.setImageDrawable(null);
        }
    }

    /**
     * Looks up the three row views once at creation so binds do not repeat findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {
        private final ImageView record_iv_icon;
        private final TextView record_tv_title;
        private final TextView record_tv_time;

        public Holder(View itemView) {
            super(itemView);
            record_iv_icon = (ImageView) itemView.findViewById(R.id.record_iv_icon);
            record_tv_title = (TextView) itemView.findViewById(R.id.record_tv_title);
            record_tv_time = (TextView) itemView.findViewById(R.id.record_tv_time);
        }
    }

    /**
     * Builds a SpannableString of title and bolds each keyword at its first occurrence at or after
     * the end of the previous match, then sets it on tv. Example: title "get 5 Rose" with keywords
     * "5" and "Rose" finds "5" at 4 (end 5), then searches for "Rose" from 5 and finds it at 6
     * (end 10). Searching from now stops a keyword from matching text that an earlier keyword
     * already covered.
     */
    private void setText(String title,TextView tv,String... keywords){
        try{
            SpannableString spannableString = new SpannableString(title);
            int now = 0;
            for(int i = 0; i < keywords.length; i++){
                Log.d("PackageRecordAdapter", title + "  " + keywords[i] + " " + now);
                // Null or empty keywords are skipped and do not move the search position.
                if(!TextUtils.isEmpty(keywords[i])){
                    // If a keyword is absent, indexOf gives -1 and setSpan throws. The catch then
                    // leaves tv with the text it already had, which is the blank set in
                    // onBindViewHolder.
                    int start = title.indexOf(keywords[i],now);
                    int end = keywords[i].length() + start;
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    now = end;
                }
            }
            tv.setText(spannableString);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
