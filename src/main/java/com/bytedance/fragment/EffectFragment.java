/*
 * Hosts a four-tab pager for face beauty, reshape, filter and sticker, plus one shared seek bar
 * that edits the intensity of whichever item is selected, and passes node lists, intensities,
 * filter files and sticker files to the object returned by getCallback(). State is kept in three
 * maps. mSelectMap maps a tab type code to the selected node id or filter position, mProgressMap
 * maps a node id (or the filter type 327680) to an intensity, and mComposerNodeMap maps a node id
 * to its ComposerNode. mSelectType names the entry the seek bar currently edits. The child
 * fragments built in initVP share the first two maps and report clicks through lambdas that set
 * the remembered item fields and then call dispatchProgress. Defaults are loaded from Preferences
 * in the constructor. onClose backs up and clears the state, recoverState restores it, and
 * onDefaultClick rebuilds defaults through the presenter.
 */
package com.bytedance.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bytedance.EffectType;
import com.bytedance.ICheckAvailableCallback;
import com.bytedance.OnCloseListener;
import com.bytedance.adapter.FragmentVPAdapter;
import com.bytedance.adapter.OnPageChangeListenerAdapter;
import com.bytedance.contract.EffectContract;
import com.bytedance.contract.ItemGetContract;
import com.bytedance.model.ButtonItem;
import com.bytedance.model.ComposerNode;
import com.bytedance.model.EffectBackup;
import com.bytedance.model.FilterItem;
import com.bytedance.presenter.EffectPresenter;
import com.ccvideo.R;
import com.google.android.material.tabs.TabLayout;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.view.NoSlideViewPager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 第一层,可以调节强度,视图显示的那个
* */
public class EffectFragment extends BaseFeatureFragment<EffectContract.Presenter, IBeautyListener>
        implements OnCloseListener, MakeupOptionFragment.IMakeupOptionCallback, View.OnClickListener,
        ItemGetContract.View {

    /**
     * Tag that onClose uses to look up the makeup option fragment in the child fragment manager.
     */
    public static final String TAG_MAKEUP_OPTION_FRAGMENT = "makeup_option";

    /**
     * Tab indices, which must match the order initVP adds fragments and titles, because
     * positionToType, getFragmentWithType and onTabSelected all compare against them.
     */
    private int POSITION_BEAUTY = 0;
    private int POSITION_RESHAPE = 1;
    private int POSITION_FILTER = 2;
    private int POSITION_STICKER = 3;

    /**
     * Key the seek bar edits: a node id, the filter type 327680, or a negative value after onClose
     * or a reset click, in which case dispatchProgress ignores input. It starts at the beauty tab
     * type 65536.
     */
    private int mSelectType = 65536;
    /**
     * Intensity per node id in the 0..1 range (seek bar progress divided by 100), plus the filter
     * intensity under key 327680.
     */
    private SparseArray<Float> mProgressMap = new SparseArray<>();
    /**
     * Per tab type (65536 face, 131072 reshape, 327680 filter) this holds the selected node id or
     * filter position. onOptionSelect also stores makeup choices here under the current
     * mSelectType.
     */
    private SparseIntArray mSelectMap = new SparseIntArray();
    /**
     * Nodes to be applied, keyed by id. The presenter turns this map into the path array sent by
     * updateComposerNodes, and dispatchProgress can only change the intensity of a node already
     * present here.
     */
    private SparseArray<ComposerNode> mComposerNodeMap = new SparseArray<>();

    /**
     * Snapshot written by onClose just before the maps are cleared, and read back by recoverState.
     */
    private EffectBackup mBackup = new EffectBackup();
    /**
     * Handed to each child fragment when initVP runs, so it has to be set through
     * setCheckAvailableCallback before the view is created; a later call does not reach the
     * children.
     */
    private ICheckAvailableCallback mCheckAvailableCallback;

    private SeekBar mSeekBar;
    private TabLayout tl;
    private TextView tvTitle;
    private NoSlideViewPager vp;

    private List<Fragment> mFragmentList;

    private AppCompatTextView effectPercent;

    /**
     * Remembered list positions per tab. Position 0 of the face and reshape lists is the reset
     * item, so 1 is the first real entry; -1 for stickers means none.
     */
    private int facePosition = 1;
    private int shapePosition = 1;
    private int filterPosition;
    private int stickerPosition = -1;

    /**
     * Last item chosen on each tab. onTabSelected replays these, and dispatchProgress writes
     * slider values into them.
     */
    private ButtonItem faceItem;
    private ButtonItem shapeItem;
    private FilterItem filterItem;
    private String filterPath;

    private BeautyFaceFragment faceFragment;
    private BeautyFaceFragment shapeFragment;
    private FilterFragment filterFragment;
    private TabStickerFragment stickerFragment;
    /**
     * Application-level preferences, used for the persisted filter and sticker positions and the
     * saved intensities.
     */
    private Preferences sp;
    /**
     * Index of the last selected tab; dispatchProgress uses it to decide which item's value
     * receives the slider value.
     */
    private int currentTypePosition;

    /**
     * Works before attach: the presenter is set, the filter position stored by the filter callback
     * is read back (0 when absent), and initDefaultValues seeds all three maps before any view or
     * callback exists.
     */
    public EffectFragment() {
        setPresenter(new EffectPresenter());
        sp = Preferences.getInstance(YZBApplication.getApp());
        filterPosition = sp.getInt("byte_dance_filter_position", 0);
        initDefaultValues();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout; views are bound in onViewCreated, once the fragment has a
        // view.
        return inflater.inflate(R.layout.fragment_effect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSeekBar = view.findViewById(R.id.pb_effect);
        tl = view.findViewById(R.id.tl_identify);
        tvTitle = view.findViewById(R.id.tv_title_identify);
        vp = view.findViewById(R.id.vp_identify);
        vp.setSlide(true);
        effectPercent = view.findViewById(R.id.effect_percent);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are dispatched. setProgress calls made by this class
                // arrive with fromUser false, so they do not re-enter dispatchProgress. Example: a
                // drag to 45 sends 0.45f and shows "45%".
                if (fromUser) {
                    dispatchProgress(progress / 100f);
                    effectPercent.setText(progress+"%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        /*
         * 描述: tabLayout上点击回调
         * */
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // On a tab change, replays the remembered item through its child fragment so the
            // selection and mSelectType point at it, then sets the bar and label from the item's
            // value.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTypePosition = tab.getPosition();
                if(currentTypePosition==POSITION_BEAUTY) {
                    if (faceFragment != null) {
                        if (faceItem != null) {
                            faceFragment.onItemClick(faceItem, facePosition);
                        }
                    }
                    effectPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                    if (faceItem != null) {
                        // The int cast truncates, so a value of 0.333f shows as 33%; with no
                        // remembered item, the bar falls back to 0.
                        int percent = (int) (faceItem.node.value * 100);
                        effectPercent.setText(percent + "%");
                        mSeekBar.setProgress(percent);
                    } else {
                        effectPercent.setText(0 + "%");
                        mSeekBar.setProgress(0);
                    }
                }else if(currentTypePosition==POSITION_RESHAPE){
                    if (shapeFragment != null) {
                        if (shapeItem != null) {
                            shapeFragment.onItemClick(shapeItem, shapePosition);
                        }
                    }
                    effectPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                    if (shapeItem != null) {
                        int percent = (int) (shapeItem.node.value * 100);
                        effectPercent.setText(percent + "%");
                        mSeekBar.setProgress(percent);
                    } else {
                        effectPercent.setText(0 + "%");
                        mSeekBar.setProgress(0);
                    }
                }else if(currentTypePosition==POSITION_FILTER){
                    if (filterFragment != null) {
                        if (filterItem != null) {
                            filterFragment.onItemClick(filterItem, filterPosition);
                        }
                    }
                    if (filterItem != null) {
                        int progress = (int) (filterItem.intensity * 100);
                        effectPercent.setText(progress + "%");
                        mSeekBar.setProgress(progress);
                        effectPercent.setVisibility(View.VISIBLE);
                        mSeekBar.setVisibility(View.VISIBLE);
                    } else {
                        effectPercent.setVisibility(View.INVISIBLE);
                        mSeekBar.setVisibility(View.INVISIBLE);
                    }
                }else if(currentTypePosition==POSITION_STICKER){
                    mSeekBar.setVisibility(View.INVISIBLE);
                    effectPercent.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // initVP runs after both listeners are attached, so tab changes caused by wiring the
        // TabLayout to the pager are handled too.
        initVP();
    }

    /**
     * Builds the four children in POSITION_* order. Each one is configured through chained setters
     * and given a lambda that updates this fragment's item fields, maps and mSelectType before
     * pushing values to the effect callback.
     */
    private void initVP() {
        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // 初始化美颜
        faceFragment = (BeautyFaceFragment) new BeautyFaceFragment()
                .setType(65536)
                .setProgressMap(mProgressMap)
                .setSelectMap(mSelectMap)
                .setEffectType(getEffectType())
                .setCheckAvailableCallback(mCheckAvailableCallback)
                .setCallback((item, position) -> {
                    // Face click: any item, including the reset entry, makes the bar visible and
                    // becomes the remembered item.
                    effectPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);

                    facePosition = position;
                    faceItem = item;
                    int nodePosition = item.node.id;
                    // The clicked node id becomes the slider key; for the reset item it is -1,
                    // which also blocks dispatchProgress until another item is picked.
                    mSelectType = nodePosition;
                    mSelectMap.put(65536, nodePosition);
                    // The reset entry carries node id -1; it rebuilds the face list with fixed
                    // defaults and skips the dispatch below.
                    if (nodePosition == -1) {//重置按钮对应的
                        resetBeautyFaceDefault();
                        return;
                    }
                    // A node seen for the first time is registered and the node list is re-sent
                    // before its intensity, because dispatchProgress logs and drops updates for
                    // ids missing from mComposerNodeMap. An existing entry is left in place.
                    if (mComposerNodeMap.get(nodePosition) == null) {
                        mComposerNodeMap.put(nodePosition, item.node);
                        updateComposerNodes();
                    }
                    float value = item.node.value;
                    // With updateUi true, this writes the value back into faceItem, refreshes the
                    // child and moves the seek bar. Example: 0.7f sets progress 70 and the label
                    // "70%".
                    dispatchProgress(value);
                    effectPercent.setText((int) (value * 100) + "%");
                });
        // Runs once the face list is ready: takes the item at position 1, shows its value (0.70f
        // shows as 70%) and replays the click so mSelectType points at that node.
        faceFragment.setInitListener(() -> {
                    faceItem = faceFragment.getPosition_1();
                    if (null != faceItem) {
                        Log.e("是否为空"," --- faceFragment --- "+"不为空");
                    }
                    if (null != faceItem) {
                        int percent = (int) (faceItem.node.value * 100);
                        mSeekBar.setProgress(percent);
                        effectPercent.setText(percent + "%");
                    }
                    facePosition = 1;
                    faceFragment.onItemClick(faceItem, 1);
                });
        mFragmentList.add(faceFragment);
        titles.add(getString(R.string.tab_face_beautification));
//---------------------------------------美型--------------------------------------------------
        shapeFragment = (BeautyFaceFragment) new BeautyFaceFragment()
                .setType(131072)
                .setProgressMap(mProgressMap)
                .setSelectMap(mSelectMap)
                .setEffectType(getEffectType())
                .setCheckAvailableCallback(mCheckAvailableCallback)
                .setCallback((item, position) -> {
                    effectPercent.setVisibility(View.VISIBLE);
                    mSeekBar.setVisibility(View.VISIBLE);
                    shapePosition = position;
                    shapeItem = item;
                    int nodePosition = item.node.id;
                    mSelectType = nodePosition;
                    mSelectMap.put(131072, nodePosition);
                    if (nodePosition == -1) {
                        resetBeautyShapeDefault();
                        return;
                    }
                    // Same rule as the face tab: the node has to be in the map before
                    // dispatchProgress can change its intensity.
                    if (mComposerNodeMap.get(nodePosition) == null) {
                        mComposerNodeMap.put(nodePosition, item.node);
                        updateComposerNodes();
                    }
                    float value = item.node.value;
                    dispatchProgress(value);
                    effectPercent.setText((int) (value * 100) + "%");
                });
        // Unlike the face listener, this only remembers the reshape item at position 1; it replays
        // no click and does not touch the bar.
        shapeFragment.setInitListener(() -> {
                    shapeItem = shapeFragment.getPosition_1();
                    if (null != shapeItem) {
                        Log.e("是否为空"," --- shapeFragment "+" --- "+"不为空");
                    }
                });
        mFragmentList.add(shapeFragment);
        titles.add(getString(R.string.tab_face_beauty_reshape));
/***************************滤镜**************************************************************/
        filterFragment = (FilterFragment) new FilterFragment()
                .setSelectMap(mSelectMap)
                .setCheckAvailableCallback(mCheckAvailableCallback)
                .setCallback((item, position) -> {
                    // Persists the position, which the constructor reads back as filterPosition on
                    // the next creation.
                    sp.putInt("byte_dance_filter_position", position);//持久化保存
                    File filterFile = null;
                    // Position 0 is the "none" entry: the remembered filter is cleared, the bar is
                    // hidden, and the child's highlight is reset to -1 and redrawn.
                    if (position == 0) {//这里也是重置按钮在其中
                        filterItem = null;
                        effectPercent.setVisibility(View.INVISIBLE);
                        mSeekBar.setVisibility(View.INVISIBLE);
                        if (filterFragment != null) {
                            filterFragment.setItemList();
                            filterFragment.setSelectPosition(-1);
                            filterFragment.refreshUI();
                        }
                    }else {
                        filterItem = item;
                        effectPercent.setVisibility(View.VISIBLE);
                        mSeekBar.setVisibility(View.VISIBLE);
                    }

                    filterPosition = position;
                    // The filter type 327680 becomes the slider key, so dispatchProgress routes
                    // values to updateFilterIntensity instead of a composer node.
                    mSelectType = 327680;
                    mSelectMap.put(327680, position);

                    // item.resource must not be null, since equals is called on it. An empty
                    // resource yields filterPath "", which updateFilter turns into a null file.
                    if (!item.resource.equals("")) {
                        filterFile = new File(item.resource);
                    }
                    filterPath = filterFile == null ? "" : filterFile.getAbsolutePath();
                    updateFilter(filterPath);
                    // For a real filter on the filter tab, dispatchProgress also copies the
                    // intensity into filterItem and redraws that entry.
                    dispatchProgress(item.intensity);
                    effectPercent.setText((int) (item.intensity * 100) + "%");
                });
        // When the filter list is ready, picks up whatever entry the child reports as selected, so
        // tab switches can replay it.
        filterFragment.setListener(() -> {
                    filterItem = filterFragment.getSelectedFilterItem();
                    if (null != filterItem) {
                        Log.e("是否为空"," --- filterFragment "+" --- "+"不为空");
                    }
                });

        mFragmentList.add(filterFragment);
        titles.add(getString(R.string.tab_filter));
//---------------------------------------贴纸--------------------------------------------------------
        stickerFragment = (TabStickerFragment) new TabStickerFragment()
                .setCheckAvailableCallback(mCheckAvailableCallback)
                .setType(256)
                .setCallback((file, position) -> {
                    // Position 0 clears the sticker highlight and stores -1 as the persisted
                    // sticker position; the file is forwarded in every case below.
                    if (position == 0){
                        if (stickerFragment != null) {
                            stickerFragment.setSelectPosition(-1);
                            sp.putInt("byte_dance_sticker_position", -1);
                            stickerFragment.refreshUI();
                        }
                    }
                    if (getCallback() != null) {
                        getCallback().updateStickerNodes(file);
                    }
                });
        mFragmentList.add(stickerFragment);
        titles.add("贴纸");
//--------------------------------------------------------------------------------------
        FragmentVPAdapter adapter = new FragmentVPAdapter(getChildFragmentManager(), mFragmentList, titles);
        vp.setAdapter(adapter);
        // A limit equal to the page count keeps all four children alive, so the fragment fields
        // used by dispatchProgress and refreshVP stay attached to live pages.
        vp.setOffscreenPageLimit(mFragmentList.size());
        vp.addOnPageChangeListener(new OnPageChangeListenerAdapter() {
            @Override
            public void onPageSelected(int i) {
            }
        });

        // Creates one tab per adapter page, which makes the tab index and the pager index the same
        // number.
        tl.setupWithViewPager(vp);
    }

    /**
     * Builder-style setter returning this; see the field note for when it has to be called.
     */
    public EffectFragment setCheckAvailableCallback(ICheckAvailableCallback callback) {
        mCheckAvailableCallback = callback;
        return this;
    }
    //滤镜单独更新强度,其余按美颜节点更新强度
    @SuppressLint("LongLogTag")
    private void dispatchProgress(float intensity, boolean updateUi) {
        // Central path for an intensity from 0 to 1. Example: on the beauty tab with mSelectType
        // 65792, a drag to 60 sets faceItem's value to 0.6f, redraws that item, stores 0.6f under
        // 65792, sets the mapped node's value and sends it through updateNodeIntensity.
        Log.e("美颜滑动杆","dispatchProgress: "+intensity);
        // A negative key comes from onClose (-1) or a reset item (id -1); nothing is stored or
        // sent.
        if (mSelectType < 0) {//如果这里小于0,不执行任何操作
            return;
        }
        // resetEffect passes false because it replays many nodes without touching the items or the
        // bar.
        if (updateUi) {
            //选中滤镜时, 在预览上进行展示
            if (currentTypePosition == POSITION_FILTER
                    && filterItem!= null && filterPosition != 0) {
                filterItem.intensity = intensity;
                // 将底层的seek数据给到viewpager中的各个item对应视图
                filterFragment.refreshUI(filterPosition);
            }else {
                // Relies on faceItem or shapeItem having been set by a click or an init listener,
                // since their node is written directly.
                if(currentTypePosition == POSITION_BEAUTY){
                    faceItem.node.value = intensity;
                    faceFragment.refreshUIByPosition(facePosition);
                } else if(currentTypePosition == POSITION_RESHAPE){
                    shapeItem.node.value = intensity;
                    shapeFragment.refreshUIByPosition(shapePosition);
                }
            }
            if (mSeekBar != null) {
                // This programmatic setProgress arrives with fromUser false, so the listener does
                // not dispatch again.
                mSeekBar.setProgress((int) (intensity * 100));
                Log.e("美颜滑动杆","mSeekBar != null: "+intensity);
            }
        }

        // Stored under the current key even for the filter, which is why resetEffect can later
        // read the filter intensity from key 327680.
        mProgressMap.put(mSelectType, intensity);//将该次美颜对应的mSelectType,此次progress记录

        if (mSelectType == 327680) {
            updateFilterIntensity(intensity);
        } else {
            /*
            * 描述: get(mSelectType)--- 取mSelectType对应的ComposerNode进行重新赋值 --- 所以在重置的时候,需要注意这个mComposerNodeMap
            * */
            ComposerNode node = mComposerNodeMap.get(mSelectType);
            // Reached when a node was never registered; the value stays in mProgressMap but
            // nothing is sent.
            if (node == null) {
                Log.e("美颜滑动杆","composer node must be added in mComposerNodeMap before, " +
                        "node not found: " + mSelectType + ", map: " + mComposerNodeMap.toString());
                return;
            }
            node.value = intensity;
            updateNodeIntensity(node);
        }
    }

    /**
     * UI-updating variant, used by the seek bar, item clicks and onOptionSelect.
     */
    private void dispatchProgress(float intensity) {
        dispatchProgress(intensity, true);
    }

    /**
     * Turns effects off by sending an empty node list and a null filter, then saves the state and
     * clears it. mComposerNodeMap is kept, so resetEffect can re-send those nodes after
     * recoverState.
     */
    @Override
    public void onClose() {
        boolean hasView = getView() != null;

        // With no callback attached, nothing is sent, backed up or cleared.
        if (getCallback() == null) {
            return;
        }
        updateComposerNodes(new String[0]);
        updateFilter(null);
        // The backup has to be taken before the clear below, or it would save empty maps.
        mBackup.backup(mSelectMap, mProgressMap, mSelectType, filterPath);

        mSelectMap.clear();
        mProgressMap.clear();
        // -1 makes dispatchProgress ignore slider events until recoverState or a click sets a new
        // key.
        mSelectType = -1;

        // Steps that need views are skipped when the view has already been destroyed.
        if (hasView) {
            // 回到美颜tab
            vp.setCurrentItem(0);
            mSeekBar.setProgress(0);
            MakeupOptionFragment optionFragment =
                    (MakeupOptionFragment) getChildFragmentManager().findFragmentByTag(TAG_MAKEUP_OPTION_FRAGMENT);
            refreshVP();
        }
    }

    @Override
    public void onOptionSelect(ComposerNode node, int effectType) {
        int type = mSelectType;

        mSelectMap.put(type, effectType);

        // 无(none)
        if (node.id == -1) {
            mComposerNodeMap.remove(type);
            mProgressMap.remove(type);
            // This delete undoes the put above, so choosing "none" leaves no selection for this
            // key.
            mSelectMap.delete(type);
            mSeekBar.setProgress(0);
            updateComposerNodes();
        } else {
            mComposerNodeMap.put(type, node);
            updateComposerNodes();

            // SparseArray.get with a fallback: the presenter's default for the key is used only
            // when no intensity was stored for it.
            dispatchProgress(mProgressMap.get(type, mPresenter.getDefaultValue(type)));
        }
    }

    @Override
    public void onDefaultClick() {
        if (getCallback() == null) {
            return;
        }
        boolean hasView = getView() != null;

        int oldFaceType = mSelectMap.get(65536, -1);
        int oldShapeType = mSelectMap.get(131072, -1);
        oldFaceType = (oldFaceType == -1) ? -2 : oldFaceType;
        oldShapeType = (oldShapeType == -1) ? -2 : oldShapeType;
        mSelectMap.clear();
        mProgressMap.clear();
        // A null path makes resetEffect send a null filter file, so the filter is removed.
        filterPath = null;
        mComposerNodeMap.clear();

        mPresenter.generateDefaultBeautyNodes(mComposerNodeMap);
        // The four beauty_4Items nodes stay only when one of them is the current slider key.
        // Example: with mSelectType 135424 all four remain; with 65792 all four are removed.
        if (!isBeauty4Items(mSelectType)) {
            mComposerNodeMap.remove(135424);
            mComposerNodeMap.remove(135680);
            mComposerNodeMap.remove(135936);
            mComposerNodeMap.remove(136192);
        }

        // Copies the new default values into the remembered items so the bar and labels match what
        // is applied.
        syncItemValue(faceItem);
        syncItemValue(shapeItem);
        mSelectMap.put(65536, oldFaceType);
        mSelectMap.put(131072, oldShapeType);
        // Re-sends the rebuilt node list and every intensity without moving item views; the bar
        // follows only the node matching mSelectType.
        resetEffect(hasView);

        if (hasView) {
            refreshVP();
        }
    }

    /**
     * Looks up the map node with the item's id and copies its value. A null item, or an id with no
     * node (such as the reset item's -1), leaves the item unchanged.
     */
    private void syncItemValue(ButtonItem item) {
        if (item == null) {
            return;
        }
        ComposerNode node = mComposerNodeMap.get(item.node.id);
        if (node != null) {
            item.node.value = node.value;
        }
    }

    /**
     * When the backup is enabled, restores the slider key and filter path and merges the saved
     * selections and progress into the current maps; existing keys are overwritten and others
     * kept. resetEffect then re-applies the nodes still held in mComposerNodeMap.
     */
    public void recoverState() {
        boolean hasView = getView() != null;

        if (mBackup.isEnable()) {
            mSelectType = mBackup.getSelectType();
            filterPath = mBackup.getSavedFilterPath();

            SparseIntArray selectMap = mBackup.getSelectMap();
            SparseArray<Float> progressMap = mBackup.getProgressMap();

            // SparseIntArray is walked by index with keyAt, since it cannot be iterated directly.
            for (int i = 0; i < selectMap.size(); i++) {
                int key = selectMap.keyAt(i);
                mSelectMap.put(key, selectMap.get(key));
            }

            for (int i = 0; i < progressMap.size(); i++) {
                int key = progressMap.keyAt(i);
                mProgressMap.put(key, progressMap.get(key));
            }
        }
        resetEffect(hasView);
        if (hasView) {
            refreshVP();
        }
    }

    /**
     * Sends the node list, then for each node with an intensity makes it the slider key for a
     * moment and dispatches its value with updateUi false. The bar follows only the node equal to
     * the previously saved key; Math.round turns 0.335f into 34. Afterwards the filter is re-sent
     * and the saved key restored.
     */
    private void resetEffect(boolean hasView) {
        int savedSelectType = mSelectType;
        updateComposerNodes();
        for (int i = 0; i < mComposerNodeMap.size(); ++i) {
            ComposerNode composerNode = mComposerNodeMap.valueAt(i);
            // The presenter decides which node ids carry an adjustable intensity; the others are
            // only in the list.
            if (mPresenter.hasIntensity(composerNode.id)) {
                mSelectType = composerNode.id;
                dispatchProgress(composerNode.value, false);
                if (hasView && (mSelectType == savedSelectType)) {
                    mSeekBar.setProgress(Math.round(composerNode.value * 100));
                }
            }
        }
        updateFilter(filterPath);
        // When a filter is set, its intensity is re-sent from key 327680, with 0 if none was
        // stored.
        if (!TextUtils.isEmpty(filterPath)) {
            updateFilterIntensity(mProgressMap.get(327680, 0f));
        }
        // Restoring the key matters: without it the slider would go on editing whichever node the
        // loop visited last.
        mSelectType = savedSelectType;
    }

    /**
     * Redraws only the beauty and filter children; the sticker child is not refreshed here.
     */
    private void refreshVP() {
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof BeautyFaceFragment) {
                ((BeautyFaceFragment) fragment).refreshUI();
            } else if (fragment instanceof FilterFragment) {
                ((FilterFragment) fragment).refreshUI();
            }
        }
    }

    /**
     * The presenter turns the node map into the string array the callback receives.
     */
    private void updateComposerNodes() {
        updateComposerNodes(mPresenter.generateComposerNodes(mComposerNodeMap));
    }

    /**
     * Like the other update helpers below, this drops the call silently when no callback is
     * attached.
     */
    private void updateComposerNodes(String[] nodes) {
        if (getCallback() == null) {
            return;
        }
        getCallback().updateComposeNodes(nodes);
    }

    private void updateNodeIntensity(ComposerNode node) {
        if (getCallback() == null) {
            return;
        }
        getCallback().updateComposeNodeIntensity(node);
    }

    /**
     * A null or empty path becomes a null file, which is how "no filter" is passed on.
     */
    private void updateFilter(String filterPath) {
        if (getCallback() == null) {
            return;
        }
        File file = TextUtils.isEmpty(filterPath) ? null : new File(filterPath);
        getCallback().onFilterSelected(file);
    }

    /**
     * Filter intensity is sent as a plain value, separately from composer node intensities.
     */
    private void updateFilterIntensity(float intensity) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onFilterValueChanged(intensity);
    }

    /**
     * Passes the on/off switch straight to the callback when one is attached.
     */
    public void setEffectOn(boolean on) {
        if (getCallback() == null) {
            return;
        }
        getCallback().setEffectOn(on);
    }

    /**
     * Fixed type codes per effect group; closeMakeup closes two codes, 262144 and 393216.
     */
    private void closeBeautyFace() {
        closeEffect(65536);
    }

    private void closeBeautyBody() {
        closeEffect(196608);
    }

    private void closeBeautyReshape() {
        closeEffect(131072);
    }

    private void closeMakeup() {
        closeEffect(262144);
        closeEffect(393216);
    }

    /**
     * The presenter removes the type's nodes, progress and selection from the three maps, then the
     * reduced list is re-sent and the bar zeroed. Only the four tab types map to a child fragment,
     * so for 196608, 262144 or 393216 no child is refreshed.
     */
    private void closeEffect(int effectType) {
        mPresenter.removeNodesOfType(mComposerNodeMap, effectType);
        mPresenter.removeProgressInMap(mProgressMap, effectType);
        mPresenter.removeTypeInMap(mSelectMap, effectType);
        updateComposerNodes();
        mSeekBar.setProgress(0);
        Fragment foundFragment = getFragmentWithType(effectType);
        if (foundFragment instanceof BeautyFaceFragment) {
            ((BeautyFaceFragment) foundFragment).refreshUI();
        } else if (foundFragment instanceof FilterFragment) {
            ((FilterFragment) foundFragment).refreshUI();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's layout space when hidden.
     */
    private void showOrHideProgressBar(boolean show) {
        mSeekBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The created option fragment reports back to this class through onOptionSelect.
     */
    private Fragment generateMakeupOptionFragment() {
        return new MakeupOptionFragment().setCallback(this);
    }

    /**
     * 将tab位置转换为类型
     * 美颜，美型，滤镜，贴纸
     *
     */
    private int positionToType(int position) {
        // Tab index to type code, the inverse of getFragmentWithType's switch; an unknown index
        // gives 0.
        if (position == POSITION_BEAUTY) {
            return 65536;
        } else if (position == POSITION_RESHAPE) {
            return 131072;
        } else if (position == POSITION_FILTER) {
            return 327680;
        } else if (position == POSITION_STICKER) {
            return 256;
        }
        return 0;
    }


    /**
     * Returns null before initVP has built the list, or for any type other than the four tab
     * types; the bounds check protects the list lookup.
     */
    private Fragment getFragmentWithType(int effectType) {
        Fragment foundFragment = null;
        if (mFragmentList == null) {
            return foundFragment;
        }
        int position = -1;
        switch (effectType) {
            case 65536:
                position = POSITION_BEAUTY;
                break;
            case 131072:
                position = POSITION_RESHAPE;
                break;
            case 327680:
                position = POSITION_FILTER;
                break;
            case 256:
                position = POSITION_STICKER;
                break;
            default:
                break;
        }
        if (position >= 0 && position < mFragmentList.size()) {
            foundFragment = mFragmentList.get(position);
        }

        return foundFragment;
    }

    /**
     * Returns the type of effect application scenario <br/>
     * 获取本次使用效果的业务场景
     *
     * @return type, NotNull
     */
    @Override
    public EffectType getEffectType() {
        // Falls back to CAMERA when there are no arguments or "effect_type" holds another type.
        // initVP reads this, so the arguments have to be set before the view is created.
        Bundle args = getArguments();
        if (args == null) {
            return EffectType.CAMERA;
        }
        Serializable serial = args.getSerializable("effect_type");
        if (serial instanceof EffectType) {
            return (EffectType) serial;
        }
        return EffectType.CAMERA;
    }

    /**
     * 从本地存储读取初始强度,并注册默认的美颜、美型节点
     */
    private void initDefaultValues() {
        //美颜
        float buffing = sp.getFloat("byte_dance_smooth_value", 0.70f);
        // Each intensity comes from preferences with a fixed fallback (smoothing 0.70f when unset)
        // and is stored under its node id. The same value seeds the matching ComposerNode below,
        // so the map and the node start out equal.
        mProgressMap.put(65792, buffing);
        float whiting = sp.getFloat("byte_dance_whiten_value", 0.33f);
        mProgressMap.put(66048, whiting);
        float sharp = sp.getFloat("byte_dance_sharpen_value", 0.45f);
        mProgressMap.put(66304, sharp);
        //美型
        float ck_overall = sp.getFloat("byte_dance_cheek_reshape_value", 0.45f);
        mProgressMap.put(131328, ck_overall);
        float cf_cutface = sp.getFloat("byte_dance_face_cut_value", 0.0f);
        mProgressMap.put(132096, cf_cutface);
        float cf_face = sp.getFloat("byte_dance_face_small_value", 0.0f);
        mProgressMap.put(131840, cf_face);
        float ek_eye = sp.getFloat("byte_dance_eye_reshape_value", 0.45f);
        mProgressMap.put(131584, ek_eye);
        float rotate_eye = sp.getFloat("reshape_eye_rotate", 0.0f);
        mProgressMap.put(133888, rotate_eye);
        float ehk_cheek = sp.getFloat("reshape_cheek", 0.2f);
        mProgressMap.put(132352, ehk_cheek);
        float ejaw_jaw = sp.getFloat("reshape_jaw", 0.4f);
        mProgressMap.put(132608, ejaw_jaw);
        float ek_nose_lean = sp.getFloat("byte_dance_nose_lean_value", 0.2f);
        mProgressMap.put(132864, ek_nose_lean);
        float rotate_mov_nose = sp.getFloat("reshape_nose_long", 0.0f);
        mProgressMap.put(133120, rotate_mov_nose);
        float ek_chin = sp.getFloat("byte_dance_chin_value", 0.0f);
        mProgressMap.put(133376, ek_chin);
        float ek_forehead = sp.getFloat("byte_dance_forehead_value", 0.0f);
        mProgressMap.put(133632, ek_forehead);
        float ek_zoom_mouth = sp.getFloat("byte_dance_mouth_zoom_value", 0.15f);
        mProgressMap.put(134144, ek_zoom_mouth);
        float ek_mouth_smile = sp.getFloat("reshape_mouth_smile", 0.0f);
        mProgressMap.put(134400, ek_mouth_smile);
        float ek_eye_space = sp.getFloat("reshape_eye_spacing", 0.15f);
        mProgressMap.put(134656, ek_eye_space);
        float ek_eye_move = sp.getFloat("reshape_eye_move", 0.0f);
        mProgressMap.put(134912, ek_eye_move);
        float ek_mouth_move = sp.getFloat("reshape_mouth_move", 0.0f);
        mProgressMap.put(135168, ek_mouth_move);
        float ek_bright_eye = sp.getFloat("reshape_brighten_eye", 0.0f);
        mProgressMap.put(135424, ek_bright_eye);
        float ek_remove_pouches = sp.getFloat("reshape_remove_pouch", 0.0f);
        mProgressMap.put(135680, ek_remove_pouches);
        float ek_remove_smile_folds = sp.getFloat("reshape_smile_folds", 0.0f);
        mProgressMap.put(135936, ek_remove_smile_folds);
        float ek_white_teeth = sp.getFloat("reshape_whiten_teeth", 0.0f);
        mProgressMap.put(136192, ek_white_teeth);
        float ek_single_eyelid = sp.getFloat("reshape_single_to_double_eyelid", 0.0f);
        mProgressMap.put(136448, ek_single_eyelid);
        // Unlike the reads above, this one goes through the no-argument Preferences accessor
        // instead of sp.
        float ek_eye_plump = Preferences.getInstance().getFloat("reshape_eye_plump", 0.35f);
        mProgressMap.put(136704, ek_eye_plump);
        //默认选中项
        mSelectMap.put(65536, 65792);
        mSelectMap.put(131072, 131328);
        // Nodes are only stored here; they reach the effect when updateComposerNodes or
        // resetEffect runs later.
        mComposerNodeMap.put(65792, new ComposerNode(65792, "beauty_Android_live", "smooth", buffing));
        mComposerNodeMap.put(66048, new ComposerNode(66048, "beauty_Android_live", "whiten", whiting));
        mComposerNodeMap.put(66304, new ComposerNode(66304, "beauty_Android_live", "sharp", sharp));
        ComposerNode overall = new ComposerNode(131328, "reshape_live", "Internal_Deform_Overall", ck_overall);
        mComposerNodeMap.put(131328, overall);
        ComposerNode cutFace = new ComposerNode(132096, "reshape_live", "Internal_Deform_CutFace", cf_cutface);
        mComposerNodeMap.put(132096, cutFace);
        ComposerNode face = new ComposerNode(131840, "reshape_live", "Internal_Deform_Face", cf_face);
        mComposerNodeMap.put(131840, face);
        ComposerNode eye = new ComposerNode(131584, "reshape_live", "Internal_Deform_Eye", ek_eye);
        mComposerNodeMap.put(131584, eye);
        ComposerNode rotateEye = new ComposerNode(133888, "reshape_live", "Internal_Deform_RotateEye", rotate_eye);
        mComposerNodeMap.put(133888, rotateEye);
        ComposerNode cheekbone = new ComposerNode(132352, "reshape_live", "Internal_Deform_Zoom_Cheekbone", ehk_cheek);
        mComposerNodeMap.put(132352, cheekbone);
        ComposerNode jaw = new ComposerNode(132608, "reshape_live", "Internal_Deform_Zoom_Jawbone", ejaw_jaw);
        mComposerNodeMap.put(132608, jaw);
        ComposerNode nose = new ComposerNode(132864, "reshape_live", "Internal_Deform_Nose", ek_nose_lean);
        mComposerNodeMap.put(132864, nose);
        ComposerNode moved_nose = new ComposerNode(133120, "reshape_live", "Internal_Deform_MovNose", rotate_mov_nose);
        mComposerNodeMap.put(133120, moved_nose);
        ComposerNode chin = new ComposerNode(133376, "reshape_live", "Internal_Deform_Chin", ek_chin);
        mComposerNodeMap.put(133376, chin);
        ComposerNode forehead = new ComposerNode(133632, "reshape_live", "Internal_Deform_Forehead", ek_forehead);
        mComposerNodeMap.put(133632, forehead);
        ComposerNode zoomMouth = new ComposerNode(134144, "reshape_live", "Internal_Deform_ZoomMouth", ek_zoom_mouth);
        mComposerNodeMap.put(134144, zoomMouth);
        ComposerNode mouthSimile = new ComposerNode(134400, "reshape_live", "Internal_Deform_MouthCorner", ek_mouth_smile);
        mComposerNodeMap.put(134400, mouthSimile);
        ComposerNode spacingEye = new ComposerNode(134656, "reshape_live", "Internal_Eye_Spacing", ek_eye_space);
        mComposerNodeMap.put(134656, spacingEye);
        ComposerNode moveEye = new ComposerNode(134912, "reshape_live", "Internal_Deform_Eye_Move", ek_eye_move);
        mComposerNodeMap.put(134912, moveEye);
        ComposerNode moveMouth = new ComposerNode(135168, "reshape_live", "Internal_Deform_MovMouth", ek_mouth_move);
        mComposerNodeMap.put(135168, moveMouth);
        //beauty_4Items
        ComposerNode brightEye = new ComposerNode(135424, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", ek_bright_eye);
        mComposerNodeMap.put(135424, brightEye);
        ComposerNode removePouches = new ComposerNode(135680, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", ek_remove_pouches);
        mComposerNodeMap.put(135680, removePouches);
        ComposerNode removeSmileFolds = new ComposerNode(135936, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", ek_remove_smile_folds);
        mComposerNodeMap.put(135936, removeSmileFolds);
        ComposerNode whiteTeeth = new ComposerNode(136192, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", ek_white_teeth);
        mComposerNodeMap.put(136192, whiteTeeth);
        //美型(双眼皮 --- 卧蚕)
        ComposerNode singleEyelid = new ComposerNode(136448, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", ek_single_eyelid);
        mComposerNodeMap.put(136448, singleEyelid);
        ComposerNode eyePlump = new ComposerNode(136704, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", ek_eye_plump);
        mComposerNodeMap.put(136704, eyePlump);
    }





    /**
     * 重置美型
     */
    private void resetBeautyShapeDefault() {
        // Rebuilds the reshape list from saved preference values, not fixed constants. The reset
        // item (id -1) sits at index 0 and the entries follow the ids and keys used in
        // initDefaultValues. Item 1 is selected, both maps are overwritten, and the list and each
        // intensity are sent again.
        if (getContext() == null || shapeFragment == null) {
            return;
        }

        List<ButtonItem> buttonItems = new ArrayList<>();
        ButtonItem item;
        item = new ButtonItem(R.drawable.icon_beauty_reset,
                "重置",
                new ComposerNode(-1));
        buttonItems.add(item);
        float cheekBoneValue = Preferences.getInstance().getFloat("byte_dance_cheek_reshape_value", 0.45f);
        item = new ButtonItem(R.drawable.ic_beauty_cheek_reshape,
                "瘦脸",
                new ComposerNode(131328, "reshape_live",
                        "Internal_Deform_Overall", cheekBoneValue));
        buttonItems.add(item);

        float facerValue = Preferences.getInstance().getFloat("byte_dance_face_cut_value", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_face_cut,
                "窄脸",
                new ComposerNode(132096, "reshape_live",
                        "Internal_Deform_CutFace", facerValue));
        buttonItems.add(item);

        float facerSValue = Preferences.getInstance().getFloat("byte_dance_face_small_value", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_face_small,
                "小脸",
                new ComposerNode(131840, "reshape_live",
                        "Internal_Deform_Face", facerSValue));
        buttonItems.add(item);

        float eyetrV = Preferences.getInstance().getFloat("byte_dance_eye_reshape_value", 0.45f);
        item = new ButtonItem(R.drawable.ic_beauty_eye_reshape,
                "大眼",
                new ComposerNode(131584, "reshape_live",
                        "Internal_Deform_Eye", eyetrV));
        buttonItems.add(item);

        float rotateEyeValue = Preferences.getInstance().getFloat("reshape_eye_rotate", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_eye_rotate,
                "眼角度",
                new ComposerNode(133888, "reshape_live",
                        "Internal_Deform_RotateEye", rotateEyeValue));
        buttonItems.add(item);

        float cheekValue = Preferences.getInstance().getFloat("reshape_cheek", 0.2f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_cheek,
                "瘦颧骨",
                new ComposerNode(132352, "reshape_live",
                        "Internal_Deform_Zoom_Cheekbone", cheekValue));
        buttonItems.add(item);

        float jawValue = Preferences.getInstance().getFloat("reshape_jaw", 0.4f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_jaw,
                "下颌骨",
                new ComposerNode(132608, "reshape_live",
                        "Internal_Deform_Zoom_Jawbone", jawValue));
        buttonItems.add(item);

        float noseLValue = Preferences.getInstance().getFloat("byte_dance_nose_lean_value", 0.2f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_nose_lean,
                "瘦鼻",
                new ComposerNode(132864, "reshape_live",
                        "Internal_Deform_Nose", noseLValue));
        buttonItems.add(item);

        float noseRValue = Preferences.getInstance().getFloat("reshape_nose_long", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_nose_long,
                "长鼻",
                new ComposerNode(133120, "reshape_live",
                        "Internal_Deform_MovNose", noseRValue));
        buttonItems.add(item);

        float chinShortValue = Preferences.getInstance().getFloat("byte_dance_chin_value", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_chin,
                "下巴",
                new ComposerNode(133376, "reshape_live",
                        "Internal_Deform_Chin", chinShortValue));
        buttonItems.add(item);

        float foreheadValue = Preferences.getInstance().getFloat("byte_dance_forehead_value", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_forehead,
                "额头",
                new ComposerNode(133632, "reshape_live",
                        "Internal_Deform_Forehead", foreheadValue));
        buttonItems.add(item);

        float mouthZoomValue = Preferences.getInstance().getFloat("byte_dance_mouth_zoom_value", 0.15f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_mouth_zoom,
                "嘴型",
                new ComposerNode(134144, "reshape_live",
                        "Internal_Deform_ZoomMouth", mouthZoomValue));
        buttonItems.add(item);

        float mouthSmileValue = Preferences.getInstance().getFloat("reshape_mouth_smile", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_mouth_smile,
                "微笑",
                new ComposerNode(134400, "reshape_live",
                        "Internal_Deform_MouthCorner", mouthSmileValue));
        buttonItems.add(item);

        float eyeSpaceV = Preferences.getInstance().getFloat("reshape_eye_spacing", 0.15f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_eye_space,
                "眼距",
                new ComposerNode(134656, "reshape_live",
                        "Internal_Eye_Spacing", eyeSpaceV));
        buttonItems.add(item);

        float eyeMoveV = Preferences.getInstance().getFloat("reshape_eye_move", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_eye_move,
                "眼移动",
                new ComposerNode(134912, "reshape_live",
                        "Internal_Deform_Eye_Move", eyeMoveV));
        buttonItems.add(item);

        float mouthMoveV = Preferences.getInstance().getFloat("reshape_mouth_move", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_reshape_mouth_move,
                "缩人中",
                new ComposerNode(135168, "reshape_live",
                        "Internal_Deform_MovMouth", mouthMoveV));
        buttonItems.add(item);
//---------------------------------------------------------------------
        float brightEyeV = Preferences.getInstance().getFloat("reshape_brighten_eye", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_brighten_eye,
                "亮眼",
                new ComposerNode(135424, "beauty_4Items",
                        "BEF_BEAUTY_BRIGHTEN_EYE", brightEyeV));
        buttonItems.add(item);

        float removePouchValue = Preferences.getInstance().getFloat("reshape_remove_pouch", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_remove_pouch,
                "黑眼圈",
                new ComposerNode(135680, "beauty_4Items",
                        "BEF_BEAUTY_REMOVE_POUCH", removePouchValue));
        buttonItems.add(item);

        float smileFoldsValue = Preferences.getInstance().getFloat("reshape_smile_folds", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_smile_folds,
                "法令纹",
                new ComposerNode(135936, "beauty_4Items",
                        "BEF_BEAUTY_SMILES_FOLDS", smileFoldsValue));
        buttonItems.add(item);

        float whitenTeethValue = Preferences.getInstance().getFloat("reshape_whiten_teeth", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_whiten_teeth,
                "白牙",
                new ComposerNode(136192, "beauty_4Items",
                        "BEF_BEAUTY_WHITEN_TEETH", whitenTeethValue));
        buttonItems.add(item);
//---------------------------------------------------------------------
        float singleEyelidValue = Preferences.getInstance().getFloat("reshape_single_to_double_eyelid", 0.0f);
        item = new ButtonItem(R.drawable.ic_beauty_double_eyelid,
                "双眼皮",
                new ComposerNode(136448,
                        "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE",
                        singleEyelidValue));
        buttonItems.add(item);

        float eyePlumpValue = Preferences.getInstance().getFloat("reshape_eye_plump", 0.35f);
        item = new ButtonItem(R.drawable.ic_beauty_eye_plump,
                "卧蚕",
                new ComposerNode(136704,
                        "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", eyePlumpValue));
        buttonItems.add(item);

        // Installs the list and selects index 1, the first entry after the reset item.
        shapeFragment.setItemList(buttonItems, 1);
        shapeItem = shapeFragment.getPosition_1();
        if (null != shapeItem) {
            int shapePer = (int) (shapeItem.node.value * 100);
            mSeekBar.setProgress(shapePer);
            effectPercent.setText(shapePer + "%");
            shapePosition = 1;
            // Replays the click so the slider key and the child's highlight follow the first
            // reshape entry.
            shapeFragment.onItemClick(shapeItem, shapePosition);
        }
        // Set again here so the position is 1 even when no item came back at index 1.
        shapePosition = 1;

        // 给各个map注册默认值
        mProgressMap.put(131328, cheekBoneValue);

        mProgressMap.put(132096, facerValue);

        mProgressMap.put(131840, facerSValue);

        mProgressMap.put(131584, eyetrV);

        mProgressMap.put(133888, rotateEyeValue);

        mProgressMap.put(132352, cheekValue);

        mProgressMap.put(132608, jawValue);

        mProgressMap.put(132864, noseLValue);

        mProgressMap.put(133120, noseRValue);

        mProgressMap.put(133376, chinShortValue);

        mProgressMap.put(133632, foreheadValue);

        mProgressMap.put(134144, mouthZoomValue);

        mProgressMap.put(134400, mouthSmileValue);

        mProgressMap.put(134656, eyeSpaceV);

        mProgressMap.put(134912, eyeMoveV);

        mProgressMap.put(135168, mouthMoveV);

        mProgressMap.put(135424, brightEyeV);
        mProgressMap.put(135680, removePouchValue);
        mProgressMap.put(135936, smileFoldsValue);
        mProgressMap.put(136192, whitenTeethValue);

        mProgressMap.put(136448, singleEyelidValue);
        mProgressMap.put(136704, eyePlumpValue);

        // New node objects replace any existing map entries under the same ids.
        ComposerNode overallNode = new ComposerNode(131328, "reshape_live",
                "Internal_Deform_Overall", cheekBoneValue);
        mComposerNodeMap.put(131328, overallNode);

        ComposerNode cutFaceNode = new ComposerNode(132096, "reshape_live",
                "Internal_Deform_CutFace", facerValue);
        mComposerNodeMap.put(132096, cutFaceNode);

        ComposerNode cutFaceSNode = new ComposerNode(131840, "reshape_live",
                "Internal_Deform_Face", facerSValue);
        mComposerNodeMap.put(131840, cutFaceSNode);

        ComposerNode cutEye = new ComposerNode(131584, "reshape_live",
                "Internal_Deform_Eye", eyetrV);
        mComposerNodeMap.put(131584, cutEye);
        ComposerNode cutEyeR = new ComposerNode(133888, "reshape_live",
                "Internal_Deform_RotateEye", rotateEyeValue);
        mComposerNodeMap.put(133888, cutEyeR);

        ComposerNode cutCheek = new ComposerNode(132352, "reshape_live",
                "Internal_Deform_Zoom_Cheekbone", cheekValue);
        mComposerNodeMap.put(132352, cutCheek);

        ComposerNode cutJaw = new ComposerNode(132608, "reshape_live",
                "Internal_Deform_Zoom_Jawbone", jawValue);
        mComposerNodeMap.put(132608, cutJaw);

        ComposerNode cutNose = new ComposerNode(132864, "reshape_live",
                "Internal_Deform_Nose", noseLValue);
        mComposerNodeMap.put(132864, cutNose);
        ComposerNode cutNoseR = new ComposerNode(133120, "reshape_live",
                "Internal_Deform_MovNose", noseRValue);
        mComposerNodeMap.put(133120, cutNoseR);

        ComposerNode cutChin = new ComposerNode(133376, "reshape_live",
                "Internal_Deform_Chin", chinShortValue);
        mComposerNodeMap.put(133376, cutChin);

        ComposerNode cutForehead = new ComposerNode(133632, "reshape_live",
                "Internal_Deform_Forehead", foreheadValue);
        mComposerNodeMap.put(133632, cutForehead);

        ComposerNode cutZoomM = new ComposerNode(134144, "reshape_live",
                "Internal_Deform_ZoomMouth", mouthZoomValue);
        mComposerNodeMap.put(134144, cutZoomM);
        ComposerNode cutMouthSmile = new ComposerNode(134400, "reshape_live",
                "Internal_Deform_MouthCorner", mouthSmileValue);
        mComposerNodeMap.put(134400, cutMouthSmile);
        //眼距
        ComposerNode cutEyeSpace = new ComposerNode(134656, "reshape_live",
                "Internal_Eye_Spacing", eyeSpaceV);
        mComposerNodeMap.put(134656, cutEyeSpace);
        //眼移动
        ComposerNode cutEyeM = new ComposerNode(134912, "reshape_live",
                "Internal_Deform_Eye_Move", eyeMoveV);
        mComposerNodeMap.put(134912, cutEyeM);
        //缩人中
        ComposerNode cutMouthM = new ComposerNode(135168, "reshape_live",
                "Internal_Deform_MovMouth", mouthMoveV);
        mComposerNodeMap.put(135168, cutMouthM);


        //beauty_4Items
        ComposerNode brightEyeNode = new ComposerNode(135424,
                "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", brightEyeV);
        mComposerNodeMap.put(135424, brightEyeNode);

        ComposerNode removePouchNode = new ComposerNode(135680,
                "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", removePouchValue);
        mComposerNodeMap.put(135680, removePouchNode);

        ComposerNode smileFoldsNode = new ComposerNode(135936,
                "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", smileFoldsValue);
        mComposerNodeMap.put(135936, smileFoldsNode);

        ComposerNode whitenTeethNode = new ComposerNode(136192,
                "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", whitenTeethValue);
        mComposerNodeMap.put(136192, whitenTeethNode);
        //beauty_eye_surgery
        ComposerNode singleEyelidNode = new ComposerNode(136448,
                "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", singleEyelidValue);
        mComposerNodeMap.put(136448, singleEyelidNode);

        ComposerNode eyePlumpNode = new ComposerNode(136704,
                "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", eyePlumpValue);
        mComposerNodeMap.put(136704, eyePlumpNode);


        // The full list is sent first, then each reshape node's intensity, the same order the
        // click callbacks use.
        updateComposerNodes();
        updateNodeIntensity(overallNode);
        updateNodeIntensity(cutFaceNode);
        updateNodeIntensity(cutFaceSNode);
        updateNodeIntensity(cutEye);
        updateNodeIntensity(cutEyeR);
        updateNodeIntensity(cutCheek);
        updateNodeIntensity(cutJaw);
        updateNodeIntensity(cutNose);
        updateNodeIntensity(cutNoseR);
        updateNodeIntensity(cutChin);
        updateNodeIntensity(cutForehead);
        updateNodeIntensity(cutZoomM);
        updateNodeIntensity(cutMouthSmile);

        updateNodeIntensity(cutEyeSpace);
        updateNodeIntensity(cutEyeM);
        updateNodeIntensity(cutMouthM);

        updateNodeIntensity(brightEyeNode);
        updateNodeIntensity(removePouchNode);
        updateNodeIntensity(smileFoldsNode);
        updateNodeIntensity(whitenTeethNode);

        updateNodeIntensity(singleEyelidNode);
        updateNodeIntensity(eyePlumpNode);
    }


    /**
     * 重置美颜
     */
    private void resetBeautyFaceDefault() {
        // Restores fixed face defaults (0.7 smooth, 0.33 whiten, 0.45 sharpen) whatever is in
        // preferences, then selects index 1, rewrites both maps and re-sends the list and three
        // intensities.
        if (getContext() == null || faceFragment == null) {
            return;
        }
        // Capacity of four: the reset entry plus three face items.
        List<ButtonItem> buttonItems = new ArrayList<>(4);
        ButtonItem item;
        float smoothing = 0.7f;
        item = new ButtonItem(R.drawable.icon_beauty_reset,
                getContext().getString(R.string.setting_reset),
                new ComposerNode(-1));
        buttonItems.add(item);
        item = new ButtonItem(R.drawable.ic_byte_smooth,
                getContext().getString(R.string.beauty_face_smooth),
                new ComposerNode(65792, "beauty_Android_live",
                        "smooth", smoothing));
        buttonItems.add(item);

        float whitening = 0.33f;
        item = new ButtonItem(R.drawable.ic_byte_whiten,
                getContext().getString(R.string.beauty_face_whiten),
                new ComposerNode(66048, "beauty_Android_live",
                        "whiten", whitening));
        buttonItems.add(item);

        float sharpening = 0.45f;
        item = new ButtonItem(R.drawable.ic_byte_reshapen,
                getContext().getString(R.string.beauty_face_sharpen),
                new ComposerNode(66304, "beauty_Android_live",
                        "sharp", sharpening));
        buttonItems.add(item);


        // Index 0 is the reset entry, so index 1 (smooth) becomes the selected item.
        faceFragment.setItemList(buttonItems, 1);
        faceItem = faceFragment.getPosition_1();
        if (null != faceItem) {
            int facePer = (int) (faceItem.node.value * 100);
            mSeekBar.setProgress(facePer);
            effectPercent.setText(facePer + "%");
            facePosition = 1;
            faceFragment.onItemClick(faceItem, facePosition);
        }
        facePosition = 1;

        // 给各个map注册默认值
        mProgressMap.put(65792, smoothing);

        mProgressMap.put(66048, whitening);

        mProgressMap.put(66304, sharpening);

        ComposerNode smoothingNode = new ComposerNode(
                65792, "beauty_Android_live", "smooth", smoothing);
        mComposerNodeMap.put(65792, smoothingNode);

        ComposerNode whiteningNode = new ComposerNode(
                66048, "beauty_Android_live", "whiten", whitening);
        mComposerNodeMap.put(66048, whiteningNode);

        ComposerNode sharpeningNode = new ComposerNode(
                66304, "beauty_Android_live", "sharp", sharpening);
        mComposerNodeMap.put(66304, sharpeningNode);

        // As in the reshape reset, the list goes out before the three intensities.
        updateComposerNodes();
        updateNodeIntensity(smoothingNode);
        updateNodeIntensity(whiteningNode);
        updateNodeIntensity(sharpeningNode);
    }

    /**
     * Click handling lives in the child callbacks and tab listener; this view-level handler has an
     * empty body.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * True only for the four node ids created under "beauty_4Items".
     */
    private boolean isBeauty4Items(int nodeId) {
        return nodeId == 135424 ||
                nodeId == 135680 ||
                nodeId == 135936 ||
                nodeId == 136192;
    }

    /**
     * Effect operations whose names match the calls this class makes on getCallback(): node list,
     * node intensity, filter file, filter intensity, on/off switch, default reset and sticker
     * file.
     */
    public interface IEffectCallback {
        void updateComposeNodes(String[] filePaths);
        void updateComposeNodeIntensity(ComposerNode node);
        void onFilterSelected(File file);
        void onFilterValueChanged(float value);
        void setEffectOn(boolean checked);
        void onDefaultClick();
        void updateStickerNodes(File file);

    }

    /**
     * refreshVP calls refreshUI on the children through their concrete types, not through this
     * interface.
     */
    public interface IRefreshFragment {
        /**
         * Something changed, refresh the ui <br/>
         * 有事件发生，需要ui更新时刷新界面
         */
        void refreshUI();
    }
}
