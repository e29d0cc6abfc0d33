/*
 * Draws the top-three header of a rank list: three podium slots plus week, month and total tabs,
 * which are relabelled day and week for center lists. The constructor receives the whole ranking
 * list. onBindViews builds a ViewHolder through ButterKnife. Each onUpdateViews first resets all
 * three slots to placeholders, then fills them from the first three list entries unless the model
 * is marked as default data. The model only decides the tab labels and which tab is highlighted,
 * while the podium content comes from the shared list. Tapping an avatar opens that entry's video
 * or profile, and tapping a tab calls the OnTop3ClickListener and moves the highlight.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.CircleImageView;

import java.util.List;

public class SisterAssetsRankTopItem implements AdapterItem<RankUserEntity> {


    /**
     * Shared with the caller and read again at click time; the loop walks every entry, but only
     * indices 0, 1 and 2 change any view.
     */
    List<RankUserEntity> mAssetsRankListEntities;

    /**
     * Created in onBindViews; every other method dereferences it, so onBindViews must come first.
     */
    ViewHolder viewHolder;
    private Context context;
    /**
     * Stays null until setOnTop3ClickListener is called; while it is null, tab taps do nothing at
     * all, not even move the highlight.
     */
    private AssetsRankTopItem.OnTop3ClickListener mTop3ClickListener;

    public SisterAssetsRankTopItem(Context context, List<RankUserEntity> assetsRankListEntities) {
        this.context = context;
        mAssetsRankListEntities = assetsRankListEntities;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_top_assets_rank_item_sister;
    }

    @Override
    public void onBindViews(View root) {
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(final RankUserEntity model, int position) {
        // A null list or model returns before any reset, leaving the views showing the previous
        // bind.
        if (mAssetsRankListEntities == null)
            return;
        if (model == null) {
            return;
        }
        //中心榜单的标签改为日榜、周榜
        if (model.isCenter()) {
            viewHolder.tvWeek.setText(R.string.rank_list_day);
            viewHolder.tvMonth.setText(R.string.rank_list_week);
        }
        // getIndex picks the highlighted tab: 0 is tvWeek, 1 is tvMonth, 2 is tvTotal. Any other
        // value leaves whatever highlight was there before.
        switch (model.getIndex()) {
            case 0:
                check(viewHolder.tvWeek);

                break;
            case 1:
                check(viewHolder.tvMonth);

                break;
            case 2:
                check(viewHolder.tvTotal);

                break;
        }
        //设置空的姓名
        viewHolder.ivList1.setImageResource(R.drawable.icon_place_holder_rank_list_1);
        // The reset is needed because the views may still hold a previous bind's data. Any slot
        // with no matching entry keeps the placeholder image, the seat_waiting_for_you text, an
        // empty amount, no level icon and a hidden live badge.
        viewHolder.ivList2.setImageResource(R.drawable.icon_place_holder_rank_list_2);
        viewHolder.ivList3.setImageResource(R.drawable.icon_place_holder_rank_list_3);

        viewHolder.tvName1.setText(R.string.seat_waiting_for_you);
        viewHolder.tvName2.setText(R.string.seat_waiting_for_you);
        viewHolder.tvName3.setText(R.string.seat_waiting_for_you);
        viewHolder.tvCion1.setText("");
        viewHolder.tvCion2.setText("");
        viewHolder.tvCion3.setText("");
        viewHolder.ivLevel1.setImageResource(0);
        viewHolder.ivLevel2.setImageResource(0);
        viewHolder.ivLeve3.setImageResource(0);
        viewHolder.ivLevel1.setBackground(null);
        viewHolder.ivLevel2.setBackground(null);
        viewHolder.ivLeve3.setBackground(null);
        viewHolder.ivLivng1.setVisibility(View.GONE);
        viewHolder.ivLivng2.setVisibility(View.GONE);
        viewHolder.ivLivng3.setVisibility(View.GONE);


        // If the list is empty or model.isDefautData() is true, the filling is skipped and all
        // three slots stay as placeholders.
        if (mAssetsRankListEntities != null && mAssetsRankListEntities.size() > 0 && !model.isDefautData()) {
            for (int i = 0; i < mAssetsRankListEntities.size(); i++) {
                RankUserEntity rankUserEntity = mAssetsRankListEntities.get(i);
                String rice_or_coin = "";
                // A non-empty type without "send" shows accumriceroll followed by the rice_roll
                // string; an empty type, or one containing "send", shows costecoin followed by the
                // default_coin_amount_get string. For example, type "receive" with accumriceroll
                // 120 gives "120" followed by rice_roll.
                if (!TextUtils.isEmpty(rankUserEntity.getType()) && !rankUserEntity.getType().contains("send")) {
                    rice_or_coin = rankUserEntity.getAccumriceroll() + this.context.getString(R.string.rice_roll);
                } else {
                    rice_or_coin = rankUserEntity.getCostecoin() + this.context.getString(R.string.default_coin_amount_get);
                }
                if (i == 0) {
                    viewHolder.tvName1.setText(rankUserEntity.getNickname());
                    // The level icon follows the same type test, with isCenter added. A non-send
                    // type on a non-center entry passes 3 and anchor_level to setUserLevel; every
                    // other entry passes 2 and vip_level.
                    if (!TextUtils.isEmpty(rankUserEntity.getType()) && !rankUserEntity.getType().contains("send") && !rankUserEntity.isCenter()) {
                        UserUtil.setUserLevel(viewHolder.ivLevel1, 3, rankUserEntity.getAnchor_level());
                    } else {
                        UserUtil.setUserLevel(viewHolder.ivLevel1, 2, rankUserEntity.getVip_level());
                    }
                    UserUtil.loadUserPhoto(this.context, rankUserEntity.getLogourl(), viewHolder.ivList1, R.drawable.ic_sister_header_error);
                    viewHolder.tvCion1.setText(rice_or_coin);
                    // A non-empty vid makes the badge visible and loads the ic_on_living GIF
                    // through Glide. If context is null, the badge is still made visible but
                    // nothing is loaded into it.
                    if (!TextUtils.isEmpty(rankUserEntity.getVid())) {
                        viewHolder.ivLivng1.setVisibility(View.VISIBLE);
                        if (this.context != null) {
                            Glide.with(this.context)
                                    .asGif()
                                    .load(R.drawable.ic_on_living)
                                    .into(viewHolder.ivLivng1);
                        }
                    } else {
                        viewHolder.ivLivng1.setVisibility(View.GONE);

                    }

                }
                // Slots 2 and 3 repeat the slot-1 rules on their own views; only the order of the
                // photo and level calls differs.
                if (i == 1) {
                    viewHolder.tvName2.setText(rankUserEntity.getNickname());

                    UserUtil.loadUserPhoto(this.context, rankUserEntity.getLogourl(), viewHolder.ivList2, R.drawable.ic_sister_header_error);
                    viewHolder.tvCion2.setText(rice_or_coin);
                    if (!TextUtils.isEmpty(rankUserEntity.getType()) && !rankUserEntity.getType().contains("send") && !rankUserEntity.isCenter()) {
                        UserUtil.setUserLevel(viewHolder.ivLevel2, 3, rankUserEntity.getAnchor_level());
                    } else {
                        UserUtil.setUserLevel(viewHolder.ivLevel2, 2, rankUserEntity.getVip_level());
                    }
                    if (!TextUtils.isEmpty(rankUserEntity.getVid())) {
                        viewHolder.ivLivng2.setVisibility(View.VISIBLE);
                        if (this.context != null) {
                            Glide.with(this.context)
                                    .asGif()
                                    .load(R.drawable.ic_on_living)
                                    .into(viewHolder.ivLivng2);
                        }
                    } else {
                        viewHolder.ivLivng2.setVisibility(View.GONE);

                    }
                }
                if (i == 2) {
                    viewHolder.tvName3.setText(rankUserEntity.getNickname());
                    UserUtil.loadUserPhoto(this.context, rankUserEntity.getLogourl(), viewHolder.ivList3, R.drawable.ic_sister_header_error);
                    viewHolder.tvCion3.setText(rice_or_coin);
                    if (!TextUtils.isEmpty(rankUserEntity.getType()) && !rankUserEntity.getType().contains("send") && !rankUserEntity.isCenter()) {
                        UserUtil.setUserLevel(viewHolder.ivLeve3, 3, rankUserEntity.getAnchor_level());
                    } else {
                        UserUtil.setUserLevel(viewHolder.ivLeve3, 2, rankUserEntity.getVip_level());
                    }

                    if (!TextUtils.isEmpty(rankUserEntity.getVid())) {
                        viewHolder.ivLivng3.setVisibility(View.VISIBLE);
                        if (this.context != null)
                            Glide.with(this.context)
                                    .asGif()
                                    .load(R.drawable.ic_on_living)
                                    .into(viewHolder.ivLivng3);
                    } else {
                        viewHolder.ivLivng3.setVisibility(View.GONE);

                    }
                }
            }
        }
        // Each avatar listener checks the list size at tap time, so a list with fewer than three
        // entries ignores taps on the empty slots.
        viewHolder.ivList1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAssetsRankListEntities.size() > 0) {
                    startActivirty(mAssetsRankListEntities.get(0));
                }
            }
        });
        viewHolder.ivList2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAssetsRankListEntities.size() > 1) {
                    startActivirty(mAssetsRankListEntities.get(1));

                }
            }
        });
        viewHolder.ivList3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAssetsRankListEntities.size() > 2) {
                    startActivirty(mAssetsRankListEntities.get(2));

                }
            }
        });

        // The three tabs share one listener, which tells them apart by view id.
        viewHolder.tvWeek.setOnClickListener(clickListener);
        viewHolder.tvMonth.setOnClickListener(clickListener);
        viewHolder.tvTotal.setOnClickListener(clickListener);
    }

    /**
     * Needs a non-null entry, a non-null application and a non-empty name, otherwise it does
     * nothing. An entry with a vid opens its video with its permission; otherwise the user info
     * for the name is shown. Both calls use the application object rather than this.context.
     */
    private void startActivirty(RankUserEntity rankUserEntity) {
        if (rankUserEntity == null || YZBApplication.getApp() == null || TextUtils.isEmpty(rankUserEntity.getName())) {

            return;
        }
        if (!TextUtils.isEmpty(rankUserEntity.getVid())) {
            Utils.watchVideo(YZBApplication.getApp(), rankUserEntity.getVid(), rankUserEntity.getPermission());
        } else {
            UserUtil.showUserInfo(YZBApplication.getApp(), rankUserEntity.getName());
        }
    }


    static class ViewHolder {
        @BindView(R.id.tv_name1)
        AppCompatTextView tvName1;
        @BindView(R.id.tv_name2)
        AppCompatTextView tvName2;
        @BindView(R.id.tv_name3)
        AppCompatTextView tvName3;
        @BindView(R.id.iv_list1)
        CircleImageView ivList1;
        @BindView(R.id.iv_list2)
        CircleImageView ivList2;
        @BindView(R.id.iv_list3)
        CircleImageView ivList3;
        @BindView(R.id.iv_level1)
        ImageView ivLevel1;
        @BindView(R.id.iv_level2)
        ImageView ivLevel2;
        @BindView(R.id.iv_leve3)
        ImageView ivLeve3;
        @BindView(R.id.tv_cion1)
        TextView tvCion1;
        @BindView(R.id.tv_cion2)
        TextView tvCion2;
        @BindView(R.id.tv_cion3)
        TextView tvCion3;
        @BindView(R.id.iv_living1)
        ImageView ivLivng1;
        @BindView(R.id.iv_living2)
        ImageView ivLivng2;
        @BindView(R.id.iv_living3)
        ImageView ivLivng3;
        @BindView(R.id.tv_week)
        AppCompatTextView tvWeek;
        @BindView(R.id.tv_month)
        AppCompatTextView tvMonth;
        @BindView(R.id.tv_total)
        AppCompatTextView tvTotal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Clears the background of all three tabs, then sets shape_sister_rank_bg on the given one, so
     * when one of the three tabs is passed, only that tab ends up highlighted.
     */
    private void check(TextView textView) {
        viewHolder.tvWeek.setBackground(null);
        viewHolder.tvMonth.setBackground(null);
        viewHolder.tvTotal.setBackground(null);
        textView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.shape_sister_rank_bg));

    }


    /**
     * 监听日榜，周榜，总榜切换
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Tells the listener first, then moves the highlight. tv_week maps to onFirstClick,
        // tv_month to onSecondClick and tv_total to onThirdClick.
        @Override
        public void onClick(View v) {
            if (mTop3ClickListener == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_week:
                    mTop3ClickListener.onFirstClick();
                    check(viewHolder.tvWeek);

                    break;
                case R.id.tv_month:
                    mTop3ClickListener.onSecondClick();
                    check(viewHolder.tvMonth);

                    break;
                case R.id.tv_total:
                    mTop3ClickListener.onThirdClick();
                    check(viewHolder.tvTotal);

                    break;
            }
        }
    };


    /**
     * Replaces any earlier listener; passing null turns tab taps back into no-ops.
     */
    public void setOnTop3ClickListener(AssetsRankTopItem.OnTop3ClickListener onTop3ClickListener) {
        mTop3ClickListener = onTop3ClickListener;
    }


}
