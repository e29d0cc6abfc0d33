/*
 * Shows a bottom dialog that ranks the contributors to the user named by userName, with three
 * ranking tabs and a header view filled from the all-time list. Every load goes through
 * getContributorSetting: it fetches page sizes per ranking type into settingMap, then calls
 * loadData for one type once that request finishes. Type 0 fills the header view, and types 1 to 3
 * fill mEntities, which ContributorAdapter displays. Tabs, pull-to-refresh, load-more and the
 * spike check box share currentPos, isLoadMore and spikeStatus, so each of them shapes the next
 * request. A spike tap on a row goes to getSurpassInfo, which opens PrepareSpikeDialog and, on
 * success, resets the spike state and reloads the selected tab.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ccvideo.R;
import com.brivatix.ui.view.RiceRollContributorView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.PrepareSpikeDialog;
import com.valvivio.video.activity_new.dialog.RankFirstDialog;
import com.valvivio.video.activity_new.dialog.SuccessSpikeDialog;
import com.valvivio.video.adapter_new.ContributorAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.ContributorSettingEntity;
import com.valvivio.video.bean.user.ContributorSettingListEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.activity.HonorListActivity;
import com.valvivio.video.mvp.bean.ContributorBean;
import com.valvivio.video.mvp.bean.ContributorListBean;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiceRollContributorListDialog extends Dialog {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.pulltoloadview)
    SmartRefreshLayout mPullToLoadView;
    @BindView(com.qzlemontea.R.id.rank_layout)
    LinearLayout rankLayout;
    @BindView(com.qzlemontea.R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(com.qzlemontea.R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(com.qzlemontea.R.id.rl_rank_layout)
    View mRlRank;
    @BindView(com.qzlemontea.R.id.spikeCheck)
    AppCompatCheckBox spikeCB;

    @BindView(R.id.rice_roll_contributor_view)
    RiceRollContributorView mRiceRollContributorView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.tab_text_0)
    TextView mTvTab_0;
    @BindView(R.id.tab_text_1)
    TextView mTvTab_1;
    @BindView(R.id.tab_text_2)
    TextView mTvTab_2;
    @BindView(R.id.index_0)
    View mViewIndex_0;
    @BindView(R.id.index_1)
    View mViewIndex_1;
    @BindView(R.id.index_2)
    View mViewIndex_2;
    /**
     * The adapter gets the mEntities list at construction and is handed the same list again after
     * every tab load.
     */
    private ContributorAdapter mRiceRollContributeAdapter;

    private Context mContext;
    private Unbinder mUnbinder;
    private String mUserName;
    /**
     * Rows of the selected tab. They are cleared on refresh and appended to on load-more, so the
     * list size is also the start offset of the next page.
     */
    private List<ContributorListBean> mEntities = new ArrayList<>();
    /**
     * Ranking type of the selected tab: 1 for tab_0, 2 for tab_1 and 3 for tab_2. Type 0
     * (all-time) is only requested by show for the header view and is never stored here.
     */
    private int currentPos = 1;
    /**
     * Decides whether loadData replaces or appends rows, and whether onRefreshComplete ends a
     * refresh or a load-more. It is set by the pull listeners and cleared by updateTabState.
     */
    private boolean isLoadMore;
    private boolean mIsSolo = false;
    /**
     * The three follow-up dialogs are each created on first use and reused afterwards.
     */
    private SuccessSpikeDialog successSpikeDialog;
    private PrepareSpikeDialog prepareSpikeDialog;
    private RankFirstDialog rankFirstDialog;
    private boolean mIsLiving = false;
    /**
     * Set in dismiss before the views are unbound; the list error callback checks it so that it
     * leaves the cleared view fields alone.
     */
    private boolean isDismising = false;
    /**
     * Sent as displaySurpass. It is 0 while the spike box is checked, after a spike finished or
     * after a tab change, and 1 while the box is unchecked.
     */
    private int spikeStatus = 0;
    /**
     * Page size per ranking type, taken from the setting response. A type the server never
     * returned has no entry, which makes loadData stop early.
     */
    private final Map<Integer, Integer> settingMap = new HashMap<>();
    /**
     * Passed on to HonorListActivity and PrepareSpikeDialog. It stays null when the five-argument
     * constructor is used directly.
     */
    private String vid;
    /**
     * Taken from the rank description of each tab response and cleared when the viewer has no
     * rank. A value of "1" makes the spike box show RankFirstDialog instead of toggling.
     */
    private String rankNumber;

    /**
     * Builds the dialog, sizes its window for the orientation, wires both click paths and starts
     * the first load for the day tab (currentPos 1).
     */
    public RiceRollContributorListDialog(@NonNull final Context context, final String userName, int orientation, boolean isLiving, boolean isSolo) {
        super(context, R.style.NoTitle_Dialog);
        mContext = context;
        setContentView(R.layout.dialog_rice_roll_contributor_list);
        mUnbinder = ButterKnife.bind(this);

        // This first block makes the window fill the screen; the orientation branch below then
        // overrides the size.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mUserName = userName;
        this.mIsLiving = isLiving;
        this.mIsSolo = isSolo;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is the screen height scaled by 560/666. For a 1332-pixel-high screen
                // that gives 1332 / 666 * 560 = 1120 pixels, anchored to the bottom.
                lp.height = (int) ((context.getResources().getDisplayMetrics().heightPixels / 666D) * 560D);
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(lp);
            }
        } else {
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // In landscape the width becomes heightPixels, and the dialog sits at the bottom
                // end; the height keeps MATCH_PARENT from the first block.
                lp.width = context.getResources().getDisplayMetrics().heightPixels;
                window.setGravity(Gravity.END | Gravity.BOTTOM);
                window.setAttributes(lp);
            }
        }

        mRiceRollContributeAdapter = new ContributorAdapter(context, mEntities);
        mRiceRollContributeAdapter.setOnSpikeListClickListener(new ContributorAdapter.OnSpikeListClickListener() {
            @Override
            public void startSpike(ContributorListBean bean) {
                // The spike request uses the selected tab's type, so a tap in the week list asks
                // about the week ranking.
                getSurpassInfo(mUserName, bean.getUser().getName(), currentPos);
            }
        });

        mRiceRollContributeAdapter.setOnItemClickListener(new ContributorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ContributorListBean bean = mEntities.get(position);

                // Rows without a user name open nothing.
                if (bean == null || TextUtils.isEmpty(bean.getUser().getName())) {
                    return;
                }

                //独播页面禁止点击
                if (mIsSolo) {
                    return;
                }

                // When the viewer owns this list and mIsLiving is set, row taps do nothing.
                if (userName != null && userName.equals(YZBApplication.getUser_2().getName())) {
                    if (mIsLiving) {
                        return;
                    }
                }
                // A profile opens only for a named, non-stealth user who is not the viewer.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                if (!TextUtils.isEmpty(bean.getUser().getName()) && !bean.getUser().getStealth() && !bean.getUser().getName().equals(YZBApplication.getUser_2().getName())) {
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", bean.getUser().getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        // Header taps pass the same empty-name, solo, live-owner, stealth and self checks as list
        // rows.
        mRiceRollContributorView.setOnContributorClickListener((contributorName, stealth) -> {

            if (TextUtils.isEmpty(contributorName)) {
                return;
            }
            //独播页面禁止点击
            if (mIsSolo) {
                return;
            }
            if (userName != null && userName.equals(YZBApplication.getUser_2().getName())) {
                if (mIsLiving) {
                    return;
                }
            }

            if (contributorName != null && !stealth && !contributorName.equals(YZBApplication.getUser_2().getName())) {
                // The stored "key_rank_click" preference picks the destination. Empty opens the
                // contributor's profile; any value opens HonorListActivity for this list's owner
                // with the solo, living and vid extras.
                if (TextUtils.isEmpty(Preferences.getInstance().getString("key_rank_click"))) {
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", contributorName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), HonorListActivity.class);
                    intent.putExtra("userName", mUserName);
                    intent.putExtra("mIsSolo", mIsSolo);
                    intent.putExtra("mIsLiving", mIsLiving);
                    intent.putExtra("vid", vid);
                    getContext().startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mRiceRollContributeAdapter);

        // Load-more starts enabled only when the viewer owns the list; onRefreshComplete narrows
        // it further after each load.
        boolean canLoadMore = canLoadMore();

        mPullToLoadView.setEnableAutoLoadMore(canLoadMore);
        mPullToLoadView.setEnableLoadMore(canLoadMore);
        mPullToLoadView.setEnableRefresh(true);
        // Each color string joins an alpha prefix to a six-digit RGB part, giving an eight-digit
        // ARGB value that parseColor accepts.
        mPullToLoadView.setRefreshHeader(new MaterialHeader(context).setColorSchemeColors(Color.parseColor("#ff" + "ff6092"), Color.parseColor("#ff" + "ffa679")));
        mPullToLoadView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Both listeners reload the selected tab. Only isLoadMore differs, and it decides
                // the start offset and whether mEntities is cleared.
                isLoadMore = true;
                getContributorSetting(currentPos);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoadMore = false;
                getContributorSetting(currentPos);
            }
        });
        // Initial request for the selected tab, which is the day list at this point.
        getContributorSetting(currentPos);
    }

    /**
     * Delegates with isSolo false and assigns vid afterwards. The delegate has already started its
     * first request by then, but vid is only read later, in clicks and spike requests.
     */
    public RiceRollContributorListDialog(@NonNull Context context, final String userName, int orientation, boolean isLiving, String vid) {
        this(context, userName, orientation, isLiving, false);
        this.vid = vid;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * True only when the viewer's name equals the list owner's name; TextUtils.equals also counts
     * two nulls as equal.
     */
    private boolean canLoadMore() {
        return TextUtils.equals(mUserName, YZBApplication.getUser_2().getName());
    }

    /**
     * Each show fetches the settings and the all-time (type 0) list to fill the header view. The
     * tab list itself comes from the constructor, refreshes and tab changes.
     */
    @Override
    public void show() {
        super.show();
        getContributorSetting(0);
    }

    @OnClick({com.qzlemontea.R.id.spikeCheck, R.id.tab_0, R.id.tab_1, R.id.tab_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.qzlemontea.R.id.spikeCheck:
                // While the viewer holds first place, spikeStatus resets to 0, RankFirstDialog is
                // shown and the box is forced back to checked.
                if ("1".equals(rankNumber)) {
                    spikeStatus = 0;
                    if (rankFirstDialog == null) {
                        rankFirstDialog = new RankFirstDialog(mContext);
                    }
                    rankFirstDialog.show();
                    spikeCB.setChecked(true);
                } else {
                    // Otherwise the box's new state decides. Checked gives status 0 and the
                    // spike_rank text, unchecked gives 1 and the think_again text, and the
                    // adapter's spike mode is the inverse of checked.
                    spikeStatus = spikeCB.isChecked() ? 0 : 1;
                    if (spikeCB.isChecked()) {
                        spikeCB.setText(mContext.getString(R.string.spike_rank));
                    } else {
                        spikeCB.setText(mContext.getString(R.string.think_again));
                    }
                    mRiceRollContributeAdapter.setSpikeStatus(!spikeCB.isChecked());
                }
                // Every check-box click reloads the selected tab so the new displaySurpass value
                // is applied.
                getContributorSetting(currentPos);
                break;
            case R.id.tab_0:
                // Tab views are numbered from 0 and ranking types from 1, so tab_0 selects type 1.
                updateTabState(1);
                break;
            case R.id.tab_1:
                updateTabState(2);
                break;
            case R.id.tab_2:
                updateTabState(3);
                break;
        }
    }

    @Override
    public void dismiss() {
        // The flag is set first so callbacks see it, and unbind then clears the ButterKnife
        // fields. The null checks on views elsewhere depend on this.
        isDismising = true;
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.dismiss();
    }

    /**
     * Asks the server what it takes to pass rankName in the owner's ranking of the given type,
     * then hands the answer to PrepareSpikeDialog.
     */
    private void getSurpassInfo(String name, String rankName, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("anchorName", name);
        map.put("rankName", rankName);
        // 0 maps to ALL, 1 to DAY, 2 to WEEK, 3 to YEAR and anything else to an empty string. The
        // only caller passes currentPos, so values 1 to 3 arrive here.
        map.put("type", type == 0 ? "ALL" : type == 1 ? "DAY" : type == 2 ? "WEEK" : type == 3 ? "YEAR" : "");
        OkGo.<SurpassInfoEntity>post(ApiConstant.getGetContributorSurpassinfo())
                .tag(this)
                .params(map)
                .executeLotus(new LotusCallback<SurpassInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassInfoEntity> response) {
                        SurpassInfoEntity result = response.body();
                        if (result != null) {
                            // The same PrepareSpikeDialog is reused, and its surpass listener is
                            // set again on every response, replacing the previous one.
                            if (prepareSpikeDialog == null) {
                                prepareSpikeDialog = new PrepareSpikeDialog(mContext);
                            }
                            // The target name, the needed and current amounts, the type, this
                            // request's params map and vid are all handed over.
                            prepareSpikeDialog.ShowDialog(result.getAnchorName(), result.getNeedEcoin(), result.getCurrentEcoin(), type, map, vid);
                            prepareSpikeDialog.setOnSurpassRankListener(new PrepareSpikeDialog.OnSurpassRankListener() {
                                @Override
                                public void sucessSurpassRank() {
                                    //直播中且冲榜金额不低于2000时不展示成功弹窗
                                    if (!mIsLiving || result.getNeedEcoin() < 2000) {
                                        if (successSpikeDialog == null) {
                                            successSpikeDialog = new SuccessSpikeDialog(mContext);
                                        }
                                        // The dismiss listener is set on every success. It does
                                        // the same reset as the else branch: status 0, box checked
                                        // with the spike_rank text, and a reload of the selected
                                        // tab.
                                        successSpikeDialog.setOnDimissListener(new SuccessSpikeDialog.OnDimissListener() {
                                            @Override
                                            public void dimissListener() {
                                                spikeStatus = 0;
                                                getContributorSetting(currentPos);
                                                spikeCB.setChecked(true);
                                                spikeCB.setText(mContext.getString(R.string.spike_rank));
                                            }
                                        });
                                        successSpikeDialog.show();
                                    } else {
                                        spikeStatus = 0;
                                        getContributorSetting(currentPos);
                                        spikeCB.setChecked(true);
                                        spikeCB.setText(mContext.getString(R.string.spike_rank));
                                    }
                                }
                            });
                        } else {
                            // A response without a body shows a retry message and opens no dialog.
                            SingleToast.show(mContext, R.string.data_error_enter_again);
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String msg) {
                        super.onErrorInfo(errorCode, msg);
                        SingleToast.show(mContext, msg);
                    }

                    @Override
                    public void onError(Response<SurpassInfoEntity> response) {
                        super.onError(response);
                        SingleToast.show(mContext, R.string.msg_network_bad);
                    }
                });
    }

    /**
     * The selected tab gets the highlight color and a visible index view. Unselected index views
     * use INVISIBLE rather than GONE, so they keep their layout space.
     */
    private void updateTabView(TextView textView, View indexView, boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(Color.parseColor("#A554F4"));
            indexView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            indexView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-selecting the current tab does nothing. A new tab resets the spike box to checked with
     * status 0, restyles all three tabs and reloads from the first page.
     */
    private void updateTabState(int tabPosition) {
        if (tabPosition != currentPos) {
            spikeStatus = 0;
            spikeCB.setChecked(true);
            spikeCB.setText(mContext.getString(R.string.spike_rank));
            currentPos = tabPosition;
            if (1 == currentPos) {
                updateTabView(mTvTab_0, mViewIndex_0, true);
                updateTabView(mTvTab_1, mViewIndex_1, false);
                updateTabView(mTvTab_2, mViewIndex_2, false);
            } else if (2 == currentPos) {
                updateTabView(mTvTab_0, mViewIndex_0, false);
                updateTabView(mTvTab_1, mViewIndex_1, true);
                updateTabView(mTvTab_2, mViewIndex_2, false);
            } else if (3 == currentPos) {
                updateTabView(mTvTab_0, mViewIndex_0, false);
                updateTabView(mTvTab_1, mViewIndex_1, false);
                updateTabView(mTvTab_2, mViewIndex_2, true);
            }
            isLoadMore = false;
            getContributorSetting(currentPos);
        }
    }

    /**
     * Shows the viewer's own place in the selected ranking. The bar is hidden when the viewer owns
     * the list or the page is solo, and the null check covers calls after dismiss has unbound the
     * views.
     */
    private void showRankText(ContributorBean bean) {
        if (mRlRank == null) {
            return;
        }
        if (!TextUtils.isEmpty(mUserName) && mUserName.equals(YZBApplication.getUser_2().getName())) {
            mRlRank.setVisibility(View.GONE);
        } else {
            if (mIsSolo) {
                mRlRank.setVisibility(View.GONE);
            } else {
                mRlRank.setVisibility(View.VISIBLE);
            }
        }
        // A rank above 0 shows the score and the rank description, colored through
        // Utils.setColorBg when rankNumber is set. A rank of 0 or below clears rankNumber, so the
        // spike box toggles normally, and shows the not-on-list prompts.
        if (bean.getRank() > 0) {
            tvValue.setText(String.format(mContext.getString(R.string.rice_rank_count), bean.getRankScore()));
            String level = bean.getRankDesc();
            if (!TextUtils.isEmpty(rankNumber)) {
                int color = -1;
                Utils.setColorBg(mContext, tvRank, level, R.color.color_3, R.color.pk_color, color);
            } else {
                tvRank.setText(level);
                tvRank.setTextColor(mContext.getResources().getColor(R.color.color_3));
            }
        } else {
            rankNumber = "";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }

    /**
     * The page size comes from settingMap, which getContributorSetting fills just before calling
     * this. When the type has no entry there yet, the refresh is ended and no list request is
     * made.
     */
    private void loadData(int type) {
        Integer init = settingMap.get(type);
        if (init == null) {
            onRefreshComplete(0);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("name", mUserName);
        // A type outside 0 to 3 sends no type parameter.
        switch (type) {
            case 0:
                params.put("type", "ALL");
                break;
            case 1:
                params.put("type", "DAY");
                break;
            case 2:
                params.put("type", "WEEK");
                break;
            case 3:
                params.put("type", "YEAR");
                break;
        }
        // Load-more starts at the current row count, while a refresh starts at 0. With 20 rows
        // loaded and a page size of 20, the next request asks for start 20, count 20.
        params.put("start", String.valueOf(isLoadMore ? mEntities.size() : 0));
        params.put("count", init + "");
        params.put("displaySurpass", spikeStatus + "");

        IApi.INSTANCE.contributorList(params)
                .subscribe(new SimpleObserver<ContributorBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        // Errors that arrive after dismiss are ignored, since the views are
                        // unbound by then.
                        if (!isDismising) {
                            mRlRank.setVisibility(View.GONE);
                            onRefreshComplete(0);
                        }
                    }

                    @Override
                    public void onNext(@NonNull ContributorBean model) {
                        if (type == 0) {//总榜数据填充顶部贡献者视图

                            // Every returned entry is placed in the header view at its own index;
                            // only indexes 0 to 2 get an avatar frame.
                            List<ContributorListBean> list = model.getUsers().getList();
                            for (int i = 0; i < list.size(); i++) {
                                ContributorListBean listBean = list.get(i);
                                String uid = listBean.getUser().getName();
                                String nickname = listBean.getUser().getNickname();
                                String logoUrl = listBean.getUser().getLogoUrl();
                                try {
                                    String avatarUrl = logoUrl;
                                    boolean stealth = listBean.getUser().getStealth();
                                    Drawable resource = null;
                                    // For each of the first three places, a frame URL stored in
                                    // preferences is loaded with Glide. When none is stored, the
                                    // bundled frame for that place is used instead.
                                    if (i == 0) {
                                        String item = Preferences.getInstance().getString("living_zong_bang_1", "");

                                        if (TextUtils.isEmpty(item)) {
                                            resource = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.icon_rice_roll_contributor_avatar_frame_1, null);
                                        } else {
                                            // Glide loads asynchronously. The slot is first set
                                            // below with a null frame, then set again with the
                                            // loaded frame once onResourceReady runs, provided the
                                            // view is still bound.
                                            Glide.with(mContext).asDrawable()
                                                    .load(item)
                                                    .into(new CustomTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                            if (mRiceRollContributorView != null) {
                                                                mRiceRollContributorView.setContributor(0, uid, avatarUrl, nickname, resource, stealth);
                                                            }
                                                        }

                                                        @Override
                                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                                        }
                                                    });

                                        }
                                    } else if (i == 1) {
                                        String item = Preferences.getInstance().getString("living_zong_bang_2", "");
                                        if (TextUtils.isEmpty(item)) {
                                            resource = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.icon_rice_roll_contributor_avatar_frame_2, null);
                                        } else {
                                            Glide.with(mContext).asDrawable()
                                                    .load(item)
                                                    .into(new CustomTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                            if (mRiceRollContributorView != null) {
                                                                mRiceRollContributorView.setContributor(1, uid, avatarUrl, nickname, resource, stealth);
                                                            }
                                                        }

                                                        @Override
                                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                                        }
                                                    });
                                        }


                                    } else if (i == 2) {
                                        String item = Preferences.getInstance().getString("living_zong_bang_3", "");
                                        if (TextUtils.isEmpty(item)) {

                                            resource = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.icon_rice_roll_contributor_avatar_frame_3, null);

                                        } else {
                                            Glide.with(mContext).asDrawable()
                                                    .load(item)
                                                    .into(new CustomTarget<Drawable>() {
                                                        @Override
                                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                                            if (mRiceRollContributorView != null) {
                                                                mRiceRollContributorView.setContributor(2, uid, avatarUrl, nickname, resource, stealth);
                                                            }
                                                        }

                                                        @Override
                                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                                        }
                                                    });
                                        }
                                    }
                                    // This synchronous set runs for every index. It uses the
                                    // bundled frame when no URL is stored, null while a Glide load
                                    // is pending, and null for index 3 onwards.
                                    mRiceRollContributorView.setContributor(i, uid, avatarUrl, nickname, resource, stealth);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (model != null) {
                                // A refresh replaces the rows and a load-more appends to them.
                                if (!isLoadMore) {
                                    mEntities.clear();
                                }
                                mEntities.addAll(model.getUsers().getList());
                                // rankNumber comes from Utils.isNumeric applied to the rank
                                // description. The rows are renumbered from 1 before the rank bar
                                // is updated.
                                rankNumber = Utils.isNumeric(model.getRankDesc());
                                createHeaderDataList();
                                showRankText(model);
                            } else {
                                mRlRank.setVisibility(View.GONE);
                            }
                            mRiceRollContributeAdapter.setPosition(type);
                            mRiceRollContributeAdapter.setDataList(mEntities);
                            // The server's count, not the number of rows added, decides whether
                            // another page is offered.
                            onRefreshComplete(model != null ? model.getUsers().getCount() : 0);
                        }
                    }
                });
    }

    /**
     * Starts the refresh animation, fetches the page sizes, then loads the requested type in
     * onFinish. OkGo calls onFinish after both success and failure, so loadData always runs;
     * without a stored size for the type, it only ends the refresh.
     */
    private void getContributorSetting(final int type) {
        mPullToLoadView.autoRefreshAnimationOnly();
        ApiHelper.getInstance(YZBApplication.getApp())
                .getContributorSetting(this, new LotusCallback<ContributorSettingListEntity>() {
                    @Override
                    public void onSuccess(Response<ContributorSettingListEntity> response) {
                        if (response == null) {
                            return;
                        }
                        ContributorSettingListEntity body = response.body();
                        if (body == null) {
                            return;
                        }
                        ArrayList<ContributorSettingEntity> contributorSettingEntities = body.getRankNum();
                        // A later response overwrites the sizes of the types it contains. Types
                        // stored earlier but missing from the new response keep their old size.
                        for (int i = 0; i < contributorSettingEntities.size(); i++) {
                            ContributorSettingEntity contributorSetting = contributorSettingEntities.get(i);
                            int contributorType = contributorSetting.getType();
                            int count = contributorSetting.getCount();
                            settingMap.put(contributorType, count);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadData(type);
                    }
                });
    }

    /**
     * Ends the running refresh or load-more animation, decides whether another page may be
     * requested and shows the empty view when there are no rows.
     */
    protected void onRefreshComplete(int dataSize) {
        if (mPullToLoadView == null) {
            return;
        }
        if (isLoadMore) {
            mPullToLoadView.finishLoadMore();
        } else {
            mPullToLoadView.finishRefresh();
        }
        try {
            // Load-more stays on only when the viewer owns the list, the last page was full and
            // fewer than 100 rows are held. With a page size of 20 and 40 rows, a count of 20
            // keeps it on and 12 turns it off. A missing size makes unboxing throw, and the catch
            // leaves the setting unchanged.
            mPullToLoadView.setEnableLoadMore(canLoadMore() && dataSize != 0 && dataSize == settingMap.get(currentPos) && mEntities.size() < 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mEntities.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each row its 1-based place, so rows appended by load-more continue the numbering; the
     * 21st row gets index 21.
     */
    private void createHeaderDataList() {
        if (mEntities.size() > 0) {
            for (int i = 0; i < mEntities.size(); i++) {
                ContributorListBean itemBean = mEntities.get(i);
                itemBean.setIndex(i + 1);
            }
        }
    }
}
