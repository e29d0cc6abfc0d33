/*
 * Shows a centered confirmation for a paid question: the title includes the formatted price in a
 * highlight color, and the question content appears below it. ButterKnife binds the two text views
 * and the submit button, whose click closes the dialog. dismiss releases the bindings first, and
 * the null check means that happens at most once.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.ChatMessageEntity;

public class SoloQuestionConfirmDialog extends Dialog{

    @BindView(R.id.text_title)
    TextView mTvTitle;

    @BindView(R.id.text_message)
    TextView mTvMessage;


    private Unbinder mUnbinder;

    public SoloQuestionConfirmDialog(Context context,ChatMessageEntity.SoloQuestionEntity entity) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_solo_question_confirm_layout);
        // Binding has to follow setContentView, because the bound views come from that layout.
        mUnbinder = ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // The price is formatted into one string resource, and the result is formatted into the
        // title resource together with the question title; the first occurrence of that price text
        // is then colored. If the price text is not found, indexOf returns -1, setSpan throws, and
        // the catch only logs, so neither the title nor the message is set.
        try {
            String money = context.getString(R.string.many_easy_coin);
            money = String.format(money, entity.getPrice());
            String title = entity.getTitle();
            String totalTitle = context.getString(R.string.solo_question_title);
            totalTitle = String.format(totalTitle, money, title);
            SpannableString spannableString = new SpannableString(totalTitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.header_tab_color));

            spannableString.setSpan(
                    colorSpan,
                    totalTitle.indexOf(money),
                    totalTitle.indexOf(money) + money.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            mTvTitle.setText(spannableString);

            mTvMessage.setText(entity.getContent());

        } catch (Exception e) {
            Log.e("setSpan",e.toString());
        }

    }

    /**
     * Unbinds before the dialog closes and sets mUnbinder to null, so a later dismiss skips
     * unbinding, which would throw if done twice.
     */
    @Override
    public void dismiss() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.dismiss();
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v){
        if (v.getId() == R.id.btn_submit) {
            dismiss();
        }
    }

}
