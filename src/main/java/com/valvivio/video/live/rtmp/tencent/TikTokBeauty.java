/*
 * Applies beauty, reshape, filter and sticker effects to each camera texture that a TXLivePusher
 * custom-process callback hands over, then forwards the result to up to two optional frame
 * consumers. Settings arrive through the iBeautyListener field, are pushed to a RenderManager and
 * written to Preferences, so initDefaultArgs can replay them each time the manager is initialized.
 * Per-key intensities live in a synchronized set that is stored as JSON, and each key is also
 * stored as its own float preference. Those floats seed the defaults when the stored list is
 * empty. A volatile switch decides, frame by frame, whether the texture is processed or passed
 * through unchanged.
 */
package com.valvivio.video.live.rtmp.tencent;

import android.content.Context;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.bytedance.helper.EffectRender;
import com.bytedance.helper.ResourceHelper;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.bytedance.model.ComposerNode;
import com.bytedance.utils.OrientationSensor;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.TXLivePusher;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TikTokBeauty implements TXLivePusher.VideoCustomProcessListener {

    Context mContext;
    IVideoFrameConsumer mIVideoFrameConsumer;
    ITencentConsumeFrame iTencentConsumeFrame;

    private String mFilterResource;
    private String mStickerResource;

    private RenderManager mRenderManager;

    /**
     * Composer package names last registered with setComposeNodes. They are resolved under
     * ResourceHelper.getComposePath and stored as JSON under "byte_dance_compose_node".
     */
    private String[] mComposeNodes = new String[0];
    /**
     * Current intensity for each composer key. Single add and remove calls are locked by the
     * wrapper, but iterating it or serializing it with Gson must hold its monitor, as
     * updateComposeNode and initDefaultArgs do.
     */
    private Set<ComposerNode> mSavedComposerNodes = Collections.synchronizedSet(new HashSet<ComposerNode>());

    private EffectRender mEffectRender;
    private Preferences sp;
    /**
     * Texture transform passed with each frame to the IVideoFrameConsumer. It is built once in the
     * constructor and never changed.
     */
    private float[] mTexMatrix;


    public TikTokBeauty(Context context) {
        this.mContext = context;
        sp = Preferences.getInstance();

        mEffectRender = new EffectRender();
        mRenderManager = new RenderManager();
        // Identity, then translate y by 1, then scale y by -1, so a coordinate (s, t) maps to (s,
        // 1 - t). For example, t = 0 becomes 1 and t = 0.25 becomes 0.75, which flips the texture
        // vertically.
        mTexMatrix = new float[16];
        Matrix.setIdentityM(mTexMatrix, 0);
        Matrix.translateM(mTexMatrix, 0, 0, 1, 0);
        Matrix.scaleM(mTexMatrix, 0, 1, -1, 1);

        // A return value of 0 means success. Saved settings are replayed only then; on failure,
        // the first effects frame retries init through the isInited check in
        // onTextureCustomProcess.
        int ret = mRenderManager.init(mContext, ResourceHelper.getModelDir(mContext), ResourceHelper.getLicensePath(mContext));
        if (ret == 0) {
            initDefaultArgs();
            Logger.e("ssss", "mRenderManager初始化成功!!--");
            mRenderManager.setPipeline(true);
        } else {
            Logger.e("ssss", "mRenderManager初始化失败!!: " + ret);
        }
    }

    @Override
    public void onDetectFacePoints(float[] floats) {
        Logger.e("ssss", "floats" + floats.length);
    }

    @Override
    public int onTextureCustomProcess(int textureId, int width, int height) {
        // isEffectOn is read once per frame, so a toggle from iBeautyListener takes effect from
        // the next callback on.
        if (isEffectOn) {
            // This covers a failed init in the constructor, and a manager released by
            // onTextureDestoryed, if it then reports itself uninitialized. A successful init
            // replays every stored setting through initDefaultArgs before the frame is processed.
            if (!mRenderManager.isInited()) {
                int ret = mRenderManager.init(mContext, ResourceHelper.getModelDir(mContext), ResourceHelper.getLicensePath(mContext));
                if (ret == 0) {
                    initDefaultArgs();
                    Logger.e("ssss", "mRenderManager初始化成功!!");
                    mRenderManager.setPipeline(true);
                } else {
                    Logger.e("ssss", "mRenderManager初始化失败!!: " + ret);
                }
            }
            // The effect output goes to a separate texture of the frame's size, so the input
            // texture is left unchanged. Each texture-consuming call below gets newTex, and the
            // method returns it so the pusher streams the processed image.
            int newTex = mEffectRender.prepareTexture(width, height);
            // The device orientation comes from OrientationSensor, and the timestamp is the
            // current wall-clock time in milliseconds.
            mRenderManager.processTexture(textureId, newTex, width, height, OrientationSensor.getOrientation(), System.currentTimeMillis());

            if (mIVideoFrameConsumer != null) {
                mIVideoFrameConsumer.consumeTextureFrame(newTex, MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                        width, height, 0, System.currentTimeMillis(), mTexMatrix);
            }
            if (iTencentConsumeFrame != null) {
                iTencentConsumeFrame.consumeTextureFrame(2, width, height, 0, System.currentTimeMillis(), newTex);
            }
            return newTex;
        } else {
            if (mIVideoFrameConsumer != null) {
                mIVideoFrameConsumer.consumeTextureFrame(textureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                        width, height, 0, System.currentTimeMillis(), mTexMatrix);
            }
            if (iTencentConsumeFrame != null) {
                iTencentConsumeFrame.consumeTextureFrame(2, width, height, 0, System.currentTimeMillis(), textureId);
            }
            return textureId;
        }
    }

    @Override
    public void onTextureDestoryed() {
        Logger.e("ssss", "onTextureDestoryed ");
        if (mRenderManager != null) {
            mRenderManager.release();
        }
        if (mEffectRender != null) {
            mEffectRender.release();
        }
    }

    public void setmIVideoFrameConsumer(IVideoFrameConsumer mIVideoFrameConsumer) {
        this.mIVideoFrameConsumer = mIVideoFrameConsumer;
    }

    public void setTencentVideoFrameProvider(ITencentConsumeFrame iTencentConsumeFrame) {
        this.iTencentConsumeFrame = iTencentConsumeFrame;
    }

    /**
     * The path is written to preferences before the SDK call, so it is stored even when setSticker
     * returns false. A null file from iBeautyListener arrives here as an empty string.
     */
    public boolean setSticker(String stickerPath) {
        if (mRenderManager == null) {
            return false;
        }
        if (sp != null) {
            sp.putString("byte_dance_sticker_path", stickerPath);
        }

        mStickerResource = stickerPath;
        return mRenderManager.setSticker(stickerPath);
    }

    /**
     * Same order as setSticker: persist, remember, then apply. The return value is the SDK's own
     * result.
     */
    public boolean setFilter(String filterPath) {
        if (mRenderManager == null) {
            return false;
        }
        if (sp != null) {
            sp.putString("byte_dance_filter_path", filterPath);
        }

        mFilterResource = filterPath;
        return mRenderManager.setFilter(filterPath);
    }

    /**
     * The intensity is written to preferences before the SDK call. mFilterIntensity only changes
     * if the SDK accepts it, so it keeps the last accepted value.
     */
    public boolean updateFilterIntensity(float intensity) {
        if (mRenderManager == null) {
            return false;
        }
        if (sp != null) {
            sp.putFloat("byte_dance_filter_value", intensity);
        }
        boolean bRet =
                mRenderManager.updateIntensity(BytedEffectConstants.IntensityType.Filter.getId(), intensity);
        if (bRet) {
            mFilterIntensity = intensity;
        }

        return bRet;

    }

    private float mFilterIntensity = 0f;

    /**
     * Replays stored settings into a freshly initialized RenderManager, in this order: filter
     * path, sticker path, composer intensities, composer packages, node intensities, then filter
     * intensity. An exception at any step skips all the steps after it without reporting it.
     * setFilter and setSticker write back the values they were given.
     */
    public void initDefaultArgs() {

        try {
            mFilterResource = sp.getString("byte_dance_filter_path", "");
            if (!TextUtils.isEmpty(mFilterResource)) {
                setFilter(mFilterResource);
            }
            mStickerResource = sp.getString("byte_dance_sticker_path", "");
            if (!TextUtils.isEmpty(mStickerResource)) {
                setSticker(mStickerResource);
            }

            // Gson builds a list from the stored JSON, which is added to the set. Entries equal to
            // ones already held are merged by the set.
            String savedComposerNodes = sp.getString("byte_dance_composer_value", "");

            if (!TextUtils.isEmpty(savedComposerNodes)) {
                mSavedComposerNodes.addAll((Collection) GsonUtil.fromJson(savedComposerNodes,
                        new TypeToken<List<ComposerNode>>() {
                        }.getType()));
            }
            // An empty set means nothing usable was stored, so a default list is built from the
            // per-key float preferences.
            if (mSavedComposerNodes.size() == 0) {
                initDefaultSetComposerNode();
            }

            // A missing or empty stored array falls back to the two packages that the default
            // nodes use.
            mComposeNodes = GsonUtil.fromJson(sp.getString("byte_dance_compose_node", ""), String[].class);

            if (mComposeNodes == null || mComposeNodes.length == 0) {
                mComposeNodes = new String[]{"beauty_Android_live", "reshape_live"};
            }

            setComposeNodes(mComposeNodes);

            // The copy is taken under the set's lock, so the loop below runs on a stable list.
            // needSaved is false, so replaying does not rewrite the stored JSON.
            List<ComposerNode> snapshot;
            synchronized (mSavedComposerNodes) {
                snapshot = new ArrayList<ComposerNode>(mSavedComposerNodes);
            }
            Iterator<ComposerNode> iterator = snapshot.iterator();
            while (iterator.hasNext()) {
                ComposerNode node = iterator.next();
                updateComposeNode(node, false);
            }
            // 0.8 is used only when no filter intensity was ever stored.
            mFilterIntensity = sp.getFloat("byte_dance_filter_value", 0.8f);
            updateFilterIntensity(mFilterIntensity);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the node set from scratch. It holds smooth, whiten and sharp in
     * "beauty_Android_live", sixteen keys in "reshape_live", four in "beauty_4Items" and two in
     * "beauty_eye_surgery". Each value is read from the same preference key that updateComposeNode
     * writes for that key. The second argument is the default when nothing is stored; for example,
     * smooth starts at 0.7 and whiten at 0.33.
     */
    private void initDefaultSetComposerNode() {

        mSavedComposerNodes.clear();

        float smoothValue = sp.getFloat("byte_dance_smooth_value", 0.7f);
        mSavedComposerNodes.add(new ComposerNode(65792, "beauty_Android_live", "smooth", smoothValue));

        float whitenValue = sp.getFloat("byte_dance_whiten_value", 0.33f);
        mSavedComposerNodes.add(new ComposerNode(66048, "beauty_Android_live", "whiten", whitenValue));

        float sharpenValue = sp.getFloat("byte_dance_sharpen_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(66304, "beauty_Android_live", "sharp", sharpenValue));

        float cheekReshapeValue = sp.getFloat("byte_dance_cheek_reshape_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(131328, "reshape_live", "Internal_Deform_Overall", cheekReshapeValue));

        float faceCutValue = sp.getFloat("byte_dance_face_cut_value", 0);
        mSavedComposerNodes.add(new ComposerNode(132096, "reshape_live", "Internal_Deform_CutFace", faceCutValue));

        float faceSmallValue = sp.getFloat("byte_dance_face_small_value", 0f);
        mSavedComposerNodes.add(new ComposerNode(131840, "reshape_live", "Internal_Deform_Face", faceSmallValue));

        float eyeReshapeValue = sp.getFloat("byte_dance_eye_reshape_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(131584, "reshape_live", "Internal_Deform_Eye", eyeReshapeValue));

        float eyeRotateValue = sp.getFloat("reshape_eye_rotate", 0f);
        mSavedComposerNodes.add(new ComposerNode(133888, "reshape_live", "Internal_Deform_RotateEye", eyeRotateValue));

        float cheekValue = sp.getFloat("reshape_cheek", 0.2f);
        mSavedComposerNodes.add(new ComposerNode(132352, "reshape_live", "Internal_Deform_Zoom_Cheekbone", cheekValue));

        float jawValue = sp.getFloat("reshape_jaw", 0.4f);
        mSavedComposerNodes.add(new ComposerNode(132608, "reshape_live", "Internal_Deform_Zoom_Jawbone", jawValue));

        float noseLeanValue = sp.getFloat("byte_dance_nose_lean_value", 0.2f);
        mSavedComposerNodes.add(new ComposerNode(132864, "reshape_live", "Internal_Deform_Nose", noseLeanValue));

        float noseLongValue = sp.getFloat("reshape_nose_long", 0f);
        mSavedComposerNodes.add(new ComposerNode(133120, "reshape_live", "Internal_Deform_MovNose", noseLongValue));

        float chinValue = sp.getFloat("byte_dance_chin_value", 0);
        mSavedComposerNodes.add(new ComposerNode(133376, "reshape_live", "Internal_Deform_Chin", chinValue));

        float foreheadValue = sp.getFloat("byte_dance_forehead_value", 0);
        mSavedComposerNodes.add(new ComposerNode(133632, "reshape_live", "Internal_Deform_Forehead", foreheadValue));

        float mouthZoomValue = sp.getFloat("byte_dance_mouth_zoom_value", 0f);
        mSavedComposerNodes.add(new ComposerNode(134144, "reshape_live", "Internal_Deform_ZoomMouth", mouthZoomValue));

        float mouthSmileValue = sp.getFloat("reshape_mouth_smile", 0f);
        mSavedComposerNodes.add(new ComposerNode(134400, "reshape_live", "Internal_Deform_MouthCorner", mouthSmileValue));

        float eyeSpacingValue = sp.getFloat("reshape_eye_spacing", 0.15f);
        mSavedComposerNodes.add(new ComposerNode(134656, "reshape_live", "Internal_Eye_Spacing", eyeSpacingValue));

        float eyeMoveValue = sp.getFloat("reshape_eye_move", 0f);
        mSavedComposerNodes.add(new ComposerNode(134912, "reshape_live", "Internal_Deform_Eye_Move", eyeMoveValue));

        float mouthMoveValue = sp.getFloat("reshape_mouth_move", 0f);
        mSavedComposerNodes.add(new ComposerNode(135168, "reshape_live", "Internal_Deform_MovMouth", mouthMoveValue));

        float brightenEyeValue = sp.getFloat("reshape_brighten_eye", 0f);
        mSavedComposerNodes.add(new ComposerNode(135424, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", brightenEyeValue));

        float removePouchValue = sp.getFloat("reshape_remove_pouch", 0f);
        mSavedComposerNodes.add(new ComposerNode(135680, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", removePouchValue));

        float smileFoldsValue = sp.getFloat("reshape_smile_folds", 0f);
        mSavedComposerNodes.add(new ComposerNode(135936, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", smileFoldsValue));

        float whitenTeethValue = sp.getFloat("reshape_whiten_teeth", 0f);
        mSavedComposerNodes.add(new ComposerNode(136192, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", whitenTeethValue));

        float singleToDoubleValue = sp.getFloat("reshape_single_to_double_eyelid", 0f);
        mSavedComposerNodes.add(new ComposerNode(136448, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", singleToDoubleValue));

        float eyePlumpValue = Preferences.getInstance().getFloat("reshape_eye_plump", 0.35f);
        mSavedComposerNodes.add(new ComposerNode(136704, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", eyePlumpValue));
    }

    /**
     * Applies one intensity to the effect package named by node.node. If needSaved is true, it
     * first replaces the node in the set and stores the whole set as JSON. It returns true only
     * when the SDK returns 0, and false on any exception.
     */
    public boolean updateComposeNode(ComposerNode node, boolean needSaved) {
        try {
            if (mRenderManager == null) {
                return false;
            }

            if (needSaved) {
                String nodeJson;
                // HashSet.add keeps an element that is already present and equal, so the equal
                // entry is removed first and this instance, with its new value, takes its place.
                // Serialization happens under the same lock, because Gson iterates over the set.
                synchronized (mSavedComposerNodes) {
                    mSavedComposerNodes.remove(node);
                    mSavedComposerNodes.add(node);
                    nodeJson = GsonUtil.toJson(mSavedComposerNodes);
                }

                if (sp != null) {
                    sp.putString("byte_dance_composer_value", nodeJson);
                }
            }
            String nodePath = ResourceHelper.getComposePath(mContext) + node.node;

            // Each known key is also stored as its own float, which initDefaultSetComposerNode
            // reads back. A key missing from this chain is stored only inside the JSON list.
            if (sp != null) {
                if (TextUtils.equals("smooth", node.key)) {
                    sp.putFloat("byte_dance_smooth_value", node.value);
                } else if (TextUtils.equals("whiten", node.key)) {
                    sp.putFloat("byte_dance_whiten_value", node.value);
                } else if (TextUtils.equals("sharp", node.key)) {
                    sp.putFloat("byte_dance_sharpen_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_Overall", node.key)) {
                    sp.putFloat("byte_dance_cheek_reshape_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_Eye", node.key)) {
                    sp.putFloat("byte_dance_eye_reshape_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_CutFace", node.key)) {
                    sp.putFloat("byte_dance_face_cut_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_Face", node.key)) {
                    sp.putFloat("byte_dance_face_small_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_Nose", node.key)) {
                    sp.putFloat("byte_dance_nose_lean_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_Chin", node.key)) {
                    sp.putFloat("byte_dance_chin_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_Forehead", node.key)) {
                    sp.putFloat("byte_dance_forehead_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", node.key)) {
                    sp.putFloat("byte_dance_mouth_zoom_value", node.value);
                } else if (TextUtils.equals("Internal_Deform_RotateEye", node.key)) {
                    sp.putFloat("reshape_eye_rotate", node.value);
                } else if (TextUtils.equals("Internal_Deform_Zoom_Cheekbone", node.key)) {
                    sp.putFloat("reshape_cheek", node.value);
                } else if (TextUtils.equals("Internal_Deform_Zoom_Jawbone", node.key)) {
                    sp.putFloat("reshape_jaw", node.value);
                } else if (TextUtils.equals("Internal_Deform_MovNose", node.key)) {
                    sp.putFloat("reshape_nose_long", node.value);
                } else if (TextUtils.equals("Internal_Deform_MouthCorner", node.key)) {
                    sp.putFloat("reshape_mouth_smile", node.value);
                } else if (TextUtils.equals("Internal_Eye_Spacing", node.key)) {
                    sp.putFloat("reshape_eye_spacing", node.value);
                } else if (TextUtils.equals("Internal_Deform_Eye_Move", node.key)) {
                    sp.putFloat("reshape_eye_move", node.value);
                } else if (TextUtils.equals("Internal_Deform_MovMouth", node.key)) {
                    sp.putFloat("reshape_mouth_move", node.value);
                } else if (TextUtils.equals("BEF_BEAUTY_BRIGHTEN_EYE", node.key)) {
                    sp.putFloat("reshape_brighten_eye", node.value);
                } else if (TextUtils.equals("BEF_BEAUTY_REMOVE_POUCH", node.key)) {
                    sp.putFloat("reshape_remove_pouch", node.value);
                } else if (TextUtils.equals("BEF_BEAUTY_SMILES_FOLDS", node.key)) {
                    sp.putFloat("reshape_smile_folds", node.value);
                } else if (TextUtils.equals("BEF_BEAUTY_WHITEN_TEETH", node.key)) {
                    sp.putFloat("reshape_whiten_teeth", node.value);
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", node.key)) {
                    sp.putFloat("reshape_single_to_double_eyelid", node.value);
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_PLUMP", node.key))
                    sp.putFloat("reshape_eye_plump", node.value);
            }

            // At full strength some reshape keys get a stronger intensity
            float value = node.value;
            // The cast truncates toward zero, so this branch covers values from 1.0 up to, but not
            // including, 2.0. For example, "Internal_Deform_Nose" at 1.0 is sent as 1.5, 0.99 is
            // sent unchanged, and other keys at 1.0 stay 1.0. The substituted value is only sent
            // to the SDK; the node and the stored floats keep the original value.
            if ((int) value == 1) {
                if (TextUtils.equals("Internal_Deform_Eye", node.key) ||
                        TextUtils.equals("Internal_Deform_Overall", node.key) ||
                        TextUtils.equals("Internal_Deform_CutFace", node.key)) {
                    value = 1.6f;
                } else if (TextUtils.equals("Internal_Deform_Nose", node.key)) {
                    value = 1.5f;
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", node.key)) {
                    value = 1.8f;
                } else if (TextUtils.equals("Internal_Deform_Chin", node.key) ||
                        TextUtils.equals("Internal_Deform_Forehead", node.key) ||
                        TextUtils.equals("Internal_Deform_Face", node.key)) {
                    value = 2.0f;
                }
            }

            // node.key names the setting inside the package, and value is the intensity, possibly
            // raised above.
            return mRenderManager.updateComposerNodes(nodePath, node.key, value) == 0;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * volatile so that a change made through iBeautyListener is seen by the next frame callback
     * without any locking.
     */
    protected volatile boolean isEffectOn = true;
    /**
     * Entry point for the settings UI. Each callback delegates to a public method of this class,
     * and only intensity changes pass needSaved = true, so they are kept in the JSON list.
     */
    public IBeautyListener iBeautyListener = new IBeautyListener() {
        @Override
        public void updateComposeNodes(String[] nodes) {
            setComposeNodes(nodes);
        }

        @Override
        public void updateComposeNodeIntensity(ComposerNode node) {
            updateComposeNode(node, true);
        }

        @Override
        public void onFilterSelected(File file) {
            // A null file clears the selection by sending an empty path, which is also stored as
            // the filter path.
            setFilter(file == null ? "" : file.getAbsolutePath());
        }

        @Override
        public void onFilterValueChanged(float value) {
            updateFilterIntensity(value);
        }

        @Override
        public void setEffectOn(boolean isEffectOn) {
            TikTokBeauty.this.isEffectOn = isEffectOn;
        }

        @Override
        public void updateStickerNodes(File file) {
            setSticker(file == null ? "" : file.getAbsolutePath());
        }
    };

    /**
     * Registers the full list of effect packages, each resolved as the compose directory followed
     * by the package name. nodes must not be null, because nodes.length is read without a check.
     * Returns true only when the SDK returns 0.
     */
    public boolean setComposeNodes(String[] nodes) {
        Logger.e("ssss", "setComposeNodes 1");
        if (mRenderManager == null) {
            return false;
        }
        Logger.e("ssss", "setComposeNodes 2");
        // An empty list also clears the saved intensities in memory, and the stored JSON is left
        // unchanged. On the next initDefaultArgs that JSON is still read, and if it is empty or
        // unreadable the defaults are rebuilt.
        if (nodes.length == 0) {
            mSavedComposerNodes.clear();
        }
        mComposeNodes = nodes;

        // The list is stored before the SDK call, so a rejected list is still stored and replayed
        // on the next init.
        if (sp != null) {
            sp.putString("byte_dance_compose_node", GsonUtil.toJson(nodes));
        }
        String composePath = ResourceHelper.getComposePath(mContext);
        String[] path = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            path[i] = composePath + nodes[i];
        }
        Logger.e("ssss", "setComposeNodes");
        return mRenderManager.setComposerNodes(path) == 0;
    }
}
