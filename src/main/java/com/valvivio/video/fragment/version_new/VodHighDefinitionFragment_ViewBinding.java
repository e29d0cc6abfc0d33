/*
 * Looks up the topic strip RecyclerView by id into the fragment when constructed and sets it back
 * to null on unbind.
 */
package com.valvivio.video.fragment.version_new;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ccvideo.R;

public class VodHighDefinitionFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
  private VodHighDefinitionFragment target;

  public VodHighDefinitionFragment_ViewBinding(VodHighDefinitionFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_title, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VodHighDefinitionFragment target = this.target;
    // Because target is nulled here, a second unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
