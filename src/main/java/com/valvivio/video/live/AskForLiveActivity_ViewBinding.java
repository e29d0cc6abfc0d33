/*
 * Fills AskForLiveActivity's annotated fields: six text views, three colors, five drawables and
 * four strings, all looked up from a root view. It also attaches a debounced click handler to the
 * back control that calls back(). unbind reverses only the view part, nulling the six view fields
 * and detaching the back listener.
 */
package com.valvivio.video.live;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ccvideo.R;

public class AskForLiveActivity_ViewBinding implements Unbinder {
  private AskForLiveActivity target;

  private View view7f0900fe;

  /**
   * Uses the window's decor view as the root, so the content layout must already be set before
   * this runs.
   */
  public AskForLiveActivity_ViewBinding(AskForLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskForLiveActivity_ViewBinding(final AskForLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has the wrong type, and the quoted
    // field name is used in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.ask_for_live_title, "field 'title'", AppCompatTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.ask_for_live_content, "field 'content'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.ask_for_live_description, "field 'description'", AppCompatTextView.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.ask_for_live_bind_phone, "field 'bindPhone'", AppCompatTextView.class);
    target.certification = Utils.findRequiredViewAsType(source, R.id.ask_for_live_certification, "field 'certification'", AppCompatTextView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.ask_for_live_video, "field 'video'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ask_for_live_back, "method 'back'");
    view7f0900fe = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Colors and drawables go through ContextCompat, and strings through the context's Resources.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.color_999999 = ContextCompat.getColor(context, R.color.color_9);
    target.color_ffb040 = ContextCompat.getColor(context, R.color.ffb040);
    target.color_ff528c = ContextCompat.getColor(context, R.color.ff528c);
    target.unClickableDrawable = ContextCompat.getDrawable(context, R.drawable.shape_f3b0c6_solid_30);
    target.doneDrawable = ContextCompat.getDrawable(context, R.drawable.shape_999999_stroke_30);
    target.failDrawable = ContextCompat.getDrawable(context, R.drawable.shape_ffb040_stroke_30);
    target.goDrawable = ContextCompat.getDrawable(context, R.drawable.shape_ff528c_solid_30);
    target.verifyDrawable = ContextCompat.getDrawable(context, R.drawable.shape_ff528c_stroke_30);
    target.go = res.getString(R.string.ask_for_live_button_status_go);
    target.verify = res.getString(R.string.ask_for_live_button_status_verify);
    target.done = res.getString(R.string.ask_for_live_button_status_done);
    target.fail = res.getString(R.string.ask_for_live_button_status_fail);
  }

  @Override
  public void unbind() {
    AskForLiveActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.description = null;
    target.bindPhone = null;
    target.certification = null;
    target.video = null;

    // Only the view fields and the back listener are cleared; the colors, drawables and strings
    // stay on the activity.
    view7f0900fe.setOnClickListener(null);
    view7f0900fe = null;
  }
}
