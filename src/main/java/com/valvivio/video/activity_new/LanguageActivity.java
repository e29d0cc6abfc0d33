/*
 * Lets the user pick an app language from a list and store the choice. initViews reads the stored
 * code through PhoneUtils, marks the matching row, and builds nine rows with codes 0 to 8. Tapping
 * a row only changes the pending code in mCurrentType and redraws the marks. The title's complete
 * action saves that code and starts HomeTabActivity. The back action finishes without saving. The
 * nested adapter draws the check mark by comparing each row's code with its current selection.
 */
package com.valvivio.video.activity_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ccvideo.R;
import com.valvivio.flavor.activity.HomeTabActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.base_adapter.CommonBaseRVHolder;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.utils.DimenUtil;
import com.valvivio.video.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseInjectActivity {

    /**
     * Integer codes that are saved, read back and compared with each row's code; their order here
     * matches the display order built in initViews.
     */
    public static final int LAN_SIMPLE_CHINESE = 0; // 简体中文
    public static final int LAN_TRADITIONAL_CHINESE = 1; // 繁体中文
    public static final int LAN_ENGLISH = 2; // 英语
    public static final int LAN_JAPANESE = 3; // 日语
    public static final int LAN_KOREA = 4; // 韩语
    public static final int LAN_FRENCH = 5; // 法语
    public static final int LAN_GERMAN = 6; // 德语
    public static final int LAN_TAILAND = 7; // 泰国
    public static final int LAN_VITNAN = 8; // 越南
    public static final int LAN_ARABIC = 9; // 阿拉伯

    /**
     * These fields are filled by LanguageActivity_ViewBinding, which also routes the back and
     * complete clicks to onViewClick.
     */
    @BindView(R.id.v_status_space)
    View mViewStatus;

    @BindView(com.qzlemontea.R.id.tv_common_title)
    TextView mTvTitle;

    @BindView(com.qzlemontea.R.id.tv_title_fun)
    TextView mTvFunc;

    @BindView(R.id.recyclerview)
    RecyclerView mRvList;

    private LanguageSelectRvAdapter mSelectRvAdapter;
    /**
     * Pending choice: it changes on each tap but is written to storage only by save, so leaving
     * with back discards it.
     */
    private int mCurrentType;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void initViews() {
        mIsCancelRequestAfterDestroy = false;
        setStatusHeight(mViewStatus);
        // Starts from the stored code; if that code matches no row's code, no row shows the check
        // mark.
        mCurrentType = getCurrentLocal();

        mTvTitle.setText(getString(R.string.language_setting));
        mTvFunc.setText(getString(R.string.complete));
        mTvFunc.setVisibility(View.VISIBLE);
        mTvFunc.setTextColor(ContextCompat.getColor(mActivity,  R.color.color_primary_5_3_0));
        mSelectRvAdapter = new LanguageSelectRvAdapter(mActivity);
        mSelectRvAdapter.setCurrentSelect(mCurrentType);
        // Rows with a null model are ignored; for any other row, setCurrentSelect refreshes every
        // row so the old check mark disappears and the new one appears.
        mSelectRvAdapter.setOnItemClickListener(new CommonBaseRvAdapter.OnItemClickListener<LanguageWrapper>() {
            @Override
            public void onItemClick(CommonBaseRVHolder holder, LanguageWrapper model, int pos) {
                if (model != null) {
                    mCurrentType = model.getLanType();
                    mSelectRvAdapter.setCurrentSelect(mCurrentType);
                }

            }
        });
        // Gives only the row at adapter position 0 a 10 dp top offset; other rows keep the offsets
        // set by super.
        mRvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = DimenUtil.dp2Px(mActivity, 10);
                }
            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvList.setAdapter(mSelectRvAdapter);

        // List order is display order; for example, the third entry, code 2, shows the English
        // string.
        List<LanguageWrapper> list = new ArrayList<>();
        list.add(new LanguageWrapper(LAN_SIMPLE_CHINESE, getString(R.string.language_simple_chinese)));
        list.add(new LanguageWrapper(LAN_TRADITIONAL_CHINESE, getString(R.string.language_tradition_chinese)));
        list.add(new LanguageWrapper(LAN_ENGLISH, getString(R.string.language_english)));
        list.add(new LanguageWrapper(LAN_JAPANESE, getString(R.string.language_japanese)));
        list.add(new LanguageWrapper(LAN_KOREA, getString(R.string.language_korea)));
        list.add(new LanguageWrapper(LAN_FRENCH, getString(R.string.language_french)));
        list.add(new LanguageWrapper(LAN_GERMAN, getString(R.string.language_german)));
        list.add(new LanguageWrapper(LAN_TAILAND, getString(R.string.language_tailand)));
        list.add(new LanguageWrapper(LAN_VITNAN, getString(R.string.language_vitnan)));
        mSelectRvAdapter.setList(list);

    }

    /**
     * Both header controls land here and are told apart by view id after the base class handles
     * the click.
     */
    @OnClick({com.qzlemontea.R.id.iv_common_back, com.qzlemontea.R.id.tv_title_fun})
    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int resId = v.getId();
        if (resId == com.qzlemontea.R.id.iv_common_back) {
            finish();

        } else if (resId == com.qzlemontea.R.id.tv_title_fun) {
            // The chosen code is written before HomeTabActivity is launched.
            save();

            Intent intent = new Intent(mActivity, HomeTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Intentionally empty: all content is built locally in initViews, with nothing to fetch.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Persists the pending code through the application context, so the write does not depend on
     * this activity.
     */
    private void save() {
        PhoneUtils.saveLan(YZBApplication.getApp(), mCurrentType);
    }

    private int getCurrentLocal() {
        return PhoneUtils.getDefaultLan(YZBApplication.getApp());
    }

    /**
     * Single choice list adapter; it tracks which language code is marked rather than which
     * position.
     */
    private static class LanguageSelectRvAdapter extends CommonBaseRvAdapter<LanguageWrapper> {

        /**
         * -1 matches none of the row codes, so no row is marked until setCurrentSelect runs.
         */
        private int mCurrentSelect = -1;

        public LanguageSelectRvAdapter(Context context) {
            super(context);
        }

        /**
         * Rebinds every visible row so that the mark moves to the row that now matches.
         */
        public void setCurrentSelect(int currentSelect) {
            mCurrentSelect = currentSelect;
            notifyDataSetChanged();
        }

        public int getCurrentSelect() {
            return mCurrentSelect;
        }

        @Override
        protected IAdapterViewItem<LanguageWrapper> getAdapterItem(int i) {
            // For each row, the check view is VISIBLE only when the row's code equals
            // mCurrentSelect and GONE otherwise; with a selection of 2, only the English row shows
            // it.
            return new IAdapterViewItem<LanguageWrapper>() {
                @Override
                public void onBindData(CommonBaseRVHolder<LanguageWrapper> holder, LanguageWrapper data, int pos) {
                    holder.setText(R.id.tv_language_name, data.getLanName());
                    if(mCurrentSelect == data.getLanType()) {
                        holder.setVisibility(R.id.iv_sel, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.iv_sel, View.GONE);
                    }
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.item_language_select;
                }

                // No per holder setup is needed because all state is applied in onBindData.
                @Override
                public void onBindView(CommonBaseRVHolder<LanguageWrapper> holder) {

                }
            };
        }
    }

    /**
     * Pairs a language code with its localized display name taken from string resources.
     */
    private static class LanguageWrapper {
        private int lanType;
        private String lanName;

        public LanguageWrapper(int lanType, String lanName) {
            this.lanType = lanType;
            this.lanName = lanName;
        }

        public int getLanType() {
            return lanType;
        }

        public void setLanType(int lanType) {
            this.lanType = lanType;
        }

        public String getLanName() {
            return lanName;
        }

        public void setLanName(String lanName) {
            this.lanName = lanName;
        }
    }

}
