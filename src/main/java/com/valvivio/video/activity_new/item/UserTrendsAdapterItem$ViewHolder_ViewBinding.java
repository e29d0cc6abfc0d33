/*
 * Binds the ViewHolder's view fields and later releases them. The constructor looks up each
 * required child view under the given root view, checks it against the expected class and stores
 * it on the holder. unbind() clears every field and drops the holder reference.
 * ButterKnife.bind(target, view) runs the constructor, and unbind() may run only once after it.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qzlemontea.R;

/**
 * Implements Unbinder, so whoever holds the returned binding can detach the holder's views later.
 */
public class UserTrendsAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind() sets this to null, and that null is the marker that
   * the bindings are already cleared.
   */
  private UserTrendsAdapterItem.ViewHolder target;

  public UserTrendsAdapterItem$ViewHolder_ViewBinding(UserTrendsAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and the quoted text names the field in that error. A layout missing any of these ids
    // therefore fails here, at bind time.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.tvDevelop = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.flImage = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    // Plain View lookup, so no type check is made for this field.
    target.viewLastItem = Utils.findRequiredView(source, com.ccvideo.R.id.view_last_item, "field 'viewLastItem'");
    target.tvCheckStatus = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.checkStatusTv, "field 'tvCheckStatus'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    UserTrendsAdapterItem.ViewHolder target = this.target;
    // A second unbind() call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.ivMore = null;
    target.viewLastItem = null;
    target.tvCheckStatus = null;
  }
}
