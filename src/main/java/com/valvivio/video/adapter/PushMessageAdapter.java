/*
 * Lists users as rows with avatar, remark or nickname, signature and a follow toggle, and sends
 * subscribe or unsubscribe requests when the toggle is clicked. setData and setPush swap the list
 * or the push flag and redraw. getView binds each row, and the push flag decides whether the
 * toggle can be used at all. A click on the toggle writes the new subscribed state into the row's
 * UserEntity and passes it to attentionUser, whose network callbacks re-enable the toggle and show
 * a toast. Checking the box also writes the entity's selected flag, through a listener that finds
 * the entity via the checkbox tag.
 */
package com.valvivio.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter {
    /**
     * Backing rows; null until setData is called, and getCount and getItem treat null as an empty
     * list.
     */
    private List<UserEntity> users;
    /**
     * When false, every row's toggle is disabled, so users can be viewed but not subscribed to or
     * unsubscribed from.
     */
    private boolean isPush;
    private Activity context;

    /**
     * Replaces the list and the push flag together and asks the attached list view to redraw.
     */
    public void setData(List<UserEntity> users, boolean isPush) {
        this.users = users;
        this.isPush = isPush;
        notifyDataSetChanged();
    }

    public PushMessageAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return users != null ? users.size() : 0;
    }

    public void setPush(boolean push) {
        isPush = push;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return users != null ? users.get(i) : null;
    }

    /**
     * Sends a subscribe request when subscribeState is 1 and an unsubscribe request for any other
     * value. A success body whose data is true re-enables the given checkbox and shows a toast,
     * while an error only toasts the server message.
     */
    private void attentionUser(String name, int subscribeState, final CheckBox checkBox) {
        if (subscribeState == 1) {
            ApiHelper.setSubscribe(context, name, new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        checkBox.setEnabled(true);
                        SingleToast.show(context, context.getString(R.string.subscribe) + context.getString(R.string.msg_follow_success));
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    SingleToast.show(context, message);
                }
            });

        } else {
            ApiHelper.setUnSubscribe(context, name, new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        checkBox.setEnabled(true);
                        SingleToast.show(context, context.getString(R.string.shield) + context.getString(R.string.msg_follow_success));
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    SingleToast.show(context, message);
                }
            });
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Object item = getItem(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_push_message, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.myUserPhoto = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
            viewHolder.location_toggle_tb = (CheckBox) view.findViewById(R.id.location_toggle_tbs);
            viewHolder.nickname = (TextView) view.findViewById(R.id.user_nickname_tv);
            viewHolder.signature = (TextView) view.findViewById(R.id.user_signature_tv);
            viewHolder.location_toggle_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This listener is attached only once per inflated view, so it reads the
                    // entity from the tag, which is reset on every bind; a recycled row therefore
                    // writes to the user it currently shows.
                    UserEntity tag = (UserEntity) viewHolder.location_toggle_tb.getTag();
                    tag.setSelected(buttonView.isChecked());
                }
            });

            view.setTag(viewHolder);

            // The tag must be set before setChecked below, because setChecked fires the listener
            // above, which casts the tag to UserEntity.
            viewHolder.location_toggle_tb.setTag(item);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            viewHolder.location_toggle_tb.setTag(item);

        }
        final UserEntity user = users.get(position);
        if (isPush) {
            viewHolder.location_toggle_tb.setEnabled(true);
        } else {
            viewHolder.location_toggle_tb.setEnabled(false);
        }
        // Any non-zero subscribed value shows as checked; for example, 2 checks the box just as 1
        // does.
        if (user.getSubscribed() == 0) {
            viewHolder.location_toggle_tb.setChecked(false);
        } else {
            viewHolder.location_toggle_tb.setChecked(true);
        }

        UserUtil.showUserPhoto(context, user.getLogourl(), viewHolder.myUserPhoto);

        String remark = UserUtil.getUserRemark(this.context, user.getName(), user.getNickname());
        viewHolder.nickname.setText(remark);
        viewHolder.signature.setText(user.getSignature());
        viewHolder.myUserPhoto.setIsVip(user.getVip());
        UserUtil.setGender(viewHolder.nickname, user.getGender());
        // Each bind sets a new click listener that captures this row's user, replacing the
        // listener left from the view's previous user.
        viewHolder.location_toggle_tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.location_toggle_tb.isChecked()) {

                    user.setSubscribed(1);

                } else {
                    user.setSubscribed(0);
                }

                // The state passed here is the one just written, so a checked box leads to
                // setSubscribe and an unchecked one to setUnSubscribe.
                attentionUser(user.getName(), user.getSubscribed(), viewHolder.location_toggle_tb);
            }
        });
        viewHolder.myUserPhoto.getRoundImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping your own avatar opens the home tab screen on the friends tab instead of
                // a profile page.
                if (user.getName().equals(Preferences.getInstance(context).getUserNumber())) {
                    Intent intent = new Intent(context, HomeTabActivity.class);
                    intent.putExtra("extra_tab_id", R.id.tab_friends);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    UserUtil.showUserInfo(context, user.getName());
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        MyUserPhoto myUserPhoto;
        CheckBox location_toggle_tb;
        TextView nickname;
        TextView signature;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
