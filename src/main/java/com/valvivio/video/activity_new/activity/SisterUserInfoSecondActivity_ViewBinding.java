/*
 * Binds the second profile screen: the birthday text, next button, constellation text and status
 * spacer go to the activity's fields. Clicks on the birthday text, next and the back icon go to
 * onViewClick. unbind clears the four fields and the three listeners, and it throws if called
 * twice.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class SisterUserInfoSecondActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private SisterUserInfoSecondActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners. backView has no matching
   * activity field.
   */
  private View birthdayView;

  private View nextBtnView;

  private View backView;

  public SisterUserInfoSecondActivity_ViewBinding(SisterUserInfoSecondActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SisterUserInfoSecondActivity_ViewBinding(final SisterUserInfoSecondActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onViewClick'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", AppCompatTextView.class);
    birthdayView = view;
    // Tapping the birthday text reaches onViewClick, which opens the date picker. The debounce
    // keeps a double tap from handling the click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onViewClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", AppCompatButton.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", AppCompatTextView.class);
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    // The back icon's id comes from a different R class. The view is wired for clicks only and
    // never stored on the activity.
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SisterUserInfoSecondActivity target = this.target;
    // Throws on a repeated unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_birthday = null;
    target.nextBtn = null;
    target.tv_constellation = null;
    target.vStatusSpace = null;

    // Detaching the listeners drops their captured reference to the activity, so the views no
    // longer keep it reachable.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
