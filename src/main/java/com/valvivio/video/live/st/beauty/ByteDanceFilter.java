/*
 * Applies beauty effects to camera frames inside the streamer's texture pipeline and hands the
 * result both downstream and, when set, to an RTC video frame consumer. Each frame entering
 * ByteDanceSrcTexSinkPin is first read back into a CPU buffer through ImgTexToBuf, with the
 * calling thread blocked on mBufferReady until ByteDanceBufSinkPin or the error listener releases
 * it. The frame then passes through ImgYFlipFilter, whose output reaches ByteDanceTexSinkPin,
 * where RenderManager renders the effects into a texture from EffectRender. The first format
 * change queues RenderManager initialisation on the GL thread and restores the filter, sticker and
 * composer-node settings saved in Preferences. The public setters push new settings to
 * RenderManager and persist them under the same keys.
 */
package com.valvivio.video.live.st.beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.helper.EffectRender;
import com.bytedance.helper.ResourceHelper;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.bytedance.model.ComposerNode;
import com.bytedance.utils.OrientationSensor;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.encoder.ImgTexToBuf;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtc.agora.ITTTVideoFrameProvider;
import com.valvivio.video.utils.GsonUtil;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Uses one sink pin object for every index, so both inputs reported by getSinkPinNum end up at
 * ByteDanceSrcTexSinkPin.
 */
public class ByteDanceFilter extends ImgFilterBase {

    /**
     * Texture id last sent downstream: either the EffectRender output or the incoming frame's own
     * texture; -1 means none is held.
     */
    private int mOutTexture = -1;
    /**
     * Latest CPU copy of a frame, guarded by BUF_LOCK; ByteDanceTexSinkPin only checks whether it
     * is non-null to decide if effects may run yet.
     */
    private byte[] mInputBufArray;
    private ImgYFlipFilter mImgYFlipFilter;
    private ImgTexToBuf mImgTexToBuf;
    private Context mContext;

    private GLRender mGLRender;
    private SrcPin<ImgTexFrame> mImgTexSrcPin;
    private SinkPin<ImgTexFrame> mSinkPin;

    private boolean mInited;
    /**
     * Created open; closed before each readback and reopened by ByteDanceBufSinkPin or the
     * ImgTexToBuf error listener, so the frame thread waits for exactly one readback.
     */
    private ConditionVariable mBufferReady;
    /**
     * Serialises the buffer copy in ByteDanceBufSinkPin with effect processing and frame emission
     * in ByteDanceTexSinkPin.
     */
    private Object BUF_LOCK = new Object();

    private RenderManager mRenderManager;
    private EffectRender mEffectRender;
    // 是否开启效果
    protected volatile boolean isEffectOn = true;

    /**
     * Stored by setITTTVideoFrameProvider; in the frame path it only gates a log call.
     */
    private ITTTVideoFrameProvider mITTTVideoFrameProvider;
    /**
     * When non-null, receives every processed frame as a 2D texture with mTexMatrix and rotation
     * 0.
     */
    private IVideoFrameConsumer mIVideoFrameConsumer;


    /**
     * Backing store for every persisted setting; initDefaultArgs reads back the keys that the
     * setters write.
     */
    private Preferences sp;

    // 设置组合美颜的信息
    private String[] mComposeNodes = new String[0];
    /**
     * Intensities to reapply on initialisation; access is synchronized on the set itself and it is
     * saved as JSON under byte_dance_composer_value.
     */
    private Set<ComposerNode> mSavedComposerNodes = new HashSet<>();
    // 滤镜信息
    private String mFilterResource;
    /**
     * Last sticker path passed to setSticker or restored from preferences.
     */
    private String mStickerResource;
    /**
     * Changed by updateFilterIntensity only when RenderManager accepts the value.
     */
    private float mFilterIntensity = 0.0f;

    @Override
    public int getSinkPinNum() {
        // Reports two inputs, yet getSinkPin below returns the same pin whatever index is asked
        // for.
        return 2;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int pinIndex) {
        return mSinkPin;
    }

    @Override
    public void release() {
        // The output texture is handed back to the FBO manager before the reference is dropped.
        if (mOutTexture != -1) {
            mGLRender.getFboManager().unlock(mOutTexture);
            mOutTexture = -1;
        }
        mInputBufArray = null;
        onDestroy();
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return mImgTexSrcPin;
    }

    /**
     * Frees the effect SDK objects; release() does not do this, so callers must call it on their
     * own.
     */
    public void releaseByteDance() {
        if (mRenderManager != null) {
            mRenderManager.release();
        }
        if (mEffectRender != null) {
            mEffectRender.release();
        }
    }

    /**
     * Drops the readback converter and deletes any texture still tracked in mOutTexture.
     */
    private void onDestroy() {
        if (mImgTexToBuf != null) {
            mImgTexToBuf.release();
            mImgTexToBuf = null;
        }
        deleteTextures();
        System.gc();
    }

    private void deleteCameraPreviewTexture() {
        // Delete old texture
        if (mOutTexture != -1) {
            // A GL call, so it has to run on the thread that owns the GL context.
            GLES20.glDeleteTextures(1, new int[]{mOutTexture}, 0);
        }
        mOutTexture = -1;
    }

    /**
     * Deletes the textures held by this filter.
     */
    protected void deleteTextures() {
        deleteCameraPreviewTexture();
    }


    public void setEffectOn(boolean isOn) {
        isEffectOn = isOn;
    }

    /**
     * Wires the pipeline: the entry sink pin feeds ImgTexToBuf and ImgYFlipFilter, and the flip
     * output feeds ByteDanceTexSinkPin.
     */
    public ByteDanceFilter(Context context, GLRender glRender) {
        mContext = context.getApplicationContext();
        sp = Preferences.getInstance(mContext);

        mEffectRender = new EffectRender();
        mRenderManager = new RenderManager();
        mGLRender = glRender;
        // Starts open so nothing blocks before the first frame closes it.
        mBufferReady = new ConditionVariable(true);
        mImgTexSrcPin = new SrcPin<>();
        mSinkPin = new ByteDanceSrcTexSinkPin();

        mImgYFlipFilter = new ImgYFlipFilter(mGLRender); // 再将图像上下颠倒回来
        // Flipped frames come back into this class, where effects are applied.
        mImgYFlipFilter.getSrcPin().connect(new ByteDanceTexSinkPin());

        // Builds a vertical flip for texture coordinates: scale y by -1, then translate by 1, so t
        // maps to 1 - t (t = 0 gives 1, t = 0.25 gives 0.75).
        mTexMatrix = new float[16];
        Matrix.setIdentityM(mTexMatrix, 0);
        Matrix.translateM(mTexMatrix, 0, 0, 1, 0);
        Matrix.scaleM(mTexMatrix, 0, 1, -1, 1);

        mImgTexToBuf = new ImgTexToBuf(mGLRender);
        // conversion errors release the waiting frame
        mImgTexToBuf.setErrorListener((buf, errno) -> {
            mBufferReady.open();
        });
        mImgTexToBuf.setOutputColorFormat(3);
        // Readback buffers are copied into mInputBufArray by ByteDanceBufSinkPin.
        mImgTexToBuf.mSrcPin.connect(new ByteDanceBufSinkPin());
    }

    public float[] transform = new float[]{
            0, 1, 0, 0,
            -1, 0, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1,
    };

    /**
     * Receives frames after the Y flip, applies effects and forwards the result downstream and to
     * the RTC consumer.
     */
    public class ByteDanceTexSinkPin extends SinkPin<ImgTexFrame> {

        @Override
        public void onFormatChanged(Object o) {
            // Shares mInited with ByteDanceSrcTexSinkPin, so whichever pin sees a format first
            // queues RenderManager initialisation, and it is queued just once until a recursive
            // disconnect resets the flag.
            if (!mInited) {
               mOutTexture = -1;
               onGLContextReady();
               mInited = true;
            }

            mImgTexSrcPin.onFormatChanged(o);
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            // When nothing is connected downstream, the frame is dropped with no processing.
            if (mImgTexSrcPin.isConnected()) {
                synchronized (BUF_LOCK) {
                    // Effects start only after at least one readback buffer has arrived; before
                    // that the input texture passes straight through.
                    if (mInputBufArray != null) {
                        if (isEffectOn && mRenderManager != null) {
                            // 使用RenderManager接口处理特效
                            int texId = mEffectRender.prepareTexture(frame.format.width, frame.format.height);
                            // Device orientation and wall-clock milliseconds go with each frame;
                            // the frame's pts is not used here.
                            mRenderManager.processTexture(frame.textureId, texId,
                                    frame.format.width, frame.format.height,
                                    OrientationSensor.getOrientation(), System.currentTimeMillis());
                            mOutTexture = texId;
                        } else {
                            mOutTexture = frame.textureId;
                        }
                        // With effects on, the consumer gets the processed texture; otherwise it
                        // gets the flipped input texture; both use the flip matrix.
                        if (mIVideoFrameConsumer != null) {
                            if(isEffectOn){
                                mIVideoFrameConsumer.consumeTextureFrame(mOutTexture,
                                        MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                                        frame.format.width,
                                        frame.format.height,
                                        0,
                                        System.currentTimeMillis(),
                                        mTexMatrix);
                            }else{
                                mIVideoFrameConsumer.consumeTextureFrame(frame.textureId,
                                        MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                                        frame.format.width,
                                        frame.format.height,
                                        0,
                                        System.currentTimeMillis(),
                                        mTexMatrix);
                            }
                        }
                        if (mITTTVideoFrameProvider != null) {
                            if(!isEffectOn){
                                Log.e("byte_dance","ImgSTFiler --- 14 - 14 - 14 --- ");
                            }

                        }
                    } else {
                        mOutTexture = frame.textureId;
                    }

                    // The outgoing frame uses mTexMatrix instead of the input's matrix and keeps
                    // the input's format and pts.
                    ImgTexFrame outFrame = new ImgTexFrame(frame.format, mOutTexture, mTexMatrix, frame.pts);
                    mImgTexSrcPin.onFrameAvailable(outFrame);
                }
            }
        }

        @Override
        public synchronized void onDisconnect(boolean recursive) {
            if (recursive) {
                mImgTexSrcPin.disconnect(true);
                mInited = false;
                release();
            }
        }
    }

    /**
     * RenderManager initialisation is queued onto the GL render thread so it runs with a current
     * GL context.
     */
    private void onGLContextReady(){
        mGLRender.queueEvent(new Runnable() {
            @Override
            public void run() {
                GLES20.glEnable(GLES20.GL_DITHER);
                GLES20.glClearColor(0, 0, 0, 0);

                // Needs the model directory and license file that ResourceHelper resolves for this
                // context.
                int ret = mRenderManager.init(mContext, ResourceHelper.getModelDir(mContext), ResourceHelper.getLicensePath(mContext));

                // Saved settings are restored only on a 0 (success) result; the pipeline flag
                // below is set either way.
                if (ret == 0) {
                    initDefaultArgs();
                }

                mRenderManager.setPipeline(true);
            }
        });

    }

    /**
     * Vertical flip matrix built in the constructor and attached to every frame this filter emits.
     */
    private float mTexMatrix[];

    /**
     * Takes each CPU buffer from ImgTexToBuf, copies it under BUF_LOCK and then releases the
     * blocked frame thread.
     */
    private class ByteDanceBufSinkPin extends SinkPin<ImgBufFrame> {

        @Override
        public void onFormatChanged(Object obj) {

        }

        @Override
        public void onFrameAvailable(ImgBufFrame frame) {
            if (mImgTexSrcPin.isConnected()) {
                // An empty buffer is not copied.
                if (frame.buf.limit() > 0) {
                    synchronized (BUF_LOCK) {
                        // The array is reused while the size stays the same; a buffer whose limit
                        // differs from the array length (for example after a resolution change)
                        // gets a new array.
                        if (mInputBufArray == null ||
                                ((mInputBufArray != null) && mInputBufArray.length != frame.buf.limit())) {
                            mInputBufArray = new byte[frame.buf.limit()];
                        }
                        // Copies from the buffer's current position, which moves forward by the
                        // array length.
                        frame.buf.get(mInputBufArray);
                    }
                }
            }
            // Opened on every path, including when downstream is disconnected or the buffer is
            // empty, so mBufferReady.block() in ByteDanceSrcTexSinkPin always returns.
            mBufferReady.open();
        }

        @Override
        public void onDisconnect(boolean recursive) {
        }
    }

    /**
     * Sets which composer nodes are loaded; an empty array also clears the saved intensities. The
     * list is persisted as JSON, and each name is prefixed with the compose resource path (for
     * example "reshape_live" becomes composePath + "reshape_live"). Returns true only on a 0
     * result.
     */
    public boolean setComposeNodes(String[] nodes) {
        if (mRenderManager == null) {
            return false;
        }
        if(nodes.length == 0){
            mSavedComposerNodes.clear();
        }
        mComposeNodes = nodes;
        if(sp != null){
            sp.putString("byte_dance_compose_node", GsonUtil.toJson(nodes));
        }
        String composePath = ResourceHelper.getComposePath(mContext);
        String[] tmpNodes = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            tmpNodes[i] = composePath + nodes[i];
        }
        int ret = mRenderManager.setComposerNodes(tmpNodes);
        return ret == 0;
    }


    public boolean setFilter(String filterPath) {
        if (mRenderManager == null) {
            return false;
        }
        // The path is persisted before RenderManager is called, so it is stored even if the SDK
        // rejects it.
        if(sp != null){
            sp.putString("byte_dance_filter_path", filterPath);
        }
        mFilterResource = filterPath;
        return mRenderManager.setFilter(filterPath);
    }

    public boolean setSticker(String stickerPath) {
        if (mRenderManager == null) {
            return false;
        }
        // Like setFilter, the path is persisted before the SDK call, whatever its result.
        if(sp != null){
            sp.putString("byte_dance_sticker_path", stickerPath);
        }
        mStickerResource = stickerPath;
        return mRenderManager.setSticker(stickerPath);
    }

    /**
     * 更新节点强度
     *
     * @param composeNode 节点
     * @param needSave    是否保存到保存池中
     * @return 是否更新成功
     */
    public boolean updateComposeNode(ComposerNode composeNode, boolean needSave) {
        // Any exception along the way is caught and reported as false.
        try {
            if (mRenderManager == null) {
                return false;
            }
            // The node is removed and added again so the stored entry holds the new value; the
            // whole set is then saved as JSON.
            if (needSave) {
                synchronized (mSavedComposerNodes) {
                    // 删除旧的
                    mSavedComposerNodes.remove(composeNode);
                    // 加上新的
                    mSavedComposerNodes.add(composeNode);
                    if (sp != null) {
                        String json = GsonUtil.toJson(mSavedComposerNodes);
                        sp.putString("byte_dance_composer_value", json);
                    }
                }
            }
            // Node path as RenderManager expects it: the compose directory plus the node's
            // resource name.
            String path = ResourceHelper.getComposePath(mContext) + composeNode.node;
            // Each known key also gets its own float preference; unknown keys are only kept
            // through the saved-node JSON.
            if(sp != null){
                if(TextUtils.equals(composeNode.key, "smooth")){
                    sp.putFloat("byte_dance_smooth_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "whiten")){
                    sp.putFloat("byte_dance_whiten_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "sharp")){
                    sp.putFloat("byte_dance_sharpen_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Overall")){
                    sp.putFloat("byte_dance_cheek_reshape_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Eye")){
                    // 大眼
                    sp.putFloat("byte_dance_eye_reshape_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_CutFace")){
                    // 瘦脸
                    sp.putFloat("byte_dance_face_cut_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Face")){
                    // 小脸
                    sp.putFloat("byte_dance_face_small_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Nose")){
                    // 瘦鼻
                    sp.putFloat("byte_dance_nose_lean_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Chin")){
                    // 下巴
                    sp.putFloat("byte_dance_chin_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Forehead")){
                    // 额头
                    sp.putFloat("byte_dance_forehead_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_ZoomMouth")){
                    // 嘴形
                    sp.putFloat("byte_dance_mouth_zoom_value", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_RotateEye")){
                    // 眼角
                    sp.putFloat("reshape_eye_rotate", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Zoom_Cheekbone")){
                    // 颧骨
                    sp.putFloat("reshape_cheek", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Zoom_Jawbone")){
                    // 下颌骨
                    sp.putFloat("reshape_jaw", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_MovNose")){
                    // 鼻子(长短)
                    sp.putFloat("reshape_nose_long", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_MouthCorner")){
                    // 嘴型
                    sp.putFloat("reshape_mouth_smile", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Eye_Spacing")){
                    // 眼距
                    sp.putFloat("reshape_eye_spacing", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Eye_Move")) {
                    // 眼睛
                    sp.putFloat("reshape_eye_move", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_MovMouth")){
                    // 嘴巴
                    sp.putFloat("reshape_mouth_move", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "BEF_BEAUTY_BRIGHTEN_EYE")){
                    // 亮眼
                    sp.putFloat("reshape_brighten_eye", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "BEF_BEAUTY_REMOVE_POUCH")){
                    // 祛眼袋
                    sp.putFloat("reshape_remove_pouch", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "BEF_BEAUTY_SMILES_FOLDS")){
                    // 祛法令纹
                    sp.putFloat("reshape_smile_folds", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "BEF_BEAUTY_WHITEN_TEETH")){
                    // 美牙
                    sp.putFloat("reshape_whiten_teeth", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE")){
                    // 双眼皮
                    sp.putFloat("reshape_single_to_double_eyelid", composeNode.value);
                }else if(TextUtils.equals(composeNode.key, "BEF_BEAUTY_EYE_PLUMP")){
                    // 卧蚕
                    sp.putFloat("reshape_eye_plump", composeNode.value);
                }
            }

            float value = composeNode.value;
            // Casting to int truncates, so only values in [1, 2) take this branch. For example
            // "Internal_Deform_Eye" at 1.0 is sent as 1.6, while 0.99 truncates to 0 and is sent
            // unchanged. Only the value sent is raised; the stored value stays as given.
            if((int)value == 1){
                // 针对美型特殊处理一下强度
                if(TextUtils.equals(composeNode.key, "Internal_Deform_Eye")){
                    // 大眼
                    value = 1.6f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Overall")){
                    value = 1.6f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_CutFace")){
                    // 瘦脸
                    value = 1.6f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Nose")){
                    // 瘦鼻
                    value = 1.5f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_ZoomMouth")){
                    // 嘴形
                    value = 1.8f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Chin")){
                    // 下巴
                    value = 2.0f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Forehead")){
                    // 额头
                    value = 2.0f;
                }else if(TextUtils.equals(composeNode.key, "Internal_Deform_Face")){
                    // 小脸
                    value = 2.0f;
                }
            }
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // Applies the intensity to the key inside the loaded node; true only on a 0 result.
            int ret = mRenderManager.updateComposerNodes(path, composeNode.key, value);
            return ret == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 处理触摸事件
     * @param xPos 触摸点的x坐标
     * @param yPos 触摸点的y坐标
     * @return 是否成功
     */
    public boolean processTouchEvent(float xPos, float yPos) {
        if (mRenderManager == null) {
            return false;
        }
        // Passes the coordinates to RenderManager unchanged; true only on a 0 result.
        int ret = mRenderManager.processTouchEvent(xPos, yPos);
        return ret == 0;
    }

    /**
     * 更新滤镜强度
     * @param intensity 强度
     * @return 是否成功
     */
    public boolean updateFilterIntensity(float intensity) {
        if (mRenderManager == null) {
            return false;
        }
        if(sp != null){
            // Persisted even if the SDK then rejects the value.
            sp.putFloat("byte_dance_filter_value", intensity);
        }
        boolean ret = mRenderManager.updateIntensity(BytedEffectConstants.IntensityType.Filter.getId(), intensity);
        if (ret) {
            mFilterIntensity = intensity;
        }
        return ret;
    }

    /**
     * 初始化默认美颜节点强度
     */
    private void initDefaultSetComposerNode() {
        // Rebuilds the saved set from scratch: each node's intensity comes from its preference
        // key, with a built-in default where none is stored (for example smooth falls back to 0.7
        // and whiten to 0.33).
        mSavedComposerNodes.clear();
        // 磨皮
        float smooth = sp.getFloat("byte_dance_smooth_value", 0.7f);
        mSavedComposerNodes.add(new ComposerNode(65792, "beauty_Android_live", "smooth", smooth));
        // 美白
        float whiten = sp.getFloat("byte_dance_whiten_value", 0.33f);
        mSavedComposerNodes.add(new ComposerNode(66048, "beauty_Android_live", "whiten", whiten));
        // 锐化
        float sharpen = sp.getFloat("byte_dance_sharpen_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(66304, "beauty_Android_live", "sharp", sharpen));
        float cheek = sp.getFloat("byte_dance_cheek_reshape_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(131328, "reshape_live", "Internal_Deform_Overall", cheek));
        // 瘦脸
        float cutFace = sp.getFloat("byte_dance_face_cut_value", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(132096, "reshape_live", "Internal_Deform_CutFace", cutFace));
        // 小脸
        float smallFace = sp.getFloat("byte_dance_face_small_value", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(131840, "reshape_live", "Internal_Deform_Face", smallFace));
        // 大眼
        float eyeZoom = sp.getFloat("byte_dance_eye_reshape_value", 0.45f);
        mSavedComposerNodes.add(new ComposerNode(131584, "reshape_live", "Internal_Deform_Eye", eyeZoom));
        // 眼角
        float eyeRotate = sp.getFloat("reshape_eye_rotate", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(133888, "reshape_live", "Internal_Deform_RotateEye", eyeRotate));
        // 颧骨
        float cheekZoom = sp.getFloat("reshape_cheek", 0.2f);
        mSavedComposerNodes.add(new ComposerNode(132352, "reshape_live", "Internal_Deform_Zoom_Cheekbone", cheekZoom));
        // 下颌骨
        float jawZoom = sp.getFloat("reshape_jaw", 0.4f);
        mSavedComposerNodes.add(new ComposerNode(132608, "reshape_live", "Internal_Deform_Zoom_Jawbone", jawZoom));
        // 瘦鼻
        float noseLean = sp.getFloat("byte_dance_nose_lean_value", 0.2f);
        mSavedComposerNodes.add(new ComposerNode(132864, "reshape_live", "Internal_Deform_Nose", noseLean));
        // 鼻子
        float nose = sp.getFloat("reshape_nose_long", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(133120, "reshape_live", "Internal_Deform_MovNose", nose));
        // 下巴
        float chin = sp.getFloat("byte_dance_chin_value", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(133376, "reshape_live", "Internal_Deform_Chin", chin));
        // 额头
        float forehead = sp.getFloat("byte_dance_forehead_value", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(133632, "reshape_live", "Internal_Deform_Forehead", forehead));
        // 嘴形
        float mouthAmount = sp.getFloat("byte_dance_mouth_zoom_value", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(134144, "reshape_live", "Internal_Deform_ZoomMouth", mouthAmount));
        // 嘴型
        float mouthSmile = sp.getFloat("reshape_mouth_smile", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(134400, "reshape_live", "Internal_Deform_MouthCorner", mouthSmile));
        // 眼距
        float eyeSpacing = sp.getFloat("reshape_eye_spacing", 0.15f);
        mSavedComposerNodes.add(new ComposerNode(134656, "reshape_live", "Internal_Eye_Spacing", eyeSpacing));
        // 眼睛
        float eyeMove = sp.getFloat("reshape_eye_move", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(134912, "reshape_live", "Internal_Deform_Eye_Move", eyeMove));
        // 嘴巴
        float mouthMove = sp.getFloat("reshape_mouth_move", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(135168, "reshape_live", "Internal_Deform_MovMouth", mouthMove));

        // 亮眼
        float brightenEye = sp.getFloat("reshape_brighten_eye", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(135424, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE", brightenEye));
        // 祛除眼袋
        float removePouch = sp.getFloat("reshape_remove_pouch", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(135680, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH", removePouch));
        // 祛除法令纹
        float smileFolds = sp.getFloat("reshape_smile_folds", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(135936, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS", smileFolds));
        // 美牙
        float whitenTeeth = sp.getFloat("reshape_whiten_teeth", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(136192, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH", whitenTeeth));
        // 双眼皮
        float singleToDouble = sp.getFloat("reshape_single_to_double_eyelid", 0.0f);
        mSavedComposerNodes.add(new ComposerNode(136448, "beauty_eye_surgery", "BEF_BEAUTY_EYE_SINGLE_TO_DOUBLE", singleToDouble));
        // 卧蚕
        float eyePlump = Preferences.getInstance().getFloat("reshape_eye_plump", 0.35f);
        mSavedComposerNodes.add(new ComposerNode(136704, "beauty_eye_surgery", "BEF_BEAUTY_EYE_PLUMP", eyePlump));

    }

    /**
     * 初始化默认参数
     */
    public void initDefaultArgs() {
        // Restores the saved state in order: filter, sticker, saved intensities (or defaults),
        // node list, each intensity, then filter intensity. Intensities are applied after
        // setComposeNodes so the node paths are set first. Any exception silently skips the rest.
        try {
            mFilterResource = sp.getString("byte_dance_filter_path", "");
            if (!TextUtils.isEmpty(mFilterResource)) {
                setFilter(mFilterResource);
            }

            mStickerResource = sp.getString("byte_dance_sticker_path", "");
            if (!TextUtils.isEmpty(mStickerResource)) {
                setSticker(mStickerResource);
            }

            String composerV = sp.getString("byte_dance_composer_value", "");
            synchronized (mSavedComposerNodes) {
                if (!TextUtils.isEmpty(composerV)) {
                    // Saved nodes are added to whatever the set already holds.
                    mSavedComposerNodes.addAll(GsonUtil.fromJson(composerV, new TypeToken<List<ComposerNode>>() {
                    }.getType()));
                }
                // Defaults are used only when nothing was saved or the saved JSON produced no
                // nodes.
                if(mSavedComposerNodes.size() == 0){
                    initDefaultSetComposerNode();
                }
            }

            String[] composeNodes = GsonUtil.fromJson(sp.getString("byte_dance_compose_node", ""), String[].class);
            mComposeNodes = composeNodes;
            // With no saved list, the beauty and reshape nodes are loaded by default.
            if (composeNodes == null || composeNodes.length == 0) {
                mComposeNodes = new String[]{
                        "beauty_Android_live", "reshape_live"
                };
            }
            // This also writes the node list back to preferences.
            setComposeNodes(mComposeNodes);

            synchronized (mSavedComposerNodes) {
                for (ComposerNode node : mSavedComposerNodes) {
                    // needSave is false, so the saved-node JSON is not rewritten, though the
                    // per-key float preferences are.
                    updateComposeNode(node, false);
                }
            }

            // Falls back to 0.8 when no filter intensity has been stored.
            mFilterIntensity = sp.getFloat("byte_dance_filter_value", 0.8f);
            updateFilterIntensity(mFilterIntensity);
        } catch (Exception e) {
        }
    }


    /**
     * Stored only; the frame path uses it just for a log check.
     */
    public void setITTTVideoFrameProvider(ITTTVideoFrameProvider provider) {
        mITTTVideoFrameProvider = provider;
    }

    /**
     * Set to null to stop sending processed frames to the RTC side.
     */
    public void setmIVideoFrameConsumer(IVideoFrameConsumer iVideoFrameConsumer) {
        this.mIVideoFrameConsumer = iVideoFrameConsumer;
    }

    /**
     * Entry pin: sends each frame to readback first, then on to the Y flip filter.
     */
    public class ByteDanceSrcTexSinkPin extends SinkPin<ImgTexFrame> {

        @Override
        public void onFormatChanged(Object obj) {
            // Same one-time initialisation guard as in ByteDanceTexSinkPin.
            if (!mInited) {
                mOutTexture = -1;
                onGLContextReady();
                mInited = true;
            }

            // Both downstream stages get the new format before any frame in that format arrives.
            if (mImgTexToBuf != null) {
                mImgTexToBuf.mSinkPin.onFormatChanged(obj);
            }

            if (mImgYFlipFilter != null) {
                mImgYFlipFilter.getSinkPin().onFormatChanged(obj);
            }
        }

        @Override
        public void onFrameAvailable(ImgTexFrame frame) {
            if (mImgTexSrcPin.isConnected()) {
                if (mImgTexToBuf != null) {
                    // Closed right before submitting, so block() waits for this frame's readback
                    // and not an earlier one.
                    mBufferReady.close();
                    mImgTexToBuf.mSinkPin.onFrameAvailable(frame);
                    // Returns only after ByteDanceBufSinkPin or the error listener opens the
                    // condition. That happens for every delivered buffer or readback error.
                    mBufferReady.block();
                }
                // Runs after the readback finishes, so ByteDanceTexSinkPin sees the buffer copied
                // for this frame.
                mImgYFlipFilter.getSinkPin().onFrameAvailable(frame);
            }
        }

        @Override
        public synchronized void onDisconnect(boolean recursive) {
            // The disconnect is forwarded only to the flip filter's input.
            mImgYFlipFilter.getSinkPin().onDisconnect(recursive);
        }
    }

}
