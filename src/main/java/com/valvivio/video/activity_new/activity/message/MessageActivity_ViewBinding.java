/*
 * Connects a MessageActivity to its layout and sends clicks on six title-bar and header views to
 * the activity's onClick. It follows the same steps as the invite binding above. The constructor
 * resolves each view from the decor view, fills the activity fields, attaches a debouncing
 * listener and keeps the view for unbind. unbind clears the fields and listeners, and throws if it
 * is called a second time.
 */
package com.valvivio.video.activity_new.activity.message;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view_new.EmptyLayout;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    /**
     * Holds the six clickable views, so that unbind can detach their listeners without going
     * through the activity.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;

    public MessageActivity_ViewBinding(MessageActivity target) {
        // Every id below must exist under the window's decor view, or the lookup throws before the
        // binding is complete.
        this(target, target.getWindow().getDecorView());
    }

    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        View view;
        // The title text is a click target as well as a field, so it is looked up once and cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.tv_common_title, "field 'tvCommonTitle' and method 'onClick'");
        target.tvCommonTitle = Utils.castView(view, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
        this.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields that take no clicks are fetched and cast in one call. A missing view or a wrong
        // type throws with the quoted description.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_fun, "field 'mInviteFriends' and method 'onClick'");
        target.mInviteFriends = view;
        // No local variable is named view2, so this assigns the field just as this.view3 does
        // below.
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_msg, "field 'icMsgFlag' and method 'onClick'");
        target.icMsgFlag = Utils.castView(view, com.ccvideo.R.id.iv_title_msg, "field 'icMsgFlag'", AppCompatImageView.class);
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // clickTips is only stored; it gets no listener and no slot in the view fields.
        target.clickTips = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.double_click_tips, "field 'clickTips'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_friends, "field 'mFriends' and method 'onClick'");
        target.mFriends = Utils.castView(view, com.ccvideo.R.id.iv_title_friends, "field 'mFriends'", AppCompatImageView.class);
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // commonTitleLayout is kept as a plain View, so no cast is applied.
        target.commonTitleLayout = Utils.findRequiredView(source, com.ccvideo.R.id.fl_common_title, "field 'commonTitleLayout'");
        view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onClick'");
        target.commonBackBtn = Utils.castView(view, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
        this.view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_title_clear, "field 'commonCleanBtn' and method 'onClick'");
        target.commonCleanBtn = Utils.castView(view, com.ccvideo.R.id.iv_title_clear, "field 'commonCleanBtn'", AppCompatImageView.class);
        this.view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MessageActivity target;
        target = this.target;
        // this.target is cleared below before the fields, so a repeated call fails here instead of
        // touching an already cleared activity.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvCommonTitle = null;
            target.mRecyclerView = null;
            target.emptyLayout = null;
            target.vStatusSpace = null;
            target.mInviteFriends = null;
            target.icMsgFlag = null;
            target.clickTips = null;
            target.mFriends = null;
            target.commonTitleLayout = null;
            target.commonBackBtn = null;
            target.commonCleanBtn = null;
            // Clearing the listeners drops each anonymous class's captured activity reference.
            view.setOnClickListener(null);
            view = null;
            view2.setOnClickListener(null);
            view2 = null;
            view3.setOnClickListener(null);
            view3 = null;
            view4.setOnClickListener(null);
            view4 = null;
            view5.setOnClickListener(null);
            view5 = null;
            view6.setOnClickListener(null);
            view6 = null;
            return;
        }
    }
}
