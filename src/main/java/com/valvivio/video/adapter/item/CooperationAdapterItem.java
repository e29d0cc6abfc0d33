/*
 * Fills one cooperation row with a thumbnail, a title that may carry a phone number after '#', a
 * dial button for that number, and up to two user avatars with names. The constructor's type
 * decides where the text comes from: the entity title for TYPE_LIST, the description for any other
 * value. onBindViews must run first to find the views. onUpdateViews then resets the visibility of
 * the phone row, the shadow and both avatar slots on every bind, so a recycled row does not keep
 * those from its previous entity.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.MyUserPhoto;

public class CooperationAdapterItem implements AdapterItem<CooperationEntity> {

    public static final int TYPE_LIST = 1;
    public static final int TYPE_HEADER = 2;

    private int mType;

    private Context mContext;

    private MyUserPhoto mAvatar;
    private MyUserPhoto mAvatar1;
    private TextView mUsernameTv;
    private TextView mUsernameTv1;
    private TextView mTitleTv;
    private ImageView mThumbIv;
    private RelativeLayout mCallPhoneRl;
    private TextView mCallPhoneTv;
    /**
     * Holds the number cut from the text after '#'. The click listener reads it when tapped, so it
     * holds whatever the most recent bind with a '#' stored there.
     */
    private String phone = "";
    private View mShadowBg;

    /**
     * type is compared only against TYPE_LIST, so TYPE_HEADER and any other value take the
     * description branch.
     */
    public CooperationAdapterItem(Context context, int type) {
        mContext = context;
        mType = type;
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cooperation;
    }

    @Override
    public void onBindViews(View root) {
        mAvatar = (MyUserPhoto) root.findViewById(R.id.my_user_photo);
        mAvatar1 = (MyUserPhoto) root.findViewById(R.id.my_user_photo_1);
        mUsernameTv = (TextView) root.findViewById(R.id.user_name_tv);
        mUsernameTv1 = (TextView) root.findViewById(R.id.user_name_tv_1);
        mTitleTv = (TextView) root.findViewById(R.id.title_tv);
        mThumbIv = (ImageView) root.findViewById(R.id.cooperation_thumb_iv);
        mCallPhoneRl = (RelativeLayout) root.findViewById(R.id.call_phone_rl);
        mCallPhoneTv = (TextView) root.findViewById(R.id.call_phone_tv);
        mShadowBg = root.findViewById(R.id.shadow_bg);
    }

    @Override
    public void onUpdateViews(final CooperationEntity model, int position) {
        // ItemTitleTv 显示
        final String title;
        if (mContext != null) {
            // Loads the thumbnail with rounded corners and center crop, showing load_logo_icon_big
            // as the placeholder.
            GlideUtil.INSTANCE.loadRoundedCornersAndCenterCrop(mThumbIv, 11, model.getThumb(),
                    R.drawable.load_logo_icon_big);
        }
        // The chosen text must be non-null. Only the part before the first '#' is shown as the
        // title; for example, "Studio#5551234X" shows "Studio".
        if (mType == TYPE_LIST) {
            title = model.getTitle();
            if (title.contains("#")) {
                mTitleTv.setText(title.substring(0, title.indexOf("#")));
            } else {
                mTitleTv.setText(model.getTitle());
            }
        } else {
            title = model.getDescription();
            if (title.contains("#")) {
                mTitleTv.setText(title.substring(0, title.indexOf("#")));
            } else {
                mTitleTv.setText(model.getDescription());
            }
        }
        if (title.contains("#")) {
            // Takes the characters after the first '#' but drops the final character of the whole
            // text, so "Studio#5551234X" gives phone "5551234". At least two characters must
            // follow the '#'. With exactly one, the result is empty; with none, the end index
            // falls below the start.
            phone = title.substring(title.indexOf("#") + 1, title.length() - 1);
            mCallPhoneRl.setVisibility(View.VISIBLE);
            mShadowBg.setVisibility(View.GONE);
            mCallPhoneTv.setText(mContext.getString(R.string.call_phone) + phone);
        } else {
            mCallPhoneRl.setVisibility(View.GONE);
            mShadowBg.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every bind, even when the call row is hidden, and it does
        // nothing while phone is empty.
        mCallPhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phone)) {
                    call(phone);
                }
            }
        });

        // Both avatar slots are hidden first so entries with zero or one user show no leftover
        // avatars. The loop then reveals one slot per user.
        mAvatar.setVisibility(View.GONE);
        mUsernameTv.setVisibility(View.GONE);
        mAvatar1.setVisibility(View.GONE);
        mUsernameTv1.setVisibility(View.GONE);
        if (model.getUsers() != null) {
            final int size = model.getUsers().size();
            for (int i = 0; i < size; i++) {
                final UserEntity user = model.getUsers().get(i);
                switch (i) {
                    case 0:
                        UserUtil.showUserPhoto(mContext, user.getLogourl(), mAvatar);
                        mUsernameTv.setText(user.getNickname());
                        mAvatar.setIsVip(user.getVip());
                        mAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserUtil.showUserInfo(mContext, user.getName());
                            }
                        });
                        mUsernameTv.setVisibility(View.VISIBLE);
                        mAvatar.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        UserUtil.showUserPhoto(mContext, user.getLogourl(), mAvatar1);
                        mUsernameTv1.setText(user.getNickname());
                        mAvatar1.setIsVip(user.getVip());
                        mAvatar1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserUtil.showUserInfo(mContext, user.getName());
                            }
                        });
                        mUsernameTv1.setVisibility(View.VISIBLE);
                        mAvatar1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Only the first two users are shown. Reaching a third user leaves the
                        // method, which ends the loop because nothing follows it.
                        return;
                }
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
     * FLAG_ACTIVITY_NEW_TASK lets the intent start even when mContext is not an Activity.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
