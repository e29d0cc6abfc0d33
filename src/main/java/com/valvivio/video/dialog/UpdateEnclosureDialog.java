/*
 * Shows a full-width, centered dialog that cannot be cancelled and asks the user to accept the
 * app's updated terms before going on. The constructor stores the two listeners, inflates the
 * layout and calls initView. initView sizes the window, builds one line of text with two tappable
 * bracketed titles (user agreement and privacy) and wires the two buttons. Tapping a title opens
 * that document either as a web page or in an in-app screen, depending on FlavorUtils.isFuRong().
 * Only the agree button dismisses the dialog; the decline button just reports the choice and
 * leaves the dialog showing.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.valvivio.video.activity.TextActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.utils.FlavorUtils;

public class UpdateEnclosureDialog extends Dialog {

    private Context mContext;

    private AppCompatTextView contentTv, clickContentTv, TvNoAgree, TvAgree;
    private OnAgreeClickListener agreeClickListener;
    private OnDontAgreeClickListener notAgreeClickListener;
    private CheckAgainDialog checkAgainDialog;


    /**
     * Both listeners are called from the button handlers without null checks, so callers must pass
     * non-null instances. The context is also used to start activities, and in one branch it is
     * cast to Activity.
     */
    public UpdateEnclosureDialog(Context context, OnAgreeClickListener agreeClickListener, OnDontAgreeClickListener notAgreeClickListener) {
        super(context, R.style.NoTitle_Dialog);
        this.mContext = context;
        this.agreeClickListener = agreeClickListener;
        this.notAgreeClickListener = notAgreeClickListener;
        setContentView(R.layout.dialog_update_enclosure);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
        // Outside touches and the back key are both disabled, so the dialog can only close through
        // dismiss(), which here happens only on the agree button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        contentTv = findViewById(R.id.enclosure_contentTv);
        clickContentTv = findViewById(R.id.clickTv);
        TvNoAgree = findViewById(R.id.TvNoAgree);
        TvAgree = findViewById(R.id.TvAgree);
        TvAgree.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.btn_selector_enable_bg_gradient_round_26));

        //用户协议
        ClickableSpan agreementClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The flavor check picks the target: one branch opens WebViewActivity with the
                // agreement URL and title, the other opens TextActivity with type 0 and the same
                // title.
                if (FlavorUtils.isFuRong()) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_key_url", "http://app.example/liveapp/protocol/agreement.html");
                    intent.putExtra("extra_title", mContext.getString(R.string.msg_login_user_agreement));
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TextActivity.class);
                    intent.putExtra("extra_type", 0);
                    intent.putExtra("extra_title", mContext.getString(R.string.msg_login_user_agreement));
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link text with the app's primary colour and removes the default
                // underline; each span repeats this styling.
                ds.setColor(mContext.getResources().getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);

            }
        };

        ClickableSpan cosmeticsClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);

            }
        };

        //隐私权责
        ClickableSpan privacyClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (FlavorUtils.isFuRong()) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("extra_key_url", "http://app.example/privacy.html");
                    intent.putExtra("extra_title", mContext.getString(R.string.private_notice));
                    mContext.startActivity(intent);
                } else {
                    // The cast requires mContext to be an Activity whenever this branch runs; any
                    // other context type throws ClassCastException on tap.
                    ElovePrivateProtocalDialog.showInstance(((Activity) mContext), false);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.app_primary_color));
                ds.setUnderlineText(false);

            }
        };
        // Any exception while reading resources or building the text is only printed, and both
        // text views keep whatever text the layout gives them.
        try {
            String click = mContext.getString(R.string.click_enclosure);
            String agreement = mContext.getString(R.string.msg_login_user_agreement);
            String privacy = mContext.getString(R.string.privacy_text);
            String cosmetics = mContext.getString(R.string.user_cash);
            String thanks = mContext.getString(R.string.thanks_you_trust);

            //去掉括号
            agreement = agreement.replace("《", "");
            privacy = privacy.replace("《", "").replace("》", "");
            agreement = agreement.replace("》", "");
            String temp = click + "《" + agreement + "》" + "《" + privacy + "》" + thanks;
            SpannableString spannableString = new SpannableString(temp);
            // The span covers the opening bracket, the title and the closing bracket. With a
            // 4-character click prefix and a 4-character agreement title it runs from 4 to 10,
            // which is the six characters of the bracketed title.
            spannableString.setSpan(agreementClickable, click.length(), click.length() + 2 + agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // This span is computed backwards from the end: it ends where the thanks text begins
            // and starts privacy.length() + 2 characters earlier, so it also includes both
            // brackets.
            spannableString.setSpan(privacyClickable, temp.length() - thanks.length() - 2 - privacy.length(), temp.length() - thanks.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            clickContentTv.setText(spannableString);
            // Without LinkMovementMethod, taps on a ClickableSpan never reach its onClick.
            clickContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            String string = mContext.getString(R.string.app_name);
            // The app name fills all three placeholders of the update_enclosure format string.
            contentTv.setText(mContext.getString(R.string.update_enclosure, string, string, string));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining does not dismiss the dialog; the listener decides what happens next.
                notAgreeClickListener.notAgreeClick();

            }
        });
        TvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing is the only path that dismisses the dialog, and the dialog is dismissed
                // before the listener is notified.
                dismiss();
                agreeClickListener.agreeClick();

            }
        });
    }


    /**
     * Callback for the agree button, fired after the dialog is dismissed.
     */
    public interface OnAgreeClickListener {
        void agreeClick();
    }


    /**
     * Callback for the decline button; the dialog is still showing when it fires.
     */
    public interface OnDontAgreeClickListener {
        void notAgreeClick();
    }


}
