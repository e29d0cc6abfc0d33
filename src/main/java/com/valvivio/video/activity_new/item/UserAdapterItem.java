/*
 * Binds a UserEntity into a user-list row with avatar, name, gender, signature and a follow
 * toggle, and adjusts the row to the list type chosen at construction. onBindView creates a
 * ButterKnife-bound ViewHolder that onBindData then reads, so onBindView must run first. Tapping
 * the toggle calls attention, which sends a follow or unfollow request through ApiHelper. On
 * success the callback updates the entity's followed flag and the toggle; on error it shows a
 * toast. Tapping the row opens a chat for the friends type and the user's profile for every other
 * type.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class UserAdapterItem implements IAdapterViewItem<UserEntity> {
    /**
     * List type codes are kept in mType. The switch in onBindData and the checks in attention set
     * the row's labels and visibility from them, and UserRvAdapter routes TYPE_SECRETARY to a
     * different item.
     */
    public static final int TYPE_INVITE_FRIENDS = 0;
    public static final int TYPE_FRIENDS = 1;
    public static final int TYPE_FANS = 2;
    public static final int TYPE_NEARBY = 3;
    public static final int TYPE_SUBJECT = 8;
    public static final int TYPE_INTEREST = 4;
    public static final int TYPE_BOTH_FOLLOWER = 5;
    public static final int TYPE_SECRETARY = 7;
    public static final int TYPE_NEW_FRIENDS = 6;
    private Context mContext;
    private int mType;
    /**
     * Holds the views of the row last bound by onBindView and is null before that call.
     */
    ViewHolder viewHolder = null;

    public UserAdapterItem(Context context, int type) {
        mContext = context;
        this.mType = type;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<UserEntity> holder) {
        // ButterKnife binds the row's views into a new ViewHolder each time this item is attached
        // to a view.
        viewHolder=new ViewHolder(holder.itemView);
    }

    @Override
    public void onBindData(final CommonBaseRVHolder<UserEntity> holder, final UserEntity data, int position) {
        UserUtil.loadUserPhoto(mContext, data.getLogourl(), viewHolder.ivUserPhoto);
        viewHolder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.showUserInfo(mContext, data.getName());
            }
        });
        String userRemark = UserUtil.getUserRemark(mContext, data.getName(), data.getNickname());
        viewHolder.tvUserName.setText(userRemark);
        UserUtil.setGender(viewHolder.tvUserSex, data.getGender(), data.getBirthday());
        viewHolder.tvUserSign.setText(data.getSignature());
        // A followed value of 1 gives the checked toggle with the followed label, and any other
        // value gives the unchecked follow label. The type switch below may override this.
        if (data.getFollowed() == 1) {
            viewHolder.ivUserAttention.setChecked(true);
            viewHolder.ivUserAttention.setText("已关注");
        } else {
            viewHolder.ivUserAttention.setChecked(false);
            viewHolder.ivUserAttention.setText("+ 关注");
        }
        // Only the listed types change anything. Other types, such as TYPE_INVITE_FRIENDS and
        // TYPE_SUBJECT, keep the default label and the layout's visibility.
        switch (mType) {
            case TYPE_FRIENDS:
                viewHolder.ivUserAttention.setVisibility(View.GONE);
                break;
            case TYPE_FANS:
            case TYPE_BOTH_FOLLOWER:
            case TYPE_NEW_FRIENDS:
                // In fan-style lists, a followed user whose faned is also 1 gets the mutual-follow
                // label. An unfollowed user keeps the default set above.
                if (data.getFollowed() == 1) {
                    if (data.getFaned() == 1) {//已经关注当前粉丝
                        viewHolder.ivUserAttention.setChecked(true);
                        viewHolder.ivUserAttention.setText("相互关注");
                    } else {
                        viewHolder.ivUserAttention.setChecked(true);
                        viewHolder.ivUserAttention.setText("已关注");
                    }
                }
                break;
            case TYPE_INTEREST:
                viewHolder.tvUserLevel.setVisibility(View.VISIBLE);
                break;
            case TYPE_NEARBY:
                viewHolder.tvUserDistance.setVisibility(View.VISIBLE);
                viewHolder.tvUserLevel.setVisibility(View.GONE);
                // The distance is treated as metres. Values of 1000 or more are shown in km with
                // one decimal, so 1500 becomes 1.5km, while 850 shows as 850m. String.format uses
                // the default locale, so the decimal separator can differ.
                viewHolder.tvUserDistance.setText(data.getDistance() >= 1000 ? String.format("%.1f", data.getDistance() / 1000.0f) + "km" : data.getDistance() + "m");
                break;
        }
        viewHolder.ivUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The direction is read from data at tap time, so it follows the followed flag
                // that the callbacks update rather than the value at bind time.
                String type = data.getFollowed() == 1 ? "unfollow" : "follow";
                attention(type, viewHolder.ivUserAttention, data);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Friends rows open a chat by account name, skipped when the name is null or
                // empty; every other type opens the profile.
                if (mType == TYPE_FRIENDS) {
                    if (data != null && !TextUtils.isEmpty(data.getName()))
                        ChatUtil.openChatRoomByNumber(mContext, data.getName());
                } else
                    UserUtil.showUserInfo(mContext, data.getName());
            }
        });
    }

    /**
     * Any type other than follow or unfollow does nothing. Results arrive in callbacks that change
     * both data and the passed-in toggle, whichever row that toggle now shows.
     */
    private void attention(String type, final AppCompatCheckedTextView ivUserAttention, final UserEntity data) {
        if ("follow".equals(type)) {
            ApiHelper.setFollow(mContext, data.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity entity = response.body();
                    // The row is updated only when the body is present and its data flag is true;
                    // otherwise nothing changes and no toast appears.
                    if (entity != null && entity.getData()) {
                        // Event code 38 is posted to the default EventBus before the entity and
                        // toggle are updated.
                        EventBus.getDefault().post(new EventBusMessage(38));
                        data.setFollowed(1);
                        SingleToast.show(mContext, R.string.msg_follow_success);
                       // Same rule as the fan-type branch in onBindData: a fan-style list plus
                       // faned equal to 1 gives the mutual label, and anything else gives the
                       // followed label.
                       if (data.getFaned() == 1 && (mType == TYPE_BOTH_FOLLOWER || mType == TYPE_FANS || mType == TYPE_NEW_FRIENDS)) {//已经关注当前粉丝
                            ivUserAttention.setChecked(true);
                            ivUserAttention.setText("互相关注");
                        } else {
                            ivUserAttention.setChecked(true);
                            ivUserAttention.setText("已关注");
                        }
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    // The base handler runs first. Then two known error strings map to localized
                    // messages, and any other message is shown as received.
                    super.onLotusError(code, msg);
                    if ("E_USER_FOLLOW_SELF".equals(msg)) {
                        SingleToast.show(mContext, R.string.msg_is_yourself);
                    } else if ("E_USER_NOT_EXISTS".equals(msg)) {
                        SingleToast.show(mContext, R.string.user_not_exists);
                    } else {
                        SingleToast.show(mContext, msg);
                    }
                }
            });
        } else if ("unfollow".equals(type)) {
            ApiHelper.setUnFollow(mContext, data.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity entity = response.body();
                    // Unlike follow, no EventBus message is posted; a confirmed unfollow only
                    // clears the flag and resets the toggle.
                    if (entity != null && entity.getData()) {
                        SingleToast.show(mContext, R.string.msg_unfollow_success);
                        data.setFollowed(0);
                        ivUserAttention.setChecked(false);
                        ivUserAttention.setText("+ 关注");
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    if ("E_USER_FOLLOW_SELF".equals(msg)) {
                        SingleToast.show(mContext, R.string.msg_is_yourself);
                    } else if ("E_USER_NOT_EXISTS".equals(msg)) {
                        SingleToast.show(mContext, R.string.user_not_exists);
                    } else {
                        SingleToast.show(mContext, msg);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_list_layout;
    }

    /**
     * ButterKnife targets, filled through these package-private fields by
     * UserAdapterItem$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        CircleImageView ivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_sex)
        TextView tvUserSex;
        @BindView(R.id.tv_user_level)
        TextView tvUserLevel;
        @BindView(R.id.tv_user_sign)
        TextView tvUserSign;
        @BindView(R.id.tv_user_distance)
        TextView tvUserDistance;
        @BindView(R.id.iv_user_attention)
        AppCompatCheckedTextView ivUserAttention;
        @BindColor(R.color.notice_subcribe_text_color_selector_footheels)
        int color;

        /**
         * Looks up every annotated view and the color from the given view, failing if a required
         * id is absent.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
