/*
 * A RelativeLayout that inflates item_watching_user and shows one watching user's avatar. Users
 * ranked 1 to 3 get a dedicated avatar and two rank labels. Other users get a guard-framed avatar
 * when their guard level is positive, or else a plain avatar with their VIP mark. The constructor
 * taking a WatchingUserEntity renders at once; the other three only bind children, and
 * setWatchingView renders later. Every branch sets the visibility of each avatar and rank label it
 * touches, so re-rendering a reused view leaves no earlier rank showing.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.utils.ImageUtil;

public class WatchingUserView extends RelativeLayout {

    /**
     * Used for image loading in every render, including renders from setWatchingView.
     */
    private Context mContext;
    private WatchingUserEntity mVideo;

    /**
     * Binds children without rendering; the inflated defaults stay until setWatchingView is
     * called.
     */
    public WatchingUserView(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    public WatchingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);
    }

    public WatchingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }

    /**
     * The entity must be non-null, because initView renders it straight away.
     */
    public WatchingUserView(Context context, WatchingUserEntity video) {
        super(context);
        mContext = context;
        mVideo = video;
        initView(context);
    }


    /**
     * The context argument is not used; images load with the context kept from construction.
     */
    public void setWatchingView(Context context, WatchingUserEntity watchingUserEntity) {
        assembleVideoView(watchingUserEntity);
    }


    /**
     * 初始化视图并显示构造时传入的用户头像信息
     */
    private void initView(Context context) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied and
        // addView gives it default params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_watching_user, null);
        mLogoIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv);
        mLogoOneIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv_one);
        mLogoTwoIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv_two);
        mLogoThreeIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv_three);
        mRankOneTv = (TextView) v.findViewById(R.id.rice_ranking_one_tv);
        mRankTwoTv = (TextView) v.findViewById(R.id.rice_ranking_two_tv);
        mRankThreeTv = (TextView) v.findViewById(R.id.rice_ranking_three_tv);
        mRankOneHeadTv = (TextView) v.findViewById(R.id.rice_ranking_one_head_tv);
        mRankTwoHeadTv = (TextView) v.findViewById(R.id.rice_ranking_two_head_tv);
        mRankThreeHeadTv = (TextView) v.findViewById(R.id.rice_ranking_three_head_tv);
        iv_guardBg = (ImageView) v.findViewById(R.id.iv_guardBg);
        mLogoGuard = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_guard);

        // Rendered before the inflated tree is attached to this layout.
        assembleVideoView(mVideo);
        addView(v);
    }

    /**
     * Assigned by initView or init, whichever the constructor calls, and read by every render.
     */
    TextView mRankTwoHeadTv;
    TextView mRankThreeHeadTv;
    TextView mRankOneHeadTv;
    private ImageView iv_guardBg;
    TextView mRankThreeTv;
    TextView mRankTwoTv;
    TextView mRankOneTv;
    MyUserPhoto mLogoThreeIv;
    MyUserPhoto mLogoTwoIv;
    MyUserPhoto mLogoOneIv;
    MyUserPhoto mLogoIv;
    private MyUserPhoto mLogoGuard;

    /**
     * Same binding as initView without rendering, for the constructors that have no entity yet.
     */
    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_watching_user, null);
        mLogoIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv);
        mLogoOneIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv_one);
        mLogoTwoIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv_two);
        mLogoThreeIv = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_iv_three);
        mRankOneTv = (TextView) v.findViewById(R.id.rice_ranking_one_tv);
        mRankTwoTv = (TextView) v.findViewById(R.id.rice_ranking_two_tv);
        mRankThreeTv = (TextView) v.findViewById(R.id.rice_ranking_three_tv);
        mRankOneHeadTv = (TextView) v.findViewById(R.id.rice_ranking_one_head_tv);
        mRankTwoHeadTv = (TextView) v.findViewById(R.id.rice_ranking_two_head_tv);
        mRankThreeHeadTv = (TextView) v.findViewById(R.id.rice_ranking_three_head_tv);
        iv_guardBg = (ImageView) v.findViewById(R.id.iv_guardBg);
        mLogoGuard = (MyUserPhoto) v.findViewById(R.id.watching_user_logo_guard);
        addView(v);
    }


    /**
     * Only ranking values 1, 2 and 3 take a ranked branch; 0, negatives and anything above 3 go to
     * setDefault. Ranked avatars always get VIP 0 and hide both guard views.
     */
    private void assembleVideoView(WatchingUserEntity video) {
        //前三名显示对应排名头像，其余按守护等级显示
        if (video.getRiceRanking() == 1) {
            ImageUtil.load(mContext, mLogoOneIv, video.getLogourl(), R.drawable.guestavatar);
            mLogoOneIv.setVisibility(VISIBLE);
            mLogoTwoIv.setVisibility(GONE);
            mLogoThreeIv.setVisibility(GONE);
            mLogoIv.setVisibility(GONE);
            mLogoOneIv.setIsVip(0);

            mRankOneTv.setVisibility(View.VISIBLE);
            mRankOneHeadTv.setVisibility(View.VISIBLE);

            mRankTwoTv.setVisibility(View.GONE);
            mRankTwoHeadTv.setVisibility(View.GONE);

            mRankThreeTv.setVisibility(View.GONE);
            mRankThreeHeadTv.setVisibility(View.GONE);

            iv_guardBg.setVisibility(GONE);
            mLogoGuard.setVisibility(View.GONE);
        } else if (video.getRiceRanking() == 2) {
            ImageUtil.load(mContext, mLogoTwoIv, video.getLogourl(), R.drawable.guestavatar);
            mLogoOneIv.setVisibility(GONE);
            mLogoTwoIv.setVisibility(VISIBLE);
            mLogoThreeIv.setVisibility(GONE);
            mLogoIv.setVisibility(GONE);
            mLogoTwoIv.setIsVip(0);

            mRankTwoTv.setVisibility(View.VISIBLE);
            mRankTwoHeadTv.setVisibility(View.VISIBLE);

            mRankOneTv.setVisibility(View.GONE);
            mRankOneHeadTv.setVisibility(View.GONE);

            mRankThreeTv.setVisibility(View.GONE);
            mRankThreeHeadTv.setVisibility(View.GONE);

            iv_guardBg.setVisibility(GONE);
            mLogoGuard.setVisibility(View.GONE);
        } else if (video.getRiceRanking() == 3) {

            ImageUtil.load(mContext, mLogoThreeIv, video.getLogourl(), R.drawable.guestavatar);
            mLogoOneIv.setVisibility(GONE);
            mLogoTwoIv.setVisibility(GONE);
            mLogoThreeIv.setVisibility(VISIBLE);
            mLogoIv.setVisibility(GONE);
            mLogoThreeIv.setIsVip(0);

            mRankThreeTv.setVisibility(View.VISIBLE);
            mRankThreeHeadTv.setVisibility(View.VISIBLE);

            mRankOneTv.setVisibility(View.GONE);
            mRankOneHeadTv.setVisibility(View.GONE);

            mRankTwoTv.setVisibility(View.GONE);
            mRankTwoHeadTv.setVisibility(View.GONE);

            iv_guardBg.setVisibility(GONE);
            mLogoGuard.setVisibility(View.GONE);
        } else {
            setDefault(video);
        }
    }

    private void setDefault(WatchingUserEntity video) {
        // Guard level above 0 selects the framed avatar: 3 and 2 get their own border colour and
        // frame, while 1 and any other positive value, such as 4, fall to the level-1 style.
        if (video.getGt() > 0) {
            iv_guardBg.setVisibility(View.VISIBLE);
            mLogoGuard.setVisibility(View.VISIBLE);
            ImageUtil.load(mContext, mLogoGuard, video.getLogourl(), R.drawable.guestavatar);
            if (video.getGt() == 3) {
                mLogoGuard.setBorderColor(getResources().getColor(R.color.color_guard_border3));
                iv_guardBg.setBackgroundResource(R.drawable.icon_head_guard3);
            } else if (video.getGt() == 2) {
                mLogoGuard.setBorderColor(getResources().getColor(R.color.color_guard_border2));
                iv_guardBg.setBackgroundResource(R.drawable.icon_head_guard2);
            } else {
                mLogoGuard.setBorderColor(getResources().getColor(R.color.color_guard_border1));
                iv_guardBg.setBackgroundResource(R.drawable.icon_head_guard1);
            }
            // The avatar is loaded into both the guard view and mLogoIv; mLogoIv is made visible
            // below and here shows no VIP mark.
            ImageUtil.load(mContext, mLogoIv, video.getLogourl(), R.drawable.guestavatar);
            mLogoIv.setIsVip(0);
        } else {
            iv_guardBg.setVisibility(View.GONE);
            mLogoGuard.setVisibility(View.GONE);
            ImageUtil.load(mContext, mLogoIv, video.getLogourl(), R.drawable.guestavatar);
            // Only users without a guard level show their VIP mark, taken from getRealVip.
            mLogoIv.setIsVip(video.getRealVip());
        }

        // Hides all ranked avatars and labels so a view that earlier showed a ranked user is
        // cleared.
        mLogoOneIv.setVisibility(GONE);
        mLogoTwoIv.setVisibility(GONE);
        mLogoThreeIv.setVisibility(GONE);
        mLogoIv.setVisibility(VISIBLE);

        mRankOneTv.setVisibility(View.GONE);
        mRankOneHeadTv.setVisibility(View.GONE);

        mRankTwoTv.setVisibility(View.GONE);
        mRankTwoHeadTv.setVisibility(View.GONE);

        mRankThreeTv.setVisibility(View.GONE);
        mRankThreeHeadTv.setVisibility(View.GONE);
    }

    /**
     * Exposes the plain avatar, which is visible only after a non-ranked user has been rendered.
     */
    public MyUserPhoto getmLogoIv() {
        return mLogoIv;
    }
}
