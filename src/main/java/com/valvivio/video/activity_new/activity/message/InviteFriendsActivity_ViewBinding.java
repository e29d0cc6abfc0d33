/*
 * Connects an InviteFriendsActivity to its layout. The constructor looks up each required view by
 * id and stores most of them in the activity's fields. Clicks on nine of the views go to the
 * activity's single onClick, which must tell them apart by the view passed in. The binding keeps
 * its own reference to each clickable view so that unbind can detach the listeners later. Call
 * unbind only once, after the views are no longer needed.
 */
package com.valvivio.video.activity_new.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;

/**
 * Implements the Unbinder contract: one instance per bound activity, created once the layout is in
 * place and released by a single unbind call.
 */
public class InviteFriendsActivity_ViewBinding implements Unbinder {
    private InviteFriendsActivity target;

    /**
     * Each clickable view is kept here only so that unbind can clear its listener. view6 to view9
     * have no matching activity field, so these fields are the binding's only handle on them.
     */
    private View view;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private View view7;
    private View view8;
    private View view9;

    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
        // Searches from the window's decor view, so every id below must be present in the
        // activity's content once setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        this.target = target;

        View view;
        // Ids come from two resource classes. If a view is missing, findRequiredViewAsType throws
        // an IllegalStateException whose message contains the quoted description. A view of the
        // wrong type fails the cast in the same way.
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
        target.etInviteKeywords = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_invite_keywords, "field 'etInviteKeywords'", EditText.class);
        // A view that is both a field and a click target is looked up once. It is then cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_invite_delete, "field 'ivInviteDelete' and method 'onClick'");
        target.ivInviteDelete = Utils.castView(view, com.ccvideo.R.id.iv_invite_delete, "field 'ivInviteDelete'", ImageView.class);
        this.view = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mFriendsCategoryView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.friends_category, "field 'mFriendsCategoryView'", LinearLayout.class);
        target.invateSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.invate_space, "field 'invateSpace'", Space.class);
        view = Utils.findRequiredView(source, com.ccvideo.R.id.tv_invate_cancel, "field 'tvInvateCancel' and method 'onClick'");
        target.tvInvateCancel = Utils.castView(view, com.ccvideo.R.id.tv_invate_cancel, "field 'tvInvateCancel'", TextView.class);
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mInviteTop = Utils.findRequiredView(source, com.ccvideo.R.id.invite_top, "field 'mInviteTop'");
        view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_find_qq, "field 'mLLFindQQ' and method 'onClick'");
        // These rows are stored as plain View, so no cast is needed.
        target.mLLFindQQ = view;
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_find_weibo, "field 'mLlFindWeibo' and method 'onClick'");
        target.mLlFindWeibo = view;
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_find_wechat, "field 'mLlFindWeChat' and method 'onClick'");
        target.mLlFindWeChat = view;
        this.view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button and the next two rows only receive clicks; the activity has no field for
        // them.
        view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
        this.view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_find_interest, "method 'onClick'");
        this.view7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_find_locate, "method 'onClick'");
        this.view8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.ccvideo.R.id.ll_find_ohone, "method 'onClick'");
        this.view9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendsActivity target;
        target = this.target;
        // this.target is set to null before anything else, so a second unbind sees null here and
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After this, the activity sees null in these fields rather than views that are no
            // longer bound.
            target.tvCommonTitle = null;
            target.etInviteKeywords = null;
            target.ivInviteDelete = null;
            target.mFriendsCategoryView = null;
            target.invateSpace = null;
            target.tvInvateCancel = null;
            target.mInviteTop = null;
            target.mLLFindQQ = null;
            target.mLlFindWeibo = null;
            target.mLlFindWeChat = null;
            // Removing each listener drops the anonymous class's captured reference to the
            // activity, so the views no longer keep it reachable.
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
            view7.setOnClickListener(null);
            view7 = null;
            view8.setOnClickListener(null);
            view8 = null;
            view9.setOnClickListener(null);
            view9 = null;
            return;
        }
    }
}
