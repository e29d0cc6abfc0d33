/*
 * A ListView adapter for message entries that picks one of two row layouts from each entry's
 * content type. Type 2 entries are follow notices, with a user photo, a display name, a time and a
 * follow checkbox that calls the follow API. Type 0 entries show an icon from mItemIconUrl and
 * link-enabled text built by SpannableUtil. The checkbox keeps each user's selected flag through
 * the DataEntity stored in its tag, so the checked state survives when rows are recycled.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.SpannableUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

public class NewMessageQueueAdapter extends BaseAdapter {
    private Context context;
    private List<NewMessageItemEntityArray.ItemsEntity> mData;
    private boolean mIsLivePage;
    /**
     * The icon URL is shared by every type 0 row; it is set through setItemIconUrl and read on
     * each bind.
     */
    private String mItemIconUrl;

    public NewMessageQueueAdapter(Context context, boolean isInLive) {
        this.context = context;
        mData = new ArrayList<>();
        mIsLivePage = isInLive;
    }

    /**
     * mIsLivePage stays false here, which is what SpannableUtil receives for rows built by this
     * adapter.
     */
    public NewMessageQueueAdapter(Context context) {
        this.context = context;
        mData = new ArrayList<>();
    }

    public void setItemIconUrl(String url) {
        mItemIconUrl = url;
    }

    /**
     * Swaps in the caller's list itself rather than a copy, then asks the list to redraw. getCount
     * and getView read it directly, so it must not be null.
     */
    public void setData(List<NewMessageItemEntityArray.ItemsEntity> newDatas) {
        mData = newDatas;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per type, so a convertView handed back always has the
        // layout of the row's own type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 maps to view type 0, and every other content type maps to 1 and shares the plain
        // message layout.
        return mData.get(position).getContent().getType() == 2 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewMessageItemEntityArray.ItemsEntity entity = mData.get(position);
        final int entityType = entity.getContent().getType();
        ViewHolder vh = null;
        if (convertView == null) {
            if (entityType == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_message_follow, parent, false);
                vh = new ViewHolder();
                vh.myUserPhoto = convertView.findViewById(R.id.my_user_photo);
                vh.contentTv = convertView.findViewById(R.id.msg_title_tv);
                vh.dataTimeTv = convertView.findViewById(R.id.msg_date_time_tv);
                vh.followCb = convertView.findViewById(R.id.msg_follow_cb);
                // Registered only once, when the follow row is created. It finds the current user
                // through the checkbox tag rather than a captured variable, so a recycled checkbox
                // updates whichever user it is bound to now.
                vh.followCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CheckBox checkBox = (CheckBox) buttonView;
                        NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity dataEntity =
                                (NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity) checkBox.getTag();
                        if (dataEntity != null) {
                            dataEntity.setSelected(isChecked);
                        }
                    }
                });
                convertView.setTag(vh);
            } else {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
                vh = new ViewHolder();
                vh.messageIcon = convertView.findViewById(R.id.user_logo_iv);
                vh.contentTv = convertView.findViewById(R.id.msg_content_tv);
                vh.dataTimeTv = convertView.findViewById(R.id.msg_date_time_tv);
                convertView.setTag(vh);
            }

        } else {
            // A reused row holds a ViewHolder from a layout of the same view type, so only the
            // fields filled for that layout are set.
            vh = (NewMessageQueueAdapter.ViewHolder) convertView.getTag();
        }
        if (entity.getContent().getType() == 2) {
            final NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity user;
            user = entity.getContent().getData();
            UserUtil.showUserPhoto(context, user.getLogourl(), vh.myUserPhoto);
            vh.myUserPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtil.showUserInfo(context, user.getName());
                }
            });

            vh.myUserPhoto.setIsVip(user.getVip());
            String userRemark = UserUtil.getUserRemark(context, user.getName(), user.getNickname());
            vh.contentTv.setText(userRemark);
            vh.dataTimeTv.setText(DateTimeUtil.getFormatDate(entity.getTime(), "MM/dd HH:mm"));
            // The tag is set before setChecked because setChecked fires the change listener. For
            // example, with isfollow equal to 1, setChecked(true) also marks this user as
            // selected.
            vh.followCb.setTag(user);
            if (entity.getIsfollow() == 1) {
                vh.followCb.setChecked(true);
            } else {
                vh.followCb.setChecked(user.isSelected());
            }
            final ViewHolder viewHolder = vh;
            // Reads the checkbox after the click has toggled it, so the API gets the new state:
            // true asks to follow and false to unfollow.
            vh.followCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isFollow = viewHolder.followCb.isChecked();
                    ApiUtil.userFollow(context, user.getName(), isFollow, v);
                }
            });
        } else if (entity.getContent().getType() == 0) {
            UserUtil.loadUserPhoto(context, mItemIconUrl, vh.messageIcon);
            vh.dataTimeTv.setText(DateTimeUtil.getFormatDate(entity.getTime(), "MM/dd HH:mm"));
            if (entity.getContent().getData() != null) {
                String respText = entity.getContent().getData().getText();

                // Runs the raw text through two span passes in turn, network spans first and then
                // user ID spans applied to that result.
                CharSequence pointSpannable = SpannableUtil.addNetSpannable(context, respText, mIsLivePage);
                CharSequence userIdSpannable = SpannableUtil.addUserIDSpannable(context, pointSpannable, mIsLivePage);

                // LinkMovementMethod is set only when the result carries spans, which lets
                // clickable spans inside the text react to taps.
                if (!TextUtils.isEmpty(userIdSpannable) && userIdSpannable instanceof Spannable) {
                    vh.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    vh.contentTv.setText(userIdSpannable);
                } else {
                    vh.contentTv.setText(userIdSpannable);
                }
            } else {
                vh.contentTv.setText("");
            }
        }
        vh.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!mIsLivePage) {

                } else {

                }
                return true;
            }
        });
        return convertView;
    }

    private void updateFollowCheckBox(CheckBox cb) {
        if (cb.isChecked()) {
            cb.setTextColor(context.getResources().getColor(R.color.text_gray));
            cb.setBackgroundResource(android.R.color.transparent);
            cb.setOnCheckedChangeListener(null);
            cb.setEnabled(false);
        } else {
            cb.setTextColor(context.getResources().getColor(R.color.text_white));
            cb.setBackgroundResource(R.drawable.ic_msg_follow);
            cb.setText(R.string.follow);
        }
    }

    /**
     * messageIcon is filled only for plain rows, and followCb and myUserPhoto only for follow
     * rows; contentTv and dataTimeTv exist in both.
     */
    private class ViewHolder {
        ImageView messageIcon;
        TextView contentTv;
        TextView dataTimeTv;
        CheckBox followCb;
        MyUserPhoto myUserPhoto;
    }
}
