/*
 * Binds a LiveSignInHolder to its inflated row in ButterKnife's way. The constructor looks up the
 * three text views by id, failing if any is absent or of the wrong type. It also resolves the
 * fe9210 colour from the row's context. unbind clears the view fields once.
 */
package com.valvivio.video.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class LiveSignInAdapter$LiveSignInHolder_ViewBinding implements Unbinder {
  private LiveSignInAdapter.LiveSignInHolder target;

  public LiveSignInAdapter$LiveSignInHolder_ViewBinding(LiveSignInAdapter.LiveSignInHolder target,
      View source) {
    this.target = target;

    target.score = Utils.findRequiredViewAsType(source, R.id.item_sign_score, "field 'score'", AppCompatTextView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.item_sign_day, "field 'day'", AppCompatTextView.class);
    target.reSignLabel = Utils.findRequiredViewAsType(source, R.id.item_sign_bu_qian, "field 'reSignLabel'", AppCompatTextView.class);
    target.fe9210 = ContextCompat.getColor(source.getContext(), R.color.fe9210);
  }

  @Override
  public void unbind() {
    LiveSignInAdapter.LiveSignInHolder target = this.target;
    // A second unbind call throws, since target is nulled on the first; the colour int field is
    // left as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.score = null;
    target.day = null;
    target.reSignLabel = null;
  }
}
