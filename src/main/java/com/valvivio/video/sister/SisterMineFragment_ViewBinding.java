/*
 * Wires SisterMineFragment's profile texts, level icons, counters, three image and frame pairs,
 * flow layout and info list to views found under the source view. Clicks from ten views go to the
 * fragment's onClick, with the clicked view as the argument. Every lookup uses ButterKnife's
 * required helpers, which throw an IllegalStateException naming the field when a view is missing,
 * and castView also checks the type. The constructor must run before the fragment touches these
 * fields; unbind nulls them, detaches all ten listeners and may run only once.
 */
package com.valvivio.video.sister;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.view.CircleImageView;
import com.valvivio.video.view.flowlayout.FlowLayout;

public class SisterMineFragment_ViewBinding implements Unbinder {
  private SisterMineFragment target;

  /**
   * This field and the nine after it hold the clickable views only so that unbind can detach their
   * listeners.
   */
  private View view2131297719;

  private View view2131297264;

  private View view2131297132;

  private View view2131297975;

  private View view2131297120;

  private View view2131297123;

  private View view2131297118;

  private View view2131297116;

  private View view2131297115;

  private View view2131297759;

  /**
   * There is only a two-argument constructor: the fragment passes its inflated root, since a
   * fragment has no window of its own to search.
   */
  public SisterMineFragment_ViewBinding(final SisterMineFragment target, View source) {
    this.target = target;

    View view;
    // The live-room text is both a bound field and a click source, so it is found once, cast to
    // its type and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_live_room, "field 'tvLiveRoom' and method 'onClick'");
    target.tvLiveRoom = Utils.castView(view, R.id.tv_live_room, "field 'tvLiveRoom'", AppCompatTextView.class);
    view2131297719 = view;
    // Drops repeat clicks that land before the main thread has handled the first, then passes p0,
    // the clicked view, so one onClick can tell the ten sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only fields use findRequiredViewAsType, which does the lookup and the cast in one
    // step.
    target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_nike_name, "field 'tvNikeName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_id, "field 'tvUserId' and method 'onClick'");
    target.tvUserId = Utils.castView(view, R.id.tv_user_id, "field 'tvUserId'", AppCompatTextView.class);
    view2131297264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four IDs come from the com.qzlemontea R class rather than com.ccvideo.R, so the layout
    // must hold views with those IDs.
    target.userGenderTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_gender_tv, "field 'userGenderTv'", AppCompatTextView.class);
    target.userTitleTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_title_tv, "field 'userTitleTv'", AppCompatTextView.class);
    target.userLevelTv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_level_tv, "field 'userLevelTv'", AppCompatTextView.class);
    target.userVipLevelIv = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.user_vip_level_iv, "field 'userVipLevelIv'", AppCompatImageView.class);
    target.userAnchorLevelIv = Utils.findRequiredViewAsType(source, R.id.user_anchor_level_iv, "field 'userAnchorLevelIv'", AppCompatImageView.class);
    target.userNobleLevelIv = Utils.findRequiredViewAsType(source, R.id.user_noble_level_iv, "field 'userNobleLevelIv'", AppCompatImageView.class);
    target.officialCertLevelName = Utils.findRequiredViewAsType(source, R.id.official_cert_level_name, "field 'officialCertLevelName'", AppCompatTextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", AppCompatTextView.class);
    target.tvViewVideo = Utils.findRequiredViewAsType(source, R.id.tv_view_video, "field 'tvViewVideo'", AppCompatTextView.class);
    target.tvViewImage = Utils.findRequiredViewAsType(source, R.id.tv_view_image, "field 'tvViewImage'", AppCompatTextView.class);
    target.tvViewFans = Utils.findRequiredViewAsType(source, R.id.tv_view_fans, "field 'tvViewFans'", AppCompatTextView.class);
    target.tvViewFollow = Utils.findRequiredViewAsType(source, R.id.tv_view_follow, "field 'tvViewFollow'", AppCompatTextView.class);
    // ivList1 to ivList3 and flList1 to flList3 are all required, so the layout must contain each
    // of the six views.
    target.ivList1 = Utils.findRequiredViewAsType(source, R.id.iv_list1, "field 'ivList1'", CircleImageView.class);
    target.flList1 = Utils.findRequiredViewAsType(source, R.id.fl_list1, "field 'flList1'", FrameLayout.class);
    target.ivList2 = Utils.findRequiredViewAsType(source, R.id.iv_list2, "field 'ivList2'", CircleImageView.class);
    target.flList2 = Utils.findRequiredViewAsType(source, R.id.fl_list2, "field 'flList2'", FrameLayout.class);
    target.ivList3 = Utils.findRequiredViewAsType(source, R.id.iv_list3, "field 'ivList3'", CircleImageView.class);
    target.flList3 = Utils.findRequiredViewAsType(source, R.id.fl_list3, "field 'flList3'", FrameLayout.class);
    // The info list and the flow layout are required too, so a layout without them fails at bind
    // time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_info, "field 'mRecyclerView'", RecyclerView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowlayout'", FlowLayout.class);
    // tabViewFans is taken as a plain View, so no type check applies to it.
    target.tabViewFans = Utils.findRequiredView(source, R.id.tab_fans_layoutout, "field 'tabViewFans'");
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.user_constellation_new_tv, "field 'tv_constellation'", AppCompatTextView.class);
    // fansLayout is cast only to ViewGroup, so any container under that ID passes.
    view = Utils.findRequiredView(source, R.id.fans_layout, "field 'fansLayout' and method 'onClick'");
    target.fansLayout = Utils.castView(view, R.id.fans_layout, "field 'fansLayout'", ViewGroup.class);
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are click sources only and get no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_gift_list, "method 'onClick'");
    view2131297975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "method 'onClick'");
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_edit, "method 'onClick'");
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_view_video, "method 'onClick'");
    view2131297118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_view_image, "method 'onClick'");
    view2131297116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_view_follow, "method 'onClick'");
    view2131297115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last click source; all ten listeners call the same onClick(View).
    view = Utils.findRequiredView(source, R.id.noble_center, "method 'onClick'");
    view2131297759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // instead of clearing twice.
    SisterMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to views it no longer shows, while the
    // fragment object itself lives on.
    target.tvLiveRoom = null;
    target.tvNikeName = null;
    target.tvUserId = null;
    target.userGenderTv = null;
    target.userTitleTv = null;
    target.userLevelTv = null;
    target.userVipLevelIv = null;
    target.userAnchorLevelIv = null;
    target.userNobleLevelIv = null;
    target.officialCertLevelName = null;
    target.tvSignature = null;
    target.tvViewVideo = null;
    target.tvViewImage = null;
    target.tvViewFans = null;
    target.tvViewFollow = null;
    target.ivList1 = null;
    target.flList1 = null;
    target.ivList2 = null;
    target.flList2 = null;
    target.ivList3 = null;
    target.flList3 = null;
    target.mRecyclerView = null;
    target.ivLogo = null;
    target.mFlowlayout = null;
    target.tabViewFans = null;
    target.tv_constellation = null;
    target.fansLayout = null;

    // Listeners are removed before the references are dropped, so a click on a view that is still
    // kept no longer reaches the unbound fragment.
    view2131297719.setOnClickListener(null);
    view2131297719 = null;
    view2131297264.setOnClickListener(null);
    view2131297264 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131297975.setOnClickListener(null);
    view2131297975 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131297118.setOnClickListener(null);
    view2131297118 = null;
    view2131297116.setOnClickListener(null);
    view2131297116 = null;
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
    view2131297759.setOnClickListener(null);
    view2131297759 = null;
  }
}
