/*
 * Looks up each view the registration or reset-password activity uses by resource id under a root
 * view, casts it to the field's declared type and stores it on the activity. Seven of those views
 * get a listener that sends clicks to the activity's single onViewClick handler. The one-argument
 * constructor searches the window's decor view, so it only works once the activity's layout has
 * been set. The view references kept in this object exist only so unbind can detach those
 * listeners later. unbind undoes the work once: it nulls every field on the activity and clears
 * each listener, and a second call throws.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.TimeButton;

public class NewRegisterOrRestPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, which is how a repeat unbind is
     * detected.
     */
    private NewRegisterOrRestPasswordActivity target;
    /**
     * Clickable views held only so unbind can remove their listeners, each of which captures
     * target and would otherwise keep the activity reachable from the view.
     */
    private View tvCountryCodeView;
    private View ivClearNumberView;
    private View btnNextView;
    private View ivSeePasswordView;
    private View sendCodeView;
    private View countryCodeRlView;
    private View ivCommonBackView;

    public NewRegisterOrRestPasswordActivity_ViewBinding(NewRegisterOrRestPasswordActivity target) {
        // Uses the window's decor view as the search root; if the content view is not set yet, the
        // lookups below fail with IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    public NewRegisterOrRestPasswordActivity_ViewBinding(final NewRegisterOrRestPasswordActivity target, View source) {
        this.target = target;
        // findRequiredView throws when no view with this id is under source; the quoted
        // description is only used to build that error message.
        target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
        View view = Utils.findRequiredView(source, com.qzlemontea.R.id.tv_countryCode, "field 'tv_countryCode' and method 'onViewClick'");
        // castView throws if the found view is not an AppCompatTextView, naming the field in the
        // message.
        target.tv_countryCode = Utils.castView(view, com.qzlemontea.R.id.tv_countryCode, "field 'tv_countryCode'", AppCompatTextView.class);
        tvCountryCodeView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, then forwards to onViewClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'", AppCompatTextView.class);
        target.et_registerPhone = Utils.findRequiredViewAsType(source, R.id.et_registerPhone, "field 'et_registerPhone'", AppCompatEditText.class);
        View view2 = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_clearNumber, "field 'iv_clearNumber' and method 'onViewClick'");
        target.iv_clearNumber = Utils.castView(view2, com.qzlemontea.R.id.iv_clearNumber, "field 'iv_clearNumber'", AppCompatImageView.class);
        ivClearNumberView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", AppCompatEditText.class);
        View view3 = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClick'");
        target.btn_next = Utils.castView(view3, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
        btnNextView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The layout id and the field name differ here: the field ic_show_psd is filled from the
        // id iv_seePassword, so a search for one name will not find the other.
        View view4 = Utils.findRequiredView(source, R.id.iv_seePassword, "field 'ic_show_psd' and method 'onViewClick'");
        target.ic_show_psd = Utils.castView(view4, R.id.iv_seePassword, "field 'ic_show_psd'", AppCompatImageView.class);
        ivSeePasswordView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.et_password = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.et_password, "field 'et_password'", AppCompatEditText.class);
        View view5 = Utils.findRequiredView(source, R.id.sendCode, "field 'sendSms' and method 'onViewClick'");
        // The send-code button is bound as TimeButton, so the view with this id in the layout must
        // be of that class or castView throws.
        target.sendSms = Utils.castView(view5, R.id.sendCode, "field 'sendSms'", TimeButton.class);
        sendCodeView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'tv_title'", AppCompatTextView.class);
        target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
        target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", AppCompatEditText.class);
        target.iv_inviteTag = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.iv_inviteTag, "field 'iv_inviteTag'", AppCompatImageView.class);
        target.mIsAgree = Utils.findRequiredViewAsType(source, R.id.check, "field 'mIsAgree'", AppCompatCheckBox.class);
        target.mTvbottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottomTip, "field 'mTvbottomTip'", AppCompatTextView.class);
        View view6 = Utils.findRequiredView(source, R.id.country_code_rl, "field 'countryLayout' and method 'onViewClick'");
        target.countryLayout = Utils.castView(view6, R.id.country_code_rl, "field 'countryLayout'", RelativeLayout.class);
        countryCodeRlView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.parentLayout = Utils.findRequiredView(source, R.id.register_rest_psd_new_footheels, "field 'parentLayout'");
        View view7 = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn' and method 'onViewClick'");
        target.commonBackBtn = Utils.castView(view7, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
        ivCommonBackView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", AppCompatTextView.class);
        // The divider lines are plain Views too; only their presence is checked.
        target.line = Utils.findRequiredView(source, R.id.register_rest_psd_new_line, "field 'line'");
        target.line1 = Utils.findRequiredView(source, R.id.register_rest_psd_new_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.register_rest_psd_new_line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.register_rest_psd_new_line3, "field 'line3'");
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'verifyCode'", AppCompatTextView.class);
        target.passwordLabel = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordLabel'", AppCompatTextView.class);
        target.inviteCodeLabel = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'inviteCodeLabel'", AppCompatTextView.class);
        target.layoutPhone = Utils.findRequiredView(source, R.id.layout_phone, "field 'layoutPhone'");
        target.layoutVerifyCode = Utils.findRequiredView(source, R.id.layout_verify_code, "field 'layoutVerifyCode'");
        target.layoutPsd = Utils.findRequiredView(source, R.id.layout_psd, "field 'layoutPsd'");
        target.commonLayout = Utils.findRequiredView(source, R.id.common_title_layout, "field 'commonLayout'");
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field so the rest of the method can still
        // reach the activity.
        NewRegisterOrRestPasswordActivity target = this.target;
        if (target == null) {
            // A second unbind call lands here because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the activity's fields drops its references to the view tree, so the views can be
        // collected along with the layout.
        target.vStatusSpace = null;
        target.tv_countryCode = null;
        target.tv_country_name = null;
        target.et_registerPhone = null;
        target.iv_clearNumber = null;
        target.et_verify_code = null;
        target.btn_next = null;
        target.ic_show_psd = null;
        target.et_password = null;
        target.sendSms = null;
        target.tv_title = null;
        target.inviteLayout = null;
        target.et_invite_code = null;
        target.iv_inviteTag = null;
        target.mIsAgree = null;
        target.mTvbottomTip = null;
        target.countryLayout = null;
        target.parentLayout = null;
        target.commonBackBtn = null;
        target.tv_country = null;
        target.line = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.verifyCode = null;
        target.passwordLabel = null;
        target.inviteCodeLabel = null;
        target.layoutPhone = null;
        target.layoutVerifyCode = null;
        target.layoutPsd = null;
        target.commonLayout = null;
        // Removing each listener breaks the link from the view back to the activity through the
        // listener's captured target.
        this.tvCountryCodeView.setOnClickListener(null);
        this.tvCountryCodeView = null;
        this.ivClearNumberView.setOnClickListener(null);
        this.ivClearNumberView = null;
        this.btnNextView.setOnClickListener(null);
        this.btnNextView = null;
        this.ivSeePasswordView.setOnClickListener(null);
        this.ivSeePasswordView = null;
        this.sendCodeView.setOnClickListener(null);
        this.sendCodeView = null;
        this.countryCodeRlView.setOnClickListener(null);
        this.countryCodeRlView = null;
        this.ivCommonBackView.setOnClickListener(null);
        this.ivCommonBackView = null;
    }
}
