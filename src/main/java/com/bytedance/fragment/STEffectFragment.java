/*
 * Shows beauty-effect settings in five tabs: base, shape, micro shape, adjust and filter. initData
 * builds one item list per tab from stored beauty params and a filter list kept as JSON in
 * preferences. Selecting a tab swaps that list into a horizontal RecyclerView, and the seek bar
 * edits the selected item's percent, reporting to the listener while dragging and again on
 * release. The filter tab is always the last tab; its chosen filter and strength are saved under
 * two preference keys and restored whenever that tab is shown. initData runs in onCreateView,
 * before initUI in onViewCreated, because initUI reads the lists and titles it builds.
 */
package com.bytedance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.ccvideo.R;
import com.google.gson.reflect.TypeToken;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.dialog.CommonAlertDialog;
import com.valvivio.video.live.beauty.BeautyPropertyItem;
import com.valvivio.video.live.beauty.BeautyPropertyRvAdapter;
import com.valvivio.video.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class STEffectFragment extends BaseFragment {
    private Preferences mPref;
    private ViewPager mViewPager;
    private SeekBar mSeekBar;
    private AppCompatTextView mTvBeatyPercent;
    private RecyclerView mRecyclerView;
    private BeautyPropertyRvAdapter mPropertyRvAdapter;
    XTabLayout mXTabLayout;
    private View resetBtn;
    private OnBeautyPropertyChangedListener mBeautyPropertyChangedListener;
    /**
     * One item list per tab, indexed by tab position and kept in the same order as mTabTitles; the
     * last list holds the filters.
     */
    private List<List<BeautyPropertyItem>> mBeautyDatas;
    /**
     * Maps an item id to its stored strength as a fraction; getBeautyValue scales it by 100 to get
     * a percent.
     */
    private HashMap<Integer, Float> mBeautyParams;
    private List<String> mTabTitles;
    /**
     * Set by onTabSelected; the click and drag handlers save the filter choice to preferences only
     * while this is true.
     */
    private boolean mIsFilterTab = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before initData, which reads preferences through it.
        mPref = Preferences.getInstance(YZBApplication.getApp());
        // Builds mBeautyDatas and mTabTitles before the view exists, so onViewCreated finds them
        // ready.
        initData();
        return inflater.inflate(R.layout.fragment_shang_tang_beauty, container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }


    private void initUI(View rootView){
        mXTabLayout = rootView.findViewById(R.id.fragment_st_tab_layout);
        mViewPager = rootView.findViewById(R.id.fragment_st_view_pager);
        mTvBeatyPercent = rootView.findViewById(R.id.fragment_st_beauty_percent);
        mSeekBar = rootView.findViewById(R.id.fragment_st_beauty_seekbar);
        resetBtn = rootView.findViewById(R.id.fragment_st_button_reset);
        mRecyclerView = rootView.findViewById(R.id.fragment_st_recyclerview);
        // Horizontal list, so each tab's items scroll sideways under the tabs.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity , LinearLayoutManager.HORIZONTAL, false));
        mPropertyRvAdapter = new BeautyPropertyRvAdapter(mActivity);
        mRecyclerView.setAdapter(mPropertyRvAdapter);

        //默认显示基础美颜列表
        onTabSelected(0);
        // A click selects the item and moves the slider to its percent. In the filter tab,
        // position 0 is the "none" item, so the slider and percent text are hidden. Any filter-tab
        // click also saves the item's text and percent and reports them through onFilterItemClick,
        // which is called without a null check, so the listener must be set first.
        mPropertyRvAdapter.setOnItemClickListener((holder, item, position) -> {
            mPropertyRvAdapter.setSelected(position);
            mPropertyRvAdapter.notifyDataSetChanged();
            mSeekBar.setProgress(item.getPercent());
            setPercentText(item.getPercent());

            if (mIsFilterTab && position == 0) {  //滤镜tab且未选中任何滤镜
                mTvBeatyPercent.setVisibility(View.INVISIBLE);
                mSeekBar.setVisibility(View.INVISIBLE);
            } else {
                mTvBeatyPercent.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
            }

            if (mIsFilterTab) {
                mPref.putString("key_filter_select_md5", item.getText());
                mPref.putInt("key_filter_select_value", item.getPercent());
                mBeautyPropertyChangedListener.onFilterItemClick(item.getText(), item.getPercent());
            }
        });

        // The pages are empty views; the ViewPager exists only so setupWithViewPager creates one
        // tab per title, five in all.
        NonePagerAdapter adapter = new NonePagerAdapter(mActivity, mTabTitles);
        mViewPager.setAdapter(adapter);
        mXTabLayout.setupWithViewPager(mViewPager);
        // Only a newly selected tab swaps the list; reselecting the current tab does nothing.
        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                STEffectFragment.this.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        // Only user drags go to onBeautyDragChange, so the setProgress calls made on tab switch,
        // click and reset do not report values again; releasing the thumb then calls
        // onSeekbarChanged with the final value.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                if (fromUser) {
                    onBeautyDragChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                onSeekbarChanged(seekbar.getProgress());
            }
        });

        // Skips the confirm dialog when the host activity is gone, since the dialog needs a live
        // activity.
        resetBtn.setOnClickListener(view -> {
            if (mActivity == null ||  mActivity.isDestroyed()) {
                return;
            }
            CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mActivity, mActivity.getString(R.string.txt_beauty_reset_reset), new CommonAlertDialog.OnSubmitListener() {
                @Override
                public void onConfirm() {
                    // The last tab is the filter tab, matching the last list in mBeautyDatas, so
                    // it gets the filter reset.
                    if (mXTabLayout.getSelectedTabPosition() == mXTabLayout.getTabCount() - 1) {  //滤镜tab
                        resetCurrentFilter();
                    } else {
                        resetCurrentTab();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            commonAlertDialog.show();
        });
    }

    /**
     *  非滤镜tab的重置
     */
    final void resetCurrentTab() {
        // Returns without effect if the tab index or the adapter's selected index is out of range.
        final int currentPosition = mXTabLayout.getSelectedTabPosition();
        if (currentPosition >= mBeautyDatas.size()) {
            return;
        }

        if (mPropertyRvAdapter.getSelected() >= mPropertyRvAdapter.getList().size()) {
            return;
        }

        // The listener is told before the params are reread, so any values it writes to
        // preferences in onResetCurrentTab are what the items show afterward.
        if (mBeautyPropertyChangedListener != null) {
            mBeautyPropertyChangedListener.onResetCurrentTab(currentPosition);
        }

        mBeautyParams = mPref.getBeautyParams();
        List<BeautyPropertyItem> curList = mBeautyDatas.get(currentPosition);
        if (curList != null) {
            for(BeautyPropertyItem item : curList) {
                // Each item in the tab gets its stored value again; for example, a stored 0.35
                // becomes 35.
                item.setPercent(getBeautyValue(item.getId()));
            }
            mPropertyRvAdapter.notifyDataSetChanged();

            // The slider and text then follow the still-selected item, so they match its reset
            // value.
            BeautyPropertyItem curItem = mPropertyRvAdapter.getSelectedItem();
            int percent = curItem.getPercent();
            mSeekBar.setProgress(percent);
            setPercentText(percent);
        }
    }

    /**
     *  滤镜tab的重置
     */
    final void resetCurrentFilter() {
        // Stores the not_filter string as the selected filter and 0 as its strength. No filter
        // item carries that text, so onTabSelected later falls back to the "none" item at index 0.
        // The slider is hidden, the "none" item is selected and onResetFilter is called.
        mPref.putString("key_filter_select_md5", mActivity.getString(R.string.not_filter));
        mPref.putInt("key_filter_select_value", 0);
        mTvBeatyPercent.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        mPropertyRvAdapter.setSelected(0);
        mPropertyRvAdapter.notifyDataSetChanged();
        mBeautyPropertyChangedListener.onResetFilter();
    }

    /**
     * Returns 50 when no params map was loaded; otherwise it rounds the stored fraction to a
     * percent, so 0.456 gives 45.6 and then 46.
     */
    private int getBeautyValue(int id) {
        if (mBeautyParams == null) {
            return 50;
        }
        return Math.round(mBeautyParams.get(id) * 100);
    }

    private void setPercentText(int percent) {
        // For example, 75 becomes "75%".
        mTvBeatyPercent.setText(percent + "%");
    }

    /**
     * Ignores positions outside the lists. It first shows the tab's first item and its percent;
     * every list built in initData has at least one item, so get(0) has something to read.
     */
    private void onTabSelected(int position) {
        if (position < 0 || position >= mBeautyDatas.size()) {
            return;
        }
        List<BeautyPropertyItem> curList  = mBeautyDatas.get(position);
        BeautyPropertyItem item = curList.get(0);
        mSeekBar.setProgress(item.getPercent());

        setPercentText(item.getPercent());
        mPropertyRvAdapter.setSelected(0);
        mPropertyRvAdapter.setList(curList);

        //滤镜tab需要恢复选中
        if (position == mBeautyDatas.size() - 1) {
            mIsFilterTab = true;
            mTvBeatyPercent.setVisibility(View.INVISIBLE);
            mSeekBar.setVisibility(View.INVISIBLE);
            String md5Select =mPref.getString("key_filter_select_md5");
            if (!TextUtils.isEmpty(md5Select)) {
                int selectIndex = 0;
                for (int i = 0; i < curList.size(); i++) {
                    BeautyPropertyItem filterItem = curList.get(i);
                    if (filterItem.getText().equals(md5Select)) {
                        selectIndex = i;
                        mPropertyRvAdapter.setSelected(selectIndex);
                        mSeekBar.setProgress(filterItem.getPercent());
                        setPercentText(filterItem.getPercent());
                        mRecyclerView.smoothScrollToPosition(selectIndex);
                        break;
                    }
                }

                //恢复未选中状态
                if (selectIndex > 0) {
                    mTvBeatyPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                } else {
                    mTvBeatyPercent.setVisibility(View.INVISIBLE);
                    mSeekBar.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Every non-filter tab shows the slider, since its first item is always adjustable.
            mIsFilterTab = false;
            mTvBeatyPercent.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on each user drag step. It updates the selected item's percent and text and sends that
     * single item to onBeautyValueChanged. It does not refresh the adapter; that happens on
     * release in onSeekbarChanged. In the filter tab, the dragged filter and its value are saved
     * at once.
     */
    private void onBeautyDragChange(int percent) {
        int tabPosition = mXTabLayout.getSelectedTabPosition();
        int itemPosition = mPropertyRvAdapter.getSelected();
        if (tabPosition >= mBeautyDatas.size()) {
            return;
        }

        if (itemPosition >= mBeautyDatas.get(tabPosition).size()) {
            return;
        }

        setPercentText(percent);
        BeautyPropertyItem item = mBeautyDatas.get(tabPosition).get(itemPosition);
        item.setPercent(percent);

        if (mBeautyPropertyChangedListener != null) {
            mBeautyPropertyChangedListener.onBeautyValueChanged(item);
        }

        if (mIsFilterTab) {
            mPref.putString("key_filter_select_md5", item.getText());
            mPref.putInt("key_filter_select_value", item.getPercent());
        }
    }

    /**
     * Runs when the thumb is released. It stores the final percent in the selected item, refreshes
     * the list and sends a one-item list to onBeautyPropertyChanged.
     */
    private void onSeekbarChanged(final int percent) {
        int tabPosition = mXTabLayout.getSelectedTabPosition();
        int itemPosition = mPropertyRvAdapter.getSelected();
        if (tabPosition >= mBeautyDatas.size()) {
            return;
        }

        if (itemPosition >= mBeautyDatas.get(tabPosition).size()) {
            return;
        }


        BeautyPropertyItem item = mBeautyDatas.get(tabPosition).get(itemPosition);
        item.setPercent(percent);
        setPercentText(percent);
        mPropertyRvAdapter.notifyDataSetChanged();
        if (mBeautyPropertyChangedListener != null) {
            List<BeautyPropertyItem> list = new ArrayList<>();
            list.add(item);
            mBeautyPropertyChangedListener.onBeautyPropertyChanged(list);
        }
    }

    /**
     * Turning effects on only calls onBeautyOpened. Turning them off sends every item from all
     * five tabs in tab order, filters included, to onBeautyClosed.
     */
    public void setEffectOn(boolean effectOn) {
        if (mBeautyPropertyChangedListener != null) {
            if (effectOn) {
                mBeautyPropertyChangedListener.onBeautyOpened();
            } else {
                List<BeautyPropertyItem> list = new ArrayList<>();
                for(int i = 0; i < mBeautyDatas.size(); i++) {
                    list.addAll(mBeautyDatas.get(i));
                }
                mBeautyPropertyChangedListener.onBeautyClosed(list);
            }
        }
    }

    /**
     * Does nothing without a context, since every label comes from string resources. Filter JSON
     * that parses to null gives an empty list, so the filter tab then holds only the "none" item.
     * The params map is read once here; each item's numeric id is the key getBeautyValue uses to
     * look up its value.
     */
    private void initData() {
        if (getContext() == null) {
            return;
        }
        String json = mPref.getString("key_param_st_filter_list_json");
        Type type = new TypeToken<List<STFilterEntity>>() { }.getType();
        List<STFilterEntity> filterEntities = (List<STFilterEntity>) GsonUtil.fromJson(json, type);
        if (filterEntities == null) {
            filterEntities = new ArrayList<>();
        }
        mBeautyParams = mPref.getBeautyParams();
        List<BeautyPropertyItem> beautyList = new ArrayList<>();
        beautyList.add(new BeautyPropertyItem(4, R.drawable.icon_beauty_set_meibai_nor, R.drawable.icon_beauty_set_meibai_sel, getBeautyValue(4), getContext().getString(R.string.txt_beauty_reset_meibai)));
        beautyList.add(new BeautyPropertyItem(1, R.drawable.icon_beauty_set_hongrun_nor, R.drawable.icon_beauty_set_hongrun_sel, getBeautyValue(1), getContext().getString(R.string.txt_beauty_reset_hongrun)));
        beautyList.add(new BeautyPropertyItem(3, R.drawable.icon_beauty_set_mopi_nor, R.drawable.icon_beauty_set_mopi_sel, getBeautyValue(3), getContext().getString(R.string.txt_beauty_reset_mopi)));
        beautyList.add(new BeautyPropertyItem(10, R.drawable.icon_beauty_set_qugaoguang_nor, R.drawable.icon_beauty_set_qugaoguang_sel, getBeautyValue(10), getContext().getString(R.string.txt_beauty_reset_qugaoguang)));

        List<BeautyPropertyItem> deformList = new ArrayList<>();
        deformList.add(new BeautyPropertyItem(6, R.drawable.icon_beauty_set_shoulian_nor, R.drawable.icon_beauty_set_shoulian_sel, getBeautyValue(6), getContext().getString(R.string.txt_beauty_reset_shoulian)));
        deformList.add(new BeautyPropertyItem(5, R.drawable.icon_beauty_set_dayan_nor, R.drawable.icon_beauty_set_dayan_sel, getBeautyValue(5),getContext().getString(R.string.txt_beauty_reset_dayan)));
        deformList.add(new BeautyPropertyItem(7, R.drawable.icon_beauty_set_xiaolian_nor, R.drawable.icon_beauty_set_xiaolian_sel, getBeautyValue(7), getContext().getString(R.string.txt_beauty_reset_xiaolian)));
        deformList.add(new BeautyPropertyItem(11, R.drawable.icon_beauty_set_zhailian_nor, R.drawable.icon_beauty_set_zhailian_sel, getBeautyValue(11),getContext().getString(R.string.txt_beauty_reset_zhailian)));

        List<BeautyPropertyItem> microDeformList = new ArrayList<>();
        microDeformList.add(new BeautyPropertyItem(26, R.drawable.icon_beauty_set_shoulianxing_nor, R.drawable.icon_beauty_set_shoulianxing_sel, getBeautyValue(26),getContext().getString(R.string.txt_beauty_reset_shoulianxing)));
        microDeformList.add(new BeautyPropertyItem(22, R.drawable.icon_beauty_set_shouxiaba_nor, R.drawable.icon_beauty_set_shouxiaba_sel, getBeautyValue(22),getContext().getString(R.string.txt_beauty_reset_shouxiaba)));
        microDeformList.add(new BeautyPropertyItem(25, R.drawable.icon_beauty_set_etou_nor, R.drawable.icon_beauty_set_etou_sel, getBeautyValue(25),getContext().getString(R.string.txt_beauty_reset_etou)));
        microDeformList.add(new BeautyPropertyItem(20, R.drawable.icon_beauty_set_shoubiyi_nor, R.drawable.icon_beauty_set_shoubiyi_sel, getBeautyValue(20),getContext().getString(R.string.txt_beauty_reset_shoubiyi)));
        microDeformList.add(new BeautyPropertyItem(21, R.drawable.icon_beauty_set_changbi_nor, R.drawable.icon_beauty_set_changbi_sel, getBeautyValue(21),getContext().getString(R.string.txt_beauty_reset_changbi)));
        microDeformList.add(new BeautyPropertyItem(23, R.drawable.icon_beauty_set_zuichun_nor, R.drawable.icon_beauty_set_zuichun_sel, getBeautyValue(23),getContext().getString(R.string.txt_beauty_reset_zuixing)));
        microDeformList.add(new BeautyPropertyItem(24, R.drawable.icon_beauty_set_shuorenzhong_nor, R.drawable.icon_beauty_set_shuorenzhong_sel, getBeautyValue(24),getContext().getString(R.string.txt_beauty_reset_suorenzhong)));

        List<BeautyPropertyItem> adjustList = new ArrayList<>();
        adjustList.add(new BeautyPropertyItem(8, R.drawable.icon_beauty_set_duibidu_nor, R.drawable.icon_beauty_set_duibidu_sel, getBeautyValue(8), getContext().getString(R.string.txt_beauty_reset_duibidu)));
        adjustList.add(new BeautyPropertyItem(9, R.drawable.icon_beauty_set_baohedu_nor, R.drawable.icon_beauty_set_baohedu_sel, getBeautyValue(9), getContext().getString(R.string.txt_beauty_reset_baohedu)));

        List<BeautyPropertyItem> filterList = new ArrayList<>();
        // The "none" filter has empty text and percent 0, and it is always at index 0 of the
        // filter list, which the click and restore logic depends on.
        BeautyPropertyItem noneItem = new BeautyPropertyItem(0, 2, R.drawable.ic_filter_none, R.drawable.ic_filter_none_sel, 0, "");
        filterList.add(noneItem);
        // The preference reads run on every pass. The filter whose md5 matches the saved one gets
        // the saved strength; every other filter gets its default fraction times 100, truncated to
        // an int, so 0.5 gives 50.
        for (STFilterEntity entity : filterEntities) {
            String md5Select = mPref.getString("key_filter_select_md5");
            int selectVal = mPref.getInt("key_filter_select_value", 0);
            if (entity.md5.equals(md5Select)) {
                filterList.add(new BeautyPropertyItem(3, entity.unselectedIcon, entity.selectedIcon, selectVal, selectVal, entity.md5));
            } else {
//            default item
                filterList.add(new BeautyPropertyItem(3, entity.unselectedIcon, entity.selectedIcon, (int) (entity.defaultVal * 100), (int) (entity.defaultVal * 100), entity.md5));
            }
        }

        // Order matters: the filter list must stay last, because several methods identify the
        // filter tab as the last index.
        mBeautyDatas = new ArrayList<>();
        mBeautyDatas.add(beautyList);
        mBeautyDatas.add(deformList);
        mBeautyDatas.add(microDeformList);
        mBeautyDatas.add(adjustList);
        mBeautyDatas.add(filterList);

        // Titles follow the same order as mBeautyDatas, so tab positions index both lists alike.
        mTabTitles = new ArrayList<>();
        mTabTitles.add(getContext().getString(R.string.txt_beauty_base));
        mTabTitles.add(getContext().getString(R.string.txt_beauty_shape));
        mTabTitles.add(getContext().getString(R.string.txt_beauty_micro_shape));
        mTabTitles.add(getContext().getString(R.string.txt_beauty_adjust));
        mTabTitles.add(getContext().getString(R.string.txt_beauty_filter));
    }


    /**
     * Supplies blank pages and the tab titles, so the tab layout can be driven by a ViewPager
     * without real page content.
     */
    public static class NonePagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<String> titles;

        public NonePagerAdapter(Context context, List<String> titles) {
            this.mContext = context;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            // One page per title, or 0 when no titles were given.
            return titles != null ? titles.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is an empty View added to the container, and destroyItem removes it again.
            View v = new View(mContext);
            container.addView(v);
            return v;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the titles get an empty title instead of an exception.
            if (titles != null && titles.size() > position) {
                return titles.get(position);
            } else {
                return "";
            }
        }
    }


    /**
     * Callbacks through which this fragment reports slider, reset, filter and on/off changes to
     * its host.
     */
    public interface OnBeautyPropertyChangedListener {
        /**
         * beauty or filter changed by drag
         */
        void onBeautyValueChanged(BeautyPropertyItem item);

        /**
         * beauty or filter changed when the seekbar is released
         */
        void onBeautyPropertyChanged(List<BeautyPropertyItem> beautyPropertyItems);

        /**
         * Receives the index of the tab being reset, one of the four non-filter tabs.
         */
        void onResetCurrentTab(int tabIndex);

        void onResetFilter();

        /**
         * Receives the clicked item's text and percent; for the "none" item these are an empty
         * string and 0.
         */
        void onFilterItemClick(String selectFilterMd5, int value);

        /**
         * Receives the items of all tabs when effects are switched off.
         */
        void onBeautyClosed(List<BeautyPropertyItem> beautyPropertyItems);

        void onBeautyOpened();
    }

    /**
     * Must be set before the user can click a filter or reset filters, since those paths call the
     * listener without a null check.
     */
    public void setBeautyPropertyChangedListener(OnBeautyPropertyChangedListener listener) {
        this.mBeautyPropertyChangedListener = listener;
    }
}
