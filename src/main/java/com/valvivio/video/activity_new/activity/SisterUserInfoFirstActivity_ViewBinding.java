/*
 * Binds the first profile screen: the nickname field, status spacer, next button and both sex
 * items go to the activity's fields. Clicks on next, the two sex items and the back icon go to
 * onViewClick. The back icon is bound for clicks only. unbind nulls the fields and detaches all
 * four listeners, and it throws if called a second time.
 */
package com.valvivio.video.activity_new.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class SisterUserInfoFirstActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what detects a repeated unbind.
   */
  private SisterUserInfoFirstActivity target;

  /**
   * Kept only so unbind can detach each listener. backView has no matching field on the activity.
   */
  private View nextBtnView;

  private View femaleChoiceView;

  private View maleChoiceView;

  private View backView;

  public SisterUserInfoFirstActivity_ViewBinding(SisterUserInfoFirstActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SisterUserInfoFirstActivity_ViewBinding(final SisterUserInfoFirstActivity target,
      View source) {
    this.target = target;

    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_input_nick, "field 'etNick'", AppCompatEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onViewClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", AppCompatButton.class);
    nextBtnView = view;
    // A debounced listener, so a quick double tap on next does not send the nickname check twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    view = Utils.findRequiredView(source, R.id.female_item, "field 'femaleChoice' and method 'onViewClick'");
    target.femaleChoice = Utils.castView(view, R.id.female_item, "field 'femaleChoice'", AppCompatCheckedTextView.class);
    femaleChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.male_item, "field 'maleChoice' and method 'onViewClick'");
    target.maleChoice = Utils.castView(view, R.id.male_item, "field 'maleChoice'", AppCompatCheckedTextView.class);
    maleChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back icon id comes from a different R class than the other views. The view is wired for
    // clicks only and never stored on the target.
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
    SisterUserInfoFirstActivity target = this.target;
    // A second unbind throws here instead of failing later on the already-cleared listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.nextBtn = null;
    target.vStatusSpace = null;
    target.femaleChoice = null;
    target.maleChoice = null;

    // Detaching the listeners releases their captured reference to the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    femaleChoiceView.setOnClickListener(null);
    femaleChoiceView = null;
    maleChoiceView.setOnClickListener(null);
    maleChoiceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
