/*
 * Static helpers for user display and login state, all working through the shared Preferences
 * store. Most methods turn a numeric level, type or gender into a bundled drawable and apply it to
 * a view, but where a file path or URL is cached in preferences under a per-level key, that cached
 * image is used instead. On the session side, handleAfterLogin stores the user, tokens and
 * phone-bind flag and then starts server refreshes. setUser serializes the user to
 * cache_user_info_json, which getUser parses back, and when that cache is empty getUser requests
 * it through updateUserInfo. IM tokens are written by saveIMToken and renewed by
 * checkImTokenExpire near expiry, while user remarks live in a separate preferences file keyed by
 * user ID.
 */
package com.valvivio.video.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.brivatix.network.cache.LoginCache;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.flavor.activity.LoginActivity;
import com.valvivio.share.weibo.AccessTokenKeeper;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.IMTokenEntity;
import com.valvivio.video.bean.serverparam.CertificationEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserRemarks;
import com.valvivio.video.bean.userinfo.UserFullEntity;
import com.valvivio.video.chat_new.ChatUserUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.bean.ContributorUser;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;
import com.valvivio.video.view.CustomImageSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserUtil {

    /**
     * Remarks live in their own SharedPreferences file keyed by user ID, so clearCachedRemarks can
     * wipe the whole file without touching any other stored setting.
     */
    private static final String REMARK_PREFERENCES_NAME = "user_remarks.dbfile";

    public static final int UNFOLLOW = 0;

    public static final int FOLLOWED = 1;

    public static final int BOTH_FOLLOWED = 2;

    public static final String BIRTHDAY_EMPTY = "0000-00-00";

    public static final String DEFAULT_BIRTHDAY = "1990-06-15";

    /**
     * Resolves through the application context, so every remark read, write and clear reaches the
     * same file whatever kind of context the caller passes.
     */
    private static SharedPreferences getRemarkPref(Context context) {
        return context.getApplicationContext().getSharedPreferences(REMARK_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shows levelView first, then lets each lvtype branch hide it for level 0 or fill it. lvtype
     * 2, 3 and 5 cast levelView to ImageView, so callers of those types must pass an ImageView or
     * the cast throws ClassCastException. Any other lvtype, such as 4, leaves the view visible and
     * otherwise unchanged.
     */
    public static void setUserLevel(View levelView, int lvtype, int level) {

        if (levelView == null) return;

        // Reset to visible first so a view hidden by an earlier level-0 call shows again when it
        // is later given a non-zero level.
        levelView.setVisibility(View.VISIBLE);
        if (lvtype == 1) {//主播等级
            if (level == 0) {
                levelView.setVisibility(View.GONE);
            } else {
                // For lvtype 1 the icon is set as the background by setUserLevelDrawable, and the
                // number is drawn over it when the view is a TextView; for example level 75 gets
                // live_icon_level_50 behind the text "75".
                setUserLevelDrawable(levelView.getContext(), lvtype, level, levelView);
                if (levelView instanceof TextView) {
                    ((TextView) levelView).setText("" + level);
               }
            }
        } else if (lvtype == 2) {//用户（财富）等级
            ImageView iv = (ImageView) levelView;
            if (level == 0) {
                iv.setVisibility(View.GONE);
            } else {
                setUserLevelDrawable(levelView.getContext(), lvtype, level, levelView);
            }
        } else if (lvtype == 3) {
            ImageView iv = (ImageView) levelView;
            // Levels 1 to 9 map to their own anchor icon; the default branch covers 10 and above
            // and also any negative level, so -1 shows live_icon_anchor_level_10.
            switch (level) {
                case 0:
                    iv.setVisibility(View.GONE);
                    break;
                case 1:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_1);
                    break;
                case 2:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_2);
                    break;
                case 3:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_3);
                    break;
                case 4:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_4);
                    break;
                case 5:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_5);
                    break;
                case 6:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_6);
                    break;
                case 7:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_7);
                    break;
                case 8:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_8);
                    break;
                case 9:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_9);
                    break;
                default:
                    iv.setImageResource(R.drawable.live_icon_anchor_level_10);
                    break;
            }
        }else if (lvtype == 5) {//贵族
            // The drawable is applied before the visibility check, so for level 0 the helper
            // returns without changing the image and the view is then hidden here.
            setUserLevelDrawable(levelView.getContext(), lvtype, level, levelView);
            ImageView iv = (ImageView) levelView;
            if (level == 0) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取用户标签颜色
     */
    public static Drawable getUserTitleDrawable(Context mContext, int type) {
        Drawable result;
        // Without a context no resources can be read, so an empty ColorDrawable is returned and
        // this branch never gives the caller null.
        if (mContext == null) {
            return new ColorDrawable();
        }
        // Types 1, 2 and 3 pick the blue, black and purple title backgrounds; any other type,
        // including 0 and negatives, falls to bg_title_red_new.
        switch (type) {
            case 1:
                result = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_title_blue_new, null);
                break;
            case 2:
                result = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_title_black_new, null);
                break;
            case 3:
                result = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_title_purple_new, null);
                break;
            default:
                result = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.bg_title_red_new, null);
                break;
        }
        return result;
    }


    /**
     * 设置等级图标
     */
    public static void setUserLevelDrawable(Context mContext, int lvtype, int level, View view) {
        // Returns without touching the view when the context is null. Apart from lvtype 1, each
        // branch builds one Drawable and applies it by view kind: an ImageView gets it as its
        // image, a TextView as a start compound drawable, and any other view as its background.
        if (mContext == null) {
            return;
        }
        if (lvtype == 1) {
            // Thresholds are checked in ascending order with strict less-than, so each upper bound
            // is inclusive: 1–50 give level_0, 51–100 level_50, 101–130 level_100, 131–150
            // level_150, 151–200 level_200, and 201 and above level_300. Level 0 and negatives
            // also get level_0.
            int resId = level < 51 ? R.drawable.live_icon_level_0 : (level < 101 ? R.drawable.live_icon_level_50 :
                    (level < 131 ? R.drawable.live_icon_level_100 : (level < 151 ? R.drawable.live_icon_level_150 :
                            (level < 201 ? R.drawable.live_icon_level_200 : R.drawable.live_icon_level_300))));
            // Unlike the other branches, lvtype 1 always sets the background whatever the view
            // type, which leaves the text free for the number that setUserLevel writes.
            view.setBackgroundResource(resId);
        } else if (lvtype == 2) {
            // A non-empty value stored under this level's key is read as a local image file path
            // and is used instead of the bundled icon; setImageSpan reads the same key, so both
            // places stay consistent.
            String prefix = Preferences.getInstance().getString("ui_comment_wealth_prefix_" + level, "");
            Drawable drawable;
            int resId = 0;
            // Levels 1–30 map one-to-one to icon_vip_N; any other level leaves resId at 0, which
            // the check below uses to skip the update.
            if (level == 1) {
                resId = R.mipmap.icon_vip_1;
            } else if (level == 2) {
                resId = R.mipmap.icon_vip_2;
            } else if (level == 3) {
                resId = R.mipmap.icon_vip_3;
            } else if (level == 4) {
                resId = R.mipmap.icon_vip_4;
            } else if (level == 5) {
                resId = R.mipmap.icon_vip_5;
            } else if (level == 6) {
                resId = R.mipmap.icon_vip_6;
            } else if (level == 7) {
                resId = R.mipmap.icon_vip_7;
            }else if (level == 8) {
                resId = R.mipmap.icon_vip_8;
            }else if (level == 9) {
                resId = R.mipmap.icon_vip_9;
            }else if (level == 10) {
                resId = R.mipmap.icon_vip_10;
            }else if (level == 11) {
                resId = R.mipmap.icon_vip_11;
            }else if (level == 12) {
                resId = R.mipmap.icon_vip_12;
            }else if (level == 13) {
                resId = R.mipmap.icon_vip_13;
            }else if (level == 14) {
                resId = R.mipmap.icon_vip_14;
            }else if (level == 15) {
                resId = R.mipmap.icon_vip_15;
            }else if (level == 16) {
                resId = R.mipmap.icon_vip_16;
            }else if (level == 17) {
                resId = R.mipmap.icon_vip_17;
            }else if (level == 18) {
                resId = R.mipmap.icon_vip_18;
            }else if (level == 19) {
                resId = R.mipmap.icon_vip_19;
            }else if (level == 20) {
                resId = R.mipmap.icon_vip_20;

            }else if (level == 21) {
                resId = R.mipmap.icon_vip_21;
            }else if (level == 22) {
                resId = R.mipmap.icon_vip_22;
            }else if (level == 23) {
                resId = R.mipmap.icon_vip_23;
            }else if (level == 24) {
                resId = R.mipmap.icon_vip_24;
            }else if (level == 25) {
                resId = R.mipmap.icon_vip_25;
            }else if (level == 26) {
                resId = R.mipmap.icon_vip_26;
            }else if (level == 27) {
                resId = R.mipmap.icon_vip_27;
            }else if (level == 28) {
                resId = R.mipmap.icon_vip_28;
            }else if (level == 29) {
                resId = R.mipmap.icon_vip_29;
            }else if (level == 30) {
                resId = R.mipmap.icon_vip_30;
            }

            if (TextUtils.isEmpty(prefix)) {
                if (resId == 0) return;//当财富等级为0的时候，不对drawable赋值，防止出现空白的图片占位
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), resId, null);
            } else {
                // The file is decoded synchronously on the calling thread on every call;
                // BitmapFactory.decodeFile yields null for a path it cannot read.
                drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeFile(prefix));
            }

            // A TextView receives the icon at its start edge, sized to the drawable's intrinsic
            // bounds so the text stays beside it; a plain view gets it stretched as its
            // background.
            if (view != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else if (view instanceof TextView) {
                    ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    view.setBackground(drawable);
                }
            }
        } else if (lvtype == 5) {
            // Same lookup scheme as lvtype 2, but with the noble key prefix and bundled icons only
            // for levels 1–7.
            String prefix = Preferences.getInstance().getString("ui_comment_noble_prefix_" + level, "");
            Drawable drawable;
            int resId = 0;
            if (level == 1) {
                resId = R.drawable.ic_vip_comment1;
            } else if (level == 2) {
                resId = R.drawable.ic_vip_comment2;
            } else if (level == 3) {
                resId = R.drawable.ic_vip_comment3;
            } else if (level == 4) {
                resId = R.drawable.ic_vip_comment4;
            } else if (level == 5) {
                resId = R.drawable.ic_vip_comment5;
            } else if (level == 6) {
                resId = R.drawable.ic_vip_comment6;
            } else if (level == 7) {
                resId = R.drawable.ic_vip_comment7;
            }

            // With neither a configured path nor a bundled icon, for example level 0 or 8, the
            // method returns early and the view keeps whatever it showed before.
            if (TextUtils.isEmpty(prefix) && resId <= 0) return;
            if (TextUtils.isEmpty(prefix)) {
                if (resId == 0) return;//当贵族等级为0的时候，不对drawable赋值，防止出现空白的图片占位
                drawable = ResourcesCompat.getDrawable(mContext.getResources(), resId, null);
            } else {
                drawable = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeFile(prefix));
            }

            if (view != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else if (view instanceof TextView) {
                    ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    view.setBackground(drawable);
                }
            }

        } else if (lvtype == 6) {//入场贵族标签
            // Starts as an empty ColorDrawable, so levels outside 3–7 replace any previous icon
            // with a blank one instead of leaving the view unchanged as lvtype 2 and 5 do.
            Drawable drawable = new ColorDrawable();
            switch (level) {
                case 3:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_join_bg3, null);
                    break;
                case 4:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_join_bg4, null);
                    break;
                case 5:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_join_bg5, null);
                    break;
                case 6:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_join_bg6, null);
                    break;
                case 7:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_join_bg7, null);
                    break;
            }

            if (view != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else if (view instanceof TextView) {
                    ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    view.setBackground(drawable);
                }
            }
        } else if (lvtype == 7) {//个人主播头昵称前贵族标签
            // Same pattern with the head icons for levels 1–7; any other level applies the empty
            // ColorDrawable and blanks the view.
            Drawable drawable = new ColorDrawable();
            switch (level) {
                case 1:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head1, null);
                    break;
                case 2:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head2, null);
                    break;
                case 3:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head3, null);
                    break;
                case 4:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head4, null);
                    break;
                case 5:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head5, null);
                    break;
                case 6:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head6, null);
                    break;
                case 7:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_head7, null);
                    break;
            }
            if (view != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else if (view instanceof TextView) {
                    ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    view.setBackground(drawable);
                }
            }
        } else if (lvtype == 8) {//个人主播个人资料页昵称前贵族标签
            // Profile-page icons for levels 1–7; any other level blanks the view the same way as
            // lvtype 6 and 7.
            Drawable drawable = new ColorDrawable();
            switch (level) {
                case 1:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info1, null);
                    break;
                case 2:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info2, null);
                    break;
                case 3:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info3, null);
                    break;
                case 4:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info4, null);
                    break;
                case 5:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info5, null);
                    break;
                case 6:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info6, null);
                    break;
                case 7:
                    drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_vip_info7, null);
                    break;
            }
            if (view != null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(drawable);
                } else if (view instanceof TextView) {
                    ((TextView) view).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    view.setBackground(drawable);
                }
            }
        }

    }

    /**
     * Age comes from DateTimeUtil.getAge and is 0 when the birthday is empty. When the flavor
     * check passes, setYSGender does all the drawing. Otherwise any gender other than "male",
     * including null, gets the girl badge, and the age is always written, even when it is 0.
     */
    public static void setTrendsGender(TextView genderView, String gender, String birthday) {
        if (genderView == null) return;
        int age = TextUtils.isEmpty(birthday) ? 0 : DateTimeUtil.getAge(birthday);
        if (FlavorUtils.isSupportYouShouFunction()) {
            setYSGender(genderView, gender, age);
            return;
        }
        Drawable drawable;
        if ("male".equals(gender)) {
            drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.personal_icon_boy_with_age, null);
        } else {
            drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.personal_icon_girl_with_age, null);
        }
        // A null drawable from the resource lookup hides the view instead of showing an empty
        // badge.
        if (drawable == null) {
            genderView.setVisibility(View.GONE);
        } else {
            genderView.setBackgroundDrawable(drawable);
            genderView.setText("" + age);
        }
    }

    public static void setGender(TextView genderView, String gender) {
        setGender(genderView, gender, "");
    }

    /**
     * Chooses between two layouts. With a positive age, the gender badge becomes the background
     * and the age is the text. With age 0, only a gender icon shows, at the right edge, with no
     * background. For example, an empty birthday with gender "male" gives personal_icon_boy, or
     * icon_man under the flavor check, on the right.
     */
    public static void setGender(TextView genderView, String gender, String birthday) {
        if (genderView == null) return;
        int age = TextUtils.isEmpty(birthday) ? 0 : DateTimeUtil.getAge(birthday);
        Drawable drawable;
        if ("male".equals(gender)) {
            if (age > 0) {
                drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.personal_icon_boy_with_age, null);
            } else {
                drawable = ResourcesCompat.getDrawable(genderView.getResources(),
                        FlavorUtils.isSupportYouShouFunction() ? R.mipmap.icon_man : R.drawable.personal_icon_boy, null);
            }
        } else {
            if (age > 0) {
                drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.personal_icon_girl_with_age, null);
            } else {
                drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.personal_icon_girl, null);
            }
        }
        if (drawable == null) {
            genderView.setVisibility(View.GONE);
        } else {
            // In the flavor case setYSGender sets its own background and a left-hand icon, so the
            // drawable chosen above is not used.
            if (age > 0) {
                if (FlavorUtils.isSupportYouShouFunction()) {
                    setYSGender(genderView, gender, age);
                } else {
                    genderView.setBackgroundDrawable(drawable);
                    // Clears compound drawables left by an earlier age-0 call on the same view,
                    // otherwise the icon would still sit beside the age text.
                    genderView.setCompoundDrawables(null, null, null, null);
                    genderView.setText(age + "");
                }
            } else {
                // Removes a background left by an earlier positive-age call before switching to
                // the icon-only layout.
                genderView.setBackgroundDrawable(null);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // from its minimum size first or the icon would have no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                genderView.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Always sets a gender background, a left-hand gender icon and the age as text; unlike
     * setGender it shows the age even when it is 0. Callers must pass a non-null view because
     * nothing here checks for null.
     */
    public static void setYSGender(TextView genderView, String gender, int age) {
        Drawable drawable;

        if ("male".equals(gender)) {
            genderView.setBackgroundResource(R.drawable.shape_man_bg_ys);
            drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.ic_male, null);
        } else {
            drawable = ResourcesCompat.getDrawable(genderView.getResources(), R.drawable.ic_female, null);
            genderView.setBackgroundResource(R.drawable.shape_woman_bg_ys);
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        genderView.setCompoundDrawables(drawable, null, null, null);
        // setPadding and setCompoundDrawablePadding take pixels, so 9, 3, 15 and 3 here are pixel
        // values, not dp.
        genderView.setPadding(9, 3, 15, 3);
        genderView.setText(age + "");
        genderView.setCompoundDrawablePadding(3);
    }

    public static void setConstellation(TextView constellationView, String birthday) {
        if (constellationView == null) return;
        Context context = constellationView.getContext();
        // An empty birthday skips the lookup; in either case an empty result hides the view.
        String constellation = TextUtils.isEmpty(birthday) ? "" : DateTimeUtil.getConstellation(context, birthday);
        if (TextUtils.isEmpty(constellation)) {
            constellationView.setVisibility(View.GONE);//没有星座时,不显示
        } else {
            constellationView.setText(constellation);
            constellationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the label for certId below 1 and for ids with no name in the cached certification
     * list; otherwise it shows the name, so certId 3 with a cached entry whose id is 3 shows that
     * entry's name.
     */
    public static void setCertification(Context context, TextView certificationText, int certId) {
        if (context == null || certificationText == null) return;

        String certification;

        if (certId < 1) {
            certificationText.setVisibility(View.GONE);//“未认证”时不显示文本
        } else {
            certification = getCertification(context, certId);
            if (TextUtils.isEmpty(certification)) {
                certificationText.setVisibility(View.GONE);
            } else {
                certificationText.setText(certification);
                certificationText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the user page for any non-empty userName, including the signed-in user.
     * FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as the
     * application.
     */
    public static void showUserInfo(Context context, String userName) {
        if (context == null) return;
        if (!TextUtils.isEmpty(userName)) {
            Intent intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("extra_user_id", userName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Parses the certification list from the JSON under key_param_certification on every call,
     * then returns the name of the first entry whose id matches, or "" when none does.
     */
    private static String getCertification(Context context, int certId) {
        if (context == null) return "";
        List<CertificationEntity> list = GsonUtil.fromJson(Preferences.getInstance(context).getString(
                "key_param_certification"), new TypeToken<List<CertificationEntity>>() {
        }.getType());
        // A null parse result is reported through StatisticsUtil and replaced by an empty list, so
        // the loop below finds nothing and "" is returned.
        if (list == null) {
            StatisticsUtil.statisticError("Utils", "getCertification() list is null");
            list = new ArrayList<>();
        }

        for (CertificationEntity entity : list) {
            if (entity.id == certId) {
                return entity.name;
            }
        }
        return "";
    }

    /**
     * Chooses the source by path prefix. "http", which also matches https, loads remotely through
     * loadUserPhoto. "/" is treated as a local file. "secret" shows the mystery-person icon. Empty
     * or any other value gets the flavor's default image.
     */
    public static void showUserPhoto(Context context, String path, ImageView imageView) {
        if (imageView == null || context == null) return;
        if (TextUtils.isEmpty(path)) {
            if (FlavorUtils.isSupportYouShouFunction()){
                imageView.setImageResource(R.mipmap.ys_default_profile);
            }else{
                imageView.setImageResource(R.drawable.ic_default_bg);
            }
        } else if (path.startsWith("http")) {
            loadUserPhoto(context, path, imageView);
        } else if (path.startsWith("/")) {
            // Delegates to the File overload, which shows the default image if the file does not
            // exist.
            showUserPhoto(context, new File(path), imageView);
        } else if (path.startsWith("secret")) {
            imageView.setImageResource(R.drawable.ic_mystery_man);
        } else {
            if (FlavorUtils.isSupportYouShouFunction()){
                imageView.setImageResource(R.mipmap.ys_default_profile);
            }else{
                imageView.setImageResource(R.drawable.ic_default_bg);
            }
        }
    }

    /**
     * Same as the two-argument overload, but does nothing when userName equals the signed-in
     * user's number, and passes the remark along as the contact name extra.
     */
    public static void showUserInfo(Context context, String userName, String userRemark) {
        if (context == null) return;
        if (!Preferences.getInstance(context).getUserNumber().equals(userName) && !TextUtils.isEmpty(userName)) {
            Intent intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("extra_user_id", userName);
            intent.putExtra("extra_contact_name", userRemark);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Writes each name-to-remarks pair with its own apply; a name that appears twice keeps its
     * last remark, and stored entries missing from the list are kept.
     */
    public static void saveUserRemarks(Context context, List<UserRemarks.RemarkListEntity> remarkList) {
        for (int i = 0; i < remarkList.size(); i++) {
            UserRemarks.RemarkListEntity entity = remarkList.get(i);
            putStringForRemark(context, entity.getName(), entity.getRemarks());
        }
    }

    /**
     * Glide loads the file center-cropped, with the flavor's default image shown while loading and
     * on error. A null context skips loading and leaves imageView unchanged.
     */
    private static void showUserPhoto(Context context, File file, ImageView imageView) {
        if (imageView == null) return;
        if (file == null || !file.exists()) {
            if (FlavorUtils.isSupportYouShouFunction()){
                imageView.setImageResource(R.mipmap.ys_default_profile);
            }else{
                imageView.setImageResource(R.drawable.ic_default_bg);
            }
        } else {
            if (context != null) {
                if (FlavorUtils.isSupportYouShouFunction()){
                    Glide.with(context).load(file).fitCenter().centerCrop().error(R.mipmap.ys_default_profile).placeholder(R.mipmap.ys_default_profile).into(imageView);
                }else{
                    Glide.with(context).load(file).fitCenter().centerCrop().error(R.drawable.ic_default_bg).placeholder(R.drawable.ic_default_bg).into(imageView);
                }
            }
        }
    }

    /**
     * Returns the cached remark only when both it and userId are non-empty; otherwise it returns
     * defUserName, so with no remark stored for an ID the passed display name comes back.
     */
    public static String getUserRemark(Context context, String userId, String defUserName) {
        String remark = getRemarkPref(context).getString(userId, "");

        if (!TextUtils.isEmpty(remark) && !TextUtils.isEmpty(userId)) {
            return remark;
        }

        return defUserName;
    }

    public static void setUserRemark(Context context, String userId, String remark) {
        putStringForRemark(context, userId, remark);
    }

    /**
     * Removes every remark at once; apply clears the in-memory values immediately and writes to
     * disk in the background.
     */
    public static void clearCachedRemarks(Context context) {
        getRemarkPref(context).edit().clear().apply();
    }

    /**
     * Unlike getUserRemark, returns "" instead of a fallback name when no remark is stored.
     */
    public static String getUserRemarkWithNull(Context context, String userId) {
        return getRemarkPref(context).getString(userId, "");
    }

    /**
     * Passing null skips all user-field storage in handleAfterLogin, so only the refresh calls at
     * its end run.
     */
    public static void handleAfterLoginBySession() {
        handleAfterLogin(null, "LoginBySession");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after this sees the new value.
     */
    private static void putStringForRemark(Context context, String key, String value) {
        SharedPreferences.Editor editor = getRemarkPref(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Reads the send_immsg flag of the user held by YZBApplication.getUser_2().
     */
    public static boolean isLevelUpToRule() {
        return YZBApplication.getUser_2().isSend_immsg();
    }

    /**
     * When u is given, writes the login cache, app user, stored user info, feedback token and IM
     * token before the ApiUtil calls start. The refresh calls at the end run on every call.
     */
    public static void handleAfterLogin(User u, String log) {

        Context context = YZBApplication.getApp().getApplicationContext();
        if (u != null) {
            List<User.AuthEntity> auth = u.getAuth();
            if (auth != null && !auth.isEmpty()) {
                // Each non-phone entry before the phone entry writes "0", the phone entry writes
                // "1" and the loop stops. So types [a, phone, b] write 0 then 1 and end at "1",
                // while a list without a phone entry ends at "0".
                for (int i = 0; i < auth.size(); i++) {
                    if (TextUtils.equals("phone", auth.get(i).getType())) {
                        Preferences.getInstance().putString("key_param_phone_bind", "1");
                        break;//找到手机登录方式后停止遍历，避免被其他登录方式覆盖为未绑定
                    } else {
                        Preferences.getInstance().putString("key_param_phone_bind", "0");
                    }
                }
            } else {//没有绑定过手机
                Preferences.getInstance().putString("key_param_phone_bind", "0");
            }

            String userNo = u.getName();
            String sessionId = u.getSessionid();
            // An empty name or session ID leaves the previous LoginCache value in place instead of
            // clearing it.
            if (!TextUtils.isEmpty(userNo)) {
                LoginCache.getInstance(YZBApplication.getApp()).setName(userNo);
            }
            if (!TextUtils.isEmpty(sessionId)) {
                LoginCache.getInstance(YZBApplication.getApp()).setSessionId(sessionId);
            }
            YZBApplication.setUser(u);
            Preferences.getInstance(context).storageUserInfo(u);
            // An empty token removes the stored one, so a token from an earlier login is not kept.
            if (!TextUtils.isEmpty(u.getUser_token())) {
                Preferences.getInstance(YZBApplication.getApp()).putString("user_feed_back_token", u.getUser_token());
            } else {
                Preferences.getInstance(YZBApplication.getApp()).remove("user_feed_back_token");
            }
            //保存用户IM token
            saveIMToken(context, u.getIm_token_info());
        }

        // These calls run on every call, whether or not u is null, and start in this order.
        ApiUtil.getSplashScreen(context);// 应用开屏图片
        ApiUtil.checkServerParam(context); // 管理平台参数的更新
        ApiUtil.getAssetInfo(context); //获取全局货币参数
        ApiUtil.updateUserRemarks(context); //更新关注人备注
        ApiUtil.getUserManagerList(context);// 获取管理列表
        AnchorMangerUtil.initAnchorManagerCache(context);
    }

    /**
     * Marks the IM token usable and stores its token, refresh path, expiry and channel; a null
     * entity leaves both the stored values and the flag untouched.
     */
    public static void saveIMToken(Context context, IMTokenEntity entity) {
        if (entity == null) return;
        Preferences preferences = Preferences.getInstance(context);
        preferences.putBoolean("key_im_token_enable", true);
        preferences.putString("key_im_token", entity.getToken()); //用户IM通信token
        preferences.putString("key_im_token_url", entity.getPath()); //用户更换im token响应地址
        // The expiry is stored as an int; checkImTokenExpire compares it against the current Unix
        // time in seconds.
        preferences.putInt("key_im_token_time", entity.getExpire_time());
        preferences.putString("key_im_person_channel", entity.getChannel());
    }

    /**
     * Refreshes once fewer than 604800 seconds (7 × 24 × 3600, seven days) remain before the
     * stored expiry. A missing expiry reads as 0, making the remaining time negative, so a refresh
     * is attempted. The enable flag is cleared before the login check, so a signed-out user ends
     * with the token marked unusable and no request is sent. Any exception is printed and
     * swallowed.
     */
    public static void checkImTokenExpire(final Context context) {
        try {
            Preferences preferences = Preferences.getInstance(context);
            int expireTime = preferences.getInt("key_im_token_time", 0);
            // Milliseconds are divided by 1000 to match the seconds stored by saveIMToken.
            int currentTime = (int) (System.currentTimeMillis() / 1000);
            int remainingSeconds = expireTime - currentTime;
            if (remainingSeconds < 604800) {
                //获取新的IM token
                preferences.putBoolean("key_im_token_enable", false);
                if (!preferences.isLogin()) return;
                // On success saveIMToken stores the new token and sets the enable flag back to
                // true; a null body leaves the flag false.
                OkGo.<IMTokenEntity>get(ApiConstant.getGetRefreshToken()).execute(new RetInfoCallback<IMTokenEntity>() {
                    @Override
                    public void onSuccess(Response<IMTokenEntity> response) {
                        IMTokenEntity entity = response.body();
                        if (entity != null) {
                            saveIMToken(context, entity);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs both a stored user number and a session ID, otherwise it returns without a request;
     * the same user number is passed as both arguments. On success the user goes to the chat
     * cache, the stored user number is updated, and setUser rewrites cache_user_info_json, which
     * getUser reads.
     */
    private static void updateUserInfo() {
        String userName = Preferences.getInstance(YZBApplication.getApp()).getUserNumber();
        String sessionId = Preferences.getInstance(YZBApplication.getApp()).getSessionId();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(sessionId)) return;
        ApiHelper.userinfoFull(userName, userName, new LotusCallback<UserFullEntity>() {
            @Override
            public void onSuccess(Response<UserFullEntity> response) {
                UserFullEntity userFullEntity = response.body();
                if (userFullEntity != null) {
                    User user = userFullEntity.getUser();
                    ChatUserUtil.saveUserinfoToCache(user);
                    Preferences.getInstance(YZBApplication.getApp()).setUserNumber(user.getName());
                    UserUtil.setUser(user);
                }
            }
        });
    }
    /**
     * Parses the user from cache_user_info_json. When that cache is empty it starts updateUserInfo
     * and returns null from this call; once the request has stored the user, a later call can
     * return it.
     */
    public static User getUser() {
        User user = null;
        String hisUserInfo = Preferences.getInstance(YZBApplication.getApp()).getString("cache_user_info_json");
        if (!TextUtils.isEmpty(hisUserInfo)) {
            user = GsonUtil.fromJson(hisUserInfo, User.class);
        } else {
            User tempUser = new User();
            tempUser.setName(Preferences.getInstance(YZBApplication.getApp()).getUserNumber());
            tempUser.setSessionid(Preferences.getInstance(YZBApplication.getApp()).getSessionId());
            updateUserInfo();
        }
        return user;
    }

    /**
     * 复制用户ID到剪贴板
     */
    public static void setClipboard(Context context, User user) {
        // Copies getName(), the same value handleAfterLogin stores as the user number; user must
        // be non-null.
        Utils.copyToClipboard(context, user.getName());
    }


    /**
     * Ignores the signal while the login screen is on top, so repeated session-expiry reports do
     * not stack login screens. Otherwise it shows a toast and starts LoginActivity with CLEAR_TASK
     * plus NEW_TASK, which removes the existing back stack. Only after that does it log out
     * locally, passing false to logout.
     */
    public static void reLogin() {
        String clazzName = CrashHandler.topActivityName;
        //如果当前是登录界面,且收到需要重新登录的信号,那么就不做任何处理
        if (LoginActivity.class.getName().equals(clazzName)) return;
        SingleToast.show(YZBApplication.getApp(), R.string.msg_session_invalid, SingleToast.LENGTH_LONG);
        Intent intent = new Intent(YZBApplication.getApp(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YZBApplication.getApp().startActivity(intent);
        Preferences.getInstance(YZBApplication.getApp()).logout(false);
    }

    /**
     * Derives login data from the auth entries, then caches the avatar URL and the whole user as
     * JSON and reports the sign-in to Umeng analytics. If getAuth() is null, the stored phone
     * number is left as it was; if the list has no phone entry, it is set to "".
     */
    public static void setUser(User user) {

        if (user.getAuth() != null) {
            int size = user.getAuth().size();
            boolean isPhoneExist = false;
            for (int i = 0; i < size; i++) {
                User.AuthEntity authEntity = user.getAuth().get(i);
                if ("sina".equals(authEntity.getType())) {
                    Log.i("setUser","BuildConfig.WEIBO_APP_ID = ");
                    // The token lifetime is passed in milliseconds as the server expiry time minus
                    // now, so a token that has already expired gives a negative value.
                    AccessTokenKeeper.writeAccessToken(YZBApplication.getApp(), "", authEntity.getToken(),
                            DateTimeUtil.formatServerDate(authEntity.getExpire_time()) - System.currentTimeMillis());
                }
                // For phone entries the token field holds the phone number that is stored; a later
                // phone entry overwrites an earlier one.
                if ("phone".equals(user.getAuth().get(i).getType())) {
                    String phone = user.getAuth().get(i).getToken();
                    Preferences.getInstance(YZBApplication.getApp()).putString("login_phone_number", phone);
                    isPhoneExist = true;
                }
            }
            if (!isPhoneExist) {
                Preferences.getInstance().putString("login_phone_number", "");
            }
        }
        // getUser later parses this same JSON back from cache_user_info_json.
        String userJson = GsonUtil.toJson(user);
        //保存头像地址
        Preferences.getInstance(YZBApplication.getApp()).setLogoUrl(user.getLogourl());
        Preferences.getInstance(YZBApplication.getApp()).putString("cache_user_info_json", userJson);
        MobclickAgent.onProfileSignIn(user.getAuthtype(), user.getName());
    }

    //设置粉丝列表上的粉丝识别信号
    public static void showFansTypeLevel(int fans, ImageView iv) {
        // Values 1–9 set their fan-level icon; any other value leaves iv's image and visibility
        // unchanged.
        switch (fans) {
            case 1:
                iv.setImageResource(R.drawable.icon_fan_level1);
                break;
            case 2:
                iv.setImageResource(R.drawable.icon_fan_level2);
                break;
            case 3:
                iv.setImageResource(R.drawable.icon_fan_level3);
                break;
            case 4:
                iv.setImageResource(R.drawable.icon_fan_level4);
                break;
            case 5:
                iv.setImageResource(R.drawable.icon_fan_level5);
                break;
            case 6:
                iv.setImageResource(R.drawable.icon_fan_level6);
                break;
            case 7:
                iv.setImageResource(R.drawable.icon_fan_level7);
                break;
            case 8:
                iv.setImageResource(R.drawable.icon_fan_level8);
                break;
            case 9:
                iv.setImageResource(R.drawable.icon_fan_level9);
                break;


        }


    }
    /**
     * Types 1–3 set the icon and the matching layout background together; any other value changes
     * neither.
     */
    public static void showFansTypeBg(int fans, ImageView iv, ViewGroup layout) {
        switch (fans) {
            case 1:
                iv.setImageResource(R.drawable.icon_silent_fan);
                layout.setBackgroundResource(R.drawable.shape_silent_fans_bg);
                break;
            case 2:
                iv.setImageResource(R.drawable.icon_life_fan);
                layout.setBackgroundResource(R.drawable.shape_life_fans_bg);


                break;
            case 3:
                iv.setImageResource(R.drawable.icon_love_fan);
                layout.setBackgroundResource(R.drawable.shape_love_fans_bg);
                break;


        }


    }
    //头像框宽高按缓存的尺寸自适应
    public static void frameRelative(final Context mContext, final AppCompatImageView mAvatarFrame, final AppCompatImageView head, final String url, int defResId) {
        // The frame size scales the cached base size by the head's layout size over 240, so a
        // 120×120 px head with a cached 310×368 gives a 155×184 frame. Keys are the int resource
        // id plus "_wd" or "_ht", and defResId is used only to build them. With nothing cached
        // both default to 1, giving a frame of head/240 pixels.
        final int wd = Preferences.getInstance().getInt(defResId + "_wd", 1);
        final int ht = Preferences.getInstance().getInt(defResId + "_ht", 1);
        ViewGroup.LayoutParams layoutParams = mAvatarFrame.getLayoutParams();
        layoutParams.width = (int) (head.getLayoutParams().width / 240.f * wd);
        layoutParams.height = (int) (head.getLayoutParams().height / 240.f * ht);
        Logger.e("自定义-frameRelative", "url=" + url + "   head.width=" + head.getLayoutParams().width
                + "   head.height=" + head.getLayoutParams().height
                + "   layp.width:=" + layoutParams.width + "   layp.height=" + layoutParams.height);

        // The new size is applied before the URL is loaded into the frame.
        mAvatarFrame.setLayoutParams(layoutParams);
        Glide.with(mContext).load(url).into(mAvatarFrame);

    }
    //设置粉丝列表上的粉丝团等级静态框
    public static void showFans(int fans, ImageView iv) {
        // Same icons as showFansTypeBg without any background; any other value leaves iv
        // unchanged.
        switch (fans) {
            case 1:
                iv.setImageResource(R.drawable.icon_silent_fan);
                break;
            case 2:
                iv.setImageResource(R.drawable.icon_life_fan);
                break;
            case 3:
                iv.setImageResource(R.drawable.icon_love_fan);
                break;
        }


    }

    /**
     * Downloads the frame once as a bitmap only to read its pixel size. It then sizes the frame to
     * head/240 × bitmap size and loads the URL a second time into the view, showing defResId on
     * error. For example, a 240 px head and a 310×368 bitmap give a 310×368 frame.
     */
    public static void frameRelativeold(final Context mContext, final AppCompatImageView mAvatarFrame, final AppCompatImageView head, final String url, int defResId) {
        final ViewGroup.LayoutParams layoutParams = mAvatarFrame.getLayoutParams();
        Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                layoutParams.width = (int) (head.getLayoutParams().width / 240.f * resource.getWidth());
                layoutParams.height = (int) (head.getLayoutParams().height / 240.f * resource.getHeight());
                mAvatarFrame.setLayoutParams(layoutParams);
                Glide.with(mContext).asBitmap().load(url).error(defResId).into(mAvatarFrame);
            }
        });

    }

    /**
     * Synchronous variant for a bundled resource: the base size comes from wd and ht instead of a
     * download, and showNoble passes 310×368 for its bundled frames.
     */
    public static void frameRelativeold(AppCompatImageView mAvatarFrame, AppCompatImageView head, int resId, int wd, int ht) {
        ViewGroup.LayoutParams layoutParams = mAvatarFrame.getLayoutParams();
        layoutParams.width = (int) (head.getLayoutParams().width / 240.f * wd);
        layoutParams.height = (int) (head.getLayoutParams().height / 240.f * ht);
        Logger.e("自定义-frameRelativeold_rs", "   wd=" + wd + "   ht=" + ht + "   head.width=" + head.getLayoutParams().width
                + "   head.height=" + head.getLayoutParams().height
                + "   layp.width:=" + layoutParams.width + "   layp.height=" + layoutParams.height);
        mAvatarFrame.setLayoutParams(layoutParams);
        mAvatarFrame.setImageResource(resId);
    }

    /**
     * Same download-measure-reload sequence as the defResId overload but with no error image;
     * showNoble uses it for frame URLs configured under ui_noble_N.
     */
    public static void frameRelativeold(final Context mContext, final AppCompatImageView mAvatarFrame, final AppCompatImageView head, final String url) {
        final ViewGroup.LayoutParams layoutParams = mAvatarFrame.getLayoutParams();
        Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                layoutParams.width = (int) (head.getLayoutParams().width / 240.f * resource.getWidth());
                layoutParams.height = (int) (head.getLayoutParams().height / 240.f * resource.getHeight());
                Logger.e("自定义-frameRelativeold", "url=" + url + "   head.width=" + head.getLayoutParams().width
                        + "   head.height=" + head.getLayoutParams().height
                        + "   layp.width:=" + layoutParams.width + "   layp.height=" + layoutParams.height);
                mAvatarFrame.setLayoutParams(layoutParams);
                Glide.with(mContext).asBitmap().load(url).into(mAvatarFrame);
            }
        });

    }

    /**
     * Picks the flavor's default avatar as the fallback resource and delegates to the
     * four-argument overload.
     */
    public static void loadUserPhoto(final Context context, String path, ImageView imageView) {
        if (FlavorUtils.isSupportYouShouFunction()){
            loadUserPhoto(context,path,imageView,R.mipmap.ys_default_profile);
        }else{
            loadUserPhoto(context,path,imageView,R.drawable.ic_default_bg);
        }

    }

    //查看资料贵族框
    public static void showNoble(int noble, ImageView iv, AppCompatImageView head, AppCompatImageView mAvatarFrame) {


        // For levels 1–5 without a URL under ui_noble_N, the small ic_vip_headN icon shows in iv
        // and the frame's visibility is not changed. With a URL, iv is hidden and the frame is
        // sized and loaded from it. Levels 6 and 7 always show the frame, using the bundled
        // ic_king or ic_emperor when no URL is set. Any other level changes nothing.
        switch (noble) {
            case 1:

                String url1 = Preferences.getInstance().getString("ui_noble_1", "");
                if (TextUtils.isEmpty(url1)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.ic_vip_head1);
                } else {
                    iv.setVisibility(View.GONE);
                    mAvatarFrame.setVisibility(View.VISIBLE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url1);
                }

                break;
            case 2:
                String url2 = Preferences.getInstance().getString("ui_noble_2", "");
                if (TextUtils.isEmpty(url2)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.ic_vip_head2);

                } else {
                    iv.setVisibility(View.GONE);
                    mAvatarFrame.setVisibility(View.VISIBLE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url2);
                }

                break;
            case 3:
                String url3 = Preferences.getInstance().getString("ui_noble_3", "");
                if (TextUtils.isEmpty(url3)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.ic_vip_head3);

                } else {
                    iv.setVisibility(View.GONE);
                    mAvatarFrame.setVisibility(View.VISIBLE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url3);

                }

                break;
            case 4:
                String url4 = Preferences.getInstance().getString("ui_noble_4", "");
                if (TextUtils.isEmpty(url4)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.ic_vip_head4);

                } else {
                    iv.setVisibility(View.GONE);
                    mAvatarFrame.setVisibility(View.VISIBLE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url4);

                }

                break;
            case 5:
                String url5 = Preferences.getInstance().getString("ui_noble_5", "");
                if (TextUtils.isEmpty(url5)) {
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.ic_vip_head5);

                } else {
                    iv.setVisibility(View.GONE);
                    mAvatarFrame.setVisibility(View.VISIBLE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url5);

                }

                break;
            case 6:

                String url6 = Preferences.getInstance().getString("ui_noble_6", "");
                // Visibility is set before both branches because levels 6 and 7 always use the
                // frame and hide iv.
                mAvatarFrame.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(url6)) {

                    frameRelativeold(mAvatarFrame, head, R.drawable.ic_king, 310, 368);

                    iv.setVisibility(View.GONE);

                } else {
                    iv.setVisibility(View.GONE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url6);


                }

                break;
            case 7:
                String url7 = Preferences.getInstance().getString("ui_noble_7", "");
                mAvatarFrame.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(url7)) {

                    frameRelativeold(mAvatarFrame, head, R.drawable.ic_emperor, 310, 368);

                    iv.setVisibility(View.GONE);

                } else {
                    iv.setVisibility(View.GONE);
                    frameRelativeold(mAvatarFrame.getContext(), mAvatarFrame, head, url7);


                }

                break;

        }


    }

    /**
     * False for a null or empty id; otherwise an exact, case-sensitive comparison with the stored
     * user number.
     */
    public static boolean isUserSelf(String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(YZBApplication.getSp().getUserNumber());
    }

    /**
     * The age label shows only for a positive age. Background and icon follow the gender, with
     * anything but "male" treated as female; under the flavor check the background is then
     * replaced by the flavor's gender shape while the icon stays. Nothing is null-checked, so the
     * context and all views must be non-null.
     */
    public static void setFindGender(Context context, View bgLayout, TextView ageTv, ImageView genderView, String gender, String birthday) {
        int age = TextUtils.isEmpty(birthday) ? 0 : DateTimeUtil.getAge(birthday);
        if (age > 0) {
            ageTv.setText(age + "");
            ageTv.setVisibility(View.VISIBLE);
        } else {
            ageTv.setText("");
            ageTv.setVisibility(View.GONE);
        }

        if ("male".equals(gender)) {
            bgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_male_bg));
            genderView.setImageResource(R.drawable.ic_male);
        } else {
            bgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_notice_subscribe_btn));
            genderView.setImageResource(R.drawable.ic_female);
        }
        if (FlavorUtils.isSupportYouShouFunction()){
            if ("male".equals(gender)) {
                bgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_man_bg_ys));
            } else {
                bgLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_woman_bg_ys));
            }
        }
    }

    /**
     * A null context skips loading and leaves imageView unchanged; otherwise Glide loads the path
     * into imageView.
     */
    public static void loadUserPhoto(Context context, String path, ImageView imageView, int defResId) {
        if (context != null) {
            if (FlavorUtils.isSupportYouShouFunction()){
                Glide.with(context).load(path).error(R.mipmap.ys_default_profile).error(defResId).into(imageView);
            }else{
                Glide.with(context).load(path).error(R.drawable.ic_default_bg).error(defResId).into(imageView);
            }

        }
    }

    /**
     * Appends at most one image to sb, chosen by type: 2 draws the wealth icon over fontSpan, 5
     * the noble icon over levelSpan, and 9 a fans-type image from the file at path over
     * frameSpanStr. Each append is preceded by a space. The passed SpannableString is changed in
     * place, with the image covering all of its characters. Other types, or a level with neither a
     * configured path nor a bundled icon, leave sb unchanged.
     */
    public static void setImageSpan(Context context, int type, int level, String path, SpannableString frameSpanStr, SpannableString fontSpan, SpannableString levelSpan, SpannableStringBuilder sb) {
        if (context == null) return;
        Drawable drawable;
        drawable = new ColorDrawable();
        if (type == 2) {
            // Same preference key and level-to-icon table as lvtype 2 in setUserLevelDrawable, so
            // a configured path is used over the bundled icon the same way in both places.
            String prefix = Preferences.getInstance().getString("ui_comment_wealth_prefix_" + level, "");
            int resId = 0;
            if (level == 1) {
                resId = R.mipmap.icon_vip_1;
            } else if (level == 2) {
                resId = R.mipmap.icon_vip_2;
            } else if (level == 3) {
                resId = R.mipmap.icon_vip_3;
            } else if (level == 4) {
                resId = R.mipmap.icon_vip_4;
            } else if (level == 5) {
                resId = R.mipmap.icon_vip_5;
            } else if (level == 6) {
                resId = R.mipmap.icon_vip_6;
            } else if (level == 7) {
                resId = R.mipmap.icon_vip_7;
            }else if (level == 8) {
                resId = R.mipmap.icon_vip_8;
            }else if (level == 9) {
                resId = R.mipmap.icon_vip_9;
            }else if (level == 10) {
                resId = R.mipmap.icon_vip_10;
            }else if (level == 11) {
                resId = R.mipmap.icon_vip_11;
            }else if (level == 12) {
                resId = R.mipmap.icon_vip_12;
            }else if (level == 13) {
                resId = R.mipmap.icon_vip_13;
            }else if (level == 14) {
                resId = R.mipmap.icon_vip_14;
            }else if (level == 15) {
                resId = R.mipmap.icon_vip_15;
            }else if (level == 16) {
                resId = R.mipmap.icon_vip_16;
            }else if (level == 17) {
                resId = R.mipmap.icon_vip_17;
            }else if (level == 18) {
                resId = R.mipmap.icon_vip_18;
            }else if (level == 19) {
                resId = R.mipmap.icon_vip_19;
            }else if (level == 20) {
                resId = R.mipmap.icon_vip_20;

            }else if (level == 21) {
                resId = R.mipmap.icon_vip_21;
            }else if (level == 22) {
                resId = R.mipmap.icon_vip_22;
            }else if (level == 23) {
                resId = R.mipmap.icon_vip_23;
            }else if (level == 24) {
                resId = R.mipmap.icon_vip_24;
            }else if (level == 25) {
                resId = R.mipmap.icon_vip_25;
            }else if (level == 26) {
                resId = R.mipmap.icon_vip_26;
            }else if (level == 27) {
                resId = R.mipmap.icon_vip_27;
            }else if (level == 28) {
                resId = R.mipmap.icon_vip_28;
            }else if (level == 29) {
                resId = R.mipmap.icon_vip_29;
            }else if (level == 30) {
                resId = R.mipmap.icon_vip_30;
            }

            if (TextUtils.isEmpty(prefix)) {
                if (resId == 0) {
                    return;
                }
                drawable = ResourcesCompat.getDrawable(context.getResources(), resId, null);
            } else {
                drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(prefix));
            }

            if (drawable != null) {
                // Bounds are fixed at 40×40 pixels whatever the source image size.
                drawable.setBounds(0, 0, 40, 40);
                fontSpan.setSpan(new CustomImageSpan(drawable), 0, fontSpan.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
                sb.append(fontSpan);
            }
        } else if (type == 5) {//贵族
            // Noble key prefix, with bundled icons for levels 1–7 only, as in lvtype 5 of
            // setUserLevelDrawable.
            String prefix = Preferences.getInstance().getString("ui_comment_noble_prefix_" + level, "");
            int resId = 0;
            if (level == 1) {
                resId = R.drawable.ic_vip_comment1;
            } else if (level == 2) {
                resId = R.drawable.ic_vip_comment2;
            } else if (level == 3) {
                resId = R.drawable.ic_vip_comment3;
            } else if (level == 4) {
                resId = R.drawable.ic_vip_comment4;
            } else if (level == 5) {
                resId = R.drawable.ic_vip_comment5;
            } else if (level == 6) {
                resId = R.drawable.ic_vip_comment6;
            } else if (level == 7) {
                resId = R.drawable.ic_vip_comment7;
            }

            if (TextUtils.isEmpty(prefix)) {
                if (resId == 0) {
                    return;
                }
                drawable = ResourcesCompat.getDrawable(context.getResources(), resId, null);
            } else {
                drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(prefix));
            }

            if (drawable != null) {
                drawable.setBounds(0, 0, 40, 40);
                levelSpan.setSpan(new CustomImageSpan(drawable), 0, levelSpan.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ");
                sb.append(levelSpan);
            }
        } else if (type == 9) {//主播粉丝类型
            // An empty path returns without appending; otherwise the file is decoded synchronously
            // on the calling thread.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            Drawable fansTypeDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(path));
            // Height is fixed at 40 px while the width keeps the image's intrinsic width, so an
            // image of intrinsic size 120×60 is drawn at 120×40.
            fansTypeDrawable.setBounds(0, 0, fansTypeDrawable.getIntrinsicWidth(), 40);
            frameSpanStr.setSpan(new CustomImageSpan(fansTypeDrawable), 0, frameSpanStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" ");
            sb.append(frameSpanStr);
        }
    }

    /**
     * Noble levels 1–7 show the matching comment icon and make the view visible; any other level,
     * including 0, hides it.
     */
    public static void setNobelLevel(ContributorUser contributorUser, ImageView nobelView) {//设置贵族图标

        if (contributorUser == null || nobelView == null) {
            return;
        }
        int resID = 0;
        switch (contributorUser.getNobleLevel()) {
            case 1:
                resID = R.drawable.ic_vip_comment1;
                break;
            case 2:
                resID = R.drawable.ic_vip_comment2;
                break;
            case 3:
                resID = R.drawable.ic_vip_comment3;
                break;
            case 4:
                resID = R.drawable.ic_vip_comment4;
                break;
            case 5:
                resID = R.drawable.ic_vip_comment5;
                break;
            case 6:
                resID = R.drawable.ic_vip_comment6;
                break;
            case 7:
                resID = R.drawable.ic_vip_comment7;
                break;
        }

        if (resID != 0) {
            nobelView.setImageResource(resID);
            nobelView.setVisibility(View.VISIBLE);
        } else {
            nobelView.setVisibility(View.GONE);
        }

    }

    /**
     * Each string goes through Color.parseColor, which throws IllegalArgumentException on a
     * malformed value such as one without '#'. The colors keep list order and run left to right,
     * so ["#FF0000", "#0000FF"] fades from red at the left to blue at the right.
     */
    public static void setGradientBackground(View view, List<String> list) {

        if (view == null) return;

        int[] colors = new int[list.size()];

        for (int i = 0; i < list.size(); i++) {
            colors[i] = Color.parseColor(list.get(i));
        }

        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        shape.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadius takes pixels, so the corners are 32 px whatever the screen density.
        shape.setCornerRadius(32);

        view.setBackground(shape);

    }
}
