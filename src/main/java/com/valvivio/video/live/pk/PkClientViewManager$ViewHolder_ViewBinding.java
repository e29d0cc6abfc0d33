/*
 * Binds the views of one inflated layout to the fields of PkClientViewManager.ViewHolder and later
 * releases them. The constructor looks up each id in the source view tree once, in a fixed
 * sequence, and writes each result straight into a holder field; unbind reverses this by nulling
 * the same fields. The two methods share only the target reference, which acts as the bound flag:
 * non-null after construction, null after unbind. Construction comes first, and unbind can succeed
 * at most once.
 */
package com.valvivio.video.live.pk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ccvideo.R;
import com.valvivio.video.activity_new.view.PunishProgressView;
import com.valvivio.video.live.guess.CountDownView;
import com.valvivio.video.live.guess.PkGuessWatcherView;
import com.valvivio.video.view.MarqueeTextView2;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.PkRollView;

/**
 * Implements butterknife's Unbinder so the owner can keep this object and call unbind when the
 * views are no longer needed; it holds no state besides the target.
 */
public class PkClientViewManager$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set in the constructor and cleared by unbind, so a null value means the
   * bindings are already released.
   */
  private PkClientViewManager.ViewHolder target;

  /**
   * Runs every lookup eagerly against source, which must contain views with all these ids; if one
   * is absent the constructor stops at that line, leaving the fields assigned before it already
   * set on target.
   */
  public PkClientViewManager$ViewHolder_ViewBinding(PkClientViewManager.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id under source and casts it to the given class; a
    // missing view or one of another type raises an IllegalStateException whose message uses the
    // quoted field description, so each string should name the field it belongs to.
    target.tvPkTime = Utils.findRequiredViewAsType(source, R.id.tv_pk_time, "field 'tvPkTime'", TextView.class);
    target.llPkTime = Utils.findRequiredViewAsType(source, R.id.ll_pk_time, "field 'llPkTime'", LinearLayout.class);
    target.ivLeftGetStatus = Utils.findRequiredViewAsType(source, R.id.iv_left_get_status, "field 'ivLeftGetStatus'", ImageView.class);
    target.ivLeftFunnyFace = Utils.findRequiredViewAsType(source, R.id.iv_left_funny_face, "field 'ivLeftFunnyFace'", ImageView.class);
    target.tvAttentionName = Utils.findRequiredViewAsType(source, R.id.tv_attention_name, "field 'tvAttentionName'", TextView.class);
    target.ivAddAttention = Utils.findRequiredViewAsType(source, R.id.iv_add_attention, "field 'ivAddAttention'", ImageView.class);
    target.llAddAttention = Utils.findRequiredViewAsType(source, R.id.ll_add_attention, "field 'llAddAttention'", LinearLayout.class);
    target.ivRightGetStatus = Utils.findRequiredViewAsType(source, R.id.iv_right_get_status, "field 'ivRightGetStatus'", ImageView.class);
    target.ivRightFunnyFace = Utils.findRequiredViewAsType(source, R.id.iv_right_funny_face, "field 'ivRightFunnyFace'", ImageView.class);
    target.ivLiveStatus = Utils.findRequiredViewAsType(source, R.id.iv_live_status, "field 'ivLiveStatus'", ImageView.class);
    // Untyped lookup: the field receives a plain View, so no type check happens and any widget in
    // the layout is accepted for ll_live_status.
    target.llLiveStatus = Utils.findRequiredView(source, R.id.ll_live_status, "field 'llLiveStatus'");
    target.tvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'tvLiveStatus'", TextView.class);
    target.ivShield = Utils.findRequiredViewAsType(source, R.id.iv_shield, "field 'ivShield'", ImageView.class);
    target.ivPkStart = Utils.findRequiredViewAsType(source, R.id.iv_pk_start, "field 'ivPkStart'", ImageView.class);
    target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tvLeftName'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
    // Both header ids must resolve to MyUserPhoto; the order of lookups only decides which missing
    // id is reported first.
    target.ivRightHeader = Utils.findRequiredViewAsType(source, R.id.iv_right_header, "field 'ivRightHeader'", MyUserPhoto.class);
    target.ivLeftHeader = Utils.findRequiredViewAsType(source, R.id.iv_left_header, "field 'ivLeftHeader'", MyUserPhoto.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llLeftRight = Utils.findRequiredViewAsType(source, R.id.ll_left_right, "field 'llLeftRight'", LinearLayout.class);
    target.mFlProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'mFlProgress'", FrameLayout.class);
    // The progress id must inflate to PbView, the marker-drawing bar from this package; a plain
    // ProgressBar there would fail the type check.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", PbView.class);
    target.tvLeftProgress = Utils.findRequiredViewAsType(source, R.id.tv_left_progress, "field 'tvLeftProgress'", TextView.class);
    target.tvRightProgress = Utils.findRequiredViewAsType(source, R.id.tv_right_progress, "field 'tvRightProgress'", TextView.class);
    target.ivLeftColourBar = Utils.findRequiredViewAsType(source, R.id.iv_left_colour_bar, "field 'ivLeftColourBar'", ImageView.class);
    target.ivRightColourBar = Utils.findRequiredViewAsType(source, R.id.iv_right_colour_bar, "field 'ivRightColourBar'", ImageView.class);
    target.flOurAuthor = Utils.findRequiredViewAsType(source, R.id.fl_our_author, "field 'flOurAuthor'", FrameLayout.class);
    target.flOtherAuthor = Utils.findRequiredViewAsType(source, R.id.fl_other_author, "field 'flOtherAuthor'", FrameLayout.class);
    // top_view and fl_pk are bound as plain View too, so the holder can use only View methods on
    // them without casting.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.flPk = Utils.findRequiredView(source, R.id.fl_pk, "field 'flPk'");
    target.pkRollView = Utils.findRequiredViewAsType(source, R.id.pkRollView, "field 'pkRollView'", PkRollView.class);
    target.ivConvertOurPhoto = Utils.findRequiredViewAsType(source, R.id.iv_convert_our_photo, "field 'ivConvertOurPhoto'", MyUserPhoto.class);
    target.tvConvertOurScore = Utils.findRequiredViewAsType(source, R.id.tv_convert_our_score, "field 'tvConvertOurScore'", TextView.class);
    target.ivConvertOtherPhoto = Utils.findRequiredViewAsType(source, R.id.iv_convert_other_photo, "field 'ivConvertOtherPhoto'", MyUserPhoto.class);
    target.tvConvertOtherScore = Utils.findRequiredViewAsType(source, R.id.tv_convert_other_score, "field 'tvConvertOtherScore'", TextView.class);
    target.ivConvertTie = Utils.findRequiredViewAsType(source, R.id.iv_convert_tie, "field 'ivConvertTie'", ImageView.class);
    target.tvConvertTime = Utils.findRequiredViewAsType(source, R.id.tv_convert_time, "field 'tvConvertTime'", TextView.class);
    target.ivConvertOurStatus = Utils.findRequiredViewAsType(source, R.id.iv_convert_our_status, "field 'ivConvertOurStatus'", ImageView.class);
    target.ivConvertOtherStatus = Utils.findRequiredViewAsType(source, R.id.iv_convert_other_status, "field 'ivConvertOtherStatus'", ImageView.class);
    target.llConvertOurScore = Utils.findRequiredViewAsType(source, R.id.ll_convert_our_score, "field 'llConvertOurScore'", LinearLayout.class);
    target.llConvertOtherScore = Utils.findRequiredViewAsType(source, R.id.ll_convert_other_score, "field 'llConvertOtherScore'", LinearLayout.class);
    target.llConvertOtherPhoto = Utils.findRequiredViewAsType(source, R.id.ll_convert_other_photo, "field 'llConvertOtherPhoto'", LinearLayout.class);
    target.llConvertOurPhoto = Utils.findRequiredViewAsType(source, R.id.ll_convert_our_photo, "field 'llConvertOurPhoto'", LinearLayout.class);
    // The included convert layout is kept as a plain View, while its convert photos, scores and
    // statuses above are found directly under source rather than through this field.
    target.include_pk_convert = Utils.findRequiredView(source, R.id.include_pk_convert, "field 'include_pk_convert'");
    target.llPkView = Utils.findRequiredView(source, R.id.ll_pk_view, "field 'llPkView'");
    target.llOurBg = Utils.findRequiredView(source, R.id.ll_our_bg, "field 'llOurBg'");
    target.llOtherBg = Utils.findRequiredView(source, R.id.ll_other_bg, "field 'llOtherBg'");
    target.pkRule = Utils.findRequiredView(source, R.id.pk_rule, "field 'pkRule'");
    target.punishLeft = Utils.findRequiredViewAsType(source, R.id.punish_left, "field 'punishLeft'", PunishProgressView.class);
    target.punishRight = Utils.findRequiredViewAsType(source, R.id.punish_right, "field 'punishRight'", PunishProgressView.class);
    target.winingStreakRight = Utils.findRequiredViewAsType(source, R.id.wining_streak_right, "field 'winingStreakRight'", TextView.class);
    target.winingStreakLeft = Utils.findRequiredViewAsType(source, R.id.wining_streak_left, "field 'winingStreakLeft'", TextView.class);
    target.ivGoToLive = Utils.findRequiredViewAsType(source, R.id.iv_go_to_live, "field 'ivGoToLive'", ImageView.class);
    target.clientPkRule = Utils.findRequiredViewAsType(source, R.id.client_pk_rule, "field 'clientPkRule'", ImageView.class);
    // Field name and id differ here (mLlCountDown from ll_guess_count_down, bound as a
    // RelativeLayout), so renaming either the id or the field needs the matching change in this
    // line and in unbind.
    target.mLlCountDown = Utils.findRequiredViewAsType(source, R.id.ll_guess_count_down, "field 'mLlCountDown'", RelativeLayout.class);
    target.mTvGuessCountDown = Utils.findRequiredViewAsType(source, R.id.tv_guess_count_down, "field 'mTvGuessCountDown'", TextView.class);
    // mPkGuessAnchorView is typed PkGuessWatcherView, and gav_guess_view must inflate to that
    // class.
    target.mPkGuessAnchorView = Utils.findRequiredViewAsType(source, R.id.gav_guess_view, "field 'mPkGuessAnchorView'", PkGuessWatcherView.class);
    target.mGuessCountDownView = Utils.findRequiredViewAsType(source, R.id.cdv_count, "field 'mGuessCountDownView'", CountDownView.class);
    target.mLlPkResultDraw = Utils.findRequiredViewAsType(source, R.id.ll_pk_result_draw, "field 'mLlPkResultDraw'", LinearLayout.class);
    target.mTvPkResultDraw = Utils.findRequiredViewAsType(source, R.id.tv_pk_result_draw, "field 'mTvPkResultDraw'", MarqueeTextView2.class);
    // mRlPkResultWin is read from ll_pk_result_win yet must be a RelativeLayout; the class
    // argument decides the type, not the id prefix.
    target.mRlPkResultWin = Utils.findRequiredViewAsType(source, R.id.ll_pk_result_win, "field 'mRlPkResultWin'", RelativeLayout.class);
    target.mIvPkWinLogo = Utils.findRequiredViewAsType(source, R.id.iv_pk_win_logo, "field 'mIvPkWinLogo'", ImageView.class);
    target.mTvPkResultWin = Utils.findRequiredViewAsType(source, R.id.tv_pk_result_win, "field 'mTvPkResultWin'", MarqueeTextView2.class);
    target.pkRuleLayout = Utils.findRequiredViewAsType(source, R.id.pk_rule_layout, "field 'pkRuleLayout'", LinearLayout.class);
  }

  /**
   * Releases the holder's view references; only the first call per binding succeeds.
   */
  @Override
  public void unbind() {
    PkClientViewManager.ViewHolder target = this.target;
    // A second call finds target already null and throws, so calling unbind twice is an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so the binding counts as released from here on; the
    // local copy keeps the holder reachable for the rest of the method.
    this.target = null;

    // Each field assigned in the constructor is set back to null, letting the holder outlive its
    // views without keeping the layout reachable; a field added to the constructor needs a
    // matching line here.
    target.tvPkTime = null;
    target.llPkTime = null;
    target.ivLeftGetStatus = null;
    target.ivLeftFunnyFace = null;
    target.tvAttentionName = null;
    target.ivAddAttention = null;
    target.llAddAttention = null;
    target.ivRightGetStatus = null;
    target.ivRightFunnyFace = null;
    target.ivLiveStatus = null;
    target.llLiveStatus = null;
    target.tvLiveStatus = null;
    target.ivShield = null;
    target.ivPkStart = null;
    target.tvLeftName = null;
    target.llLeft = null;
    target.tvRightName = null;
    target.ivRightHeader = null;
    target.ivLeftHeader = null;
    target.llRight = null;
    target.llLeftRight = null;
    target.mFlProgress = null;
    target.pbProgress = null;
    target.tvLeftProgress = null;
    target.tvRightProgress = null;
    target.ivLeftColourBar = null;
    target.ivRightColourBar = null;
    target.flOurAuthor = null;
    target.flOtherAuthor = null;
    target.topView = null;
    target.flPk = null;
    target.pkRollView = null;
    target.ivConvertOurPhoto = null;
    target.tvConvertOurScore = null;
    target.ivConvertOtherPhoto = null;
    target.tvConvertOtherScore = null;
    target.ivConvertTie = null;
    target.tvConvertTime = null;
    target.ivConvertOurStatus = null;
    target.ivConvertOtherStatus = null;
    target.llConvertOurScore = null;
    target.llConvertOtherScore = null;
    target.llConvertOtherPhoto = null;
    target.llConvertOurPhoto = null;
    target.include_pk_convert = null;
    target.llPkView = null;
    target.llOurBg = null;
    target.llOtherBg = null;
    target.pkRule = null;
    target.punishLeft = null;
    target.punishRight = null;
    target.winingStreakRight = null;
    target.winingStreakLeft = null;
    target.ivGoToLive = null;
    target.clientPkRule = null;
    target.mLlCountDown = null;
    target.mTvGuessCountDown = null;
    target.mPkGuessAnchorView = null;
    target.mGuessCountDownView = null;
    target.mLlPkResultDraw = null;
    target.mTvPkResultDraw = null;
    target.mRlPkResultWin = null;
    target.mIvPkWinLogo = null;
    target.mTvPkResultWin = null;
    // Last field, matching the last lookup in the constructor.
    target.pkRuleLayout = null;
  }
}
