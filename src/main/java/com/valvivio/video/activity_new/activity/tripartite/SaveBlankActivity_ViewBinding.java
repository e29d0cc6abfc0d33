/*
 * Connects SaveBlankActivity's fields to views found under a source view and routes clicks on the
 * verify button, save button, back icon and bank row to the activity's onViewClick. Each click
 * goes through a DebouncingOnClickListener. The clickable views are kept in fields so that unbind
 * can remove their listeners. unbind then sets every bound field back to null; a second call to
 * unbind throws.
 */
package com.valvivio.video.activity_new.activity.tripartite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.valvivio.video.view.TimeButton;

public class SaveBlankActivity_ViewBinding implements Unbinder {
    private SaveBlankActivity target;

    private View verifyBtnView;
    private View saveBtnView;
    private View backView;
    private View blankLayoutView;

    /**
     * Uses the window's decor view as the root, so it must run after the activity's content view
     * has been set.
     */
    public SaveBlankActivity_ViewBinding(SaveBlankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SaveBlankActivity_ViewBinding(final SaveBlankActivity target, View source) {
    this.target = target;

        View view;
        // findRequiredView throws if the id is missing under the source view. The description text
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.new_time_btn, "field 'verifyBtn' and method 'onViewClick'");
        target.verifyBtn = Utils.castView(view, R.id.new_time_btn, "field 'verifyBtn'", TimeButton.class);
        // Kept only so unbind can detach this listener later.
        verifyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.verifyEt = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'verifyEt'", EditText.class);
        target.blankNumEt = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.blank_num_et, "field 'blankNumEt'", EditText.class);
        target.blankNameEt = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.blank_name_et, "field 'blankNameEt'", TextView.class);
        target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.save_blank, "field 'saveBtn' and method 'onViewClick'");
        target.saveBtn = Utils.castView(view, com.ccvideo.R.id.save_blank, "field 'saveBtn'", Button.class);
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        target.blankCodeEt = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.blank_type_code_et, "field 'blankCodeEt'", TextView.class);
        target.accountTv = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.accountNameTv, "field 'accountTv'", TextView.class);
        target.bankCodeLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.bank_code_layout, "field 'bankCodeLayout'", LinearLayout.class);
        target.successTv = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.toast_content, "field 'successTv'", TextView.class);
        // The back icon has no field in the activity; only its click is bound, so only its view
        // reference is stored here.
        view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.blankLayout, "method 'onViewClick'");
        blankLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SaveBlankActivity target = this.target;
        // A second unbind fails here because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so the guard above catches a repeated unbind.
        this.target = null;

        target.verifyBtn = null;
        target.verifyEt = null;
        target.blankNumEt = null;
        target.blankNameEt = null;
        target.commonTitle = null;
        target.saveBtn = null;
        target.vStatusSpace = null;
        target.blankCodeEt = null;
        target.accountTv = null;
        target.bankCodeLayout = null;
        target.successTv = null;

        // Listeners are removed so the views no longer hold the anonymous listeners that reference
        // the activity.
        verifyBtnView.setOnClickListener(null);
        verifyBtnView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
        blankLayoutView.setOnClickListener(null);
        blankLayoutView = null;
    }
}
