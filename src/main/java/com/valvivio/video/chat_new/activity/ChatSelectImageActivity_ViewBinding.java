/*
 * ButterKnife binding for ChatSelectImageActivity. It finds the title, list and refresh-layout
 * views and wires both the back and the send views to onViewClick through debouncing listeners.
 * unbind clears all of these and may run only once. The title id comes from a different generated
 * R class than the other ids, the same one the activity's @BindView on mTvTitle uses.
 */
package com.valvivio.video.chat_new.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

public class ChatSelectImageActivity_ViewBinding implements Unbinder {
    private ChatSelectImageActivity target;

    private View view7f0905a6;
    private View view7f090ed1;

    public ChatSelectImageActivity_ViewBinding(ChatSelectImageActivity target) {
        // The decor view is the lookup root, so the activity must set its layout before this
        // binding is built.
        this(target, target.getWindow().getDecorView());
    }

    public ChatSelectImageActivity_ViewBinding(final ChatSelectImageActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the layout lacks the id, and names the field or method in
        // the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_back, "method 'onViewClick'");
        view7f0905a6 = view;
        // A DebouncingOnClickListener filters out a click that follows immediately after a handled
        // one, then calls onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Back and send share onViewClick, which tells them apart by view id.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_send, "method 'onViewClick'");
        view7f090ed1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChatSelectImageActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Both listeners are cleared so that neither view keeps a reference to the activity after
        // unbinding.
        view7f0905a6.setOnClickListener(null);
        view7f0905a6 = null;
        view7f090ed1.setOnClickListener(null);
        view7f090ed1 = null;
    }
}
