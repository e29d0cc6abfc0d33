package com.bytedance.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.EffectType;
import com.bytedance.ICheckAvailableCallback;
import com.bytedance.adapter.ButtonViewRVAdapter;
import com.bytedance.base.IPresenter;
import com.bytedance.model.ButtonItem;
import com.bytedance.model.ComposerNode;
import com.ccvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜(65536)、美型(131072)列表，第0项是重置
 */
public class BeautyFaceFragment extends BaseFeatureFragment<IPresenter, BeautyFaceFragment.IBeautyCallBack>
        implements ButtonViewRVAdapter.OnItemClickListener {

    public interface IBeautyCallBack {
        void onBeautySelect(ButtonItem item, int position);
    }

    /**
     * 列表准备好后回调
     */
    public interface IInitListener {
        void onInit();
    }

    private int mType;
    private SparseArray<Float> mProgressMap;
    private SparseIntArray mSelectMap;
    private EffectType mEffectType;
    private ICheckAvailableCallback mCheckAvailableCallback;
    private IInitListener mInitListener;

    private List<ButtonItem> mItemList;
    private ButtonViewRVAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView rv = new RecyclerView(inflater.getContext());
        rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return rv;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mItemList == null) {
            mItemList = buildItems();
        }
        mAdapter = new ButtonViewRVAdapter(mItemList, this);
        mAdapter.setType(mType);
        mAdapter.setProgressMap(mProgressMap);
        mAdapter.setSelectMap(mSelectMap);
        mAdapter.setCheckAvailableCallback(mCheckAvailableCallback);
        ((RecyclerView) view).setAdapter(mAdapter);
        if (mInitListener != null) {
            mInitListener.onInit();
        }
    }

    public BeautyFaceFragment setType(int type) {
        mType = type;
        return this;
    }

    public BeautyFaceFragment setProgressMap(SparseArray<Float> progressMap) {
        mProgressMap = progressMap;
        return this;
    }

    public BeautyFaceFragment setSelectMap(SparseIntArray selectMap) {
        mSelectMap = selectMap;
        return this;
    }

    public BeautyFaceFragment setEffectType(EffectType effectType) {
        mEffectType = effectType;
        return this;
    }

    public BeautyFaceFragment setCheckAvailableCallback(ICheckAvailableCallback callback) {
        mCheckAvailableCallback = callback;
        if (mAdapter != null) {
            mAdapter.setCheckAvailableCallback(callback);
        }
        return this;
    }

    public void setInitListener(IInitListener listener) {
        mInitListener = listener;
    }

    /**
     * 选中一项并通知外部
     */
    @Override
    public void onItemClick(ButtonItem item, int position) {
        if (item == null) {
            return;
        }
        if (mAdapter != null && position != 0) {
            mAdapter.setSelect(position);
        }
        if (getCallback() != null) {
            getCallback().onBeautySelect(item, position);
        }
    }

    /**
     * 第1项(第0项是重置)
     */
    public ButtonItem getPosition_1() {
        if (mAdapter != null) {
            return mAdapter.getPosition_1();
        }
        return mItemList != null && mItemList.size() >= 2 ? mItemList.get(1) : null;
    }

    public void setItemList(List<ButtonItem> itemList, int select) {
        mItemList = itemList;
        if (mAdapter != null) {
            mAdapter.setItemList(itemList, select);
        }
    }

    /**
     * 强度以mProgressMap为准，刷新整个列表
     */
    public void refreshUI() {
        if (mItemList != null && mProgressMap != null) {
            for (ButtonItem item : mItemList) {
                if (item.node == null || item.node.id < 0) {
                    continue;
                }
                Float value = mProgressMap.get(item.node.id);
                if (value != null) {
                    item.node.value = value;
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshUIByPosition(int position) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(position);
        }
    }

    private float getValue(int id) {
        if (mProgressMap == null) {
            return 0f;
        }
        Float value = mProgressMap.get(id);
        return value == null ? 0f : value;
    }

    private ButtonItem item(int icon, String title, int id, String node, String key) {
        return new ButtonItem(icon, title, new ComposerNode(id, node, key, getValue(id)));
    }

    private List<ButtonItem> buildItems() {
        List<ButtonItem> items = new ArrayList<>();
        items.add(new ButtonItem(R.drawable.icon_beauty_reset, getString(R.string.setting_reset),
                new ComposerNode(-1)));
        if (mType == 65536) {
            items.add(item(R.drawable.ic_byte_smooth, getString(R.string.beauty_face_smooth),
                    65792, "beauty_Android_live", "smooth"));
            items.add(item(R.drawable.ic_byte_whiten, getString(R.string.beauty_face_whiten),
                    66048, "beauty_Android_live", "whiten"));
            items.add(item(R.drawable.ic_byte_reshapen, getString(R.string.beauty_face_sharpen),
                    66304, "beauty_Android_live", "sharp"));
        } else if (mType == 131072) {
            items.add(item(R.drawable.ic_beauty_cheek_reshape, "瘦脸", 131328, "reshape_live", "Internal_Deform_Overall"));
            items.add(item(R.drawable.ic_beauty_reshape_face_cut, "窄脸", 132096, "reshape_live", "Internal_Deform_CutFace"));
            items.add(item(R.drawable.ic_beauty_reshape_face_small, "小脸", 131840, "reshape_live", "Internal_Deform_Face"));
            items.add(item(R.drawable.ic_beauty_eye_reshape, "大眼", 131584, "reshape_live", "Internal_Deform_Eye"));
            items.add(item(R.drawable.ic_beauty_reshape_eye_rotate, "眼角度", 133888, "reshape_live", "Internal_Deform_RotateEye"));
            items.add(item(R.drawable.ic_beauty_reshape_cheek, "瘦颧骨", 132352, "reshape_live", "Internal_Deform_Zoom_Cheekbone"));
            items.add(item(R.drawable.ic_beauty_reshape_jaw, "下颌骨", 132608, "reshape_live", "Internal_Deform_Zoom_Jawbone"));
            items.add(item(R.drawable.ic_beauty_reshape_nose_lean, "瘦鼻", 132864, "reshape_live", "Internal_Deform_Nose"));
            items.add(item(R.drawable.ic_beauty_reshape_nose_long, "长鼻", 133120, "reshape_live", "Internal_Deform_MovNose"));
            items.add(item(R.drawable.ic_beauty_reshape_chin, "下巴", 133376, "reshape_live", "Internal_Deform_Chin"));
            items.add(item(R.drawable.ic_beauty_reshape_forehead, "额头", 133632, "reshape_live", "Internal_Deform_Forehead"));
            items.add(item(R.drawable.ic_beauty_reshape_mouth_zoom, "嘴型", 134144, "reshape_live", "Internal_Deform_ZoomMouth"));
            items.add(item(R.drawable.ic_beauty_reshape_mouth_smile, "微笑", 134400, "reshape_live", "Internal_Deform_MouthCorner"));
            items.add(item(R.drawable.ic_beauty_reshape_eye_space, "眼距", 134656, "reshape_live", "Internal_Eye_Spacing"));
            items.add(item(R.drawable.ic_beauty_reshape_eye_move, "眼移动", 134912, "reshape_live", "Internal_Deform_Eye_Move"));
            items.add(item(R.drawable.ic_beauty_reshape_mouth_move, "缩人中", 135168, "reshape_live", "Internal_Deform_MovMouth"));
            items.add(item(R.drawable.ic_beauty_brighten_eye, "亮眼", 135424, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE"));
            items.add(item(R.drawable.ic_beauty_remove_pouch, "黑眼圈", 135680, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH"));
            items.add(item(R.drawable.ic_beauty_smile_folds, "法令纹", 135936, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS"));
            items.add(item(R.drawable.ic_beauty_whiten_teeth, "白牙", 136192, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH"));
            items.add(item(R.drawable.ic_beauty_double_eyelid, "双眼皮", 136448, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE"));
            items.add(item(R.drawable.ic_beauty_eye_plump, "卧蚕", 136704, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP"));
        }
        return items;
    }
}
