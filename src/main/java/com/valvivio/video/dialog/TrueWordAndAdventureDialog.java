/*
 * Bottom-sheet dialog in which the user picks a question from one of two tabs and buys it for a
 * room. The first show, or any show with an empty visible list, fetches all questions and splits
 * them by type into two lists: type 1 goes to the first tab and type 2 to the second. A tab click
 * restyles the tab headers and swaps the adapter's list, while a list item click toggles the
 * selection. Submit sends the selected question's id with the room id and user name to the
 * purchase endpoint, so setRoomId and setUserName should be called before the user submits.
 */
package com.valvivio.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.SoloQuestionRvAdapter;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.bean.live_new.SoloQuestionArrayEntity;
import com.valvivio.video.bean.live_new.SoloQuestionEntity;
import com.valvivio.video.bean.live_new.SoloQuestionResult;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.DialogUtil;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TrueWordAndAdventureDialog extends Dialog {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_true_words)
    TextView mTvTrueWord;

    @BindView(R.id.tv_true_words_index)
    ImageView mIvTrueWordIndex;

    @BindView(R.id.tv_adventure)
    TextView mTvAdv;

    @BindView(R.id.tv_adventure_index)
    ImageView mIvAdvIndex;

    /**
     * The constructor casts the context, so creating the dialog with a non-Activity context throws
     * ClassCastException.
     */
    private Activity mActivity;
    /**
     * Current tab: true for the type 1 list and false for the type 2 list; loadData uses it to
     * pick which list to show after a fetch.
     */
    private boolean isTrueWord = true;

    private List<SoloQuestionEntity> mTAdventureList = new ArrayList<>();
    private List<SoloQuestionEntity> mTrueWordList = new ArrayList<>();

    private String mRoomId;
    private String mUserName;

    private SoloQuestionRvAdapter mAdapter;

    public TrueWordAndAdventureDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        this.mActivity = (Activity) context;
        setContentView(R.layout.dialog_true_words_and_adventure_layout);
        // Binding must come before initView, which uses the bound RecyclerView and tab views.
        ButterKnife.bind(this);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();

    }


    private void loadData() {
        OkGo.<SoloQuestionResult>get(ApiConstant.getGetSoloQuestionList())
                .tag(mActivity)
                .execute(new JsonCallBack<SoloQuestionResult>() {
                    @Override
                    public void onSuccess(Response<SoloQuestionResult> response) {
                        SoloQuestionResult result = response.body();
                        if (result != null) {
                            SoloQuestionArrayEntity questionArray = result.getRetinfo();
                            // When the body or its list is null, both cached lists keep their
                            // previous contents.
                            if (questionArray != null && questionArray.getList() != null) {
                                mTrueWordList.clear();
                                mTAdventureList.clear();
                                mAdapter.setSelected(-1);
                                // Entities of any other type are dropped; for types [1, 2, 1, 3]
                                // the first tab gets two items, the second gets one, and the type
                                // 3 item is skipped.
                                for (SoloQuestionEntity entity : questionArray.getList()) {
                                    if (entity.getType() == 1) {
                                        mTrueWordList.add(entity);
                                    } else if (entity.getType() == 2) {
                                        mTAdventureList.add(entity);
                                    }
                                }
                                // Refills the tab the user is viewing now, which may have changed
                                // while the request was running.
                                changeDataList(isTrueWord);
                            }
                        }
                    }
                });


    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int dp10 = ViewUtil.dp2Px(mActivity, 10);
                // Adds 10 dp before the first item and after the last one; because of the else-if,
                // a one-item list gets only the left inset.
                if (position == 0) {
                    outRect.left = dp10;
                } else if (position == mAdapter.getItemCount() - 1) {
                    outRect.right = dp10;
                }
            }
        });
        mAdapter = new SoloQuestionRvAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<SoloQuestionEntity>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, SoloQuestionEntity entity, int position) {
                // Tapping the selected item clears the selection (-1), after which submit shows
                // the "please select" toast instead of buying.
                if (mAdapter.getSelected() == position) {
                    mAdapter.setSelected(-1);
                } else {
                    mAdapter.setSelected(position);
                }
            }
        });

        changeViewState(isTrueWord);
    }

    private void buyQuestion(SoloQuestionEntity entity) {
        OkGo.<BaseEntity>get(ApiConstant.getGetSoloQuestionBuy())
                .tag(mActivity)
                .params("questionid", entity.getId())
                .params("anchorname", mUserName)
                .params("vid", mRoomId)
                .execute(new JsonCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(Response<BaseEntity> response) {
                        BaseEntity result = response.body();
                        // A null body is ignored, and a retval other than the two handled below
                        // also leaves the dialog open with no message.
                        if (result != null) {
                            if ("ok".equals(result.getRetval())) {
                                SingleToast.showBuyQuestionSuccessToast(mActivity);
                                TrueWordAndAdventureDialog.this.dismiss();
                            } else if ("E_ECOIN_NOT_ENOUGH".equals(result.getRetval())) {
                                // Dismisses this dialog before showing the insufficient-balance
                                // dialog, so only one of the two is on screen.
                                TrueWordAndAdventureDialog.this.dismiss();
                                DialogUtil.showMoneyNotEnoughDialog(mActivity, false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseEntity> response) {
                        super.onError(response);
                        SingleToast.show(mActivity, R.string.Network_error);
                    }
                });
    }

    /**
     * Stores the tab choice, then bolds and darkens the active header and shows its indicator; the
     * inactive indicator is INVISIBLE, so it keeps its layout space.
     */
    private void changeViewState(boolean isTrueWord) {
        this.isTrueWord = isTrueWord;
        if (isTrueWord) {
            mIvTrueWordIndex.setVisibility(View.VISIBLE);
            mIvAdvIndex.setVisibility(View.INVISIBLE);
            mTvTrueWord.getPaint().setFakeBoldText(true);
            mTvTrueWord.setTextColor(ContextCompat.getColor(mActivity, R.color.color_0));
            mTvAdv.getPaint().setFakeBoldText(false);
            mTvAdv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_9));
        } else {
            mIvTrueWordIndex.setVisibility(View.INVISIBLE);
            mIvAdvIndex.setVisibility(View.VISIBLE);
            mTvTrueWord.getPaint().setFakeBoldText(false);
            mTvTrueWord.setTextColor(ContextCompat.getColor(mActivity, R.color.color_9));
            mTvAdv.getPaint().setFakeBoldText(true);
            mTvAdv.setTextColor(ContextCompat.getColor(mActivity, R.color.color_0));
        }
    }

    private void changeDataList(boolean isTrueWord) {
        // Every tab switch and every fetch preselects the first item, so the selection from the
        // other tab is not carried over.
        mAdapter.setSelected(0);
        if (isTrueWord) {
            mAdapter.setList(mTrueWordList);
        } else {
            mAdapter.setList(mTAdventureList);
        }
    }

    @OnClick({R.id.ll_true_words, R.id.ll_adventure, R.id.btn_submit})
    public void onClick(View view) {
        // The ids differ, so only one of these three branches runs per click.
        if (R.id.ll_true_words == view.getId()) {
            changeViewState(true);
            changeDataList(true);
        }
        if (R.id.ll_adventure == view.getId()) {
            changeViewState(false);
            changeDataList(false);
        }
        if (R.id.btn_submit == view.getId()) {
            SoloQuestionEntity entity = mAdapter.getSelectEntity();
            if (entity != null) {
                buyQuestion(entity);
            } else {
                SingleToast.show(mActivity, R.string.txt_please_select);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calling dismiss directly skips the cancel path that the default back handling takes, so
        // any cancel listener is not notified.
        dismiss();
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getUserName() {
        return mUserName;
    }

    @Override
    public void show() {
        super.show();
        // Fetches only when the visible list is empty: data from an earlier fetch is reused, and a
        // fetch that returned nothing for the current tab is retried on the next show, even when
        // the other tab has items.
        if (mAdapter.getItemCount() <= 0) {
            loadData();
        }
    }
}
