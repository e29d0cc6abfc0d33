/*
 * Shows the steps a user must clear before going live, or before the secret permission when isSolo
 * is set: bind a phone, pass certification, then pass video verification. onCreate reads a
 * LiveAuth from the intent, and fillStatus turns its status codes into a label, color, background
 * and click handler for each of the three buttons. Each step opens only after the one before it is
 * done, so phoneNotBind, phoneBinded and judgeVideo run as a cascade. Phone binding returns a
 * result that updates the buttons in place through bindPhoneSuccess. The certification and video
 * flows start another screen and close this one.
 */
package com.valvivio.video.live;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.video.activity.BindPhoneActivity;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.video2.LiveAuth;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.Logger;

/**
 * 申请开播界面
 */
public class AskForLiveActivity extends BaseInjectActivity {


    @BindView(R.id.ask_for_live_title)
    AppCompatTextView title;
    @BindView(R.id.ask_for_live_content)
    AppCompatTextView content;
    @BindView(R.id.ask_for_live_description)
    AppCompatTextView description;
    @BindView(R.id.ask_for_live_bind_phone)
    AppCompatTextView bindPhone;
    @BindView(R.id.ask_for_live_certification)
    AppCompatTextView certification;
    @BindView(R.id.ask_for_live_video)
    AppCompatTextView video;

    /**
     * Text colors for the done, fail and verify button states; the go and locked states use plain
     * white text instead.
     */
    @BindColor(R.color.color_9)
    int color_999999;
    @BindColor(R.color.ffb040)
    int color_ffb040;
    @BindColor(R.color.ff528c)
    int color_ff528c;

    /**
     * Backgrounds for the button states: unClickableDrawable for steps that are still locked,
     * goDrawable for the step that is open now, and doneDrawable, failDrawable and verifyDrawable
     * for the matching status labels.
     */
    @BindDrawable(R.drawable.shape_f3b0c6_solid_30)
    Drawable unClickableDrawable;
    @BindDrawable(R.drawable.shape_999999_stroke_30)
    Drawable doneDrawable;
    @BindDrawable(R.drawable.shape_ffb040_stroke_30)
    Drawable failDrawable;
    @BindDrawable(R.drawable.shape_ff528c_solid_30)
    Drawable goDrawable;
    @BindDrawable(R.drawable.shape_ff528c_stroke_30)
    Drawable verifyDrawable;

    /**
     * The four state labels; all three step buttons share the same strings.
     */
    @BindString(R.string.ask_for_live_button_status_go)
    String go;
    @BindString(R.string.ask_for_live_button_status_verify)
    String verify;
    @BindString(R.string.ask_for_live_button_status_done)
    String done;
    @BindString(R.string.ask_for_live_button_status_fail)
    String fail;

    /**
     * Status snapshot passed by the caller under the key "liveAuth". bindPhoneSuccess changes only
     * the views and never writes back to it.
     */
    private LiveAuth liveAuth;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ask_for_live;
    }

    /**
     * Left empty on purpose; all setup happens in onCreate from the intent extras.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields are used right after this call, so they must already be bound once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        liveAuth = getIntent().getParcelableExtra("liveAuth");
        // isSolo swaps only the three header texts; the step buttons are filled the same way in
        // both modes.
        if (getIntent().getBooleanExtra("isSolo", false)){
            title.setText(R.string.ask_for_secret_title);
            content.setText(R.string.ask_for_secret_permission);
            description.setText(R.string.ask_for_secret_permission_description);
        } else {
            title.setText(R.string.ask_for_live_title);
            content.setText(R.string.ask_for_live_permission);
            description.setText(R.string.ask_for_live_permission_description);
        }
        // Runs after the header texts are set, and it may finish the activity at once when no
        // LiveAuth was passed.
        fillStatus();
    }

    /**
     * State for bindPhone == 0. Only the phone button is live. The other two show the go label on
     * the locked background, and their listeners are cleared so they cannot start their flows.
     */
    private void phoneNotBind() {
        bindPhone.setClickable(true);
        certification.setClickable(false);
        video.setClickable(false);
        bindPhone.setText(go);
        certification.setText(go);
        video.setText(go);
        bindPhone.setTextColor(Color.WHITE);
        certification.setTextColor(Color.WHITE);
        video.setTextColor(Color.WHITE);
        bindPhone.setBackground(goDrawable);
        certification.setBackground(unClickableDrawable);
        video.setBackground(unClickableDrawable);

        certification.setOnClickListener(null);
        video.setOnClickListener(null);


        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskForLiveActivity.this, BindPhoneActivity.class);
                // Request code 3 is the code onActivityResult checks for the phone result, so the
                // two must change together.
                startActivityForResult(intent, 3);
            }
        });
    }

    /**
     * Only bindPhone values 0 and 2 are handled. Any other value leaves the buttons as the layout
     * defines them.
     */
    private void fillStatus() {
        if (liveAuth != null) {
            if (liveAuth.bindPhone == 0) {
                phoneNotBind();
            } else if (liveAuth.bindPhone == 2) {
                phoneBinded();
            }
        } else {
            finish();
        }
    }

    /**
     * State for bindPhone == 2: the phone step shows done and is locked, the video step stays
     * locked, and liveAuth.certification picks the state of the middle button.
     */
    private void phoneBinded() {
        bindPhone.setClickable(false);
        bindPhone.setTextColor(color_999999);
        bindPhone.setText(done);
        bindPhone.setBackground(doneDrawable);
        bindPhone.setOnClickListener(null);

        video.setText(go);
        video.setClickable(false);
        video.setTextColor(Color.WHITE);
        video.setBackground(unClickableDrawable);
        video.setOnClickListener(null);

        // Codes 0, 1 and 3 all open the certification page on click and differ only in label,
        // color and background. Only code 2 goes on to judgeVideo, so the video step opens only
        // after certification is done. Other codes leave the certification button as the layout
        // set it.
        if (liveAuth.certification == 0) {
            certification.setClickable(true);
            certification.setTextColor(Color.WHITE);
            certification.setText(go);
            certification.setBackground(goDrawable);

            certification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCertificating();
                }
            });
        } else if (liveAuth.certification == 1) {
            certification.setClickable(true);
            certification.setText(verify);
            certification.setBackground(verifyDrawable);
            certification.setTextColor(color_ff528c);

            certification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCertificating();
                }
            });
        } else if (liveAuth.certification == 2) {
            certification.setClickable(false);
            certification.setText(done);
            certification.setBackground(doneDrawable);
            certification.setTextColor(color_999999);
            certification.setOnClickListener(null);

            judgeVideo();
        } else if (liveAuth.certification == 3) {
            certification.setClickable(true);
            certification.setText(fail);
            certification.setBackground(failDrawable);
            certification.setTextColor(color_ffb040);

            certification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCertificating();
                }
            });
        }
    }

    /**
     * Sets the video button from imageVideo with the same code scheme as certification: 0 go, 1
     * verify, 2 done, 3 fail. Codes 0, 1 and 3 call startVideoVerify on click, and code 2 clears
     * the listener.
     */
    private void judgeVideo() {
        if (liveAuth.imageVideo == 0) {
            video.setText(go);
            video.setClickable(true);
            video.setTextColor(Color.WHITE);
            video.setBackground(goDrawable);

            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideoVerify();
                }
            });
        } else if (liveAuth.imageVideo == 1) {
            video.setText(verify);
            video.setClickable(false);
            video.setTextColor(color_ff528c);
            video.setBackground(verifyDrawable);

            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideoVerify();
                }
            });
        } else if (liveAuth.imageVideo == 2) {
            video.setText(done);
            video.setClickable(false);
            video.setTextColor(color_999999);
            video.setBackground(doneDrawable);
            video.setOnClickListener(null);
        } else if (liveAuth.imageVideo == 3) {
            video.setText(fail);
            video.setClickable(true);
            video.setTextColor(color_ffb040);
            video.setBackground(failDrawable);
            video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startVideoVerify();
                }
            });
        }
    }

    /**
     * 视频认证
     */
    private void startVideoVerify() {
        // The stored user number is handed over as extra_user_id, together with show_video set to
        // true, for UserCenterActivity to read.
        String userId = Preferences.getInstance(AskForLiveActivity.this).getUserNumber();
        Logger.v("ask_for_live_", "userNumber --> " + userId);
        Intent intent = new Intent(AskForLiveActivity.this, UserCenterActivity.class);
        intent.putExtra("show_video", true);
        intent.putExtra("extra_user_id", userId);
        startActivity(intent);
        // Closes this screen once the next one is started, so Back from there does not return
        // here.
        finish();
    }

    /**
     * Bound through the annotation to the back control; it only closes the screen.
     */
    @OnClick(R.id.ask_for_live_back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A phone counts as bound only on RESULT_OK for request 3 with a non-empty
        // extra_user_phone. A cancelled bind leaves every button as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    String phone = data.getStringExtra("extra_user_phone");
                    if (!TextUtils.isEmpty(phone)) {
                        bindPhoneSuccess();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void startCertificating() {
        Intent intent = new Intent(AskForLiveActivity.this, WebViewActivity.class);
        // The certification page URL comes from Preferences under key_param_certifacation_url. It
        // is passed with type 14 and the attestation title, and the screen then finishes.
        String url = Preferences.getInstance(getApplicationContext()).getString("key_param_certifacation_url");
        Preferences.getInstance(getApplicationContext()).getString("key_param_certifacation_url");
        intent.putExtra("extra_key_url", url);
        intent.putExtra("extra_key_type", 14);
        intent.putExtra("extra_title", getString(R.string.attestation_name));
        startActivity(intent);
        finish();
    }

    /**
     * Gives the same result as phoneBinded with certification == 0, without reading or changing
     * liveAuth: phone done and locked, certification open, video locked.
     */
    private void bindPhoneSuccess() {
        bindPhone.setClickable(false);
        certification.setClickable(true);
        video.setClickable(false);
        bindPhone.setText(done);
        certification.setText(go);
        video.setText(go);
        bindPhone.setTextColor(color_999999);
        certification.setTextColor(Color.WHITE);
        video.setTextColor(Color.WHITE);
        bindPhone.setBackground(doneDrawable);
        certification.setBackground(goDrawable);
        video.setBackground(unClickableDrawable);

        bindPhone.setOnClickListener(null);

        certification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCertificating();
            }
        });
        video.setOnClickListener(null);
    }
}
