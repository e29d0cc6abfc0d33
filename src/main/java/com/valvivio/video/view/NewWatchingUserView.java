/*
 * Shows one watching user's avatar and decides which decoration surrounds it. Each constructor
 * inflates the item layout once, and setWatchingView must then be called to bind a
 * WatchingUserEntity. Binding resets the frame and badges and walks a priority chain: a stealth
 * user whose name differs from the given id gets a mystery image; otherwise total ranking, year
 * ranking, guard level, level sticker, noble level, fan level and finally real vip are tried in
 * that order. Frame images come from preference URLs, with bundled drawables used when a
 * preference is empty.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.ccvideo.R;
import com.valvivio.video.bean.UUI;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.UserUtil;

import java.util.List;

public class NewWatchingUserView extends RelativeLayout {
    private Context mContext;
    private MyUserPhoto mLogoIv;
    private WatchingUserEntity mVideo;
    /**
     * Compared against the user's name in the stealth check; while empty, any stealthy user whose
     * name is non-empty is masked.
     */
    private String arthorId = "";
    private ImageView iv_vip,iv_fan;
    private AppCompatImageView zdy_frame;
    private ViewGroup.LayoutParams framelayp;

    public NewWatchingUserView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }


    public NewWatchingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public NewWatchingUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    /**
     * Safe to call again on the same view, because assembleVideoView hides every frame and badge
     * before applying the new user's decoration.
     */
    public void setWatchingView(Context context, WatchingUserEntity video, String id) {
        mContext = context;
        arthorId = id;
        assembleVideoView(video);
    }

    private void initView(Context context) {
        // Inflated with a null root, so the layout root's own layout params are dropped and
        // addView gives it RelativeLayout's default wrap-content params.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_new_watching_user_new, null);
        mLogoIv = (MyUserPhoto) mView.findViewById(R.id.watching_user_logo_iv);
        zdy_frame = mView.findViewById(R.id.zdy_frame);
        iv_vip = mView.findViewById(R.id.iv_vip);
        iv_fan = mView.findViewById(R.id.iv_fan);
        addView(mView);
    }

    private void assembleVideoView(final WatchingUserEntity video) {
        int defaultImgResId = R.drawable.guestavatar;
        // Clear everything a previous bind may have shown, since each branch below only turns on
        // what it needs.
        zdy_frame.setVisibility(GONE);
        iv_vip.setVisibility(GONE);
        iv_fan.setVisibility(GONE);
        mLogoIv.setIsVip(0);
        Logger.e("自定义-年榜"+video.getName(),"riceYearRanking="+video.getRiceYearRanking());
        Logger.e("自定义-总榜"+video.getName(),"riceRanking="+video.getRiceRanking());
        // getName() is dereferenced here, so the entity's name must not be null.
        if (video.isLiveStealth() && !video.getName().equals(arthorId)) {
            mLogoIv.setImageResource(R.drawable.ic_mystery_man);
        } else {
            ImageUtil.load(mContext, mLogoIv, video.getLogourl(), defaultImgResId);
            // The ranking value maps in reverse: 3 reads key ui_zong_bang_1 and falls back to
            // all_number1, while 1 reads ui_zong_bang_3 and all_number3. Total ranking wins over
            // year ranking, so a user with riceRanking 2 and riceYearRanking 3 gets the
            // ui_zong_bang_2 frame.
            if(video.getRiceRanking()==3){
                showFrame();
                String frameUrl = Preferences.getInstance().getString("ui_zong_bang_1", "");
                if(TextUtils.isEmpty(frameUrl)){
                    // An empty preference means no downloaded frame URL, so the bundled drawable
                    // is used with its numeric pair passed through unchanged.
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.all_number1,296,368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,frameUrl);
                }
            }else if(video.getRiceRanking()==2){
                showFrame();
                String frameUrl = Preferences.getInstance().getString("ui_zong_bang_2", "");
                if(TextUtils.isEmpty(frameUrl)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.all_number2,296,368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,frameUrl);
                }
            }else if(video.getRiceRanking()==1){
                showFrame();
                String frameUrl = Preferences.getInstance().getString("ui_zong_bang_3", "");
                if(TextUtils.isEmpty(frameUrl)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.all_number3,296,368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,frameUrl);
                }
            }else if(video.getRiceYearRanking()==3){
                showFrame();
                String frameUrl = Preferences.getInstance().getString("living_contribution_list_1", "");
                if(TextUtils.isEmpty(frameUrl)){
                    // Year-ranking fallbacks pass 248 as the first number where total-ranking
                    // fallbacks pass 296.
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.ic_list1,248,368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,frameUrl);
                }
            }else if(video.getRiceYearRanking()==2){
                showFrame();
                String frameUrl = Preferences.getInstance().getString("living_contribution_list_2", "");
                if(TextUtils.isEmpty(frameUrl)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.ic_list2,248,368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,frameUrl);
                }
            }else if(video.getRiceYearRanking()==1){
                showFrame();
                String frameUrl = Preferences.getInstance().getString("living_contribution_list_3", "");
                if(TextUtils.isEmpty(frameUrl)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.ic_list3,248,368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,frameUrl);
                }
            }else {
                // Any ranking outside 1 to 3 in both lists falls through to the guard, sticker,
                // noble and fan checks.
                setDefault(video);
            }
        }
    }
    /**
     * 设置默认头像
     * */
    private void setDefault(WatchingUserEntity video){
        // Only the first uui entry with t equal to 1 counts: its l becomes the grade and is also
        // the preference key, so l = 5 looks up key "5".
        List<UUI> uui = video.uui;
        String sticker_data = "";
        int grade=0;

        if (uui != null && !uui.isEmpty()) {
            for (int j = 0; j < uui.size(); j++) {
                if (uui.get(j).t == 1) {
                    grade = uui.get(j).l;
                    sticker_data = Preferences.getInstance().getString(String.valueOf(grade), "");
                    break;
                }
            }
        }
        // Guard level takes precedence over every other decoration here; 3 and 2 have their own
        // keys, and any other positive value, such as 1 or 4, uses ui_guard_1.
        if (video.getGt() > 0) {
            showFrame();
            if(video.getGt() == 3){
                String gold = Preferences.getInstance().getString("ui_guard_3", "");
                if(TextUtils.isEmpty(gold)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.ic_guard_love_new, 304, 369);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,gold);
                }
            }else if(video.getGt() == 2){
                String sliver = Preferences.getInstance().getString("ui_guard_2", "");
                if(TextUtils.isEmpty(sliver)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.ic_guard_live_new, 276, 368);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,sliver);
                }
            }else {
                String copper = Preferences.getInstance().getString("ui_guard_1", "");
                if(TextUtils.isEmpty(copper)){
                    UserUtil.frameRelativeold(zdy_frame,mLogoIv,R.drawable.ic_guard_normal_new, 304, 369);
                }else {
                    UserUtil.frameRelativeold(mContext,zdy_frame,mLogoIv,copper);
                }
            }
            // The avatar's own vip marking stays off while a guard frame is shown.
            mLogoIv.setIsVip(0);

        } else if (uui != null && !uui.isEmpty() && !TextUtils.isEmpty(sticker_data) && grade > 0) {
            showFrame();
            UserUtil.frameRelative(mContext, zdy_frame, mLogoIv,sticker_data, grade);
        } else if (video.getNoble_level() > 0) {
            // Noble display is left to UserUtil, which gets the vip badge, avatar and frame views;
            // showFrame is not called on this path.
            UserUtil.showNoble(video.getNoble_level(),iv_vip,mLogoIv,zdy_frame);
        } else if(video.getFgt()>0){
            // The fan badge is shown before UserUtil sets its image for the fan level.
            iv_fan.setVisibility(VISIBLE);
            UserUtil.showFans(video.getFgt(),iv_fan);
        }else {
            // Repeats the first t == 1 lookup using l directly, so the l = 0 case rejected above
            // still gets its frame. If key "0" holds data, that data is drawn here with
            // frameRelativeold; otherwise the avatar falls back to the real vip flag.
            if (uui != null && !uui.isEmpty()) {
                String sticker_data_0 = "";
                for (int j = 0; j < uui.size(); j++) {
                    if (uui.get(j).t == 1) {
                        sticker_data_0 = Preferences.getInstance().getString(String.valueOf(uui.get(j).l), "");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(sticker_data_0)) {
                    showFrame();
                    UserUtil.frameRelativeold(mContext, zdy_frame, mLogoIv, sticker_data_0);
                }else {
                    mLogoIv.setIsVip(video.getRealVip());
                }
            } else {
                mLogoIv.setIsVip(video.getRealVip());
            }
        }
    }
    /**
     * 显示头像框
     * */
    private void showFrame() {
        // Hiding the badges whenever a frame appears keeps a frame from ever sharing the avatar
        // with the vip or fan badge.
        zdy_frame.setVisibility(VISIBLE);
        hideBadges();
    }
    /**
     * 隐藏贵族和粉丝标识
     * */
    private void hideBadges() {
        iv_vip.setVisibility(GONE);
        iv_fan.setVisibility(GONE);
    }
}
