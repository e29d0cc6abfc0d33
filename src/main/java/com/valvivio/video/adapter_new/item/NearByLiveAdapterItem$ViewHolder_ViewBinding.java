/*
 * ButterKnife binding for the nearby-live row holder. The constructor fills each annotated field
 * from the row view, and unbind nulls them so the holder stops referencing views.
 */
package com.valvivio.video.adapter_new.item;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class NearByLiveAdapterItem$ViewHolder_ViewBinding implements Unbinder {
  private NearByLiveAdapterItem.ViewHolder target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing from the layout or
   * has another view type.
   */
  public NearByLiveAdapterItem$ViewHolder_ViewBinding(NearByLiveAdapterItem.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_thumb = Utils.findRequiredViewAsType(source, R.id.item_video_thumb, "field 'iv_thumb'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvNick'", AppCompatTextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_user_distance, "field 'tvDistance'", AppCompatTextView.class);
    target.ivGuan = Utils.findRequiredViewAsType(source, R.id.user_guan, "field 'ivGuan'", AppCompatImageView.class);
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch_count, "field 'tvWatch'", AppCompatTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.video_status_tv, "field 'tvStatus'", AppCompatTextView.class);
  }

  /**
   * target is cleared before the fields, so a second unbind throws IllegalStateException instead
   * of silently repeating.
   */
  @Override
  public void unbind() {
    NearByLiveAdapterItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.tvNick = null;
    target.tvDistance = null;
    target.ivGuan = null;
    target.tvWatch = null;
    target.tvStatus = null;
  }
}
