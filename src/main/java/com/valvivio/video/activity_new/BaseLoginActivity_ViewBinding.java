/*
 * Looks up nine views in a layout and assigns them to fields of a login activity, then clears
 * those fields again on request. Either constructor fills every field at once. unbind() must be
 * called only once after that. Afterwards the activity's view fields are null.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class BaseLoginActivity_ViewBinding implements Unbinder {
    private BaseLoginActivity target;

    /**
     * Searches from the window's decor view, so every view is looked up across the whole activity
     * window. The layout must already be set, or the required lookups find nothing.
     */
    public BaseLoginActivity_ViewBinding(BaseLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseLoginActivity_ViewBinding(BaseLoginActivity target, View source) {
        this.target = target;

        // Each lookup must succeed: if an id is absent or the view is not of the given class,
        // ButterKnife throws instead of leaving the field null.
        target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
        target.tv_forgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgetPassword, "field 'tv_forgetPassword'", TextView.class);
        // From here on, ids come from com.ccvideo.R rather than com.qzlemontea.R.
        target.iv_loginWeixin = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_loginWeixin, "field 'iv_loginWeixin'", ImageView.class);
        target.iv_loginQQ = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_loginQQ, "field 'iv_loginQQ'", ImageView.class);
        target.iv_loginWeiBo = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_loginWeibo, "field 'iv_loginWeiBo'", ImageView.class);
        target.server_choice_sp = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.server_choice_sp, "field 'server_choice_sp'", Spinner.class);
        target.tv_bottomTip = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_bottomTip, "field 'tv_bottomTip'", TextView.class);
        target.checkAgree = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.check, "field 'checkAgree'", AppCompatCheckBox.class);
        target.ivPopBack = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_pop_stack, "field 'ivPopBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        BaseLoginActivity target = this.target;
        // A second unbind() call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be garbage-collected while the activity itself
        // stays alive.
        target.tv_register = null;
        target.tv_forgetPassword = null;
        target.iv_loginWeixin = null;
        target.iv_loginQQ = null;
        target.iv_loginWeiBo = null;
        target.server_choice_sp = null;
        target.tv_bottomTip = null;
        target.checkAgree = null;
        target.ivPopBack = null;
    }
}
