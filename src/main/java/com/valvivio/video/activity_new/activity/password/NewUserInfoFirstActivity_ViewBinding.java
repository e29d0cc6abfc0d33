/*
 * Finds the views of the nickname, sex and birthday screen by resource id under a root view, casts
 * each to its field type and stores it on NewUserInfoFirstActivity. Five views get a listener that
 * forwards clicks to the activity's onViewClick: the two sex items, the birthday text, Next and
 * the back button. These are exactly the ids in that method's @OnClick list, and its switch picks
 * the branch by id. The one-argument constructor searches the window's decor view, so the layout
 * must already be set. unbind may be called once; it nulls every bound field and removes the five
 * listeners.
 */
package com.valvivio.video.activity_new.activity.password;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class NewUserInfoFirstActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as already cleared.
     */
    private NewUserInfoFirstActivity target;
    /**
     * Kept only so unbind can remove the listener set on each of these views.
     */
    private View maleItemView;
    private View femaleItemView;
    private View birthdayView;
    private View nextBtnView;
    private View commonBackView;

    public NewUserInfoFirstActivity_ViewBinding(NewUserInfoFirstActivity target) {
        // The decor view is the root for every lookup below; a missing or wrong-typed view raises
        // IllegalStateException naming the field.
        this(target, target.getWindow().getDecorView());
    }

    public NewUserInfoFirstActivity_ViewBinding(final NewUserInfoFirstActivity target, View source) {
        this.target = target;
        // The nickname box must be bound before the activity's initViews adds its TextWatcher to
        // it.
        target.etNick = Utils.findRequiredViewAsType(source, R.id.et_input_nick, "field 'etNick'", AppCompatEditText.class);
        View view = Utils.findRequiredView(source, R.id.male_item, "field 'maleItem' and method 'onViewClick'");
        target.maleItem = Utils.castView(view, R.id.male_item, "field 'maleItem'", FrameLayout.class);
        maleItemView = view;
        // Clicks pass through the debouncing listener, which ignores a repeat arriving while one
        // is still in flight, before onViewClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.maleChoice = Utils.findRequiredViewAsType(source, R.id.male_choice, "field 'maleChoice'", AppCompatImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.female_item, "field 'femaleItem' and method 'onViewClick'");
        target.femaleItem = Utils.castView(view2, R.id.female_item, "field 'femaleItem'", FrameLayout.class);
        femaleItemView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.femaleChoice = Utils.findRequiredViewAsType(source, R.id.female_choice, "field 'femaleChoice'", AppCompatImageView.class);
        // The birthday text is both bound and clickable; a click opens the date dialog, whose
        // result is written back into this view.
        View view3 = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onViewClick'");
        target.tv_birthday = Utils.castView(view3, R.id.tv_birthday, "field 'tv_birthday'", AppCompatTextView.class);
        birthdayView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The activity switches Next's enabled state from the nickname and birthday contents, and
        // a disabled button does not deliver clicks to this listener.
        View view4 = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onViewClick'");
        target.nextBtn = Utils.castView(view4, R.id.btn_next, "field 'nextBtn'", AppCompatButton.class);
        nextBtnView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Plain View bindings are only checked for presence, not type.
        target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
        target.titleName = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.title_name, "field 'titleName'", TextView.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.user_info_first_layout, "field 'rootLayout'");
        View view5 = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn' and method 'onViewClick'");
        target.commonBackBtn = Utils.castView(view5, com.qzlemontea.R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
        commonBackView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.commonTitleLayout = Utils.findRequiredView(source, R.id.common_title_layout, "field 'commonTitleLayout'");
        target.nickNameLabel = Utils.findRequiredViewAsType(source, R.id.user_info_first_nick_name_label, "field 'nickNameLabel'", AppCompatTextView.class);
        target.sexLabel = Utils.findRequiredViewAsType(source, R.id.user_info_first_sex_label, "field 'sexLabel'", AppCompatTextView.class);
        target.ageLabel = Utils.findRequiredViewAsType(source, R.id.user_info_first_age_label, "field 'ageLabel'", AppCompatTextView.class);
        target.line1 = Utils.findRequiredView(source, R.id.user_info_first_line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.user_info_first_line2, "field 'line2'");
        target.line3 = Utils.findRequiredView(source, R.id.user_info_first_line3, "field 'line3'");
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable after the field is cleared.
        NewUserInfoFirstActivity target = this.target;
        if (target == null) {
            // Reached on a second unbind, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the fields lets the views be collected even if the activity object outlives
        // them.
        target.etNick = null;
        target.maleItem = null;
        target.maleChoice = null;
        target.femaleItem = null;
        target.femaleChoice = null;
        target.tv_birthday = null;
        target.nextBtn = null;
        target.vStatusSpace = null;
        target.titleName = null;
        target.rootLayout = null;
        target.commonBackBtn = null;
        target.commonTitleLayout = null;
        target.nickNameLabel = null;
        target.sexLabel = null;
        target.ageLabel = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        // Each listener captures target, so removing it stops the view from keeping the activity
        // alive.
        this.maleItemView.setOnClickListener(null);
        this.maleItemView = null;
        this.femaleItemView.setOnClickListener(null);
        this.femaleItemView = null;
        this.birthdayView.setOnClickListener(null);
        this.birthdayView = null;
        this.nextBtnView.setOnClickListener(null);
        this.nextBtnView = null;
        this.commonBackView.setOnClickListener(null);
        this.commonBackView = null;
    }
}
