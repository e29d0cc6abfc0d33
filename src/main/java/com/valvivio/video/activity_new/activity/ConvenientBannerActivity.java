/*
 * Shows a trend's pictures in a full-screen swipeable banner, with the trend's like and comment
 * counts beneath. initViews reads the image URLs and the trend's counters from the launching
 * intent, sets the like icon and fills the banner with NetImageHolder pages loaded through Glide.
 * It opens on the tapped image, and a page listener keeps an "n/total" counter current. Tapping
 * like calls the praise API and flips the local like state, tapping comment opens a reply dialog
 * that can update the count, and close finishes the activity. Each time the activity pauses, the
 * current like state and both counts are posted on EventBus as a TrendsEvent.
 */
package com.valvivio.video.activity_new.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.bumptech.glide.Glide;
import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.dialog.ReplyTrendsDialog;
import com.valvivio.video.mvp.event.TrendsEvent;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view_new.AutoScaleWidthImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ConvenientBannerActivity extends BaseInjectActivity {

    @BindView(R.id.picture_banner)
    ConvenientBanner banner;
    @BindView(R.id.v_status_space)
    Space vStatusSpace;
    @BindView(R.id.currentNum)
    AppCompatTextView currentNum;
    @BindView(R.id.tv_trend_like)
    AppCompatTextView tvLikes;
    @BindView(R.id.tv_trend_comment)
    AppCompatTextView tvComment;

    /**
     * Replaced in initViews by the list carried in the intent.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Looping is turned on only when there is more than one image.
     */
    private boolean mCanLoop = true;
    /**
     * Zero-based index of the image to open on; loadData also uses it for the first counter text.
     */
    private int clickImage;
    private int trendId;

    private String trendLikes;
    private String trendComments;
    private int type;
    /**
     * Passed through unchanged into the TrendsEvent; it is not the banner page, which
     * onPageSelected receives as a parameter of the same name.
     */
    private int position;
    /**
     * True when the trend is shown as liked; each successful praise response flips it.
     */
    private boolean trendLikeStatus;
    /**
     * Created on the first comment tap and reused for later taps.
     */
    private ReplyTrendsDialog trendsDialog;
    String name;

    /**
     * One banner page: initView binds the image view from item_picture_banner, and updateUI loads
     * the page's URL into it.
     */
    public static class NetImageHolder extends Holder<String> {
        private AutoScaleWidthImageView imageView;

        public NetImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (AutoScaleWidthImageView) itemView.findViewById(R.id.iv_banner);
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void updateUI(String data) {
            // Any exception from the Glide load is printed and swallowed, leaving the page without
            // an image rather than crashing.
            try {
                Glide.with(imageView.getContext()).load(data)
                        .error(R.drawable.ic_default_thumb)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_convenient_banner;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        setStatusBarColor(R.color.black1);
        // Missing extras fall back to 0 for ints, false for the like state and null for strings.
        imgList = (ArrayList<String>) getIntent().getSerializableExtra("image_list");
        trendId = getIntent().getIntExtra("trends_tid", 0);
        clickImage = getIntent().getIntExtra("image_position", 0);
        trendLikes = getIntent().getStringExtra("trends_likes");
        trendComments = getIntent().getStringExtra("trends_comments");
        trendLikeStatus = getIntent().getBooleanExtra("trends_status", false);
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");

        tvLikes.setText(trendLikes);
        tvComment.setText(trendComments);
        if (imgList.size() < 1) {
            finish();
        }
        if (trendLikeStatus) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_heart_red);
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_white_heart);
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // With one image there is nothing to loop through, so looping stays off.
        if (imgList.size() <= 1) {
            mCanLoop = false;
        }
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new NetImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_picture_banner;
            }
        }, imgList)
                .setCanLoop(mCanLoop)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Shows the counter 1-based: selecting page index 2 of 5 images displays
                        // "3/5".
                        if (position >= 0) {
                            if (currentNum != null) {
                                currentNum.setText((position + 1) + "/" + imgList.size());
                            }
                        }
                    }
                });
        // Opens on the tapped image; for example, tapping the third thumbnail passes 2.
        if (imgList.size() > 0) {
            banner.setFirstItemPos(clickImage);
        }
    }

    @OnClick({R.id.tv_trend_like, R.id.tv_trend_comment, R.id.close_iv})
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_trend_like:
                support(trendId);
                break;
            case R.id.tv_trend_comment:
                // The dialog keeps the comment count and name it was first built with, because
                // later taps reuse it.
                if (trendsDialog == null) {
                    trendsDialog = new ReplyTrendsDialog(this, trendComments, name);
                }
                trendsDialog.showDialog(trendId);
                // The reply listener is set again on every tap, replacing the previous one, and
                // writes the dialog's reported total into the comment label.
                trendsDialog.setOnReplySucessNumListener(new ReplyTrendsDialog.OnReplySucessNumListener() {
                    @Override
                    public void replyTotal(int num) {
                        tvComment.setText("" + num);
                    }
                });
                break;
            case R.id.close_iv:
                finish();
                break;
        }

    }

    /**
     * On every successful response the local like state flips, and the response's data is shown as
     * the new like count along with the matching heart icon.
     */
    private void support(final int trendId) {
        ApiHelper.lotusTrendsPraise(trendId, new LotusCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                // A response with no body leaves the state, the count and the icon unchanged.
                if (response.body() != null) {
                    if (!trendLikeStatus) {
                        trendLikeStatus = true;
                        tvLikes.setText("" + response.body().getData());
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_heart_red);
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else {
                        trendLikeStatus = false;
                        tvLikes.setText("" + response.body().getData());
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_white_heart);
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                SingleToast.show(YZBApplication.getApp(), msg);
                super.onLotusError(code, msg);
            }
        });
    }

    @Override
    protected void loadData() {
        // Sets the first counter text from the opening index: clickImage 0 with 4 images gives
        // "1/4".
        currentNum.setText(clickImage + 1 + "/" + imgList.size());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            // Stops the banner's automatic page turning as the activity goes away.
            banner.stopTurning();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Runs on every pause, not only when leaving. The counts are parsed back from the two
            // labels, so if either label does not hold an integer, parseInt throws and no event is
            // posted.
            EventBus.getDefault().post(new TrendsEvent(position, trendLikeStatus, Integer.parseInt(tvLikes.getText().toString()), Integer.parseInt(tvComment.getText().toString()), trendId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
