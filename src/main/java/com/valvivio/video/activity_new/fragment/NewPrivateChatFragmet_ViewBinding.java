/*
 * Copies the fragment's required views from the inflated source view into its fields and sends
 * clicks on the add, change and start-matching views to the fragment's onClick. The base binding's
 * constructor runs first, so any views it binds are set before these. unbind reverses this: it
 * nulls every field set here, removes the three click listeners and then lets the base binding
 * release its own views; a second unbind throws.
 */
package com.valvivio.video.activity_new.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qzlemontea.R;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment_ViewBinding;

import www.linwg.org.lib.LCardView;

public class NewPrivateChatFragmet_ViewBinding extends BaseRefreshListFragment_ViewBinding {
  private NewPrivateChatFragmet target;

  /**
   * The three clickable views are kept here because unbind nulls the fragment's fields before it
   * removes the listeners.
   */
  private View attentionBtnAddView;

  private View attentionChangeView;

  private View btnStartMatchingView;

  public NewPrivateChatFragmet_ViewBinding(final NewPrivateChatFragmet target, View source) {
    super(target, source);

    this.target = target;

    // Each findRequired call throws if the id is absent from the layout, and the AsType and
    // castView variants also throw when the view is not of the given class.
    target.attentionList = Utils.findRequiredViewAsType(source, R.id.attention_list, "field 'attentionList'", GridView.class);
    target.attentionNoMore = Utils.findRequiredViewAsType(source, R.id.attention_no_more, "field 'attentionNoMore'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.attention_btn_add, "field 'attentionBtnAdd' and method 'onClick'");
    target.attentionBtnAdd = Utils.castView(view, R.id.attention_btn_add, "field 'attentionBtnAdd'", TextView.class);
    attentionBtnAddView = view;
    // The debouncing listener drops rapid repeat clicks; all three clickable views forward to the
    // same onClick, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These ids come from com.ccvideo.R rather than the imported R, so the layout must carry ids
    // from both resource classes.
    target.mMatchLayout = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.fl_match_group, "field 'mMatchLayout'", FrameLayout.class);
    target.mViewAttention = Utils.findRequiredView(source, com.ccvideo.R.id.view_attention, "field 'mViewAttention'");
    view = Utils.findRequiredView(source, R.id.attention_change, "field 'attentionChange' and method 'onClick'");
    target.attentionChange = Utils.castView(view, R.id.attention_change, "field 'attentionChange'", TextView.class);
    attentionChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lCardView = Utils.findRequiredViewAsType(source, com.ccvideo.R.id.view_attention_list_card_view, "field 'lCardView'", LCardView.class);
    target.titleHint = Utils.findRequiredViewAsType(source, R.id.attention_tv_title, "field 'titleHint'", TextView.class);
    view = Utils.findRequiredView(source, com.ccvideo.R.id.btn_start_matching, "field 'btn_start_matching' and method 'onClick'");
    target.btn_start_matching = Utils.castView(view, com.ccvideo.R.id.btn_start_matching, "field 'btn_start_matching'", ImageView.class);
    btnStartMatchingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewPrivateChatFragmet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.attentionList = null;
    target.attentionNoMore = null;
    target.attentionBtnAdd = null;
    target.mMatchLayout = null;
    target.mViewAttention = null;
    target.attentionChange = null;
    target.lCardView = null;
    target.titleHint = null;
    target.btn_start_matching = null;

    // Each listener captures target, so removing it stops the views from holding the fragment
    // after unbind.
    attentionBtnAddView.setOnClickListener(null);
    attentionBtnAddView = null;
    attentionChangeView.setOnClickListener(null);
    attentionChangeView = null;
    btnStartMatchingView.setOnClickListener(null);
    btnStartMatchingView = null;

    super.unbind();
  }
}
