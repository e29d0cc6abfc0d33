/*
 * Wires the fourteen view fields of UserActivityAdapterItem.ViewHolder to the views of one
 * inflated row, and later clears them. The constructor runs when ButterKnife.bind is called on a
 * holder: it looks up each view by id under the given root and stores it in the holder. unbind
 * drops those references and may run only once per binding.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class UserActivityAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets this to null, which marks the binding as
   * cleared.
   */
  private UserActivityAdapterItem.ViewHolder target;

  @UiThread
  public UserActivityAdapterItem$ViewHolder_ViewBinding(UserActivityAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the stated class.
    // The quoted text names the field in that error.
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_activity_year, "field 'tvYear'", AppCompatTextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_activty_day, "field 'tvDay'", AppCompatTextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_activity_month, "field 'tvMonth'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_activity_content, "field 'tvContent'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'tvTime'", AppCompatTextView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActivityAdapterItem.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here, so each binding is cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.tvYear = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.tvContent = null;
    target.tvTime = null;
    target.flImage = null;
    target.ivVideo = null;
    target.ivThumb = null;
    target.rvImage = null;
    target.tvLikes = null;
    target.tvReply = null;
    target.ivShare = null;
    target.soloStatus = null;
    target.ivMore = null;
  }
}
