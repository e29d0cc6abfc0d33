package com.valvivio.video.activity_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class CreateRedEnvelopActivity_ViewBinding implements Unbinder {
  private CreateRedEnvelopActivity target;

  private View ivCommonBack;

  private View btnSubmit;

  public CreateRedEnvelopActivity_ViewBinding(CreateRedEnvelopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateRedEnvelopActivity_ViewBinding(final CreateRedEnvelopActivity target, View source) {
    this.target = target;

    target.mEtEcoinNumber = Utils.findRequiredViewAsType(source, R.id.et_ecoin_amount_edit, "field 'mEtEcoinNumber'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.qzlemontea.R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    target.mTvRedPackTitle = Utils.findRequiredViewAsType(source, R.id.tv_red_pack_title, "field 'mTvRedPackTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mButtonSubmit' and method 'onViewClick'");
    target.mButtonSubmit = Utils.castView(view, R.id.btn_submit, "field 'mButtonSubmit'", Button.class);
    btnSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.qzlemontea.R.id.iv_common_back, "method 'onViewClick'");
    ivCommonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CreateRedEnvelopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEcoinNumber = null;
    target.mButtonSubmit = null;
    target.mTvTitle = null;
    target.mTvRedPackTitle = null;

    btnSubmit.setOnClickListener(null);
    btnSubmit = null;
    ivCommonBack.setOnClickListener(null);
    ivCommonBack = null;
  }
}
