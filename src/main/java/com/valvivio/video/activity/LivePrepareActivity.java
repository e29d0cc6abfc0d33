package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.LiveTopicSetAdapter;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.LivePrepareConfig;
import com.valvivio.video.bean.video2.LivePrepareEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 开播准备：标题、话题、是否收费、是否显示位置；点“开始直播”后向服务端申请直播（拿到 vid 与推流地址），
 * 再把设置交给 RecorderActivity。可由活动（extra_live_activity_id）或直播预告（extra_live_notice_id /
 * extra_video_id）带入标题。
 */
public class LivePrepareActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_LIVE_ACTIVITY_ID = "extra_live_activity_id";
    public static final String EXTRA_LIVE_ACTIVITY_TITLE = "extra_live_activity_title";
    public static final String EXTRA_LIVE_NOTICE_ID = "extra_live_notice_id";
    public static final String EXTRA_LIVE_NOTICE_TITLE = "extra_live_notice_title";
    public static final String EXTRA_VIDEO_ID = "extra_video_id";
    public static final String EXTRA_LIVE_CONFIG_BEAN = "extra_live_config_bean";

    /**
     * 上次选择的话题，LiveTopicSetAdapter 按它标记选中项
     */
    private static final String KEY_LAST_TOPIC_TITLE = "key_live_pre_last_setting_topic_title";
    private static final String KEY_LAST_TOPIC_ID = "key_live_pre_last_setting_topic_id";
    private static final String KEY_LAST_LIVE_TITLE = "key_live_pre_last_setting_title";

    /**
     * 0 公开，7 收费
     */
    private static final int LIMIT_PUBLIC = 0;
    private static final int LIMIT_PAY = 7;

    private EditText mEtTitle;
    private GridView mGvTopic;
    private CheckBox mCbPay;
    private EditText mEtPrice;
    private CheckBox mCbLocation;
    private TextView mTvStart;

    private LiveTopicSetAdapter mTopicAdapter;
    private final List<TopicEntity> mTopicList = new ArrayList<>();
    private Preferences mPref;

    private String mActivityId;
    private String mNoticeId;
    private String mVideoId;
    private boolean mIsStarting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_prepare);
        mPref = Preferences.getInstance(mActivity);
        initViews();
        readExtras(getIntent());
        loadTopics();
    }

    private void initViews() {
        setStatusHeight(findViewById(R.id.v_status_space));
        mEtTitle = findViewById(R.id.et_live_title);
        mGvTopic = findViewById(R.id.gv_live_topic);
        mCbPay = findViewById(R.id.cb_live_pay);
        mEtPrice = findViewById(R.id.et_live_price);
        mCbLocation = findViewById(R.id.cb_live_location);
        mTvStart = findViewById(R.id.tv_live_start);
        findViewById(R.id.iv_live_prepare_close).setOnClickListener(this);
        mTvStart.setOnClickListener(this);

        mEtTitle.setText(mPref.getString(KEY_LAST_LIVE_TITLE, ""));
        mEtPrice.setVisibility(View.GONE);
        mCbPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mEtPrice.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mCbLocation.setChecked(true);

        mGvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicEntity topic = mTopicList.get(position);
                // 再点一次已选中的话题即取消选择
                if (TextUtils.equals(topic.getTitle(), mPref.getString(KEY_LAST_TOPIC_TITLE))) {
                    mPref.putString(KEY_LAST_TOPIC_TITLE, "");
                    mPref.putLong(KEY_LAST_TOPIC_ID, 0);
                } else {
                    mPref.putString(KEY_LAST_TOPIC_TITLE, topic.getTitle());
                    mPref.putLong(KEY_LAST_TOPIC_ID, topic.getId());
                }
                mTopicAdapter.notifyDataSetChanged();
            }
        });
    }

    private void readExtras(Intent intent) {
        mActivityId = intent.getStringExtra(EXTRA_LIVE_ACTIVITY_ID);
        mNoticeId = intent.getStringExtra(EXTRA_LIVE_NOTICE_ID);
        mVideoId = intent.getStringExtra(EXTRA_VIDEO_ID);
        String title = intent.getStringExtra(EXTRA_LIVE_ACTIVITY_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = intent.getStringExtra(EXTRA_LIVE_NOTICE_TITLE);
        }
        if (!TextUtils.isEmpty(title)) {
            mEtTitle.setText(title);
            mEtTitle.setSelection(mEtTitle.getText().length());
        }
    }

    private void loadTopics() {
        ApiHelper.getVideoTopics(this, new LotusCallback<List<TopicEntity>>() {
            @Override
            public void onSuccess(Response<List<TopicEntity>> response) {
                List<TopicEntity> topics = response.body();
                if (isFinishing() || topics == null) {
                    return;
                }
                mTopicList.clear();
                List<String> titles = new ArrayList<>();
                for (TopicEntity topic : topics) {
                    if (topic != null && !TextUtils.isEmpty(topic.getTitle())) {
                        mTopicList.add(topic);
                        titles.add(topic.getTitle());
                    }
                }
                mTopicAdapter = new LiveTopicSetAdapter(mActivity, titles.toArray(new String[0]));
                mGvTopic.setAdapter(mTopicAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_live_prepare_close) {
            finish();
        } else if (v.getId() == R.id.tv_live_start) {
            startLive();
        }
    }

    private void startLive() {
        if (mIsStarting) {
            return;
        }
        final String title = mEtTitle.getText().toString().trim();
        final int limitType = mCbPay.isChecked() ? LIMIT_PAY : LIMIT_PUBLIC;
        final String price = mEtPrice.getText().toString().trim();
        if (limitType == LIMIT_PAY && (TextUtils.isEmpty(price) || "0".equals(price))) {
            SingleToast.show(mActivity, R.string.live_prepare_input_price);
            return;
        }
        mPref.putString(KEY_LAST_LIVE_TITLE, title);
        mIsStarting = true;
        mTvStart.setEnabled(false);
        showLoadingDialog(R.string.loading_data, false, false);
        ApiHelper.prepare(this, false, new LotusCallback<LivePrepareEntity>() {
            @Override
            public void onSuccess(Response<LivePrepareEntity> response) {
                LivePrepareEntity entity = response.body();
                if (isFinishing() || entity == null) {
                    return;
                }
                LivePrepareConfig config = new LivePrepareConfig();
                // 从自己的直播预告进入时，用预告对应的 vid 开播
                config.setVid(TextUtils.isEmpty(mVideoId) ? entity.getVid() : mVideoId);
                config.setLiveUrl(entity.getPushUrl());
                config.setLiveShareUrl(entity.getShareUrl());
                config.setLiveTitle(title);
                config.setActivityId(mActivityId);
                config.setNoticeId(mNoticeId);
                config.setVideoLimitType(limitType);
                config.setPayMoney(limitType == LIMIT_PAY ? price : "0");
                config.setShowLocation(mCbLocation.isChecked());
                config.setUseFrontCamera(true);
                config.setIsContinueRecord(false);
                String topicTitle = mPref.getString(KEY_LAST_TOPIC_TITLE);
                if (!TextUtils.isEmpty(topicTitle)) {
                    config.setTopicTitle(topicTitle);
                    config.setTopicId(mPref.getLong(KEY_LAST_TOPIC_ID, 0));
                }
                mPref.putString("key_latest_url_publish_publish", entity.getPushUrl());

                Intent intent = new Intent(mActivity, RecorderActivity.class);
                intent.putExtra(EXTRA_LIVE_CONFIG_BEAN, config);
                startActivity(intent);
                finish();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mIsStarting = false;
                if (!isFinishing()) {
                    mTvStart.setEnabled(true);
                }
                dismissLoadingDialog();
            }
        });
    }
}
