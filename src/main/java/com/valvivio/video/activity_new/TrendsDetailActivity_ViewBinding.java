/*
 * Fills a TrendsDetailActivity's view fields from its layout and sends clicks on seven views to
 * its onViewClick method, following Butterknife's Unbinder contract. The constructor finds,
 * type-checks and stores each view. Every clickable view is also kept in a private field so that
 * unbind can detach its listener. unbind clears all those fields and listeners once, and throws if
 * it is called again.
 */
package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view_new.media2.IjkVideoView;

public class TrendsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private TrendsDetailActivity target;

  /**
   * Keeps the user logo view after binding so unbind can remove its listener. The next six fields
   * do the same for tv_develop, tv_likes, tv_reply, tv_follow_state, bottom_rl and iv_common_back.
   */
  private View view2125;

  private View view10ba;

  private View view10d3;

  private View view10d5;

  private View view10d4;

  private View view10c5;

  private View view1128;

  /**
   * Searches from the window's decor view, so the activity must have set its content view before
   * this runs, or the required lookups throw.
   */
  public TrendsDetailActivity_ViewBinding(TrendsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TrendsDetailActivity_ViewBinding(final TrendsDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing ID makes findRequiredView throw an IllegalStateException naming the field or
    // method from the description string. castView throws when the found view is not a
    // CircleImageView. Layout changes that drop or retype a view therefore fail at bind time.
    view = Utils.findRequiredView(source, R.id.iv_user_logo, "field 'ivUserLogo' and method 'onViewClick'");
    target.ivUserLogo = Utils.castView(view, R.id.iv_user_logo, "field 'ivUserLogo'", CircleImageView.class);
    view2125 = view;
    // Every clickable view shares onViewClick, so that method has to branch on the clicked view's
    // ID. The debouncing listener drops a tap that arrives right after another debounced tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    // The gender, time, title, recycler and refresh-layout IDs resolve through com.qzlemontea.R
    // instead of com.ccvideo.R, but they must still be found under source.
    target.tvUserGender = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_develop, "field 'tvDevelop' and method 'onViewClick'");
    target.tvDevelop = Utils.castView(view, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    view10ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", AppCompatImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_likes, "field 'tvLikes' and method 'onViewClick'");
    target.tvLikes = Utils.castView(view, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    view10d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onViewClick'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    view10d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_state, "field 'tvFollow' and method 'onViewClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow_state, "field 'tvFollow'", AppCompatTextView.class);
    view10d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The field named mRefreshView holds the SwipeRecyclerView, while mRefreshLayout holds the
    // SmartRefreshLayout.
    target.mRefreshView = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.recycler_view, "field 'mRefreshView'", SwipeRecyclerView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", AppCompatTextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The whole bottom container is clickable, so a tap on it that no child consumes reaches
    // onViewClick.
    view = Utils.findRequiredView(source, R.id.bottom_rl, "field 'bottom_rl' and method 'onViewClick'");
    target.bottom_rl = Utils.castView(view, R.id.bottom_rl, "field 'bottom_rl'", RelativeLayout.class);
    view10c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ijkVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_player, "field 'ijkVideoView'", IjkVideoView.class);
    target.userInLiving = Utils.findRequiredViewAsType(source, R.id.user_in_living, "field 'userInLiving'", AppCompatImageView.class);
    // The back view gets only a click handler and no activity field, so view1128 is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    view1128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first is what makes a second unbind hit
    // the exception.
    TrendsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any activity code that still touches them
    // after unbind must handle null.
    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvDevelop = null;
    target.ivThumb = null;
    target.ivVideo = null;
    target.flImage = null;
    target.rvImage = null;
    target.tvLikes = null;
    target.tvReply = null;
    target.ivShare = null;
    target.soloStatus = null;
    target.tvTitle = null;
    target.tvFollow = null;
    target.mRefreshView = null;
    target.tvCommentNum = null;
    target.mRefreshLayout = null;
    target.bottom_rl = null;
    target.ijkVideoView = null;
    target.userInLiving = null;

    // Removing each listener drops the anonymous listener's hold on the activity before the stored
    // view reference is cleared.
    view2125.setOnClickListener(null);
    view2125 = null;
    view10ba.setOnClickListener(null);
    view10ba = null;
    view10d3.setOnClickListener(null);
    view10d3 = null;
    view10d5.setOnClickListener(null);
    view10d5 = null;
    view10d4.setOnClickListener(null);
    view10d4 = null;
    view10c5.setOnClickListener(null);
    view10c5 = null;
    view1128.setOnClickListener(null);
    view1128 = null;
  }
}
