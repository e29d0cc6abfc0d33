/*
 * Acts as a texture filter in a streaming filter graph. Frames arriving on the sink pin go through
 * a beauty and effect render manager when it has initialized and effects are on. The result is
 * handed to up to two optional external frame consumers and to the source pin. When effects are
 * off or initialization failed, the original texture goes to the same destinations unchanged. The
 * filter, sticker, filter intensity, composer node package list and each node's intensity are
 * written to Preferences whenever they are set. initDefaultArgs reads them back after each
 * successful init, so a new instance resumes the last stored settings.
 */
package com.valvivio.video.live.rtmp.ksy;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.helper.EffectRender;
import com.bytedance.helper.ResourceHelper;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.bytedance.model.ComposerNode;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.capture.ImgTexSrcPin;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.ImgTexFormat;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtc.tencent.ITencentConsumeFrame;
import com.valvivio.video.live.rtmp.inter.IBeautyListener;
import com.valvivio.video.utils.GsonUtil;
import com.valvivio.video.utils.Logger;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One sink pin and one source pin wrap the render manager. Settings reach it through the public
 * setters or through iBeautyListener.
 */
public class ImgTexCustomFilter extends ImgFilterBase {
    /**
     * Does the actual effect processing. It must return 0 from init before any frame is processed
     * through it.
     */
    private RenderManager mRenderManager;
    /**
     * Supplies the destination textures that the render manager draws into, and the extra
     * off-screen pass used for the second consumer.
     */
    private EffectRender mEffectRender;
    /**
     * 本地保存的滤镜
     */
    private String mFilterResource;
    /**
     * Last sticker path applied, mirrored in the "byte_dance_sticker_path" preference.
     */
    private String mStickerResource;
    /**
     * Per-key composer node intensities. The set is serialized to JSON under
     * "byte_dance_composer_value" and replayed into the render manager by initDefaultArgs.
     */
    private Set<ComposerNode> mSavedComposerNodes = new HashSet<>();
    /**
     * Package names that setComposeNodes turns into full paths by prefixing the compose directory.
     */
    private String[] mComposeNodes = new String[0];
    /**
     * Changes only when the render manager accepts the new filter intensity.
     */
    private float mFilterIntensity = 0f;

    /**
     * Written during init, which can run in the constructor or in onFormatChanged, and read on
     * every frame. Being volatile lets the frame thread see the latest result.
     */
    private volatile boolean isInitSuccess;
    /**
     * Toggled through iBeautyListener.setEffectOn. When false, frames bypass processing even if
     * init succeeded.
     */
    protected volatile boolean isEffectOn = true;
    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return mImgTexSrcPin;
    }
    /**
     * Returns the same pin whatever index is asked for.
     */
    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        return mSinkPin;
    }
    private SinkPin<ImgTexFrame> mSinkPin;
    private ImgTexSrcPin mImgTexSrcPin;
    Context mContext;
    /**
     * The render manager is created and initialized here, so a failed license or model check is
     * known before the first frame. The pins are built last, and the source pin renders on the
     * given GLRender.
     */
    public ImgTexCustomFilter(final Context context, GLRender glRender) {
        mContext = context;
        sp = Preferences.getInstance();
        mEffectRender=new EffectRender();
        mRenderManager = new RenderManager();
        //这里创建newFrame的时候随便填的数据 在onFrameAvailable方法里面会更新数据
        newFrame=new ImgTexFrame(new ImgTexFormat(1,1,1),1,transform,1L);
        // A result of 0 means success. Only then are stored settings restored and the pipeline
        // enabled; any other code leaves frames on the pass-through path.
        int authPackageResult = mRenderManager.init(mContext, ResourceHelper.getModelDir(context), ResourceHelper.getLicensePath(mContext));
        if (authPackageResult == 0) {
            initDefaultArgs();
            Logger.e("ssss","mRenderManager初始化成功!!--");
            isInitSuccess =true;
            mRenderManager.setPipeline(true);
        } else {
            isInitSuccess =false;
            Logger.e("ssss","mRenderManager初始化失败!!: "+authPackageResult);
        }
        // Receives frames from upstream and drives the source pin. Each callback ends by
        // forwarding to mImgTexSrcPin, so downstream always sees the format, frames and
        // disconnect.
        mSinkPin=new SinkPin<ImgTexFrame>() {
            @Override
            public void onFormatChanged(Object obj) {
                Logger.e("ssss","onFormatChanged");
                // Re-runs init when the manager reports it is not initialized, for example after
                // release(), so a reconnected graph can regain effects.
                if (!mRenderManager.isInited()) {
                    int authPackageResult = mRenderManager.init(mContext, ResourceHelper.getModelDir(mContext), ResourceHelper.getLicensePath(mContext));
                    if (authPackageResult == 0) {
                        initDefaultArgs();
                        isInitSuccess =true;
                        Logger.e("ssss","mRenderManager初始化成功!!");
                        mRenderManager.setPipeline(true);
                    } else {
                        isInitSuccess=false;
                        Logger.e("ssss","mRenderManager初始化失败!!: "+authPackageResult);
                    }
                }
                mImgTexSrcPin.onFormatChanged(obj);
            }
            @Override
            public void onFrameAvailable(ImgTexFrame frame) {
                ///获取到opengl的纹理id
                if (isEffectOn&& isInitSuccess) {
                    // Allocates or reuses a destination texture the size of the incoming frame;
                    // the effect output is written into it.
                    int dstTextureId=mEffectRender.prepareTexture(frame.format.width,frame.format.height);
                    // Renders the effects from the camera texture into dstTextureId with a
                    // 180-degree rotation. The current wall-clock time is passed as the timestamp.
                    mRenderManager.processTexture(frame.textureId,dstTextureId,frame.format.width,frame.format.height,BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180,System.currentTimeMillis());
                    // The processed texture goes to this consumer with the identity transform and
                    // rotation 0.
                    if (mIVideoFrameConsumer!=null){
                        mIVideoFrameConsumer.consumeTextureFrame(dstTextureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(),frame.format.width,frame.format.height, 0, System.currentTimeMillis(), transform);
                    }
                    if (iTencentConsumeFrame!=null){
                       // This consumer gets an extra off-screen draw of the processed texture,
                       // rotated by 180 and with both flags set to true. Its own texture id is
                       // produced rather than dstTextureId.
                       int newTextureId= mEffectRender.drawFrameOffScreen(dstTextureId, BytedEffectConstants.TextureFormat.Texure2D,frame.format.width,frame.format.height,180, true, true);
                       iTencentConsumeFrame.consumeTextureFrame(2,frame.format.width,frame.format.height,0,System.currentTimeMillis(),newTextureId);
                    }
                    // newFrame is one shared object mutated for every processed frame. Downstream
                    // receives the same instance each time, carrying the new texture id, format
                    // and pts.
                    newFrame.textureId=dstTextureId;
                    newFrame.format=frame.format;
                    newFrame.pts=frame.pts;
                    mImgTexSrcPin.onFrameAvailable(newFrame);

                }else {
                    // Pass-through path: both consumers and the source pin get the untouched
                    // camera texture.
                    if (mIVideoFrameConsumer!=null){
                        mIVideoFrameConsumer.consumeTextureFrame(frame.textureId, MediaIO.PixelFormat.TEXTURE_2D.intValue(),frame.format.width,frame.format.height, 0, System.currentTimeMillis(), transform);
                    }
                    if (iTencentConsumeFrame!=null){
                        iTencentConsumeFrame.consumeTextureFrame(2,frame.format.width,frame.format.height,0,System.currentTimeMillis(),frame.textureId);
                    }
                    mImgTexSrcPin.onFrameAvailable(frame);
                }
            }
            @Override
            public void onDisconnect(boolean release) {
                Logger.e("ssss","onDisconnect");
                // Disconnect is forwarded downstream with the same release flag.
                mImgTexSrcPin.disconnect(release);
            }
        };
        mImgTexSrcPin=new ImgTexSrcPin(glRender);
    }

    /**
     * Frees the render manager and effect renderer. The object stays usable because
     * onFormatChanged calls init again when the manager reports it is not inited.
     */
    @Override
    public void release() {
        Logger.e("ssss","release ");
        if (mRenderManager!=null) {
            mRenderManager.release();
        }
        if (mEffectRender!=null) {
            mEffectRender.release();
        }
    }

    /**
     * Optional consumer assigned from outside. When null, its delivery step is skipped on each
     * frame.
     */
    IVideoFrameConsumer mIVideoFrameConsumer;
    /**
     * Optional second consumer. When set, each processed frame costs an extra off-screen draw.
     */
    ITencentConsumeFrame iTencentConsumeFrame;
    /**
     * Reusable output frame. It is created with placeholder format values and overwritten before
     * each send.
     */
    ImgTexFrame newFrame;
    /**
     * 4x4 identity matrix passed with every frame to the IVideoFrameConsumer, so that consumer
     * applies no extra texture transform.
     */
    public  float[] transform = new float[]{
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};

    /**
     * The path is persisted and remembered before the manager is called. A rejected sticker is
     * still restored at the next init.
     */
    public boolean setSticker(String resource) {
        if (mRenderManager == null) return false;
        if (sp != null) sp.putString("byte_dance_sticker_path", resource);
        mStickerResource = resource;
        return mRenderManager.setSticker(resource);
    }

    /**
     * As with stickers, the preference is written first. An empty path, such as from a null file
     * in iBeautyListener, is stored and then skipped at restore because TextUtils.isEmpty("") is
     * true.
     */
    public boolean setFilter(String resource) {
        if (mRenderManager == null) return false;
        if (sp != null) sp.putString("byte_dance_filter_path", resource);
        mFilterResource = resource;
        return mRenderManager.setFilter(resource);
    }

    /**
     * The preference is written even if the update fails, but mFilterIntensity changes only on
     * success.
     */
    public boolean updateFilterIntensity(float intensity) {
        if (mRenderManager == null) return false;
        if (sp != null) sp.putFloat("byte_dance_filter_value", intensity);
        boolean ret = mRenderManager.updateIntensity(BytedEffectConstants.IntensityType.Filter.getId(), intensity);
        if (ret) {
            mFilterIntensity = intensity;
        }
        return ret;
    }
    private Preferences sp;

    /**
     * Restores the settings in this order: filter, sticker, saved node intensities (or defaults),
     * node packages, node intensities, filter intensity. Any exception stops the remaining steps
     * silently, leaving later settings at the manager's defaults. Each setter called here writes
     * the same value back to Preferences.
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

            // Stored JSON is merged into the set. An empty or missing string keeps whatever the
            // set already holds.
            String savedComposerNodesString = sp.getString("byte_dance_composer_value", "");
            synchronized (mSavedComposerNodes) {
                if (!TextUtils.isEmpty(savedComposerNodesString)) {
                    mSavedComposerNodes.addAll((List<ComposerNode>) GsonUtil.fromJson(savedComposerNodesString, new TypeToken<List<ComposerNode>>() {
                    }.getType()));
                }
                // With nothing stored, the set is filled from per-key preferences and their
                // hard-coded defaults instead.
                if (mSavedComposerNodes.size() == 0) {
                    initDefaultSetComposerNode();
                }
            }
            // The package list falls back to the two built-in packages when the preference is
            // missing or holds an empty array.
            mComposeNodes = GsonUtil.fromJson(sp.getString("byte_dance_compose_node", ""), String[].class);
            if (mComposeNodes == null || mComposeNodes.length == 0) {
                String[] stringArray = new String[]{"beauty_Android_live", "reshape_live"};
                mComposeNodes = stringArray;
            }
            // The packages are registered before the intensities loop below. That way each
            // updateComposeNode call targets a node whose package is already in the set sent to
            // the render manager.
            setComposeNodes(mComposeNodes);

            // needSave is false, so replaying does not re-serialize the set. The per-key float
            // preferences are still rewritten with the same values.
            synchronized (mSavedComposerNodes) {
                for (ComposerNode node : mSavedComposerNodes) {
                    updateComposeNode(node, false);
                }
            }

            // Defaults to 0.8 when nothing is stored.
            mFilterIntensity = sp.getFloat("byte_dance_filter_value", 0.8f);
            updateFilterIntensity(mFilterIntensity);
        } catch (Exception e) {
        }
    }

    /**
     * Builds one node for each supported key. Each node's value comes from its own per-key
     * preference, which updateComposeNode keeps in step, with the literal shown as the default.
     * For example, "smooth" starts at 0.70 unless "byte_dance_smooth_value" was saved. Clearing
     * first means the set ends up holding only these nodes.
     */
    private void initDefaultSetComposerNode() {
        mSavedComposerNodes.clear();
        float smooth = sp.getFloat("byte_dance_smooth_value", 0.70f);
        mSavedComposerNodes.add(new ComposerNode(0x00010100, "beauty_Android_live", "smooth", smooth));

        float whiten = sp.getFloat("byte_dance_whiten_value", 0.33f);
        mSavedComposerNodes.add(new ComposerNode(0x00010200, "beauty_Android_live", "whiten", whiten));

        float sharpen = sp.getFloat("byte_dance_sharpen_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(0x00010300, "beauty_Android_live", "sharp", sharpen));


        float face = sp.getFloat("byte_dance_cheek_reshape_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(0x00020100, "reshape_live", "Internal_Deform_Overall", face));

        float cutface = sp.getFloat("byte_dance_face_cut_value", 0.00f);
        mSavedComposerNodes.add(new ComposerNode(0x00020400, "reshape_live", "Internal_Deform_CutFace", cutface));

        float zoomface = sp.getFloat("byte_dance_face_small_value", 0.00f);
        mSavedComposerNodes.add(new ComposerNode(0x00020300, "reshape_live", "Internal_Deform_Face", zoomface));

        float eye = sp.getFloat("byte_dance_eye_reshape_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(0x00020200, "reshape_live", "Internal_Deform_Eye", eye));

        float rotateEye = sp.getFloat("reshape_eye_rotate", 0f);
        mSavedComposerNodes.add(new ComposerNode(0x00020B00, "reshape_live", "Internal_Deform_RotateEye", rotateEye));

        float zoomCheek = sp.getFloat("reshape_cheek", 0.2f);
        mSavedComposerNodes.add(new ComposerNode(0x00020500, "reshape_live", "Internal_Deform_Zoom_Cheekbone", zoomCheek));

        float zoomJaw = sp.getFloat("reshape_jaw", 0.4f);
        mSavedComposerNodes.add(new ComposerNode(0x00020600, "reshape_live", "Internal_Deform_Zoom_Jawbone", zoomJaw));

        float nose = sp.getFloat("byte_dance_nose_lean_value", 0.20f);
        mSavedComposerNodes.add(new ComposerNode(0x00020700, "reshape_live", "Internal_Deform_Nose", nose));

        float movNose = sp.getFloat("reshape_nose_long", 0f);
        mSavedComposerNodes.add(new ComposerNode(0x00020800, "reshape_live", "Internal_Deform_MovNose", movNose));

        float chin = sp.getFloat("byte_dance_chin_value", 0.00f);
        mSavedComposerNodes.add(new ComposerNode(0x00020900, "reshape_live", "Internal_Deform_Chin", chin));

        float forehead = sp.getFloat("byte_dance_forehead_value", 0.00f);
        mSavedComposerNodes.add(new ComposerNode(0x00020A00, "reshape_live", "Internal_Deform_Forehead", forehead));

        float mouthZoom = sp.getFloat("byte_dance_mouth_zoom_value", 0.00f);
        mSavedComposerNodes.add(new ComposerNode(0x00020C00, "reshape_live", "Internal_Deform_ZoomMouth", mouthZoom));

        float mouthSmile = sp.getFloat("reshape_mouth_smile", 0f);
        mSavedComposerNodes.add(new ComposerNode(0x00020D00, "reshape_live", "Internal_Deform_MouthCorner", mouthSmile));

        float eyeSpacing = sp.getFloat("reshape_eye_spacing", 0.15f);
        mSavedComposerNodes.add(new ComposerNode(0x00020E00, "reshape_live", "Internal_Eye_Spacing", eyeSpacing));

        float eyeMove = sp.getFloat("reshape_eye_move", 0f);
        mSavedComposerNodes.add(new ComposerNode(0x00020F00, "reshape_live", "Internal_Deform_Eye_Move", eyeMove));

        float mouthMove = sp.getFloat("reshape_mouth_move", 0f);
        mSavedComposerNodes.add(new ComposerNode(0x00021000, "reshape_live", "Internal_Deform_MovMouth", mouthMove));

        float brightEye = sp.getFloat("reshape_brighten_eye", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(0x00021100, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", brightEye));

        float removePounch = sp.getFloat("reshape_remove_pouch", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(0x00021200, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", removePounch));

        float smileFolds = sp.getFloat("reshape_smile_folds", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(0x00021300, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", smileFolds));

        float whitenTeeth = sp.getFloat("reshape_whiten_teeth", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(0x00021400, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", whitenTeeth));

        float eyeDouble = sp.getFloat("reshape_single_to_double_eyelid", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(0x00021500, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", eyeDouble));

        float eyePlump = Preferences.getInstance().getFloat("reshape_eye_plump", 0.35f);
        mSavedComposerNodes.add(new ComposerNode(0x00021600, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", eyePlump));
    }

    /**
     * Applies one node intensity to the render manager and returns true only when it returns 0.
     * Any exception, for example from serialization or a missing Context path, yields false.
     */
    public boolean updateComposeNode(ComposerNode node, boolean needSave) {
        try {
            if (mRenderManager == null) return false;
            // Removing first matters because HashSet.add keeps an existing equal element. Without
            // it, the old instance and its old value would stay and be saved.
            if (needSave) {
                synchronized (mSavedComposerNodes) {
                    mSavedComposerNodes.remove(node);
                    mSavedComposerNodes.add(node);
                    if (sp != null) {
                        final String composerNodesListString = GsonUtil.toJson(mSavedComposerNodes);
                        sp.putString("byte_dance_composer_value", composerNodesListString);
                    }
                }
            }

            // The full package path is the compose directory plus node.node. The same prefixing is
            // used in setComposeNodes.
            final String composerPath = ResourceHelper.getComposePath(mContext)+node.node;
            // Each known key also gets its own float preference, which initDefaultSetComposerNode
            // reads as its starting value. Unknown keys are only kept in the JSON set.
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
                } else if (TextUtils.equals("BEF_BEAUTY_EYE_PLUMP", node.key)) {
                    sp.putFloat("reshape_eye_plump", node.value);
                }
            }

            int ret = 0;
            float realIntensity = node.value;

            // Truncation to int matches any value from 1.0 up to, but not including, 2.0. For
            // example, an "Internal_Deform_Eye" node at 1.0 is sent as 1.6, and
            // "Internal_Deform_Chin" at 1.0 as 2. Values below 1 and keys not listed are sent
            // unchanged. The stored value stays node.value.
            if ((int) node.value == 1) {
                // re-assign the intensity when the node is set to 1
                if (TextUtils.equals("Internal_Deform_Eye", node.key)) {
                    realIntensity = 1.6f;
                } else if (TextUtils.equals("Internal_Deform_Overall", node.key)) {
                    realIntensity = 1.6f;
                } else if (TextUtils.equals("Internal_Deform_CutFace", node.key)) {
                    realIntensity = 1.6f;
                } else if (TextUtils.equals("Internal_Deform_Nose", node.key)) {
                    realIntensity = 1.5f;
                } else if (TextUtils.equals("Internal_Deform_ZoomMouth", node.key)) {
                    realIntensity = 1.8f;
                } else if (TextUtils.equals("Internal_Deform_Chin", node.key)) {
                    realIntensity = 2f;
                } else if (TextUtils.equals("Internal_Deform_Forehead", node.key)) {
                    realIntensity = 2f;
                } else if (TextUtils.equals("Internal_Deform_Face", node.key)) {
                    realIntensity = 2f;
                }
            }

            // Intensities go to the render manager by package path and key; the mapped
            // realIntensity is used only here.
            ret = mRenderManager.updateComposerNodes(composerPath, node.key, realIntensity);

            return ret == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the whole set of active composer packages, persists the list as JSON, and returns
     * true only when the render manager answers 0.
     */
    public boolean setComposeNodes(String[] nodes) {
        if (mRenderManager == null) return false;
        // An empty list also clears the saved intensities. The next initDefaultArgs then rebuilds
        // them from the per-key preferences, because the set would be empty.
        if (nodes.length == 0) {
            mSavedComposerNodes.clear();
        }
        mComposeNodes = nodes;
        if (sp != null) sp.putString("byte_dance_compose_node", GsonUtil.toJson(nodes));
        final String composerPath = ResourceHelper.getComposePath(mContext);
        // For example, "reshape_live" becomes the compose directory path followed by
        // "reshape_live". The array keeps the input order.
        String[] composerNodes = new String[nodes.length];
        for (int i = 0; i < mComposeNodes.length; i++) {
            composerNodes[i] = composerPath + mComposeNodes[i];
        }
        int ret = mRenderManager.setComposerNodes(composerNodes);

        return ret == 0;
    }

    /**
     * Reports two sink pins, and getSinkPin returns the same pin for either index.
     */
    @Override
    public int getSinkPinNum() {
        return 2;
    }

    /**
     * Maps UI beauty events onto this filter's setters. Node intensity changes come with needSave
     * true so they survive a restart, and a null file becomes an empty path.
     */
    public IBeautyListener iBeautyListener = new IBeautyListener() {
        @Override
        public void updateComposeNodes(String[] nodes) {
            ImgTexCustomFilter.this.setComposeNodes(nodes);
        }

        @Override
        public void updateComposeNodeIntensity(ComposerNode node) {
            ImgTexCustomFilter.this.updateComposeNode(node, true);
        }

        @Override
        public void onFilterSelected(File file) {
            String filterPath = file != null ? file.getAbsolutePath() : "";
            ImgTexCustomFilter.this.setFilter(filterPath);
        }

        @Override
        public void onFilterValueChanged(float value) {
            ImgTexCustomFilter.this.updateFilterIntensity(value);
        }

        @Override
        public void setEffectOn(boolean isEffectOn) {
            // Takes effect from the next frame, because onFrameAvailable reads the volatile flag
            // each time.
            ImgTexCustomFilter.this.isEffectOn = isEffectOn;
        }

        @Override
        public void updateStickerNodes(File file) {
            String stickerPath = file != null ? file.getAbsolutePath() : "";
            ImgTexCustomFilter.this.setSticker(stickerPath);
        }
    };
}
