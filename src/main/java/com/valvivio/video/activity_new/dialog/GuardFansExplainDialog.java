/*
 * Shows a sheet listing description entries from one of two server endpoints, a guard-level one
 * and a fan-club one, chosen by the mIsGuard flag. showDialog sets the flag, sizes the window for
 * the current orientation, starts loadData and then shows the dialog. The two tab labels flip the
 * flag and reload, and pulling the list down reloads the current tab. Both responses refill the
 * one list behind GuardIntroAdapter. A response is applied only while the dialog is showing and
 * the flag still matches its tab, so a late reply for a tab the user has left is dropped.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

public class GuardFansExplainDialog extends Dialog {

    protected PullToRefreshListView mPullToRefreshListView;
    private Context mContext;
    private GuardIntroAdapter guardIntroAdapter;
    /**
     * Picks the tab: true loads guard-level entries and false loads fan-club entries. showDialog
     * and the tab clicks set it before each loadData.
     */
    private boolean mIsGuard;
    private AppCompatTextView tvGuardDesc;
    private AppCompatTextView tvFanDesc;
    private ImageView ivBack;
    /**
     * Backing list handed to GuardIntroAdapter in initView; the loadData callbacks clear and
     * refill it in place and then notify the adapter, so this list object must stay the same one.
     */
    private List<Content> guardianlevelDescList;

    /**
     * Called from the constructor after setContentView and after mContext is set, because every
     * findViewById here and the preference lookup need both.
     */
    private void initView() {
        // Starts full width and centered; showDialog later overrides the width and gravity before
        // the dialog appears.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
        }
        tvGuardDesc = (AppCompatTextView) findViewById(R.id.tv_guard_desc);
        tvFanDesc = (AppCompatTextView) findViewById(R.id.tv_fan_desc);
        ivBack = (ImageView) findViewById(com.qzlemontea.R.id.iv_common_back);
        String fans_club_cont = Preferences.getInstance(mContext).getString("key_fans_club_control");
        // An empty or missing key_fans_club_control value hides the fan tab, which leaves only the
        // guard tab to tap.
        if (TextUtils.isEmpty(fans_club_cont)) {
            tvFanDesc.setVisibility(View.GONE);
        }
        tvGuardDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsGuard = true;
                loadData();
            }
        });
        tvFanDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsGuard = false;
                loadData();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPullToRefreshListView = findViewById(R.id.refresh_lv);
        // Fixes the list area's height to the screen width in pixels, e.g. 1080 px tall on a 1080
        // px wide portrait screen, so the sheet keeps one height whatever the entry count.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPullToRefreshListView.getRefreshableViewWrapper().getLayoutParams();
        lp.height = mContext.getResources().getDisplayMetrics().widthPixels;
        mPullToRefreshListView.getRefreshableViewWrapper().setLayoutParams(lp);
        guardianlevelDescList = new ArrayList<>();
        guardIntroAdapter = new GuardIntroAdapter(mContext, guardianlevelDescList);
        mPullToRefreshListView.setAdapter(guardIntroAdapter);
        // Only pulling from the start is enabled: a pull-down reloads whichever tab mIsGuard
        // names, and the pull-up handler has no work to do.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    public GuardFansExplainDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_explain);
        mContext = context;
        initView();
    }

    /**
     * Entry point for callers. It sets the tab, sizes the window and starts the request before
     * show; results arrive later through the callbacks and are applied only once isShowing()
     * holds.
     */
    public void showDialog(boolean isGuard) {
        mIsGuard = isGuard;
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            // In portrait the sheet spans the screen width at the bottom. In landscape its width
            // is heightPixels, the short side, e.g. 1080 px on a 1920x1080 landscape display, and
            // it sits in the bottom end corner.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
                win.setGravity(Gravity.BOTTOM);
            } else {
                lp.width = mContext.getResources().getDisplayMetrics().heightPixels;
                win.setGravity(Gravity.END | Gravity.BOTTOM);
            }
            win.setAttributes(lp);
            win.setWindowAnimations(R.style.Dialog_Anim_Slide);
        }
        loadData();
        super.show();
    }

    /**
     * Makes the selected tab bold in color_3 and the other normal in color_9. loadData calls this
     * before each request, so the highlight follows mIsGuard at once, even if the request later
     * fails.
     */
    private void checkTitle(TextView choiced, TextView noChoiced) {
        choiced.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        noChoiced.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        choiced.setTextColor(ContextCompat.getColor(mContext, R.color.color_3));
        noChoiced.setTextColor(ContextCompat.getColor(mContext, R.color.color_9));
    }

    private void loadData() {
        if (mIsGuard) {
            checkTitle(tvGuardDesc, tvFanDesc);
            // Guard entries come from a direct OkGo post tagged with this dialog; the fan branch
            // goes through ApiHelper.fansDescription with the same callback shape.
            PostRequest<GuardianlevelDesc> request = OkGo.<GuardianlevelDesc>post(ApiConstant.getLotusGuardianLevelDescription()).tag(this);
            request.executeLotus(new LotusCallback<GuardianlevelDesc>() {
                @Override
                public void onSuccess(Response<GuardianlevelDesc> response) {
                    GuardianlevelDesc bean = response.body();
                    if (bean == null) {
                        return;
                    }
                    // Drops the result if the dialog has closed or the user switched to the fan
                    // tab while this request was in flight.
                    if (isShowing() && mIsGuard) {
                        List<Content> contentList = bean.getContent();
                        guardianlevelDescList.clear();
                        guardianlevelDescList.addAll(contentList);
                        guardIntroAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    // An error only shows the server message as a toast; the list keeps its
                    // previous entries.
                    SingleToast.show(mContext, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends the pull-to-refresh indicator whether the request came from a pull, a
                    // tab tap or showDialog.
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            checkTitle(tvFanDesc, tvGuardDesc);
            ApiHelper.fansDescription(this, new LotusCallback<GuardianlevelDesc>() {
                @Override
                public void onSuccess(Response<GuardianlevelDesc> response) {
                    GuardianlevelDesc bean = response.body();
                    if (bean == null) {
                        return;
                    }
                    // Mirrors the guard check: the result is applied only while showing and still
                    // on the fan tab.
                    if (isShowing() && !mIsGuard) {
                        List<Content> contentList = bean.getContent();
                        guardianlevelDescList.clear();
                        guardianlevelDescList.addAll(contentList);
                        guardIntroAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLotusError(int code, String msg) {
                    super.onLotusError(code, msg);
                    SingleToast.show(mContext, msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }
}
