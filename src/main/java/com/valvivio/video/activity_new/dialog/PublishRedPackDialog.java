/*
 * Shows a bottom-anchored form for sending a red pack in one of three modes, held in redPackType,
 * and hands the checked values to IApi.INSTANCE.publishRedPack along with the vid given at
 * construction. The constructor looks up views in initUI before initListener attaches the click
 * handlers that use them. The mode buttons and show() each reset the checked state, labels, row
 * visibility and inputs, and show() always reopens in countdown mode with empty fields. The send
 * handler checks the inputs in a fixed order and stops at the first failure with a toast.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.utils.CommonUtils;
import com.ccvideo.R;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.utils.SingleToast;

import java.util.Objects;

public class PublishRedPackDialog extends Dialog {

  private AppCompatCheckedTextView timeRedPackCTV;
  private AppCompatCheckedTextView timeLimitRedPackCTV;
  private AppCompatCheckedTextView redPackRainCTV;
  private AppCompatEditText moneyInputET;
  private AppCompatEditText redPackCountInputET;
  private AppCompatEditText timeCountDownInputET;
  private AppCompatTextView timeCountDownTypeTV;
  private AppCompatTextView timeCountDownDesc;
  private AppCompatEditText descInputET;
  private AppCompatButton sendButton;
  private View numberLayout;
  private View timeLayout;
  private View descLayout;
  private AppCompatTextView envelopRainHint;
  private final InputMethodManager inputMethodManager;
  private int redPackType = 7;//7  倒计时， 6 限时，  8 红包雨

  private final String vid;
  private final Context context;

  public PublishRedPackDialog(Context context, String vid) {
    super(context, R.style.Translucent_NoTitle_Dialog);
    this.context = context;
    this.vid = vid;

    this.setContentView(R.layout.dialog_red_pack);
    // requireNonNull throws if the dialog has no window. The following params make the dialog full
    // width and as tall as its content, pinned to the bottom of the screen.
    Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);

    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(attributes);

    // initUI must run before initListener, because the listeners are attached to the views it
    // assigns; in the other order the setOnClickListener calls would hit null fields.
    this.initUI();
    this.initListener();

    // Assigned after the listeners exist, which works because they only read it when tapped, and
    // that can only happen once construction has finished.
    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * The three mode buttons act as a single-choice group: each checks itself and unchecks the other
   * two. Only the send button reaches the network.
   */
  private void initListener() {
    // 倒计时
    timeRedPackCTV.setOnClickListener(v -> {
      redPackType = 7;
      timeRedPackCTV.setChecked(true);
      timeLimitRedPackCTV.setChecked(false);
      redPackRainCTV.setChecked(false);

      timeCountDownTypeTV.setText("倒计时");
      timeCountDownDesc.setText("（倒计时结束可抢）");

      numberLayout.setVisibility(View.VISIBLE);
      timeLayout.setVisibility(View.VISIBLE);
      descLayout.setVisibility(View.VISIBLE);

      envelopRainHint.setVisibility(View.GONE);

      // Switching between countdown and time-limited mode clears every input, so values typed for
      // one mode never carry into the other.
      moneyInputET.setText("");
      redPackCountInputET.setText("");
      timeCountDownInputET.setText("");
      descInputET.setText("");
    });

    // 限时
    timeLimitRedPackCTV.setOnClickListener(v -> {
      redPackType = 6;
      timeRedPackCTV.setChecked(false);
      timeLimitRedPackCTV.setChecked(true);
      redPackRainCTV.setChecked(false);

      timeCountDownTypeTV.setText("限时");
      timeCountDownDesc.setText("（限定时间内可抢）");

      numberLayout.setVisibility(View.VISIBLE);
      timeLayout.setVisibility(View.VISIBLE);
      descLayout.setVisibility(View.VISIBLE);

      envelopRainHint.setVisibility(View.GONE);

      moneyInputET.setText("");
      redPackCountInputET.setText("");
      timeCountDownInputET.setText("");
      descInputET.setText("");
    });

    // Rain mode needs only an amount. The count, time and description rows become INVISIBLE, so
    // they keep their space, and only the amount is cleared; the hidden fields keep their text but
    // are ignored on send.
    redPackRainCTV.setOnClickListener(v -> {
      redPackType = 8;
      timeRedPackCTV.setChecked(false);
      timeLimitRedPackCTV.setChecked(false);
      redPackRainCTV.setChecked(true);

      moneyInputET.setText("");

      envelopRainHint.setVisibility(View.VISIBLE);
      numberLayout.setVisibility(View.INVISIBLE);
      timeLayout.setVisibility(View.INVISIBLE);
      descLayout.setVisibility(View.INVISIBLE);
    });

    sendButton.setOnClickListener(v -> {
      // The keyboard is hidden on every tap, even when validation then fails.
      inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
      String moneyStr = Objects.requireNonNull(moneyInputET.getText()).toString();

      if (TextUtils.isEmpty(moneyStr)) {
        SingleToast.show(context, "红包金额不能空哦~");
        return;
      }

      // A leading zero is rejected outright, so "088" fails here instead of being parsed as 88.
      if (moneyStr.startsWith("0")) {
        SingleToast.show(context, "有效的金额不能以0开头哦~");
        return;
      }

      // Single-digit strings fail the length test before any parsing. Otherwise the value must be
      // at least 88, so "87" is rejected and "88" passes.
      if (moneyStr.length() < 2 || Integer.parseInt(moneyStr) < 88) {
        SingleToast.show(context, "最低金额是88哦~");
        return;
      }

      int money = Integer.parseInt(moneyStr);

      String desc;

      // Rain mode sends zero time and zero count with a fixed greeting. The fast-click check is
      // reached only once the amount is valid.
      if (redPackType == 8) {
        if (CommonUtils.isFastClick()) {
          SingleToast.show(context, "休息一下~");
          return;
        }

        publishRedPack(money, 0, 0, "恭喜发财，大吉大利", redPackType, vid);
      } else {
        String countStr = Objects.requireNonNull(redPackCountInputET.getText()).toString();
        if (TextUtils.isEmpty(countStr)) {
          SingleToast.show(context, "红包个数不能空哦~");
          return;
        }

        if (countStr.startsWith("0")) {
          SingleToast.show(context, "有效的红包个数不能以0开头哦~");
          return;
        }

        // Together with the leading-zero check above, this keeps the count between 1 and 100.
        if (Integer.parseInt(countStr) > 100) {
          SingleToast.show(context, "红包个数不能大于100哦~");
          return;
        }

        // The amount must be at least the count. For example, amount 88 with count 90 fails here,
        // while amount 200 is still capped at 100 packs by the check above.
        if (Integer.parseInt(moneyStr) < Integer.parseInt(countStr)) {
          SingleToast.show(context, "红包个数不能大于红包金额哦~");
          return;
        }

        int count = Integer.parseInt(countStr);

        // One time field serves as either the countdown or the time limit; only the empty-field
        // toast depends on the mode.
        String timeStr = Objects.requireNonNull(timeCountDownInputET.getText()).toString();
        if (TextUtils.isEmpty(timeStr)) {
          if (redPackType == 7) {
            SingleToast.show(context, "倒计时不能空哦~");
          } else {
            SingleToast.show(context, "限时不能空哦~");
          }
          return;
        }

        if (timeStr.startsWith("0")) {
          SingleToast.show(context, "有效的计时不能以0开头哦~");
          return;
        }

        // The accepted range is 3 to 300 inclusive, so "2" and "301" are rejected.
        if (Integer.parseInt(timeStr) < 3 || Integer.parseInt(timeStr) > 300) {
          SingleToast.show(context, "有效的计时为3~300哦~");
          return;
        }

        int time = Integer.parseInt(timeStr);

        // An empty description falls back to the same default greeting that rain mode always
        // sends.
        desc = Objects.requireNonNull(descInputET.getText()).toString();

        if (TextUtils.isEmpty(desc)) {
          desc = "恭喜发财，大吉大利";
        }

        if (CommonUtils.isFastClick()) {
          SingleToast.show(context, "休息一下~");
          return;
        }

        publishRedPack(money, time, count, desc, redPackType, vid);
      }
    });
  }

  private void initUI() {
    // Close dismisses the dialog first, then hides the keyboard using the tapped view's window
    // token.
    findViewById(R.id.dialog_red_pack_close).setOnClickListener(v -> {
      this.dismiss();
      inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    });

    this.timeRedPackCTV = findViewById(R.id.dialog_time_red_pack);
    this.timeLimitRedPackCTV = findViewById(R.id.dialog_time_limit_red_pack);
    this.redPackRainCTV = findViewById(R.id.dialog_red_pack_rain);
    this.moneyInputET = findViewById(R.id.dialog_red_pack_money);
    this.redPackCountInputET = findViewById(R.id.dialog_red_pack_number);
    this.timeCountDownInputET = findViewById(R.id.dialog_red_pack_time);
    this.timeCountDownTypeTV = findViewById(R.id.dialog_red_pack_time_type);
    this.timeCountDownDesc = findViewById(R.id.dialog_red_pack_time_desc);
    this.descInputET = findViewById(R.id.dialog_red_pack_desc);
    this.sendButton = findViewById(R.id.dialog_red_pack_send);

    this.numberLayout = findViewById(R.id.dialog_red_pack_number_layout);
    this.timeLayout = findViewById(R.id.dialog_red_pack_time_layout);
    this.descLayout = findViewById(R.id.dialog_red_pack_desc_layout);

    this.envelopRainHint = findViewById(R.id.envelop_rain_hint);
  }

  @Override
  public void show() {
    // Repeats the countdown button's reset before the window appears, so a reopened dialog never
    // shows a previous mode or previous values.
    redPackType = 7;

    envelopRainHint.setVisibility(View.GONE);
    this.timeRedPackCTV.setChecked(true);
    this.timeLimitRedPackCTV.setChecked(false);
    this.redPackRainCTV.setChecked(false);

    this.timeCountDownTypeTV.setText("倒计时");
    this.timeCountDownDesc.setText("（倒计时结束可抢）");

    this.numberLayout.setVisibility(View.VISIBLE);
    this.timeLayout.setVisibility(View.VISIBLE);
    this.descLayout.setVisibility(View.VISIBLE);

    this.moneyInputET.setText("");
    this.redPackCountInputET.setText("");
    this.timeCountDownInputET.setText("");
    this.descInputET.setText("");

    super.show();
  }

  /**
   * The dialog closes before the request is made. On success nothing more is shown; on error the
   * exception message is toasted with the dialog's context.
   */
  public void publishRedPack(int money, int time, int number, String desc, int redPackType, String vid) {
    this.dismiss();

    IApi.INSTANCE.publishRedPack(money, time, number, desc, redPackType, vid)
      .subscribe(new SimpleObserver<Object>() {
        @Override
        public void onNext(Object o) {
          PublishRedPackDialog.this.dismiss();
        }

        @Override
        protected void onError(ApiException e) {
          PublishRedPackDialog.this.dismiss();
          SingleToast.show(PublishRedPackDialog.this.getContext(), e.getMessage());
        }
      });
  }
}
