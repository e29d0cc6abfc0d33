/*
 * Connects a SisterAssetsRankTopItem.ViewHolder to a layout. The constructor looks up eighteen
 * views by id inside the source view and stores each one, cast to its type, in a field of the
 * holder. unbind sets those fields back to null. The holder is kept in target so that unbind can
 * reach it; the first unbind nulls target, so a second call throws instead of running twice.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;

public class SisterAssetsRankTopItem$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; null after unbind, which is how a repeated unbind is detected.
   */
  private SisterAssetsRankTopItem.ViewHolder target;

  /**
   * The source view must contain every id used below, each with a view of the stated type.
   */
  public SisterAssetsRankTopItem$ViewHolder_ViewBinding(SisterAssetsRankTopItem.ViewHolder target,
      View source) {
    this.target = target;

    // Through ButterKnife's Utils, findRequiredViewAsType throws if the id is absent from source
    // or the view has a different type. The quoted text names the holder field, so a layout
    // mismatch is reported by field name during binding.
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", AppCompatTextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", AppCompatTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", AppCompatTextView.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list2, "field 'ivList2'", CircleImageView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", AppCompatTextView.class);
    target.ivLevel2 = Utils.findRequiredViewAsType(source, R.id.iv_level2, "field 'ivLevel2'", ImageView.class);
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list1, "field 'ivList1'", CircleImageView.class);
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_name1, "field 'tvName1'", AppCompatTextView.class);
    target.ivLevel1 = Utils.findRequiredViewAsType(source, R.id.iv_level1, "field 'ivLevel1'", ImageView.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list3, "field 'ivList3'", CircleImageView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", AppCompatTextView.class);
    target.ivLeve3 = Utils.findRequiredViewAsType(source, R.id.iv_leve3, "field 'ivLeve3'", ImageView.class);
    target.tvCion1 = Utils.findRequiredViewAsType(source, R.id.tv_cion1, "field 'tvCion1'", TextView.class);
    target.tvCion2 = Utils.findRequiredViewAsType(source, R.id.tv_cion2, "field 'tvCion2'", TextView.class);
    target.tvCion3 = Utils.findRequiredViewAsType(source, R.id.tv_cion3, "field 'tvCion3'", TextView.class);
    // The description string uses the field name as it stands, 'ivLivng1', even though the id is
    // iv_living1; the same holds for ivLeve3 and iv_leve3.
    target.ivLivng1 = Utils.findRequiredViewAsType(source, R.id.iv_living1, "field 'ivLivng1'", ImageView.class);
    target.ivLivng2 = Utils.findRequiredViewAsType(source, R.id.iv_living2, "field 'ivLivng2'", ImageView.class);
    target.ivLivng3 = Utils.findRequiredViewAsType(source, R.id.iv_living3, "field 'ivLivng3'", ImageView.class);
  }

  /**
   * Releases the holder's view references so it no longer points into the layout.
   */
  @Override
  public void unbind() {
    SisterAssetsRankTopItem.ViewHolder target = this.target;
    // Read target into a local before clearing the field, so the nulling below still reaches the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, in the same order.
    target.tvWeek = null;
    target.tvMonth = null;
    target.tvTotal = null;
    target.ivList2 = null;
    target.tvName2 = null;
    target.ivLevel2 = null;
    target.ivList1 = null;
    target.tvName1 = null;
    target.ivLevel1 = null;
    target.ivList3 = null;
    target.tvName3 = null;
    target.ivLeve3 = null;
    target.tvCion1 = null;
    target.tvCion2 = null;
    target.tvCion3 = null;
    target.ivLivng1 = null;
    target.ivLivng2 = null;
    target.ivLivng3 = null;
  }
}
