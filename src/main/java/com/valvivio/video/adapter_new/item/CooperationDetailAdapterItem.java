package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.CooperationDetailRvAdapter;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.view.CircleImageView;

import java.util.regex.Matcher;

/**
 * 合作房间页顶部：封面、标题、介绍（其中的电话可点击拨打）与参与主播的头像（点击进入主页）。
 */
public class CooperationDetailAdapterItem implements IAdapterViewItem<Object> {

    private final Context mContext;
    private final CooperationDetailRvAdapter.CooperationDetialClickListener mListener;
    private ImageView mThumbIv;
    private TextView mTitleTv;
    private TextView mDescTv;
    private LinearLayout mUsersLayout;

    public CooperationDetailAdapterItem(Context context, CooperationDetailRvAdapter.CooperationDetialClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_cooperation_detail_header;
    }

    @Override
    public void onBindView(CommonBaseRVHolder<Object> holder) {
        mThumbIv = holder.findViewById(R.id.iv_cooperation_thumb);
        mTitleTv = holder.findViewById(R.id.tv_cooperation_title);
        mDescTv = holder.findViewById(R.id.tv_cooperation_desc);
        mUsersLayout = holder.findViewById(R.id.ll_cooperation_users);
        mDescTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBindData(CommonBaseRVHolder<Object> holder, Object bean, int position) {
        CooperationEntity entity = (CooperationEntity) bean;
        GlideUtil.INSTANCE.loadCenterCrop(mThumbIv, entity.getThumb() == null ? "" : entity.getThumb(), R.drawable.load_logo_icon_big);
        mTitleTv.setText(entity.getTitle());
        mTitleTv.setVisibility(TextUtils.isEmpty(entity.getTitle()) ? View.GONE : View.VISIBLE);
        mDescTv.setText(linkPhones(entity.getDescription()));

        mUsersLayout.removeAllViews();
        if (entity.getUsers() != null) {
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 44);
            int margin = (int) (mContext.getResources().getDisplayMetrics().density * 8);
            for (final UserEntity user : entity.getUsers()) {
                CircleImageView avatar = new CircleImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = margin;
                mUsersLayout.addView(avatar, lp);
                UserUtil.loadUserPhoto(mContext, user.getLogourl(), avatar);
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onUserHeadClick(user.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * 介绍中的电话号码可点击拨打
     */
    private CharSequence linkPhones(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        SpannableString span = new SpannableString(description);
        Matcher matcher = Patterns.PHONE.matcher(description);
        while (matcher.find()) {
            final String phone = matcher.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mListener != null) {
                        mListener.onCallPhone(phone);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
