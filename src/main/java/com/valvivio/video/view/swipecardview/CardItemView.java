/*
 * Inflates a swipe card layout into this LinearLayout and fills it with one user's data. The
 * constructor looks up every child view once, and fillData binds one swipe item into those views.
 * fillData draws on the item's cover, its user (name, location, gender and age badge), its solo
 * part (secret chat hint) and its living part (live indicator). Each branch sets visibility
 * explicitly, so a second fillData call fully overwrites what the first one showed.
 */
package com.valvivio.video.view.swipecardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.mvp.util.glide.GlideUtil;
import com.valvivio.video.utils.DateTimeUtil;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Utils;

public class CardItemView extends LinearLayout {


    /**
     * Package-private, unlike the other views, so other classes in this package can reach the
     * cover image and the connect button directly.
     */
    ImageView imageView;
    private TextView tvNickName;
    private TextView tvLocation;
    TextView btnConnect;
    private TextView tvSex;
    private TextView tvSecretHint;
    private TextView tvLiveHint;
    private LinearLayout live_layout;
    private ImageView live_image;

    public CardItemView(Context context) {
        // Both shorter constructors chain into the three-argument one, passing null attrs and 0
        // defStyleAttr, so inflation and view lookup happen in one place.
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the layout's views as children, which the findViewById
        // calls below depend on, so this must run first.
        inflate(context, R.layout.swipe_card_item, this);
        imageView = (ImageView) findViewById(R.id.card_img_header);
        tvNickName = (TextView) findViewById(R.id.card_user_name);
        tvLocation = (TextView) findViewById(R.id.card_location);
        btnConnect = (TextView) findViewById(R.id.tvConnect);
        // the Qz flavor uses its own background for the connect button
        if (FlavorUtils.isQz()) {
            btnConnect.setBackgroundResource(R.drawable.qz_bg_liao_yi_xia);
        }
        tvSex = (TextView) findViewById(R.id.card_sex);
        tvSecretHint = (TextView) findViewById(R.id.tvSecretChatHint);
        tvLiveHint = (TextView) findViewById(R.id.tvLiveHint);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        live_image = (ImageView) findViewById(R.id.live_image);
    }

    /**
     * swipeItemUser and its user must be non-null because both are dereferenced unchecked; solo
     * and living may be null and then hide their hints.
     */
    public void fillData(SwipeBean.SwipeItemUser swipeItemUser) {
        Log.i("Chosen", "填充数据");
        SwipeBean.User user = swipeItemUser.getUser();
        SwipeBean.Solo solo = swipeItemUser.getSolo();
        SwipeBean.Living living = swipeItemUser.getLiving();

        // the placeholder image depends on the flavor
        if (FlavorUtils.isSupportYouShouFunction()) {
            GlideUtil.INSTANCE.loadCenterCrop(imageView, swipeItemUser.getCover(), R.mipmap.ys_default_profile);
        } else {
            GlideUtil.INSTANCE.loadCenterCrop(imageView, swipeItemUser.getCover(), R.drawable.ic_default_bg);
        }

        tvNickName.setText(user.getNickname());
        tvLocation.setText(user.getLocation());
        String sex = user.getGender();
        // Gender matching is exact and case-sensitive; a null or any other value, such as "Male",
        // falls to the last branch and hides the badge.
        if (TextUtils.equals("male", sex)) {
            if (tvSex.getVisibility() != VISIBLE) {
                tvSex.setVisibility(VISIBLE);
            }
            tvSex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_male, null), null, null, null);
            tvSex.setCompoundDrawablePadding(Utils.Dp2Px(getContext(), 2));
            // The badge shows the age derived from the birthday, with the gender icon drawn left
            // of the text, 2dp apart.
            tvSex.setText(String.valueOf(DateTimeUtil.getAge(user.getBirthday())));
            tvSex.setBackgroundResource(R.drawable.shape_private_chat_item_male);
        } else if (TextUtils.equals("female", sex)) {
            if (tvSex.getVisibility() != VISIBLE) {
                tvSex.setVisibility(VISIBLE);
            }
            tvSex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_female), null, null, null);
            tvSex.setCompoundDrawablePadding(Utils.Dp2Px(getContext(), 2));
            tvSex.setText(String.valueOf(DateTimeUtil.getAge(user.getBirthday())));
            tvSex.setBackgroundResource(R.drawable.shape_private_chat_item_female);
        } else {
            tvSex.setVisibility(GONE);
        }
        // The secret chat hint shows only when solo exists and has a nonzero id; a null solo or an
        // id of 0 hides it.
        if (solo != null) {
            if (solo.getSoloId() != 0) {
                tvSecretHint.setVisibility(VISIBLE);
            } else {
                tvSecretHint.setVisibility(GONE);
            }
        } else {
            tvSecretHint.setVisibility(GONE);
        }
        if (living != null) {
            // TextUtils.isEmpty treats both null and "" as empty, so a live item without a vid
            // hides the live indicator.
            if (TextUtils.isEmpty(living.getVid())) {
                live_layout.setVisibility(GONE);
            } else {
                live_layout.setVisibility(VISIBLE);
                GlideUtil.INSTANCE.load(live_image,R.drawable.slide_live);
            }
        } else {
            live_layout.setVisibility(GONE);
        }

    }

}
