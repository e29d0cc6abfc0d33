package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;

/**
 * 直播预告详情：封面、标题、简介、开播时间、主播；可订阅 / 取消订阅，正在直播时可进入直播间。
 * 预告由 extra_live_notice_id 指定，从预告列表里查出。
 */
public class LiveNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_LIVE_NOTICE_ID = "extra_live_notice_id";

    /**
     * 预告列表一次取的条数
     */
    private static final int NOTICE_COUNT = 100;

    private ImageView mIvThumb;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvTime;
    private TextView mTvAnchor;
    private TextView mTvSubscribeCount;
    private TextView mTvSubscribe;
    private TextView mTvWatch;

    private String mNoticeId;
    private LiveNoticeEntity mNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_notice_detail);
        mNoticeId = getIntent().getStringExtra(EXTRA_LIVE_NOTICE_ID);
        if (TextUtils.isEmpty(mNoticeId)) {
            finish();
            return;
        }
        initViews();
        loadNotice();
    }

    private void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        ((TextView) findViewById(com.qzlemontea.R.id.tv_common_title)).setText(R.string.video_schedule);
        findViewById(com.qzlemontea.R.id.iv_common_back).setOnClickListener(this);
        mIvThumb = findViewById(R.id.iv_notice_thumb);
        mTvTitle = findViewById(R.id.tv_notice_title);
        mTvDesc = findViewById(R.id.tv_notice_desc);
        mTvTime = findViewById(R.id.tv_notice_time);
        mTvAnchor = findViewById(R.id.tv_notice_anchor);
        mTvSubscribeCount = findViewById(R.id.tv_notice_subscribe_count);
        mTvSubscribe = findViewById(R.id.tv_notice_subscribe);
        mTvWatch = findViewById(R.id.tv_notice_watch);
        mTvSubscribe.setOnClickListener(this);
        mTvWatch.setOnClickListener(this);
        mTvAnchor.setOnClickListener(this);
        mTvSubscribe.setVisibility(View.GONE);
        mTvWatch.setVisibility(View.GONE);
    }

    private void loadNotice() {
        showLoadingDialog(R.string.loading_data, true, true);
        ApiHelper.getInstance(mActivity).noticeList(this, 0, NOTICE_COUNT, new LotusCallback<LiveInfoEntityArray>() {
            @Override
            public void onSuccess(Response<LiveInfoEntityArray> response) {
                LiveInfoEntityArray array = response.body();
                if (isFinishing() || array == null || array.getList() == null) {
                    return;
                }
                for (LiveNoticeEntity entity : array.getList()) {
                    if (entity != null && mNoticeId.equals(entity.getNid())) {
                        mNotice = entity;
                        break;
                    }
                }
                if (mNotice == null) {
                    SingleToast.show(mActivity, R.string.live_notice_not_found);
                    finish();
                    return;
                }
                showNotice();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void showNotice() {
        ImageUtil.load(mActivity, mIvThumb, mNotice.getThumb());
        mTvTitle.setText(mNotice.getTitle());
        mTvDesc.setText(mNotice.getDesc());
        mTvTime.setText(getString(R.string.live_notice_start_time, mNotice.getLive_start_time()));
        String remark = UserUtil.getUserRemark(mActivity, mNotice.getName(), mNotice.getNickname());
        mTvAnchor.setText(remark);
        showSubscribe();
        // 已开播（开播时间已到且在直播中）可直接进入直播间
        boolean living = mNotice.getLiving() == LiveNoticeEntity.IS_LIVING && !TextUtils.isEmpty(mNotice.getVid());
        mTvWatch.setVisibility(living ? View.VISIBLE : View.GONE);
        // 自己的预告不需要订阅
        mTvSubscribe.setVisibility(UserUtil.isUserSelf(mNotice.getName()) ? View.GONE : View.VISIBLE);
    }

    private void showSubscribe() {
        boolean subscribed = mNotice.getSubscribe() == LiveNoticeEntity.SUBSCRIBED;
        mTvSubscribe.setText(subscribed ? R.string.subscribed : R.string.subscribe);
        mTvSubscribe.setSelected(subscribed);
        mTvSubscribeCount.setText(mNotice.getSubscribe_count() + getString(R.string.video_schedule_subscribed_count));
    }

    private void subscribe() {
        final boolean subscribe = mNotice.getSubscribe() != LiveNoticeEntity.SUBSCRIBED;
        mTvSubscribe.setEnabled(false);
        ApiHelper.getInstance(mActivity).liveNoticeSubscribe(this, mNoticeId, subscribe, new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isFinishing()) {
                    return;
                }
                mNotice.setSubscribe(subscribe ? LiveNoticeEntity.SUBSCRIBED : LiveNoticeEntity.UN_SUBSCRIBED);
                mNotice.setSubscribe_count(Math.max(0, mNotice.getSubscribe_count() + (subscribe ? 1 : -1)));
                showSubscribe();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!isFinishing()) {
                    mTvSubscribe.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.qzlemontea.R.id.iv_common_back) {
            finish();
        } else if (mNotice == null) {
            return;
        } else if (id == R.id.tv_notice_subscribe) {
            subscribe();
        } else if (id == R.id.tv_notice_watch) {
            Utils.watchVideo(mActivity, mNotice.getVid());
        } else if (id == R.id.tv_notice_anchor) {
            Intent intent = new Intent(mActivity, UserCenterActivity.class);
            intent.putExtra("extra_user_id", mNotice.getName());
            startActivity(intent);
        }
    }
}
