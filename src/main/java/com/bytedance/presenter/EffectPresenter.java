package com.bytedance.presenter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bytedance.contract.EffectContract;
import com.bytedance.model.ComposerNode;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 节点编号的高16位为类型：65536美颜，131072美型，196608美体，262144美妆，327680滤镜，393216美妆选项
 */
public class EffectPresenter extends EffectContract.Presenter {

    private static final int TYPE_MASK = 0xFFFF0000;
    private static final int TYPE_BEAUTY_FACE = 65536;
    private static final int TYPE_BEAUTY_RESHAPE = 131072;
    private static final int TYPE_BEAUTY_BODY = 196608;
    private static final int TYPE_MAKEUP_OPTION = 393216;

    /**
     * 默认美颜、美型节点：编号、素材包、调节项、默认强度
     */
    private static final Object[][] DEFAULT_NODES = {
            {65792, "beauty_Android_live", "smooth", 0.70f},
            {66048, "beauty_Android_live", "whiten", 0.33f},
            {66304, "beauty_Android_live", "sharp", 0.45f},
            {131328, "reshape_live", "Internal_Deform_Overall", 0.45f},
            {132096, "reshape_live", "Internal_Deform_CutFace", 0.0f},
            {131840, "reshape_live", "Internal_Deform_Face", 0.0f},
            {131584, "reshape_live", "Internal_Deform_Eye", 0.45f},
            {133888, "reshape_live", "Internal_Deform_RotateEye", 0.0f},
            {132352, "reshape_live", "Internal_Deform_Zoom_Cheekbone", 0.2f},
            {132608, "reshape_live", "Internal_Deform_Zoom_Jawbone", 0.4f},
            {132864, "reshape_live", "Internal_Deform_Nose", 0.2f},
            {133120, "reshape_live", "Internal_Deform_MovNose", 0.0f},
            {133376, "reshape_live", "Internal_Deform_Chin", 0.0f},
            {133632, "reshape_live", "Internal_Deform_Forehead", 0.0f},
            {134144, "reshape_live", "Internal_Deform_ZoomMouth", 0.15f},
            {134400, "reshape_live", "Internal_Deform_MouthCorner", 0.0f},
            {134656, "reshape_live", "Internal_Eye_Spacing", 0.15f},
            {134912, "reshape_live", "Internal_Deform_Eye_Move", 0.0f},
            {135168, "reshape_live", "Internal_Deform_MovMouth", 0.0f},
            {135424, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", 0.0f},
            {135680, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", 0.0f},
            {135936, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", 0.0f},
            {136192, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", 0.0f},
            {136448, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", 0.0f},
            {136704, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", 0.35f},
    };

    @Override
    public float getDefaultValue(int id) {
        for (Object[] node : DEFAULT_NODES) {
            if ((int) node[0] == id) {
                return (float) node[3];
            }
        }
        return 0f;
    }

    @Override
    public void generateDefaultBeautyNodes(SparseArray<ComposerNode> composerNodeMap) {
        for (Object[] node : DEFAULT_NODES) {
            int id = (int) node[0];
            composerNodeMap.put(id, new ComposerNode(id, (String) node[1], (String) node[2], (float) node[3]));
        }
    }

    @Override
    public boolean hasIntensity(int id) {
        if (id < 0) {
            return false;
        }
        int type = id & TYPE_MASK;
        return type == TYPE_BEAUTY_FACE || type == TYPE_BEAUTY_RESHAPE
                || type == TYPE_BEAUTY_BODY || type == TYPE_MAKEUP_OPTION;
    }

    @Override
    public String[] generateComposerNodes(SparseArray<ComposerNode> composerNodeMap) {
        Set<String> nodes = new LinkedHashSet<>();
        for (int i = 0; i < composerNodeMap.size(); i++) {
            ComposerNode node = composerNodeMap.valueAt(i);
            if (node != null && node.node != null && node.id >= 0) {
                nodes.add(node.node);
            }
        }
        return nodes.toArray(new String[0]);
    }

    @Override
    public void removeNodesOfType(SparseArray<ComposerNode> composerNodeMap, int type) {
        for (int i = composerNodeMap.size() - 1; i >= 0; i--) {
            if ((composerNodeMap.keyAt(i) & TYPE_MASK) == type) {
                composerNodeMap.removeAt(i);
            }
        }
    }

    @Override
    public void removeProgressInMap(SparseArray<Float> progressMap, int type) {
        for (int i = progressMap.size() - 1; i >= 0; i--) {
            if ((progressMap.keyAt(i) & TYPE_MASK) == type) {
                progressMap.removeAt(i);
            }
        }
    }

    @Override
    public void removeTypeInMap(SparseIntArray selectMap, int type) {
        for (int i = selectMap.size() - 1; i >= 0; i--) {
            if ((selectMap.keyAt(i) & TYPE_MASK) == type) {
                selectMap.removeAt(i);
            }
        }
    }
}
