/*
 * Connects a message row holder's five view fields to the views inside a row layout, then clears
 * them again. The constructor looks up each view by resource id under the given root view, casts
 * it to the field's type and stores it on the holder. unbind releases the holder and nulls every
 * field, and it may run only once per binding.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class MessageAdapterItem$ViewHolder_ViewBinding implements Unbinder {

  /**
   * Holder whose fields are filled; it becomes null once unbind has run, and that is how a
   * repeated unbind is detected.
   */
  private MessageAdapterItem.ViewHolder target;

  public MessageAdapterItem$ViewHolder_ViewBinding(MessageAdapterItem.ViewHolder target,

      View source) {

    this.target = target;



    target.ivMessagePhoto = Utils.findRequiredViewAsType(source, R.id.iv_message_photo, "field 'ivMessagePhoto'", CircleImageView.class);

    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", AppCompatTextView.class);

    target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);

    target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);

    target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tvMessageCount'", TextView.class);

  }



  @Override

  public void unbind() {

    MessageAdapterItem.ViewHolder target = this.target;

    // A second unbind on the same binding throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;



    target.ivMessagePhoto = null;

    target.tvMessageTitle = null;

    target.tvMessageTime = null;

    target.tvMessageContent = null;

    target.tvMessageCount = null;

  }

}
