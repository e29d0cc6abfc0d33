/*
 * Compound view that shows a PK punishment score as a bar plus the current and max numbers.
 * Construction inflates the layout and binds its views through a ButterKnife-backed holder. After
 * that, setScore, clearStatus and setRightBg update those views.
 */
package com.valvivio.video.activity_new.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ccvideo.R;
import com.valvivio.video.bean.pk.PunishScoreEntity;

/**
 * PK惩罚进度View
 */
public class PunishProgressView extends FrameLayout {
    private View mview;
    private ViewHolder mViewHolder;
    private Context mContext;


    public PunishProgressView(Context context) {
        super(context);
        initView(context);
    }

    public PunishProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PunishProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    public void setRightBg(){
        mViewHolder.viewBg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_right_punish_progress));
    }
    private void initView(Context context) {
        // With a null parent the inflated root's layout_ attributes are not applied; addView then
        // adds it as a child of this frame.
        mview = LayoutInflater.from(context).inflate(R.layout.view_pk_punish_progress_layout, null);
        mViewHolder = new ViewHolder(mview);
        mContext=context;
        addView(mview);
    }

    class ViewHolder {
        @BindView(R.id.tv_all_score)
        TextView tvAllScore;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(com.qzlemontea.R.id.view_bg)
        LinearLayout viewBg;

        ViewHolder(View view) {
            // Runs the generated PunishProgressView$ViewHolder_ViewBinding, which fills these
            // fields or throws if an id is missing.
            ButterKnife.bind(this, view);
        }
    }

    public void clearStatus() {
        // Resets only the bar and the current score; the max score text keeps its last value.
        mViewHolder.progress.setProgress(0);
        mViewHolder.tvScore.setText("0");
    }

    public void setScore(PunishScoreEntity entity) {
        int progress = 0;
        // Whole-number percentage of max, truncated: current 30 of max 120 gives 3000/120 = 25. A
        // max of zero or less leaves 0 and avoids dividing by zero.
        if (entity.getPunishMaxScore() > 0) {
            progress = entity.getPunishCurrentScore() * 100 / entity.getPunishMaxScore();
        }
        mViewHolder.progress.setProgress(progress);
        mViewHolder.tvAllScore.setText("" + entity.getPunishMaxScore());
        mViewHolder.tvScore.setText("" + entity.getPunishCurrentScore());
    }

}
