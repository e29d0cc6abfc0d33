/*
 * Backs a list of privilege rows where each row shows a title and an icon chosen from its pkey, in
 * a highlighted or plain style depending on its isShow flag. getView binds a row from the list
 * passed to the constructor and attaches a touch listener to its icon. Pressing the icon of a
 * shown row opens a single ExclusiveDialog, created on first use and shared by all rows, with the
 * row's key, title, description and the constructor's nobleLevel. Lifting or cancelling the touch
 * dismisses that dialog.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.dialog.ExclusiveDialog;
import com.valvivio.video.bean.VipCenterBean;

import java.util.List;

public class VipCenterAdapter extends BaseAdapter {
    /**
     * Rows are read by position straight from this list; getCount and getView depend on it being
     * non-null.
     */
    private List<VipCenterBean.NobleList.NodesBean> vipCenterList;
    private final Context context;
    /**
     * Created lazily on the first ACTION_DOWN of a shown row and reused afterwards, so at most one
     * dialog exists per adapter.
     */
    private ExclusiveDialog mExclusiveDialog;
    private long currentTime;
    /**
     * Not used for binding; it is only forwarded to the dialog when it opens.
     */
    private int nobleLevel;

    public VipCenterAdapter(Context context, List<VipCenterBean.NobleList.NodesBean> vipCenterList, int nobleLevel) {
        this.context = context;
        this.vipCenterList = vipCenterList;
        this.nobleLevel = nobleLevel;
    }

    @Override
    public int getCount() {
        return vipCenterList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are never exposed through getItem; getView reads the entity from the list itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once per
        // inflated row.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_center_layout, null);
            holder =  new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        VipCenterBean.NobleList.NodesBean entity = vipCenterList.get(position);
        holder.vipText.setText(entity.getTitle());

        // Shown rows get the highlight colour and plain rows get white; both branches set a colour
        // so a recycled row never keeps the previous row's colour.
        if(entity.isShow()){
            holder.vipText.setTextColor(context.getResources().getColor(R.color.text_color_vip));
        }else{
            holder.vipText.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Each known key maps to a pair of drawables, the checked one when the row is shown. A key
        // that matches no case leaves the ImageView as it was, which for a recycled row is the
        // icon of the row it held before; a null key makes the String switch throw.
        switch (entity.getPkey()){
            case "logo_tag":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.head_logo_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.head_logo);
                }
                break;
            case "open_effect":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.open_special_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.open_special);
                }
                break;

            case "gift_extra_exp":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.gift_exp_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.gift_exp);
                }
                break;
            case "comment_tag":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.comment_tag_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.comment_tag);
                }
                break;

            case "comment_bg":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.comment_bg_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.comment_bg);
                }
                break;

            case "special_gift":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.exclusive_gift_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.exclusive_gift);
                }
                break;

            case "special_image":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.exclusive_car_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.exclusive_car);
                }
                break;
            case "join_room_tips":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.vip_tip_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.vip_tip);
                }

                break;

            case "special_logo":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.exclusive_head_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.exclusive_head);
                }

                break;

            case "prevent_kicked":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.kick_proof_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.kick_proof);
                }
                break;

            case "prevent_grab":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.seat_prevention_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.seat_prevention);
                }

                break;

            case "live_stealth":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.living_stealth_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.living_stealth);
                }
                break;
            case "list_stealth":
                if(entity.isShow()){
                    holder.vipTag.setImageResource(R.drawable.list_stealth_checked);
                }else{
                    holder.vipTag.setImageResource(R.drawable.list_stealth);
                }
                break;
        }

        // A new listener is set on every bind, so the recycled icon always refers to the entity at
        // the current position.
        holder.vipTag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // A plain row swallows the press without opening anything, but a later
                        // ACTION_UP still dismisses any dialog that is open.
                        if(entity.isShow()){
                            if(mExclusiveDialog==null){
                                mExclusiveDialog = new ExclusiveDialog(context);
                            }
                            mExclusiveDialog.show(view, entity.getPkey(), entity.getTitle(), entity.getDesc(), nobleLevel);

                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        // Dismissal does not check which row opened the dialog; any release on any
                        // icon closes the shared instance.
                        if(mExclusiveDialog!=null){
                            mExclusiveDialog.dismiss();
                        }
                        break;

                    // A cancelled gesture, for example when the list starts scrolling, is treated
                    // like a release so the dialog does not stay open.
                    case MotionEvent.ACTION_CANCEL:
                        if(mExclusiveDialog!=null){
                            mExclusiveDialog.dismiss();
                        }
                        break;

                }
                // Returning true for every action, including ACTION_DOWN, keeps this view
                // receiving the rest of the gesture, so the UP or CANCEL that dismisses the dialog
                // is delivered here.
                return true;
            }
        });

        return convertView;
    }

    /**
     * Caches the icon and title views of one inflated row.
     */
    private static class ViewHolder {

        private ImageView vipTag;
        private TextView vipText;

        public ViewHolder(View itemView) {
            vipTag = (ImageView) itemView.findViewById(R.id.vip_tag);
            vipText = (TextView) itemView.findViewById(R.id.vip_text);
        }

    }
}
