/*
 * Binds PublishActivity's annotated fields to views found by id under a source view. Clicks on the
 * title button, the cover and the back button are routed to the activity's onClick. Each lookup is
 * required, so a missing or wrongly typed view fails at construction, and the error names the
 * quoted field. unbind nulls every field and detaches the three click listeners, and it may run
 * only once.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.valvivio.video.view.wheelview.WheelView;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as spent.
   */
  private PublishActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields are nulled.
   */
  private View tvTitleFunView;
  private View ivCoverView;
  private View commonBackView;

  public PublishActivity_ViewBinding(PublishActivity target) {
    // For an activity, the source is its window's decor view, so the content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'tvTitleFun' and method 'onClick'");
    target.tvTitleFun = Utils.castView(view, R.id.tv_title_fun, "field 'tvTitleFun'", AppCompatTextView.class);
    tvTitleFunView = view;
    // DebouncingOnClickListener drops a tap that arrives too soon after the previous one.
    // Otherwise it forwards the view, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields use findRequiredViewAsType, which looks up the view and casts it in one
    // step.
    target.etTitle = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_title, "field 'etTitle'", EditText.class);
    target.yearView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.year, "field 'yearView'", WheelView.class);
    target.monthView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.month, "field 'monthView'", WheelView.class);
    target.dayView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.day, "field 'dayView'", WheelView.class);
    target.hourView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.hour, "field 'hourView'", WheelView.class);
    target.minView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.min, "field 'minView'", WheelView.class);
    target.secView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.sec, "field 'secView'", WheelView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.iv_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, com.ccvideo.R.id.iv_cover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChange = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.tv_change, "field 'tvChange'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.et_content, "field 'etContent'", EditText.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    // Fields typed as plain View need no cast, so findRequiredView is enough.
    target.commonTitleLayout = Utils.findRequiredView(source, com.ccvideo.R.id.fl_common_title, "field 'commonTitleLayout'");
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'commonBackBtn' and method 'onClick'");
    target.commonBackBtn = Utils.castView(view, R.id.iv_common_back, "field 'commonBackBtn'", AppCompatImageView.class);
    commonBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rootLayout = Utils.findRequiredView(source, com.ccvideo.R.id.publish_layout, "field 'rootLayout'");
    target.line = Utils.findRequiredView(source, com.ccvideo.R.id.publish_line, "field 'line'");
    target.timeLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.publish_time_hint_label, "field 'timeLabel'", TextView.class);
    target.timeWheelLayout = Utils.findRequiredView(source, com.ccvideo.R.id.publish_time_wheel, "field 'timeWheelLayout'");
    target.coverLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.video_schedule_select_thumb_tv, "field 'coverLabel'", TextView.class);
    target.yuGaoLabel = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.publish_yu_gao_label, "field 'yuGaoLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    // A second call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.tvTitleFun = null;
    target.etTitle = null;
    target.yearView = null;
    target.monthView = null;
    target.dayView = null;
    target.hourView = null;
    target.minView = null;
    target.secView = null;
    target.ivCover = null;
    target.tvChange = null;
    target.etContent = null;
    target.vStatusSpace = null;
    target.commonTitleLayout = null;
    target.commonBackBtn = null;
    target.rootLayout = null;
    target.line = null;
    target.timeLabel = null;
    target.timeWheelLayout = null;
    target.coverLabel = null;
    target.yuGaoLabel = null;

    // The listeners are removed through the saved views, because the target's fields were already
    // nulled above.
    tvTitleFunView.setOnClickListener(null);
    tvTitleFunView = null;
    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    commonBackView.setOnClickListener(null);
    commonBackView = null;
  }
}
