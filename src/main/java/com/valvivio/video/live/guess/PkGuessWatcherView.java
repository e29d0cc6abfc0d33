/*
 * Watcher-side panel for a PK guess between two anchors, with our anchor on the left and the other
 * anchor on the right. Tapping a support button opens a GuessBetsDailog filled with the pk id and
 * that side's anchor fields. Each bet the dialog reports adds to that side's local stake, total
 * and label, while onPkGuessScore replaces the totals with pushed values. The setters must run
 * before a button is tapped, because the dialog reads those fields at that moment. The exit and
 * enter methods slide the anchor areas and post this view as a Runnable, and run then hides or
 * shows the view according to the mNeedHide flag.
 */
package com.valvivio.video.live.guess;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.guess.PkGuessPushEntity;
import com.valvivio.video.bean.guess.PkGuessScoreEntity;
import com.valvivio.video.callback.OnNumberCallback;

import java.util.List;

/**
 * PK竞猜页面，观看者
 */

public class PkGuessWatcherView extends FrameLayout implements Runnable, View.OnClickListener {

    private Context mContext;

    private View mFlAnchorLeft;
    private View mFlAnchorRight;
    private TextView mTvRules;
    private TextView mTvPeasLeft;
    private TextView mTvPeasRight;
    private Button mBtnSupportLeft;
    private Button mBtnSupportRight;

    /**
     * Amount the current user has staked on each side; each bet callback adds to it, and a push
     * replaces it with the user's own entry when one is found.
     */
    private int mSupportLeft;
    private int mSupportRight;
    /**
     * Side totals shown in the pea labels, held as long; bets add to them locally and each
     * onPkGuessScore overwrites them with the pushed totals.
     */
    private long mTotalLeft;
    private long mTotalRight;

    /**
     * Only one bet dialog is kept; opening another dismisses the one still showing.
     */
    private GuessBetsDailog mGuessBetsDailog;
    private String mPkId;

    private String ourAnchorName;
    private String ourAnchorNickname;
    private String ourAnchorLogourl;

    private String otherAnchorName;
    private String otherAnchorNickname;
    private String otherAnchorLogourl;

    /**
     * Read by run when the posted callback fires: set to true by an exit call and to false by an
     * enter call.
     */
    private boolean mNeedHide = false;
    /**
     * Callback given to the exit call; run passes it 0 once the view is hidden.
     */
    private OnNumberCallback mOnNumberCallback;

    public PkGuessWatcherView(Context context) {
        this(context, null);
    }

    public PkGuessWatcherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkGuessWatcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * The layout is inflated with this view as parent, so the looked-up children belong to it; the
     * rules text and both support buttons all route clicks to onClick.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_pk_guess_score_watcher_layout, this);
        mFlAnchorLeft = findViewById(R.id.fl_anchor_left);
        mFlAnchorRight = findViewById(R.id.fl_anchor_right);
        mTvRules = findViewById(R.id.tv_rules);
        mTvPeasLeft = findViewById(R.id.tv_guess_pea_count_left);
        mTvPeasRight = findViewById(R.id.tv_guess_pea_count_right);
        mBtnSupportLeft = findViewById(R.id.btn_guess_support_left);
        mBtnSupportRight = findViewById(R.id.btn_guess_support_right);

        mTvRules.setOnClickListener(this);
        mBtnSupportLeft.setOnClickListener(this);
        mBtnSupportRight.setOnClickListener(this);
    }

    public void loadAnchorLogo(String url, String anchorName) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guess_support_left:
                // The dialog is recreated on every tap so it carries the chosen side and the
                // current pk id and anchor fields; any earlier one still open is closed first.
                if (mGuessBetsDailog != null && mGuessBetsDailog.isShowing()) {
                    mGuessBetsDailog.dismiss();
                }
                mGuessBetsDailog = new GuessBetsDailog(mContext);
                mGuessBetsDailog.setPkInfo(mPkId, ourAnchorName, ourAnchorNickname, ourAnchorLogourl);
                mGuessBetsDailog.setOnNumberCallback(new OnNumberCallback() {
                    @Override
                    public void onNumber(int number) {
                        // Example: with a shown total of 500, a bet of 100 raises it to 600 at
                        // once; the next push then replaces it with the server total.
                        mSupportLeft += number;
                        mTotalLeft += number;
                        mTvPeasLeft.setText(mContext.getString(R.string.guess_peas_count, mTotalLeft));
                    }
                });
                mGuessBetsDailog.show();
                break;
            case R.id.btn_guess_support_right:
                // Same flow as the left button, but with the other anchor's fields and the
                // right-hand counts.
                if (mGuessBetsDailog != null && mGuessBetsDailog.isShowing()) {
                    mGuessBetsDailog.dismiss();
                }
                mGuessBetsDailog = new GuessBetsDailog(mContext);
                mGuessBetsDailog.setPkInfo(mPkId, otherAnchorName, otherAnchorNickname, otherAnchorLogourl);
                mGuessBetsDailog.setOnNumberCallback(new OnNumberCallback() {
                    @Override
                    public void onNumber(int number) {
                        mSupportRight += number;
                        mTotalRight += number;
                        mTvPeasRight.setText(mContext.getString(R.string.guess_peas_count, mTotalRight));
                    }
                });
                mGuessBetsDailog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the current bet dialog if one is showing; counts and labels are left as they are.
     */
    public void hideDialog() {
        if (mGuessBetsDailog != null && mGuessBetsDailog.isShowing()) {
            mGuessBetsDailog.dismiss();
        }
    }

    /**
     * Clears both sides' stakes and totals and sets both labels to the zero count; the pk id and
     * anchor fields are kept.
     */
    public void reset() {
        mSupportLeft = 0;
        mSupportRight = 0;
        mTotalLeft = 0;
        mTotalRight = 0;
        mTvPeasLeft.setText(mContext.getString(R.string.guess_peas_count, 0));
        mTvPeasRight.setText(mContext.getString(R.string.guess_peas_count, 0));
    }

    /**
     * Applies a score push: from feeds the left side and to feeds the right. Each present side
     * replaces its total and label, then scans its user list for the first entry whose non-empty
     * name equals the name from YZBApplication.getUser_2(). If one is found, its amount becomes
     * the user's stake for that side; otherwise the earlier stake stays. A null push changes
     * nothing, and a null side leaves that side untouched.
     */
    public void onPkGuessScore(PkGuessPushEntity e) {
        if (e == null) {
            return;
        }
        PkGuessScoreEntity from = e.getFrom();
        if (from != null) {
            mTotalLeft = from.getTotalAmount();
            mTvPeasLeft.setText(mContext.getString(R.string.guess_peas_count, mTotalLeft));
            PkGuessScoreEntity.GuessUserEntity userEntity = null;
            List<PkGuessScoreEntity.GuessUserEntity> userList = from.getUserList();
            if (userList != null) {
                for (PkGuessScoreEntity.GuessUserEntity entity : userList) {
                    if (!TextUtils.isEmpty(entity.getName()) && entity.getName().equals(YZBApplication.getUser_2().getName())) {
                        userEntity = entity;
                        break;
                    }
                }
            }
            if (userEntity != null) {
                mSupportLeft = userEntity.getAmount();
            }
        }
        PkGuessScoreEntity to = e.getTo();
        if (to != null) {
            mTotalRight = to.getTotalAmount();
            mTvPeasRight.setText(mContext.getString(R.string.guess_peas_count, mTotalRight));
            PkGuessScoreEntity.GuessUserEntity userEntity = null;
            List<PkGuessScoreEntity.GuessUserEntity> userList = to.getUserList();
            if (userList != null) {
                for (PkGuessScoreEntity.GuessUserEntity entity : userList) {
                    if (!TextUtils.isEmpty(entity.getName()) && entity.getName().equals(YZBApplication.getUser_2().getName())) {
                        userEntity = entity;
                        break;
                    }
                }
            }
            if (userEntity != null) {
                mSupportRight = userEntity.getAmount();
            }
        }
    }

    /**
     * Slides the left anchor area one own width to the left and the right area one width to the
     * right while the rules text fades, all over animTime ms. Without fillAfter the animations do
     * not hold their end state, so hiding is left to run, posted with the same delay.
     */
    public void onPkGuessExitAnim(int animTime, OnNumberCallback callback) {
        mNeedHide = true;
        Animation translateAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationLeft.setDuration(animTime);
        translateAnimationLeft.setRepeatCount(0);
        mFlAnchorLeft.startAnimation(translateAnimationLeft);

        Animation translateAnimationRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationRight.setDuration(animTime);
        translateAnimationRight.setRepeatCount(0);
        mFlAnchorRight.startAnimation(translateAnimationRight);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(animTime);
        alphaAnimation.setRepeatCount(0);
        mTvRules.startAnimation(alphaAnimation);

        mOnNumberCallback = callback;
        postDelayed(this, animTime);
    }


    /**
     * Slides both anchor areas back in from one own width outside and clears mNeedHide. run is
     * posted with no delay, so the view becomes visible on the next pass of the message queue
     * while the slide plays. The rules text gets no fade-in here.
     */
    public void onPkGuessEnterAnim(int animTime) {
        mNeedHide = false;
        Animation translateAnimationLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationLeft.setDuration(animTime);
        translateAnimationLeft.setRepeatCount(0);
        mFlAnchorLeft.startAnimation(translateAnimationLeft);

        Animation translateAnimationRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationRight.setDuration(animTime);
        translateAnimationRight.setRepeatCount(0);
        mFlAnchorRight.startAnimation(translateAnimationRight);
        postDelayed(this, 0);
    }

    public void setOurAnchorName(String ourAnchorName) {
        this.ourAnchorName = ourAnchorName;
    }

    /**
     * Acts on the flag as it stands when run fires. An exit run still pending after a later enter
     * call therefore shows the view instead of hiding it, and it does not call the callback.
     */
    @Override
    public void run() {
        if (mNeedHide) {
            setVisibility(GONE);
            if (mOnNumberCallback != null) {
                mOnNumberCallback.onNumber(0);
            }
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setOtherAnchorName(String otherAnchorName) {
        this.otherAnchorName = otherAnchorName;
    }

    public void setOurAnchorNickname(String ourAnchorNickname) {
        this.ourAnchorNickname = ourAnchorNickname;
    }

    public void setOurAnchorLogourl(String ourAnchorLogourl) {
        this.ourAnchorLogourl = ourAnchorLogourl;
    }

    public void setOtherAnchorNickname(String otherAnchorNickname) {
        this.otherAnchorNickname = otherAnchorNickname;
    }

    public void setPkId(String pkId) {
        mPkId = pkId;
    }

    public void setOtherAnchorLogourl(String otherAnchorLogourl) {
        this.otherAnchorLogourl = otherAnchorLogourl;
    }

}
