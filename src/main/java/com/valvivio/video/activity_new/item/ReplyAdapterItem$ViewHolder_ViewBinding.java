/*
 * Connects the reply row holder's seven view fields to their views in the row layout: avatar,
 * name, time, text, author badge, clickable row and delete button. The constructor finds each one
 * by id and casts it, and unbind nulls every field once.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class ReplyAdapterItem$ViewHolder_ViewBinding implements Unbinder {

  private ReplyAdapterItem.ViewHolder target;

  public ReplyAdapterItem$ViewHolder_ViewBinding(ReplyAdapterItem.ViewHolder target,

      View source) {

    this.target = target;



    target.ivUserLogo = Utils.findRequiredViewAsType(source, R.id.iv_user_logo, "field 'ivUserLogo'", CircleImageView.class);

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);

    // The tvTime field is bound to the tv_time_reply id.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_reply, "field 'tvTime'", AppCompatTextView.class);

    // The tvContent field is bound to the tv_reply_comment id.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_comment, "field 'tvContent'", AppCompatTextView.class);

    target.trend_author = Utils.findRequiredViewAsType(source, R.id.trend_author, "field 'trend_author'", TextView.class);

    target.reply_layout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'reply_layout'", LinearLayout.class);

    target.author_delete = Utils.findRequiredViewAsType(source, R.id.author_delete, "field 'author_delete'", TextView.class);

  }



  @Override

  public void unbind() {

    ReplyAdapterItem.ViewHolder target = this.target;

    // A repeated unbind throws here, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;



    target.ivUserLogo = null;

    target.tvUserName = null;

    target.tvTime = null;

    target.tvContent = null;

    target.trend_author = null;

    target.reply_layout = null;

    target.author_delete = null;

  }

}
