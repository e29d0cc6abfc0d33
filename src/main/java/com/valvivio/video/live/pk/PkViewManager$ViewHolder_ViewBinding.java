/*
 * Connects each widget field of PkViewManager.ViewHolder to the view with the matching id inside
 * an inflated layout, and later releases those references. ButterKnife.bind, called from the
 * ViewHolder constructor, finds this class by the holder's binary name with _ViewBinding appended
 * and runs its constructor, which does every lookup at once. unbind reverses the work: it detaches
 * the holder and nulls the same fields, so it may run only after construction and only once.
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
import com.valvivio.video.live.guess.PkGuessAnchorView;
import com.valvivio.video.view.MarqueeTextView2;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.PkRollView;

/**
 * Implements Unbinder so that whoever called ButterKnife.bind gets one handle that clears all
 * forty-seven bindings at once.
 */
public class PkViewManager$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set in the constructor and nulled by unbind, which uses that
   * null to detect a second call.
   */
  private PkViewManager.ViewHolder target;

  /**
   * source must be the root of the inflated PK layout. Each lookup searches it by id, checks the
   * view's class against the listed type and stores it in the holder, so a layout lacking any of
   * these ids, or holding a different widget type under one, makes construction throw on the first
   * such line rather than leave a null field.
   */
  public PkViewManager$ViewHolder_ViewBinding(PkViewManager.ViewHolder target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message; the id here is
    // tv_pk_time_author while the field is tvPkTime, so renaming the id in the layout has to be
    // matched both in @BindView and on this line.
    target.tvPkTime = Utils.findRequiredViewAsType(source, R.id.tv_pk_time_author, "field 'tvPkTime'", TextView.class);
    target.llPkTime = Utils.findRequiredViewAsType(source, R.id.ll_pk_time, "field 'llPkTime'", LinearLayout.class);
    target.ivLeftGetStatus = Utils.findRequiredViewAsType(source, R.id.iv_left_get_status, "field 'ivLeftGetStatus'", ImageView.class);
    target.ivLeftFunnyFace = Utils.findRequiredViewAsType(source, R.id.iv_left_funny_face, "field 'ivLeftFunnyFace'", ImageView.class);
    target.tvAttentionName = Utils.findRequiredViewAsType(source, R.id.tv_attention_name, "field 'tvAttentionName'", TextView.class);
    target.ivAddAttention = Utils.findRequiredViewAsType(source, R.id.iv_add_attention, "field 'ivAddAttention'", ImageView.class);
    target.llAddAttention = Utils.findRequiredViewAsType(source, R.id.ll_add_attention, "field 'llAddAttention'", LinearLayout.class);
    target.ivRightGetStatus = Utils.findRequiredViewAsType(source, R.id.iv_right_get_status, "field 'ivRightGetStatus'", ImageView.class);
    target.ivRightFunnyFace = Utils.findRequiredViewAsType(source, R.id.iv_right_funny_face, "field 'ivRightFunnyFace'", ImageView.class);
    target.ivLiveStatus = Utils.findRequiredViewAsType(source, R.id.iv_live_status, "field 'ivLiveStatus'", ImageView.class);
    target.llLiveStatus = Utils.findRequiredViewAsType(source, R.id.ll_live_status, "field 'llLiveStatus'", LinearLayout.class);
    target.tvLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'tvLiveStatus'", TextView.class);
    target.ivShield = Utils.findRequiredViewAsType(source, R.id.iv_shield, "field 'ivShield'", ImageView.class);
    target.ivPkStart = Utils.findRequiredViewAsType(source, R.id.iv_pk_start, "field 'ivPkStart'", ImageView.class);
    target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tvLeftName'", TextView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
    target.ivRightHeader = Utils.findRequiredViewAsType(source, R.id.iv_right_header, "field 'ivRightHeader'", MyUserPhoto.class);
    target.ivLeftHeader = Utils.findRequiredViewAsType(source, R.id.iv_left_header, "field 'ivLeftHeader'", MyUserPhoto.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.llLeftRight = Utils.findRequiredViewAsType(source, R.id.ll_left_right, "field 'llLeftRight'", LinearLayout.class);
    target.mFlProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'mFlProgress'", FrameLayout.class);
    // PbView needs no import because it lives in this same package.
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", PbView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.ivLeftColourBar = Utils.findRequiredViewAsType(source, R.id.iv_left_colour_bar, "field 'ivLeftColourBar'", ImageView.class);
    target.ivRightColourBar = Utils.findRequiredViewAsType(source, R.id.iv_right_colour_bar, "field 'ivRightColourBar'", ImageView.class);
    // flMine and flOther are the containers into which PkViewManager later inserts its own and the
    // opposing stream's surface views.
    target.flMine = Utils.findRequiredViewAsType(source, R.id.fl_surface_mine, "field 'flMine'", FrameLayout.class);
    target.flOther = Utils.findRequiredViewAsType(source, R.id.fl_surface_other, "field 'flOther'", FrameLayout.class);
    target.pkRollView = Utils.findRequiredViewAsType(source, R.id.pkRollView, "field 'pkRollView'", PkRollView.class);
    target.ivSwitchMic = Utils.findRequiredViewAsType(source, R.id.iv_switch_mic, "field 'ivSwitchMic'", ImageView.class);
    target.ivMicTips = Utils.findRequiredViewAsType(source, R.id.iv_mic_tips, "field 'ivMicTips'", ImageView.class);
    target.pkRule = Utils.findRequiredViewAsType(source, R.id.pk_rule, "field 'pkRule'", ImageView.class);
    target.punishLeft = Utils.findRequiredViewAsType(source, R.id.punish_left, "field 'punishLeft'", PunishProgressView.class);
    target.punishRight = Utils.findRequiredViewAsType(source, R.id.punish_right, "field 'punishRight'", PunishProgressView.class);
    target.winingStreakRight = Utils.findRequiredViewAsType(source, R.id.wining_streak_right, "field 'winingStreakRight'", TextView.class);
    target.winingStreakLeft = Utils.findRequiredViewAsType(source, R.id.wining_streak_left, "field 'winingStreakLeft'", TextView.class);
    target.mLlCountDown = Utils.findRequiredViewAsType(source, R.id.ll_guess_count_down, "field 'mLlCountDown'", RelativeLayout.class);
    target.mTvGuessCountDown = Utils.findRequiredViewAsType(source, R.id.tv_guess_count_down, "field 'mTvGuessCountDown'", TextView.class);
    target.mPkGuessAnchorView = Utils.findRequiredViewAsType(source, R.id.gav_guess_view, "field 'mPkGuessAnchorView'", PkGuessAnchorView.class);
    target.mGuessCountDownView = Utils.findRequiredViewAsType(source, R.id.cdv_count, "field 'mGuessCountDownView'", CountDownView.class);
    target.mLlPkResultDraw = Utils.findRequiredViewAsType(source, R.id.ll_pk_result_draw, "field 'mLlPkResultDraw'", LinearLayout.class);
    target.mTvPkResultDraw = Utils.findRequiredViewAsType(source, R.id.tv_pk_result_draw, "field 'mTvPkResultDraw'", MarqueeTextView2.class);
    target.mRlPkResultWin = Utils.findRequiredViewAsType(source, R.id.ll_pk_result_win, "field 'mRlPkResultWin'", RelativeLayout.class);
    target.mIvPkWinLogo = Utils.findRequiredViewAsType(source, R.id.iv_pk_win_logo, "field 'mIvPkWinLogo'", ImageView.class);
    target.mTvPkResultWin = Utils.findRequiredViewAsType(source, R.id.tv_pk_result_win, "field 'mTvPkResultWin'", MarqueeTextView2.class);
    target.pkRuleLayout = Utils.findRequiredViewAsType(source, R.id.pk_rule_layout, "field 'pkRuleLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is copied into a local first because the field is cleared before the per-widget
    // nulling below.
    PkViewManager.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the inflated layout be collected even while the holder object
    // is still referenced; any later access to these fields through the holder then throws a
    // NullPointerException.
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
    target.tvRight = null;
    target.tvLeft = null;
    target.ivLeftColourBar = null;
    target.ivRightColourBar = null;
    target.flMine = null;
    target.flOther = null;
    target.pkRollView = null;
    target.ivSwitchMic = null;
    target.ivMicTips = null;
    target.pkRule = null;
    target.punishLeft = null;
    target.punishRight = null;
    target.winingStreakRight = null;
    target.winingStreakLeft = null;
    target.mLlCountDown = null;
    target.mTvGuessCountDown = null;
    target.mPkGuessAnchorView = null;
    target.mGuessCountDownView = null;
    target.mLlPkResultDraw = null;
    target.mTvPkResultDraw = null;
    target.mRlPkResultWin = null;
    target.mIvPkWinLogo = null;
    target.mTvPkResultWin = null;
    target.pkRuleLayout = null;
  }
}
