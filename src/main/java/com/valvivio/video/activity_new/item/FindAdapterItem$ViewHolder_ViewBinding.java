/*
 * Connects each field of FindAdapterItem.ViewHolder to its view in an inflated row, and later
 * clears those references. The constructor looks up every view by id in the given source view and
 * stores it in the holder. unbind nulls the same fields and drops the holder, so it can run only
 * once per binding.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

/**
 * Implements ButterKnife's Unbinder so the views looked up in the constructor can be released
 * later through unbind.
 */
public class FindAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private FindAdapterItem.ViewHolder target;

  public FindAdapterItem$ViewHolder_ViewBinding(FindAdapterItem.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view has another type. So each id here must exist in whichever
    // row layout was inflated.
    target.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    // The gender and time ids come from the com.qzlemontea resource class rather than
    // com.ccvideo.R, matching the annotations on the holder.
    target.tvUserGender = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    target.llUserAttention = Utils.findRequiredViewAsType(source, R.id.ll_user_attention, "field 'llUserAttention'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    target.tvDevelop = Utils.findRequiredViewAsType(source, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", AppCompatImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.tvLikes = Utils.findRequiredViewAsType(source, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", AppCompatImageView.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    target.ivUserSex = Utils.findRequiredViewAsType(source, R.id.iv_user_sex, "field 'ivUserSex'", AppCompatImageView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", AppCompatTextView.class);
    target.llUserSexBg = Utils.findRequiredViewAsType(source, R.id.ll_user_sex_bg, "field 'llUserSexBg'", LinearLayout.class);
    target.user_attention_text = Utils.findRequiredViewAsType(source, R.id.user_attention_text, "field 'user_attention_text'", TextView.class);
  }

  @Override
  public void unbind() {
    FindAdapterItem.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's fields, so after unbind returns this binding no
    // longer refers to the holder.
    this.target = null;

    // Every field set in the constructor is nulled here. livingLabel and like are not assigned by
    // this binding and are left as they are.
    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.llUserAttention = null;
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
    target.soloStatus = null;
    target.ivUserSex = null;
    target.tvUserAge = null;
    target.llUserSexBg = null;
    target.user_attention_text = null;
  }
}
