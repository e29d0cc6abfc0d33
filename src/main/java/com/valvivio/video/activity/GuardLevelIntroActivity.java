/*
 * Lists level descriptions for either the guard mode or the fan-club mode in one pull-to-refresh
 * list, switching between them with two title tabs. mIsGuard picks the mode. It starts from the
 * "guard_or_fan" extra and changes on tab clicks, and loadData reads it to choose the request and
 * highlight the matching tab. Both requests refill the shared guardianlevelDescList in place,
 * notify guardIntroAdapter and end the refresh indicator. The fan tab is hidden when the
 * "key_fans_club_control" preference is empty.
 */
package com.valvivio.video.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.adapter.GuardIntroAdapter;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 守护与粉丝团等级说明 Activity
 * </p>
 */
public class GuardLevelIntroActivity extends BaseListActivity {

    private ImageView ivBack;
    private AppCompatTextView tvGuardDesc;
    private AppCompatTextView tvFanDesc;

    private GuardIntroAdapter guardIntroAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private List<Content> guardianlevelDescList;//数据集

    /**
     * True shows guard levels; false, which is also the value when the extra is missing, shows
     * fan-club levels.
     */
    private boolean mIsGuard;
    @Override
    protected void loadData(boolean isLoadMore) {
        super.loadData(isLoadMore);

        if (mIsGuard) {
            checkTitle(tvGuardDesc, tvFanDesc);
            ((PostRequest) OkGo.<GuardianlevelDesc>post(ApiConstant.getLotusGuardianLevelDescription())
                    .tag(this))
                    .executeLotus(new LotusCallback<GuardianlevelDesc>() {
                        @Override
                        public void onSuccess(Response<GuardianlevelDesc> response) {
                            GuardianlevelDesc body = response.body();
                            // Replies that arrive after the user has switched to the fan tab are
                            // dropped, so a slow guard reply cannot overwrite the fan list.
                            if (body == null || isFinishing() || !mIsGuard) {
                                return;
                            }
                            List<Content> result = body.getContent();

                            guardianlevelDescList.clear();
                            guardianlevelDescList.addAll(result);
                            guardIntroAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onLotusError(int errCode, String msg) {
                            super.onLotusError(errCode, msg);
                            SingleToast.show(mActivity, msg);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Ends the pull-to-refresh indicator once the request is over, whether
                            // it succeeded or failed.
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
        } else {
            checkTitle(tvFanDesc, tvGuardDesc);
            // Fan-club descriptions come from ApiHelper.fansDescription, with the same callback
            // shape as the guard branch.
            ApiHelper.fansDescription(this, new LotusCallback<GuardianlevelDesc>() {
                @Override
                public void onSuccess(Response<GuardianlevelDesc> response) {
                    GuardianlevelDesc body = response.body();
                    // Mirrors the guard check: replies are ignored once the guard tab has been
                    // selected again.
                    if (body == null || isFinishing() || mIsGuard) {
                        return;
                    }
                    List<Content> result = body.getContent();

                    guardianlevelDescList.clear();
                    guardianlevelDescList.addAll(result);
                    guardIntroAdapter.notifyDataSetChanged();
                }

                @Override
                public void onLotusError(int errCode, String msg) {
                    super.onLotusError(errCode, msg);
                    SingleToast.show(mActivity, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_level_intro);
        setWhiteBarColor();
        tvGuardDesc = findViewById(R.id.tv_guard_desc);
        tvFanDesc = findViewById(R.id.tv_fan_desc);
        // The back button id comes from a different R class than the layout.
        ivBack = findViewById(com.qzlemontea.R.id.iv_common_back);

        mIsGuard = getIntent().getBooleanExtra("guard_or_fan", false);
        String desc = Preferences.getInstance(this).getString("key_fans_club_control");
        // Only the tab is hidden; the intent extra still decides which list loads first.
        if (TextUtils.isEmpty(desc)) {
            tvFanDesc.setVisibility(View.GONE);
        }
        tvGuardDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle(tvGuardDesc, tvFanDesc);
                // The flag has to be set before loadData, because loadData chooses its branch and
                // tab highlight from it.
                mIsGuard = true;
                loadData(false);
            }
        });
        tvFanDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle(tvFanDesc, tvGuardDesc);
                mIsGuard = false;
                loadData(false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // mPullToRefreshListView comes from BaseListActivity and has to be assigned before
        // loadData, whose callbacks call onRefreshComplete on it.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_lv);

        // 初始化数据集和适配器
        guardianlevelDescList = new ArrayList<Content>();
        // The adapter has to exist before loadData, since its success callbacks notify it.
        guardIntroAdapter = new GuardIntroAdapter(this, guardianlevelDescList);
        mPullToRefreshListView.setAdapter(guardIntroAdapter);
        loadData(false);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // With PULL_FROM_START set and auto load-more turned off, the list only refreshes from the
        // top.
        disableAutoLoadMore();
    }

    /**
     * Bold text and color_3 mark the selected tab, normal text and color_9 the other; the argument
     * order decides which is which.
     */
    private void checkTitle(TextView checked, TextView other) {
        checked.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        other.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        checked.setTextColor(ContextCompat.getColor(this, R.color.color_3));
        other.setTextColor(ContextCompat.getColor(this, R.color.color_9));
    }
}
