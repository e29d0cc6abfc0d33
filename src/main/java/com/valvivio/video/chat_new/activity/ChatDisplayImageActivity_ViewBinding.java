/*
 * ButterKnife binding for ChatDisplayImageActivity. The constructor finds the views under a root
 * view, assigns them to the activity's fields and routes clicks on icon_back to onViewClick
 * through a debouncing listener. unbind reverses all of this and may run only once.
 */
package com.valvivio.video.chat_new.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class ChatDisplayImageActivity_ViewBinding implements Unbinder {
    private ChatDisplayImageActivity target;

    private View view7f0904e4;

    /**
     * Uses the window's decor view as the root, so the layout must already be set before this
     * binding is created.
     */
    public ChatDisplayImageActivity_ViewBinding(ChatDisplayImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatDisplayImageActivity_ViewBinding(final ChatDisplayImageActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is absent from the layout, and names the field in
        // its message.
        target.mIvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
        target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
        view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClick'");
        view7f0904e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChatDisplayImageActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvContent = null;
        target.mStatusView = null;

        // Clearing the listener drops the anonymous listener's reference to the activity.
        view7f0904e4.setOnClickListener(null);
        view7f0904e4 = null;
    }
}
