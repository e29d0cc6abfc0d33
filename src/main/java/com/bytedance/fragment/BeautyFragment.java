/*
 * Hosts one of three beauty panels in a child container, plus a switch that turns the active
 * panel's effect on or off. The constructor used decides the panel: an ImgSTFilter selects the ST
 * panel, and a preview view with a ByteDanceFilter selects the EffectFragment panel. Any other
 * constructor falls back to the KSY panel. onViewCreated builds the chosen panel through initUI
 * and then wires the switch, which tests the same flags in the same order, so it reaches the panel
 * that was built. Panel callbacks forward user choices to the matching filter, and switch changes
 * are also reported to an optional toggle listener.
 */
package com.bytedance.fragment;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.model.ComposerNode;
import com.ccvideo.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.live.beauty.BeautyPropertyItem;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.live.st.beauty.ByteDanceFilter;
import com.valvivio.video.live.st.beauty.ImgSTFilter;

import java.io.File;
import java.util.List;

public class BeautyFragment extends BaseFragment {

    /**
     * Tags under which each panel is added to the child fragment manager, so an existing panel is
     * found and reused instead of being added a second time.
     */
    private static final String TAG_BYTE_DANCE = "tag_byte_dance";
    private static final String TAG_KSY = "tag_ksy";
    private static final String TAG_SHANG_TANG = "tag_shang_tang";

    /**
     * Told of every switch change, after the active panel has been updated.
     */
    public interface OnBeautyToggleClickListener {
        void beautyToggle(boolean isOn);
    }

    /**
     * Panel selection flags. Each is set by only one constructor, and stBeautyAvailable is tested
     * first. With neither set, the KSY panel is used.
     */
    private boolean byteBeautyAvailable;
    private boolean stBeautyAvailable;

    private EffectFragment bdEffectFragment;
    private KSYBaseBeautyFragment ksyFragment;
    private STEffectFragment stEffectFragment;

    /**
     * Preview whose GL thread receives every ByteDanceFilter call through queueEvent; while it is
     * null those callbacks do nothing.
     */
    private GLSurfaceView mCameraPreviewView;
    private ByteDanceFilter byteDanceFilter;

    private ImgBeautyProFilter ksyBeautyFilter;

    /**
     * Filter driven by the ST panel's callbacks; each call is skipped while this is null.
     */
    private ImgSTFilter mCustomFilter;

    /**
     * Switch and its label; the label text is rewritten from the checked state on every change.
     */
    private SwitchMaterial beautySwitchView;
    private AppCompatTextView beautySwitchStateView;

    private OnBeautyToggleClickListener listener;

    /**
     * Leaves both flags false, so the KSY panel is shown and is given no filter from here.
     */
    public BeautyFragment() {
    }

    public BeautyFragment(ImgSTFilter filter) {
        mCustomFilter = filter;
        stBeautyAvailable = true;
    }

    public BeautyFragment(GLSurfaceView previewView, ByteDanceFilter filter) {
        mCameraPreviewView = previewView;
        byteDanceFilter = filter;
        byteBeautyAvailable = true;
    }

    /**
     * Sets no flag; the KSY branch is chosen because both flags stay false.
     */
    public BeautyFragment(ImgBeautyProFilter filter) {
        ksyBeautyFilter = filter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies the switch, its state label and fragment_beauty_container, which
        // receives the chosen panel.
        return inflater.inflate(R.layout.fragment_beauty_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run before setListener: it looks up the switch views that setListener
        // attaches to, and it assigns the panel field that the switch will call.
        initUI(view);
        setListener();
    }

    private void initUI(View view) {
        beautySwitchView = view.findViewById(R.id.fragment_beauty_switch_toggle);
        beautySwitchStateView = view.findViewById(R.id.fragment_beauty_switch_state);
        if(stBeautyAvailable){
            initShangTangFragment();
        }
        else if(byteBeautyAvailable){
            initByteDanceFragment();
        }else{
            initKsyFragment();
        }
    }

    private void setListener() {
        // The branch order matches initUI, so the panel field used here is the one initUI
        // assigned, which is non-null because it was either found by tag or newly created.
        beautySwitchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            beautySwitchStateView.setText(isChecked ? "打开美颜" : "关闭美颜");
            if (stBeautyAvailable){
                stEffectFragment.setEffectOn(isChecked);
            }
            else if (byteBeautyAvailable) {
                bdEffectFragment.setEffectOn(isChecked);
            } else {
                ksyFragment.setEffectOn(isChecked);
            }
            if (listener != null) {
                listener.beautyToggle(isChecked);
            }
        });
    }

    private void initByteDanceFragment() {
        // The child manager scopes the panel to this fragment. A panel already found by tag is
        // only shown, and its callbacks are not set again here.
        final FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        // The animations apply to the add or show done in this transaction.
        transaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        bdEffectFragment = (EffectFragment) manager.findFragmentByTag(TAG_BYTE_DANCE);

        if (bdEffectFragment == null) {
            bdEffectFragment = new EffectFragment();
            // The availability check answers true for every path it is given.
            bdEffectFragment.setCheckAvailableCallback(path -> true)
                    .setCallback(new IBeautyListener() {
                        @Override
                        public void updateComposeNodes(String[] res) {
                            if (mCameraPreviewView != null) {
                                // Filter calls are queued onto the preview's GL render thread
                                // rather than run on the caller's thread. The filter is checked
                                // again inside because the field is read when the event runs, not
                                // when it is queued.
                                mCameraPreviewView.queueEvent(() -> {
                                    if (byteDanceFilter != null) {
                                        byteDanceFilter.setComposeNodes(res);
                                    }
                                });
                            }
                        }

                        @Override
                        public void updateComposeNodeIntensity(ComposerNode node) {
                            if (mCameraPreviewView != null) {
                                mCameraPreviewView.queueEvent(() -> {
                                    if (byteDanceFilter != null) {
                                        byteDanceFilter.updateComposeNode(node, true);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFilterSelected(File res) {
                            if (mCameraPreviewView != null) {
                                mCameraPreviewView.queueEvent(() -> {
                                    if (byteDanceFilter != null) {
                                        // A cleared selection (null file) is passed to the filter
                                        // as an empty path.
                                        byteDanceFilter.setFilter(res != null ? res.getAbsolutePath() : "");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFilterValueChanged(float val) {
                            if (mCameraPreviewView != null) {
                                mCameraPreviewView.queueEvent(() -> {
                                    if (byteDanceFilter != null) {
                                        byteDanceFilter.updateFilterIntensity(val);
                                    }
                                });
                            }
                        }

                        @Override
                        public void setEffectOn(boolean isOn) {
                            if (mCameraPreviewView != null) {
                                mCameraPreviewView.queueEvent(() -> {
                                    if (byteDanceFilter != null) {
                                        byteDanceFilter.setEffectOn(isOn);
                                    }
                                });
                            }
                        }

                        @Override
                        public void updateStickerNodes(File res) {
                            if (mCameraPreviewView != null) {
                                mCameraPreviewView.queueEvent(() -> {
                                    if (byteDanceFilter != null) {
                                        // Stickers use the same null-to-empty-path mapping as
                                        // filter choices.
                                        byteDanceFilter.setSticker(res != null ? res.getAbsolutePath() : "");
                                    }
                                });
                            }
                        }
                    });
            // commitNow applies the add synchronously, so the panel is attached before setListener
            // can call it.
            transaction.add(R.id.fragment_beauty_container, bdEffectFragment, TAG_BYTE_DANCE).show(bdEffectFragment).commitNow();
        } else {
            transaction.show(bdEffectFragment).commitNow();
        }
    }

    private void initShangTangFragment(){
        final FragmentManager manager  = getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.board_enter,R.anim.board_exit);
        // Reused by tag in the same way as the EffectFragment panel; only a newly created panel
        // gets the listener below.
        stEffectFragment = (STEffectFragment) manager.findFragmentByTag(TAG_SHANG_TANG);
        if(stEffectFragment == null){
            stEffectFragment = new STEffectFragment();
            stEffectFragment.setBeautyPropertyChangedListener(new STEffectFragment.OnBeautyPropertyChangedListener() {
                @Override
                public void onBeautyClosed(List<BeautyPropertyItem> itemList) {
                    // Closing and opening only switch mCustomFilter's beauty stage as a whole; the
                    // passed item list is not used.
                    if(mCustomFilter!=null){
                        mCustomFilter.setEnableBeauty(false);
                    }
                }

                @Override
                public void onBeautyOpened() {
                    if(mCustomFilter!=null){
                        mCustomFilter.setEnableBeauty(true);
                    }
                }

                @Override
                public void onBeautyPropertyChanged(List<BeautyPropertyItem> itemList) {
                    if (itemList != null) {
                        if (!itemList.isEmpty()) {
                            BeautyPropertyItem item = itemList.get(0);
                        }
                    }
                }

                @Override
                public void onBeautyValueChanged(BeautyPropertyItem item) {
                    // The item type decides the call. Type 3 applies the named filter at its
                    // strength, type 2 clears the filter with an empty name and zero strength, and
                    // any other type sets the beauty parameter for the item's id. Percents are
                    // divided by 100 as floats; multiplying by 1.0f first forces float division,
                    // so 75 gives 0.75f instead of integer 0.
                    if(item.getType()== 3){
                        if(mCustomFilter!=null){
                            mCustomFilter.setBeautyFilter(item.getText(),item.getPercent()*1.0f/100);
                        }
                    }else if(item.getType() == 2){
                        if(mCustomFilter!=null){
                            mCustomFilter.setBeautyFilter("",0.0f);
                        }
                    }else{
                        int id = item.getId();
                        if(mCustomFilter!=null){
                            mCustomFilter.setBeautyParam(id,item.getPercent()*1.0f/100);
                        }
                    }
                }

                @Override
                public void onResetCurrentTab(int position) {
                    // The tab position is passed straight through to the filter.
                    if(mCustomFilter!=null) {
                        mCustomFilter.resetCurrentTabBeauty(position);
                    }
                }

                @Override
                public void onFilterItemClick(String filterName, int percent) {
                    if(mCustomFilter!=null){
                        // Uses the same percent-to-fraction scaling, e.g. 40 becomes 0.4f.
                        mCustomFilter.setBeautyFilter(filterName,percent*1.0f/100);
                    }
                }

                @Override
                public void onResetFilter() {
                    if(mCustomFilter!=null) {
                        // Resetting turns filtering off rather than clearing the filter name.
                        mCustomFilter.setEnableFilter(false);
                    }
                }
            });
            transaction.add(R.id.fragment_beauty_container,stEffectFragment,TAG_SHANG_TANG).show(stEffectFragment).commitNow();
        }
        else{
            transaction.show(stEffectFragment).commitNow();
        }

    }

    private void initKsyFragment() {
        final FragmentManager manager = getChildFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.board_enter, R.anim.board_exit);
        ksyFragment = (KSYBaseBeautyFragment) manager.findFragmentByTag(TAG_KSY);

        if (ksyFragment == null) {
            // The KSY panel gets the filter through its constructor and needs no callbacks here;
            // the switch reaches it only through setEffectOn.
            ksyFragment = new KSYBaseBeautyFragment(ksyBeautyFilter);
            transaction.add(R.id.fragment_beauty_container, ksyFragment, TAG_KSY).show(ksyFragment).commitNow();
        } else {
            transaction.show(ksyFragment).commitNow();
        }
    }

    /**
     * May be set or replaced at any time, including with null; the switch lambda reads the field
     * on each change, so the listener is optional.
     */
    public void setBeautyToggleListener(OnBeautyToggleClickListener listener) {
        this.listener = listener;
    }
}
