/*
 * Clickable span for the user-agreement link: a click opens TextActivity with extra_type 0 and the
 * agreement title. The link is drawn in hot_subject_praise_text_color without underline, using the
 * context and strings of the BaseLoginActivity passed in.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.activity.TextActivity;

class UserAgreementSpan extends BaseLoginActivity.NoRefCopySpan {
    final  BaseLoginActivity activity;

    UserAgreementSpan(BaseLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);

        Intent intent = new Intent(activity.mActivity, TextActivity.class);
        intent.putExtra("extra_type", 0);
        intent.putExtra("extra_title", activity.getString(R.string.msg_login_user_agreement));
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(this.activity.mActivity, R.color.hot_subject_praise_text_color));
        ds.setUnderlineText(false);
    }
}
