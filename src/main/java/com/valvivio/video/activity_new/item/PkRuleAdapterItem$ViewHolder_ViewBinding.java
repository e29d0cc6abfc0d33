/*
 * Connects the rule row holder's title and description fields to their views in the row layout.
 * unbind clears both fields and may run only once.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class PkRuleAdapterItem$ViewHolder_ViewBinding implements Unbinder {

  private PkRuleAdapterItem.ViewHolder target;

  public PkRuleAdapterItem$ViewHolder_ViewBinding(PkRuleAdapterItem.ViewHolder target,

      View source) {

    this.target = target;



    target.introTitle = Utils.findRequiredViewAsType(source, R.id.intro_title, "field 'introTitle'", TextView.class);

    target.introDesc = Utils.findRequiredViewAsType(source, R.id.intro_desc, "field 'introDesc'", TextView.class);

  }



  @Override

  public void unbind() {

    PkRuleAdapterItem.ViewHolder target = this.target;

    // Calling unbind twice throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;



    target.introTitle = null;

    target.introDesc = null;

  }

}
