/*
 * Wires the fragment's no-data view, match group and start-matching button from the inflated
 * layout, and routes button clicks through a debouncing listener to onClick. unbind reverses this,
 * clearing the fields and the listener, and may run only once.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PrivateChatNearbyFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
    private PrivateChatNearbyFragment target;

    private View view2131296715;

    public PrivateChatNearbyFragment_ViewBinding(final PrivateChatNearbyFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mSoloNoData = Utils.findRequiredView(source, R.id.chat_empty_layout, "field 'mSoloNoData'");
        target.mMatchLayout = Utils.findRequiredViewAsType(source, R.id.fl_match_group, "field 'mMatchLayout'", FrameLayout.class);
        view2131296715 = Utils.findRequiredView(source, R.id.btn_start_matching, "method 'onClick'");
        view2131296715.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PrivateChatNearbyFragment target = this.target;
        // A second unbind throws instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSoloNoData = null;
        target.mMatchLayout = null;

        // Removing the listener drops its reference to the fragment before the field is cleared.
        view2131296715.setOnClickListener(null);
        view2131296715 = null;

        super.unbind();
    }
}
