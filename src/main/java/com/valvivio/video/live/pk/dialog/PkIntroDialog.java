/*
 * A bottom-sheet dialog that lists PK rules in a pull-to-refresh list. Construction shows the last
 * copy cached in Preferences under pk_intro and starts a network request at the same time. A
 * non-null reply replaces the list contents, re-caches the whole response and refreshes the
 * adapter. Pulling down repeats the request. The refresh indicator is cleared on success and in
 * onFinish, so it also stops after a failed request. The back view closes the dialog.
 */
package com.valvivio.video.live.pk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.ccvideo.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.GuardIntroAdapter;
import com.valvivio.video.bean.guard.Content;
import com.valvivio.video.bean.guard.GuardianlevelDesc;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;

import java.util.ArrayList;
import java.util.List;

public class PkIntroDialog extends Dialog {
    /**
     * Preferences key for the most recent rules response. It is read when the dialog is built and
     * overwritten after every non-null reply.
     */
    private final String PK_INTRO = "pk_intro";
    PullToRefreshListView mPullToRefreshListView;
    private View ll_back;

    private GuardIntroAdapter guardIntroAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so
     * notifyDataSetChanged picks up each refill.
     */
    private List<Content> guardianlevelDescList;
    Preferences mPre;

    public PkIntroDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_pk_intro_layout);
        // mPre must be set before initView, which reads the cache and whose request callback
        // writes to it.
        mPre = Preferences.getInstance(context);
        initView(context);
    }


    private void getPkIntroData() {
        OkGo.<GuardianlevelDesc>get(ApiConstant.getGetPkRules())
                .tag(this)
                .execute(new RetInfoCallback<GuardianlevelDesc>() {
                    @Override
                    public void onSuccess(Response<GuardianlevelDesc> response) {
                        mPullToRefreshListView.onRefreshComplete();
                        GuardianlevelDesc pkIntroDesc = response.body();
                        if (pkIntroDesc != null) {
                            List<Content> contentList = pkIntroDesc.getContent();
                            // Caches the whole response, even when its content list is null.
                            mPre.putObject(PK_INTRO, pkIntroDesc);
                            // Emptied before refilling so a fresh reply replaces the cached rows
                            // instead of appending to them; a null content list leaves the list
                            // empty.
                            guardianlevelDescList.clear();
                            if (contentList != null) {
                                guardianlevelDescList.addAll(contentList);
                            }
                            guardIntroAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish also runs after a failed request, so the pull indicator does
                        // not keep spinning when the request fails.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                });
    }

    private void initView(Context context) {

        Window window = getWindow();
        if (window != null) {
            // Slide animation with full width at the bottom edge makes the dialog behave as a
            // bottom sheet.
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_lv);
        ll_back = findViewById(R.id.ll_back);

        guardianlevelDescList = new ArrayList<>();

        GuardianlevelDesc pkIntroDesc = mPre.getObject(PK_INTRO, GuardianlevelDesc.class);
        // The request starts before the adapter exists. Its callback is delivered later, after
        // initView has assigned guardIntroAdapter.
        getPkIntroData();
        // Cached rows are shown at once, so the list is not blank while the request is in flight.
        if (pkIntroDesc != null && pkIntroDesc.getContent() != null) {
            guardianlevelDescList.addAll(pkIntroDesc.getContent());
        }

        guardIntroAdapter = new GuardIntroAdapter(context, guardianlevelDescList);

        mPullToRefreshListView.setAdapter(guardIntroAdapter);
        // Only pulling from the start is enabled, which is why onPullUpToRefresh is left empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPkIntroData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });


        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
