package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

/**
 * 用户列表一行：头像、昵称、性别、签名与关注按钮。mType 决定列表种类：
 * 0 关注，1 粉丝，2 附近（显示距离），4 感兴趣，5 互相关注。
 */
public class UserAdapterItem implements AdapterItem<UserEntity> {

    public static final int TYPE_FOLLOWER = 0;
    public static final int TYPE_FANS = 1;
    public static final int TYPE_NEARBY = 2;
    public static final int TYPE_INTEREST = 4;
    public static final int TYPE_BOTH_FOLLOWER = 5;

    private final int mType;
    private Context mContext;
    private View mRootView;
    private CircleImageView mIvUserPhoto;
    private TextView mTvUserName;
    private TextView mTvUserSex;
    private TextView mTvUserSign;
    private TextView mTvUserDistance;
    private AppCompatCheckedTextView mIvUserAttention;
    private UserEntity mModel;

    public UserAdapterItem(int type) {
        mType = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_user_list_layout;
    }

    @Override
    public void onBindViews(View rootView) {
        mRootView = rootView;
        mContext = rootView.getContext();
        mIvUserPhoto = rootView.findViewById(R.id.iv_user_photo);
        mTvUserName = rootView.findViewById(R.id.tv_user_name);
        mTvUserSex = rootView.findViewById(R.id.tv_user_sex);
        mTvUserSign = rootView.findViewById(R.id.tv_user_sign);
        mTvUserDistance = rootView.findViewById(R.id.tv_user_distance);
        mIvUserAttention = rootView.findViewById(R.id.iv_user_attention);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(final UserEntity model, int position) {
        mModel = model;
        UserUtil.loadUserPhoto(mContext, model.getLogourl(), mIvUserPhoto);
        mTvUserName.setText(UserUtil.getUserRemark(mContext, model.getName(), model.getNickname()));
        UserUtil.setGender(mTvUserSex, model.getGender(), model.getBirthday());
        mTvUserSign.setText(model.getSignature());
        if (mType == TYPE_NEARBY) {
            mTvUserDistance.setVisibility(View.VISIBLE);
            mTvUserDistance.setText(model.getDistance() >= 1000
                    ? String.format("%.1f", model.getDistance() / 1000.0f) + "km" : model.getDistance() + "m");
        } else {
            mTvUserDistance.setVisibility(View.GONE);
        }
        updateAttention(model);
        mIvUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getFollowed() == 1) {
                    unfollow(model);
                } else {
                    follow(model);
                }
            }
        });
        View.OnClickListener showUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.showUserInfo(mContext, model.getName());
            }
        };
        mIvUserPhoto.setOnClickListener(showUser);
        mRootView.setOnClickListener(showUser);
    }

    private void updateAttention(UserEntity model) {
        boolean followed = model.getFollowed() == 1;
        mIvUserAttention.setChecked(followed);
        if (!followed) {
            mIvUserAttention.setText(R.string.follow_plus);
        } else if (model.getFaned() == 1 && (mType == TYPE_FANS || mType == TYPE_BOTH_FOLLOWER)) {
            mIvUserAttention.setText(R.string.mutual_follow);
        } else {
            mIvUserAttention.setText(R.string.followed);
        }
    }

    private void follow(final UserEntity model) {
        ApiHelper.setFollow(mContext, model.getName(), "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                if (entity != null && entity.getData()) {
                    model.setFollowed(1);
                    SingleToast.show(mContext, R.string.msg_follow_success);
                    if (mModel == model) {
                        updateAttention(model);
                    }
                }
            }
        });
    }

    private void unfollow(final UserEntity model) {
        ApiHelper.setUnFollow(mContext, model.getName(), "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                if (entity != null && entity.getData()) {
                    model.setFollowed(0);
                    SingleToast.show(mContext, R.string.msg_unfollow_success);
                    if (mModel == model) {
                        updateAttention(model);
                    }
                }
            }
        });
    }
}
