/*
 * Binds a UserEntity into a message row with avatar, content text and time. onBindView looks up
 * the three views from the holder and keeps them in fields, and onBindData fills them, so it
 * relies on onBindView having run first. The content goes through two SpannableUtil passes, one
 * for web links and one for user IDs, and is made tappable when the result is a Spannable.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.SpannableUtil;
import com.valvivio.video.utils.UserUtil;

/**
 * 小秘书adapter item
 */
public class SecretaryAdapterItem implements IAdapterViewItem<UserEntity> {
    /**
     * These view fields are set by onBindView and stay null until it runs.
     */
    ImageView messageIcon;
    TextView contentTv;
    TextView dataTimeTv;
    private Context mContext;
    /**
     * Passed as the third argument to both SpannableUtil calls.
     */
    private boolean mIslivePage;

    public SecretaryAdapterItem(Context context, boolean islivePage) {
        this.mContext = context;
        this.mIslivePage = islivePage;
    }

    @Override
    public void onBindData(CommonBaseRVHolder<UserEntity> holder, UserEntity data, int position) {

        UserUtil.loadUserPhoto(mContext, data.getLogourl(), messageIcon);
        // The time is shown as month/day followed by 24-hour hour:minute.
        dataTimeTv.setText(DateTimeUtil.getFormatDate(data.getTime(), "MM/dd HH:mm"));
        final String content = data.getContent();
            if (!TextUtils.isEmpty(content)) {
                // Link spans are added first, and that result feeds the user-ID pass, so both
                // kinds of span end up in one CharSequence.
                CharSequence openUrlSpannable = SpannableUtil.addNetSpannable(mContext, content, mIslivePage);
                CharSequence secondNumberSpannable = SpannableUtil.addUserIDSpannable(mContext, openUrlSpannable, mIslivePage);
                // LinkMovementMethod is set only when the text is a Spannable, because only then
                // are there spans that can react to taps.
                if (!TextUtils.isEmpty(secondNumberSpannable) && secondNumberSpannable instanceof Spannable) {
                    contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    contentTv.setText(secondNumberSpannable);
                } else {
                    contentTv.setText(secondNumberSpannable);
                }
            } else {
                // Null or empty content clears the text, so a reused row does not keep the
                // previous message.
                contentTv.setText("");
            }
    }

    @Override
    public void onBindView(CommonBaseRVHolder<UserEntity> holder) {
        messageIcon=(ImageView) holder.findViewById(R.id.user_logo_iv);
        contentTv=(TextView) holder.findViewById(R.id.msg_content_tv);
        dataTimeTv=(TextView) holder.findViewById(R.id.msg_date_time_tv);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_message;
    }
}
