/*
 * Supplies the user rows of a search list: the layout, the view lookup through a ButterKnife-bound
 * ViewHolder, and the binding of photo, remark name, gender, signature and a follow button.
 * onBindView must run before onBindData, because onBindData reads mViewHolder, which holds only
 * the views from the latest onBindView. Tapping the button picks follow or unfollow from the
 * entity's isFollowed flag and calls attention. attention calls ApiHelper, and on success it
 * updates the entity and restyles the button if the button still carries that entity as its tag.
 * The Qz flavor styles the button with a background and a text label, while other flavors use an
 * icon background with empty text.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.graphics.Color;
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
import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

/**
 * 搜索用户适配器
 */
public class SearchUserAdapterItem implements IAdapterViewItem<Object> {

    /**
     * Replaced on every onBindView call. onBindData and the click listeners read whatever instance
     * is current when they run.
     */
    private ViewHolder mViewHolder;
    private Context mContext;

    public SearchUserAdapterItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_list_layout;
    }

    @Override
    public void onBindView(CommonBaseRVHolder viewHolder) {
        // Each call builds a fresh ViewHolder from the row's root view and drops the previous one.
        mViewHolder = new ViewHolder(viewHolder.getRootView());
    }

    public static class ViewHolder {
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
         * In the Qz flavor the button starts in the unfollowed style before any data arrives.
         * onBindData then sets the style from the entity.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            if (FlavorUtils.isQz()) {
                ivUserAttention.setBackgroundResource(R.drawable.qz_bg_search_unfocus);
                ivUserAttention.setTextColor(Color.WHITE);
                ivUserAttention.setText("关注");
            }
        }
    }


    /**
     * 关注
     */
    private void attention(final String action, final AppCompatCheckedTextView ivUserAttention, final SearchUserEntity user) {
        // Only the exact string "unfollow" unfollows; any other action string, including null,
        // takes the follow branch.
        if ("unfollow".equals(action)) {
            ApiHelper.setUnFollow(mContext, user.getName(), "",
                    new LotusCallback<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity dataEntity = response.body();
                            // Success needs a non-null body whose getData is true. Any other
                            // response changes neither the entity nor the button and shows no
                            // toast.
                            if (dataEntity != null && dataEntity.getData()) {
                                SingleToast.show(mContext, R.string.msg_unfollow_success);
                                // The entity is updated before the tag check, so a row bound to
                                // this user later reads the new state even if this button has
                                // since been reused.
                                user.setIsFollowed(0);
                                // A row recycled for another user meanwhile keeps its button.
                                if (ivUserAttention.getTag() != user) {
                                    return;
                                }
                                if (FlavorUtils.isQz()) {
                                    ivUserAttention.setBackgroundResource(R.drawable.qz_bg_search_unfocus);
                                    ivUserAttention.setTextColor(Color.WHITE);
                                    ivUserAttention.setText("关注");
                                } else {
                                    ivUserAttention.setBackgroundResource(R.drawable.ic_user_add_attention);
                                    ivUserAttention.setText("");
                                }
                            }
                        }

                        @Override
                        public void onLotusError(int errCode, String errMsg) {
                            super.onLotusError(errCode, errMsg);
                            // Only the follow-self error gets its own toast here; any other error
                            // is left to the superclass handler.
                            if ("E_USER_FOLLOW_SELF".equals(errMsg)) {
                                SingleToast.show(mContext, R.string.msg_is_yourself);
                            }
                        }
                    });
        } else {
            ApiHelper.setFollow(mContext, user.getName(), "",
                    new LotusCallback<DataEntity>() {
                        @Override
                        public void onSuccess(Response<DataEntity> response) {
                            DataEntity dataEntity = response.body();
                            if (dataEntity != null && dataEntity.getData()) {
                                // Marking the entity as followed makes the next tap on this user's
                                // button take the unfollow path.
                                user.setIsFollowed(1);
                                SingleToast.show(mContext, R.string.msg_follow_success);
                                if (ivUserAttention.getTag() != user) {
                                    return;
                                }
                                // getIsFans equal to 1 picks the mutual-follow style; any other
                                // value gets the plain followed style.
                                if (user.getIsFans() == 1) {
                                    if (FlavorUtils.isQz()) {
                                        ivUserAttention.setBackgroundResource(R.drawable.qz_bg_search_focused);
                                        ivUserAttention.setTextColor(Color.parseColor("#666666"));
                                        ivUserAttention.setText("互关");
                                    } else {
                                        // 互相关注
                                        ivUserAttention.setBackgroundResource(R.drawable.ic_both_attentioned);
                                        ivUserAttention.setText("");
                                    }
                                } else {
                                    if (FlavorUtils.isQz()) {
                                        ivUserAttention.setBackgroundResource(R.drawable.qz_bg_search_focused);
                                        ivUserAttention.setTextColor(Color.parseColor("#666666"));
                                        ivUserAttention.setText("已关注");
                                    } else {
                                        ivUserAttention.setBackgroundResource(R.drawable.ic_user_attentioned);
                                        ivUserAttention.setText("");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLotusError(int errCode, String errMsg) {
                            super.onLotusError(errCode, errMsg);
                            if ("E_USER_FOLLOW_SELF".equals(errMsg)) {
                                SingleToast.show(mContext, R.string.msg_is_yourself);
                            }
                        }
                    });
        }
    }

    @Override
    public void onBindData(CommonBaseRVHolder holder, Object bean, int position) {
        // bean must be a SearchUserEntity, or the cast throws ClassCastException.
        final SearchUserEntity entity = (SearchUserEntity) bean;

        UserUtil.loadUserPhoto(mContext, entity.getLogoUrl(), mViewHolder.ivUserPhoto);

        // The photo and the whole row, set at the end, both open the same user's info page by
        // name.
        mViewHolder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.showUserInfo(mContext, entity.getName());
            }
        });
        // The displayed name comes from UserUtil.getUserRemark, which is given both the user name
        // and the nickname.
        String remarkName = UserUtil.getUserRemark(mContext, entity.getName(), entity.getNickname());
        mViewHolder.tvUserName.setText(remarkName);

        UserUtil.setGender(mViewHolder.tvUserSex, entity.getGender(), "");

        mViewHolder.tvUserSign.setText(entity.getSignature());

        // Only the value 1 counts as followed; 0 or any other value shows the unfollowed style.
        if (entity.getIsFollowed() == 1) {
            if (FlavorUtils.isQz()) {
                mViewHolder.ivUserAttention.setBackgroundResource(R.drawable.qz_bg_search_focused);
                mViewHolder.ivUserAttention.setTextColor(Color.parseColor("#666666"));
                mViewHolder.ivUserAttention.setText("已关注");
            } else {
                mViewHolder.ivUserAttention.setBackgroundResource(R.drawable.ic_user_attentioned);
                mViewHolder.ivUserAttention.setText("");
            }
        } else {
            if (FlavorUtils.isQz()) {
                mViewHolder.ivUserAttention.setBackgroundResource(R.drawable.qz_bg_search_unfocus);
                mViewHolder.ivUserAttention.setTextColor(Color.WHITE);
                mViewHolder.ivUserAttention.setText("关注");
            } else {
                mViewHolder.ivUserAttention.setBackgroundResource(R.drawable.ic_user_add_attention);
                mViewHolder.ivUserAttention.setText("");
            }
        }

        // The tag lets attention's callbacks check whether this button still shows this entity
        // when the response arrives.
        mViewHolder.ivUserAttention.setTag(entity);
        mViewHolder.ivUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is read at tap time, not at bind time. For example, with isFollowed
                // at 0 the first tap sends follow, success sets it to 1, and the next tap sends
                // unfollow.
                String action = entity.getIsFollowed() == 1 ? "unfollow" : "follow";
                attention(action, mViewHolder.ivUserAttention, entity);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.showUserInfo(mContext, entity.getName());
            }
        });
    }
}
