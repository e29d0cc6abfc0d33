/*
 * Shows an activity header with thumbnail, title, introduction, participation rules, award, video
 * and person counts and a join button, all read from the ActivityEntity given to the constructor.
 * onBindViews must run first to look up the views and attach the click listener; onSetViews then
 * copies the entity into them through update. onUpdateViews ignores the VideoEntity rows, so the
 * header changes only when onSetViews runs again.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ImageUtil;
import com.valvivio.video.utils.StatisticsUtil;

public class ActivityDetailAdapterItem implements AdapterItem<VideoEntity> {
    private ActivityEntity mActivityEntity;
    private Context mContext;
    private ImageView mThumbIv;
    private Button mJoinBtn;
    private TextView mTitleTv;
    private TextView mIntroductionTv;
    private TextView mParticipationTv;
    private TextView mAwardTv;
    private TextView mVideoSummaryTv;
    private View mSummaryLl;
    private String mActivityVideoTitle;

    public ActivityDetailAdapterItem(Context context, ActivityEntity entity) {
        this.mContext = context;
        this.mActivityEntity = entity;
    }

    /**
     * Writes the entity's fields into the bound views, so every view field must already be set by
     * onBindViews; the introduction must be non-null because replace is called on it.
     */
    private void update(String title, String introduction, String participation, String award,
                        String thumb, int videoCount, int personCount, int state) {

        ImageUtil.load(mContext, mThumbIv, thumb, R.drawable.load_logo_icon_big);
        mActivityVideoTitle = title;
        mTitleTv.setText(title);

        // 将字面的"\n"替换为换行符
        String introductionText = introduction.replace("\\n", "\n");
        mIntroductionTv.setText(introductionText);

        mParticipationTv.setText(participation);
        mAwardTv.setText(award);
        // The summary string resource is formatted with the video count first and the person count
        // second.
        mVideoSummaryTv.setText(mContext.getString(R.string.activity_video_summary, videoCount, personCount));

        //非进行中的状态
        if (state == 0) {
            mJoinBtn.setEnabled(false);
            mJoinBtn.setText(R.string.activity_state_not_start);
        } else if (state == 2) {
            mJoinBtn.setEnabled(false);
            mJoinBtn.setText(R.string.activity_state_end);
        } else {
            mJoinBtn.setEnabled(true);
        }
    }

    @Override
    public int getLayoutResId() {
        //holder中view的布局
        return R.layout.view_header_activity_info;
    }

    @Override
    public void onBindViews(View root) {
        mThumbIv = root.findViewById(R.id.activity_thumb_iv);
        mTitleTv = root.findViewById(R.id.activity_introduction_title_tv);
        mIntroductionTv = root.findViewById(R.id.activity_introduction_tv);
        mParticipationTv = root.findViewById(R.id.activity_participation_tv);
        mAwardTv = root.findViewById(R.id.activity_award_tv);
        mVideoSummaryTv = root.findViewById(R.id.activity_video_summary_tv);
        mSummaryLl = root.findViewById(R.id.activity_summary_ll);

        //数据刷新前,默认显示为0
        mSummaryLl.setVisibility(View.VISIBLE);
        mVideoSummaryTv.setText(mContext.getString(R.string.activity_video_summary, 0, 0));
        mJoinBtn = root.findViewById(R.id.activity_join_btn);
        mJoinBtn.setOnClickListener(mOnClickListener);
        // Title, introduction and summary share the listener, but onClick acts only on the join
        // button's id, so taps on them do nothing.
        root.findViewById(R.id.activity_introduction_title_tv).setOnClickListener(mOnClickListener);
        root.findViewById(R.id.activity_introduction_tv).setOnClickListener(mOnClickListener);
        root.findViewById(R.id.activity_summary_ll).setOnClickListener(mOnClickListener);
    }

    @Override
    public void onSetViews() {
        //数据设置给holder中的view控件
        if (mActivityEntity != null) {
            // With no entity the views keep the zero counts set in onBindViews.
            update(mActivityEntity.getTitle(), mActivityEntity.getIntroduction(),
                    mActivityEntity.getParticipation(), mActivityEntity.getAward(), mActivityEntity.getThumb(),
                    mActivityEntity.getVideo_count(), mActivityEntity.getPerson_count(), mActivityEntity.getState());
        }

    }

    @Override
    public void onUpdateViews(VideoEntity data, int position) {

    }

    /**
     * Created as a field initializer, so it already exists when onBindViews attaches it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_join_btn) {
                //点击直接参加该活动
                Intent intent = new Intent(mContext, LivePrepareActivity.class);
                // The id is passed as a string extra, and the title extra is the entity's video
                // title rather than its display title.
                intent.putExtra("extra_live_activity_id", "" + mActivityEntity.getId());
                intent.putExtra("extra_live_activity_title", mActivityEntity.getVideo_title());
                mContext.startActivity(intent);
                StatisticsUtil.statisticEvent("activity_join_click");

            }
        }
    };
}
