/*
 * ButterKnife binding for ChatDisplayVideoActivity. The constructor finds the seek bar, the
 * IjkVideoView and the status view under a root view, assigns them to the activity's fields and
 * routes icon_back clicks to onViewClick. unbind clears these references and the listener, and may
 * be called only once.
 */
package com.valvivio.video.chat_new.activity;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view_new.media2.IjkVideoView;

public class ChatDisplayVideoActivity_ViewBinding implements Unbinder {
    private ChatDisplayVideoActivity target;

    private View view7f0904e4;

    public ChatDisplayVideoActivity_ViewBinding(ChatDisplayVideoActivity target) {
        // The decor view is the lookup root, so the content view must already be set when this
        // binding is created.
        this(target, target.getWindow().getDecorView());
    }

    public ChatDisplayVideoActivity_ViewBinding(final ChatDisplayVideoActivity target, View source) {
        this.target = target;

        View view;
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'mSeekBar'", SeekBar.class);
        // findRequiredViewAsType throws if the id is missing or the view is not an IjkVideoView.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_player, "field 'mVideoView'", IjkVideoView.class);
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
        ChatDisplayVideoActivity target = this.target;
        // Calling unbind twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeekBar = null;
        target.mVideoView = null;
        target.mStatusView = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        view7f0904e4.setOnClickListener(null);
        view7f0904e4 = null;
    }
}
