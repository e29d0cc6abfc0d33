/*
 * Shows a privilege description in a PopupWindow that is centred horizontally on the screen and
 * placed just above an anchor view. The constructor inflates the layout once and keeps its icon,
 * title and content views. show() fills these views on each call: a switch on the privilege type
 * picks string and drawable resources, choosing the icon by noble level. For several types, an
 * image URL stored in Preferences takes priority and is loaded through Glide. show() then uses the
 * root view's size to place the popup, and dismiss() closes it.
 */
package com.valvivio.video.activity_new.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.utils.Utils;

public class ExclusiveDialog {

    private PopupWindow exclusiveDialog;
    private View mRootView;
    /**
     * Screen width in pixels, read only in the constructor. show() uses it to centre the popup.
     */
    private int mWidth;
    private Context context;

    ImageView ivLogo;
    TextView tvTitle;
    TextView tvContent;

    public void dismiss() {
        if (exclusiveDialog != null) {
            exclusiveDialog.dismiss();
        }
    }


    public void show(View ancher, String type, String yTitle, String content, int nobleLevel) {
        // type must not be null, because switching on a null String throws NullPointerException.
        // An unknown type falls to default and sets no resources here.
        switch (type) {
            case "special_logo"://专属头像
                tvTitle.setText(R.string.exclusive_head);
                tvContent.setText(R.string.special_logo);
                // The array is indexed by nobleLevel - 5, so levels 5, 6 and 7 map to positions 0,
                // 1 and 2. For example, level 6 picks ic_vip_special_logo6 and level 7 picks the
                // plain ic_vip_special_logo.
                int[] specialLogoRes = new int[]{R.drawable.ic_vip_special_logo5, R.drawable.ic_vip_special_logo6, R.drawable.ic_vip_special_logo};
                // For levels outside 5 to 7 no image is set here, so ivLogo keeps the image from
                // an earlier show().
                if (nobleLevel >= 5 && nobleLevel <= 7) {
                    // A non-empty URL stored under the key for this level, such as
                    // noble_avatar_pop_box_6, replaces the bundled drawable. A missing key returns
                    // the empty default, and the drawable is used instead.
                    String url = Preferences.getInstance().getString("noble_avatar_pop_box_" + nobleLevel, "");
                    if (TextUtils.isEmpty(url)) {
                        ivLogo.setImageResource(specialLogoRes[nobleLevel - 5]);
                    } else {
                        Glide.with(context).load(url).into(ivLogo);
                    }
                }
                break;
            case "special_image"://专属座驾
                tvTitle.setText(R.string.exclusive_car);
                tvContent.setText(R.string.special_image);
                // Five entries cover levels 3 to 7, indexed by nobleLevel - 3. Level 3 gives
                // ic_vip_special_image3 and level 7 gives the plain ic_vip_special_image.
                int[] specialImageRes = new int[]{R.drawable.ic_vip_special_image3, R.drawable.ic_vip_special_image4, R.drawable.ic_vip_special_image5, R.drawable.ic_vip_special_image6, R.drawable.ic_vip_special_image};
                if (nobleLevel >= 3 && nobleLevel <= 7) {
                    // This uses the same URL-first rule with the key prefix noble_car_. For
                    // example, level 4 reads noble_car_4.
                    String url = Preferences.getInstance().getString("noble_car_" + nobleLevel, "");
                    if (TextUtils.isEmpty(url)) {
                        ivLogo.setImageResource(specialImageRes[nobleLevel - 3]);
                    } else {
                        Glide.with(context).load(url).into(ivLogo);
                    }
                }
                break;
            case "special_gift":
                tvTitle.setText(R.string.exclusive_gift);
                tvContent.setText(R.string.special_gift);
                ivLogo.setImageResource(R.drawable.ic_vip_special_gift);
                break;
            case "prevent_kicked"://防踢
                tvTitle.setText(R.string.kick_proof);
                tvContent.setText(R.string.prevent_kicked);
                ivLogo.setImageResource(R.drawable.ic_vip_prevent_kicked);
                break;
            case "prevent_grab"://防抢
                tvTitle.setText(R.string.seat_prevention);
                tvContent.setText(R.string.prevent_grab);
                ivLogo.setImageResource(R.drawable.ic_vip_prevent_grab);
                break;
            case "live_stealth"://潜行
                tvTitle.setText(R.string.living_stealth);
                tvContent.setText(R.string.live_stealth);
                ivLogo.setImageResource(R.drawable.ic_vip_live_stealth);
                break;
            case "list_stealth"://列表潜行
                tvTitle.setText(R.string.list_stealth);
                tvContent.setText(R.string.list_stealth_content);
                ivLogo.setImageResource(R.drawable.ic_vip_list_stealth);
                break;
            case "open_effect":
                tvTitle.setText(R.string.open_special);
                tvContent.setText(R.string.open_effect);
                // Seven entries cover levels 1 to 7 at index nobleLevel - 1. For example, level 2
                // picks ic_vip_open_effect2. Level 0 or below, or above 7, sets no icon.
                int[] openEffectRes = new int[]{R.drawable.ic_vip_open_effect1, R.drawable.ic_vip_open_effect2, R.drawable.ic_vip_open_effect3, R.drawable.ic_vip_open_effect4, R.drawable.ic_vip_open_effect5, R.drawable.ic_vip_open_effect6, R.drawable.ic_vip_open_effect};
                if (nobleLevel > 0 && nobleLevel <= 7) {
                    ivLogo.setImageResource(openEffectRes[nobleLevel - 1]);
                }
                break;
            case "comment_tag":
                tvTitle.setText(R.string.comment_tag);
                tvContent.setText(R.string.comment_tag_content);
                int[] commentTagRes = new int[]{R.drawable.ic_vip_comment_tag1, R.drawable.ic_vip_comment_tag2, R.drawable.ic_vip_comment_tag3, R.drawable.ic_vip_comment_tag4, R.drawable.ic_vip_comment_tag5, R.drawable.ic_vip_comment_tag6, R.drawable.ic_vip_comment_tag};
                if (nobleLevel > 0 && nobleLevel <= 7) {
                    // The URL-first rule here uses the key prefix noble_comment_label_ over levels
                    // 1 to 7. The fallback index is nobleLevel - 1.
                    String url = Preferences.getInstance().getString("noble_comment_label_" + nobleLevel, "");
                    if (TextUtils.isEmpty(url)) {
                        ivLogo.setImageResource(commentTagRes[nobleLevel - 1]);
                    } else {
                        Glide.with(context).load(url).into(ivLogo);
                    }
                }
                break;
            case "comment_bg":
                tvTitle.setText(R.string.comment_bg);
                tvContent.setText(R.string.comment_bg_content);
                // Five entries cover levels 3 to 7 at index nobleLevel - 3, with no Preferences
                // lookup. For example, level 5 picks ic_vip_comment_bg5.
                int[] commentBgRes = new int[]{R.drawable.ic_vip_comment_bg3, R.drawable.ic_vip_comment_bg4, R.drawable.ic_vip_comment_bg5, R.drawable.ic_vip_comment_bg6, R.drawable.ic_vip_comment_bg};
                if (nobleLevel >= 3 && nobleLevel <= 7) {
                    ivLogo.setImageResource(commentBgRes[nobleLevel - 3]);
                }
                break;
            case "gift_extra_exp":
                tvTitle.setText(R.string.extra_exp);
                // Removes the gift_extra_exp string from yTitle to leave the extra amount, so
                // yTitle must be non-null here. If yTitle is that string followed by 20, exp
                // becomes 20 and the content ends with a new line and +20.
                String exp = yTitle.replace(context.getResources().getString(R.string.gift_extra_exp), "");
                tvContent.setText(context.getResources().getString(R.string.gift_extra_exp_content) + "\n+" + exp);
                ivLogo.setImageResource(R.drawable.ic_vip_gift_extra_exp);
                break;
            case "logo_tag":
                tvContent.setText(R.string.logo_tag);
                tvTitle.setText(R.string.head_logo);
                int[] logoTagRes = new int[]{R.drawable.ic_vip_logo_tag1, R.drawable.ic_vip_logo_tag2, R.drawable.ic_vip_logo_tag3, R.drawable.ic_vip_logo_tag4, R.drawable.ic_vip_logo_tag5, R.drawable.ic_vip_logo_tag6, R.drawable.ic_vip_logo_tag};
                if (nobleLevel > 0 && nobleLevel <= 7) {
                    // Uses the URL-first rule with the key prefix noble_head_label_. The fallback
                    // index is nobleLevel - 1, so level 7 picks the plain ic_vip_logo_tag.
                    String url = Preferences.getInstance().getString("noble_head_label_" + nobleLevel, "");
                    if (TextUtils.isEmpty(url)) {
                        ivLogo.setImageResource(logoTagRes[nobleLevel - 1]);
                    } else {
                        Glide.with(context).load(url).into(ivLogo);
                    }
                }
                break;
            case "join_room_tips"://进场提醒
                tvTitle.setText(R.string.vip_tip);
                tvContent.setText(R.string.join_room_tips);
                int[] roomTipsRes = new int[]{R.drawable.ic_vip_join_room_tips3, R.drawable.ic_vip_join_room_tips4, R.drawable.ic_vip_join_room_tips5, R.drawable.ic_vip_join_room_tips6, R.drawable.ic_vip_join_room_tips};
                if (nobleLevel >= 3 && nobleLevel <= 7) {
                    // Uses the URL-first rule with the key prefix noble_approach_hint_ for levels
                    // 3 to 7. The fallback index is nobleLevel - 3.
                    String url = Preferences.getInstance().getString("noble_approach_hint_" + nobleLevel, "");
                    if (TextUtils.isEmpty(url)) {
                        ivLogo.setImageResource(roomTipsRes[nobleLevel - 3]);
                    } else {
                        Glide.with(context).load(url).into(ivLogo);
                    }
                }
                break;
            default:
                 break;
        }

        tvContent.setText(content);
        tvTitle.setText(yTitle);
        //显示出来
        int[] location = new int[2];
        // location receives the anchor's top-left corner in screen coordinates. Only its y value,
        // the anchor's top edge, is used.
        ancher.getLocationOnScreen(location);
        // The returned array is read as width at index 0 and height at index 1 for the popup
        // content. These values drive the offsets below.
        int[] wh = Utils.getViewWidthHight(mRootView);
        int width = wh[0];
        int height = wh[1];
        // Centres the popup horizontally. With a 1080 px screen and a 600 px popup, x = 540 - 300
        // = 240.
        int x = mWidth / 2 - width / 2;
        // Puts the popup's bottom edge 30 px above the anchor's top edge. An anchor top at 1500 px
        // and a 400 px popup give y = 1500 - 400 - 30 = 1070.
        int y = location[1] - height - 30;
        // With no gravity, x and y are taken from the screen's top-left corner.
        exclusiveDialog.showAtLocation(ancher, Gravity.NO_GRAVITY, x, y);
    }

    public ExclusiveDialog(Context context) {
        // Inflated without a parent. The PopupWindow below wraps its size to this content on both
        // axes.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_exclusive_privilege_layout, null);
        // The final true makes the popup focusable. Together with setOutsideTouchable, this lets a
        // touch outside the popup dismiss it.
        exclusiveDialog = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        ivLogo = (ImageView) mRootView.findViewById(R.id.privilege_iv_logo);
        tvTitle = (TextView) mRootView.findViewById(R.id.privilege_tv_title);
        tvContent = (TextView) mRootView.findViewById(R.id.privilege_tv_content);
        exclusiveDialog.setOutsideTouchable(true);
        exclusiveDialog.setFocusable(true);
        exclusiveDialog.setTouchable(true);
        mWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

}
