/*
 * Binds the fragment's views: the constructor looks up each required view in source by id, assigns
 * it to the matching field and routes start-matching button clicks to onClick through a debouncing
 * listener. unbind clears those fields and the listener. The superclass binds and unbinds the base
 * fragment's views, first in the constructor and last in unbind.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.recycler.PullToLoadView;

public class PrivateChatFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
  private PrivateChatFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btnStartMatching;

  public PrivateChatFragment_ViewBinding(PrivateChatFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws when the id is missing from the layout, with a message naming the
    // field.
    target.mMatchLayout = Utils.findRequiredViewAsType(source, R.id.fl_match_group, "field 'mMatchLayout'", FrameLayout.class);
    target.mSoloNoData = Utils.findRequiredView(source, R.id.chat_empty_layout, "field 'mSoloNoData'");
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pull_load_view, "field 'mPullToLoadView'", PullToLoadView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.root, "field 'frameLayout'", FrameLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_start_matching, "method 'onClick'");
    btnStartMatching = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivateChatFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchLayout = null;
    target.mSoloNoData = null;
    target.mPullToLoadView = null;
    target.frameLayout = null;

    btnStartMatching.setOnClickListener(null);
    btnStartMatching = null;

    super.unbind();
  }
}
