/*
 * Applies beauty and style-filter effects to a stream of GL texture frames and sends the result
 * downstream and to an optional video consumer. Each frame entering the external sink pin is first
 * handed to an ImgTexToBuf converter. The pin then blocks on a ConditionVariable until the buffer
 * pin has copied the converter's bytes into mInputBufArray. Next the frame goes through an
 * ImgYFlipFilter, whose output reaches the texture pin. That pin runs human-action detection on
 * the copied bytes, beautifies the texture, optionally applies a style filter, and emits one
 * reused ImgTexFrame. Beauty strengths are persisted in Preferences and pushed to the native
 * beautify instance whenever they change.
 */
package com.valvivio.video.live.st.beauty;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.ksyun.media.streamer.encoder.ImgTexToBuf;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.framework.ImgBufFrame;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STBeautyParamsType;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtc.agora.ITTTVideoFrameProvider;
import com.valvivio.video.live.st.beauty.glutils.GlUtil;
import com.valvivio.video.live.st.beauty.utils.Accelerometer;
import com.valvivio.video.live.st.beauty.utils.FileUtils;
import com.valvivio.video.net.download.DownloaderManager;
import com.valvivio.video.utils.thread.ThreadPoolManager;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.util.HashMap;

public class ImgSTFilter extends ImgFilterBase {

    private static final String TAG = "ImgSTFilter";

    //////////////////// 错误信息 // START ////////////////////
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_UNSUPPORTED = -2;
    //////////////////// 错误信息 // END ////////////////////
    private Context mContext;
    /**
     * Downstream output; the texture pin pushes the reused outFrame here, and both sink pins drop
     * frames while it is unconnected.
     */
    private SrcPin<ImgTexFrame> mSrcPin;

    /**
     * Reported by getSinkPinNum, but getSinkPin returns the same pin for every index.
     */
    private static final int SINK_NUM = 2;
    private GLRender mGLRender;
    /**
     * CPU copy of the latest converted frame, written by the buffer pin and read by the texture
     * pin, both under BUF_LOCK; while it is null the texture pin passes input textures straight
     * through.
     */
    private byte[] mInputBufArray = null;
    /**
     * Set by whichever sink pin sees a format first, so GL-side init is queued once; cleared when
     * the texture pin is disconnected with true, which lets the next format change queue it again.
     */
    private boolean mInited = false;
    /**
     * Constructed open; the external pin closes it before each readback, and the buffer pin or the
     * converter's error listener reopens it.
     */
    private ConditionVariable mBufferReady;
    private Object BUF_LOCK = new Object();
    /**
     * Texture id sent downstream, with -1 meaning none; depending on the last frame's path it
     * holds the FBO-locked texture, the beauty texture, the filter texture or the input texture.
     */
    private int mOutTexture = -1;
    private int[] mViewPort = new int[4];
    private int mOutFrameBuffer = -1;
    //////////////////// 美颜部分  // START ////////////////////
    private boolean mEnableBeauty = true;
    private STMobileHumanActionNative mSTHumanActionNative = new STMobileHumanActionNative();
    /**
     * Creation flags passed as is to createInstanceFromAssetFile.
     */
    private int mHumanActionCreateConfig = 131136;
    private STBeautifyNative mStBeautifyNative = new STBeautifyNative();
    /**
     * Beauty output texture, sized to mEffectTexWidth by mEffectTexHeight and rebuilt when the
     * frame size changes.
     */
    private int[] mBeautifyTextureId;// size=1;
    private int mEffectTexWidth = -1;
    private int mEffectTexHeight = -1;

    /**
     * Filled as the output argument of the beauty processTexture call; apart from that it is only
     * cleared in onDestroy.
     */
    private STHumanAction mHumanActionBeautyOutput = new STHumanAction();
    private Object mHumanActionHandleLock = new Object();
    /**
     * Set only after the background creation returns 0, and read per frame to decide between the
     * effect path and pass-through.
     */
    private boolean mIsCreateHumanActionHandleSucceeded = false;
    //////////////////// 美颜部分  // END ////////////////////

    //////////////////// 滤镜部分  // START ////////////////////
    private STMobileStreamFilterNative mSTMobileStreamFilterNative = new STMobileStreamFilterNative();
    private String mCurrentFilterName = "";
    private boolean mEnableFilter = false;
    /**
     * Style-filter output texture, allocated on the first filtered frame and freed with the beauty
     * texture on a size change.
     */
    private int[] mFilterTextureOutId;// size=1;
    //////////////////// 滤镜部分  // END ////////////////////

    private ImgYFlipFilter mImgYFlipFilter;
    /**
     * Texture transform given both to the video consumer and to outFrame; the constructor builds
     * it.
     */
    private float[] mTexMatrix;
    public float[] transform = new float[]{
            0.0f, 1.0f, 0.0f, 0f,
            -1.0f, 0.0f, 0f, 0f,
            0.0f, 0.0f, 1.0f, 0f,
            0.0f, 0.0f, 0f, 1.0f};
    public float[] transform1 = new float[]{
            1.0f, 0.0f, 0.0f, 0f,
            0.0f, 1.0f, 0f, 0f,
            0.0f, 0.0f, 1f, 0f,
            0.0f, 0.0f, 0f, 1.0f};

    private ITTTVideoFrameProvider mITTTVideoFrameProvider;
    private float mFilterValue;
    private String mFilterName;
    private IVideoFrameConsumer mIVideoFrameConsumer;
    public ImgTexToBuf mImgTexToBuf;

    /**
     * Created once and then overwritten field by field for every frame, so downstream always
     * receives the same object.
     */
    ImgTexFrame outFrame;
    byte[] outArray;

    public ImgSTFilter(Context context, GLRender glRender) {
        mContext = context;
        mGLRender = glRender;
        mSrcPin = new SrcPin<>();
        // Starts open, so a pin that blocks before any readback has run does not wait.
        mBufferReady = new ConditionVariable(true);
        mTexSrcSinkPin = new STSrcTexSinkPin();
        mTexSinkPin = new STTexSinkPin();
        mBufSinkPin = new STBufSinkPin();
        mImgYFlipFilter = new ImgYFlipFilter(mGLRender);
        // The flip filter's output feeds mTexSinkPin, so detection and effects run on whatever
        // that filter emits.
        mImgYFlipFilter.getSrcPin().connect(mTexSinkPin);
        mTexMatrix = new float[16];
        Matrix.setIdentityM(mTexMatrix, 0);
        // Translating by one in y after scaling y by -1 maps (s, t) to (s, 1 - t); for example
        // (0.3, 0.2) becomes (0.3, 0.8).
        Matrix.translateM(mTexMatrix, 0,
                0f, 1f, 0f);
        Matrix.scaleM(mTexMatrix, 0,
                1, -1, 1);
        mImgTexToBuf = new ImgTexToBuf(mGLRender);
        // On a conversion error the condition is opened, so the external pin's block() returns
        // instead of waiting for a buffer that will not arrive.
        mImgTexToBuf.setErrorListener(new ImgTexToBuf.ErrorListener() {
            @Override
            public void onError(ImgTexToBuf imgTexToBuf, int error) {
                mBufferReady.open();
                if (mErrorListener != null) {
                    mErrorListener.onError(ImgSTFilter.this, error);
                }
            }
        });
        mImgTexToBuf.setOutputColorFormat(3);
        // Converted bytes arrive at mBufSinkPin, which fills mInputBufArray and releases the
        // waiting pin.
        mImgTexToBuf.mSrcPin.connect(mBufSinkPin);
        // Detector creation starts in the background right away; frames arriving before it
        // finishes pass through unchanged.
        initHumanAction();

    }

    private void initFilter() {
        mSTMobileStreamFilterNative.createInstance();
    }

    private void initHumanAction() {
        ThreadPoolManager.get().execute(() -> {
            // Shares this lock with onDestroy, so destroyInstance cannot run while the instance is
            // still being created.
            synchronized (mHumanActionHandleLock) {
                int result;
                String configPath = FileUtils.getActionModelName();
                result = mSTHumanActionNative.createInstanceFromAssetFile(configPath, mHumanActionCreateConfig, mContext.getAssets());
                // Any nonzero result leaves the flag false, and every later frame then takes the
                // pass-through branch.
                if (result == 0) {
                    mIsCreateHumanActionHandleSucceeded = true;
                    mSTHumanActionNative.setParam(2, 0.35f);
                }
            }
        });
    }

    /**
     * Drops the output texture id first, then the beauty and filter textures along with the reused
     * frame objects.
     */
    protected void deleteTextures() {

        deleteCameraPreviewTexture();
        deleteInternalTextures();
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int i) {
        // Index ignored; callers always get the external pin that feeds the converter and the flip
        // filter.
        return mTexSrcSinkPin;
    }

    @Override
    public void release() {
        // The FBO texture is unlocked and the id reset here, so the deleteCameraPreviewTexture
        // call reached through onDestroy finds -1 and deletes nothing on this path.
        if (mOutTexture != -1) {
            mGLRender.getFboManager().unlock(mOutTexture);
            mOutTexture = -1;
        }
        if (mGLRender != null) {
            mGLRender.getFboManager().remove();
        }
        mInputBufArray = null;
        // The rest of the teardown, including native instances and pins, happens in onDestroy.
        onDestroy();
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return mSrcPin;
    }

    public void onDestroy() {

        // Releasing the converter first stops further buffer callbacks into mBufSinkPin.
        if (mImgTexToBuf != null) {
            mImgTexToBuf.release();
            mImgTexToBuf = null;
        }
        // Held so destruction waits for an in-flight background creation.
        synchronized (mHumanActionHandleLock) {
            if (mSTHumanActionNative != null) {
                mSTHumanActionNative.destroyInstance();
                mSTHumanActionNative = null;
            }
        }
        if (mHumanActionBeautyOutput != null) {
            // The nested image objects may be null; an exception stops the clearing partway and
            // leaves mHumanActionBeautyOutput set.
            try {
                mHumanActionBeautyOutput.bodys = null;
                mHumanActionBeautyOutput.faces = null;
                mHumanActionBeautyOutput.hands = null;
                mHumanActionBeautyOutput.image.image.imageData = null;
                mHumanActionBeautyOutput.multiSegment.image.imageData = null;
                mHumanActionBeautyOutput.hair.image.imageData = null;
                mHumanActionBeautyOutput = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each pin is disconnected and then nulled, so a second call skips it.
        if (mTexSrcSinkPin != null) {
            mTexSrcSinkPin.onDisconnect(mSrcPin, true);
            mTexSrcSinkPin = null;
        }
        if (mTexSinkPin != null) {
            mTexSinkPin.onDisconnect(mSrcPin, true);
            mTexSinkPin = null;
        }
        if (mBufSinkPin != null) {
            mBufSinkPin.onDisconnect(true);
            mBufSinkPin = null;
        }

        if (mSrcPin != null) {
            mSrcPin.disconnect(true);
        }

        if (mSTMobileStreamFilterNative != null) {
            mSTMobileStreamFilterNative.destroyInstance();
            mSTMobileStreamFilterNative = null;
        }
        if (mStBeautifyNative != null) {
            mStBeautifyNative.destroyBeautify();
            mStBeautifyNative = null;
        }

        // GL texture deletion happens last, after the native engines that used those textures are
        // destroyed.
        deleteTextures();
        mContext = null;
        System.gc();

    }

    private void deleteInternalTextures() {
        if (mBeautifyTextureId != null) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
        if (mFilterTextureOutId != null) {
            GLES20.glDeleteTextures(1, mFilterTextureOutId, 0);
            mFilterTextureOutId = null;
        }
        // Nulled so the next frame rebuilds them; after a size change outArray is sized again from
        // the current buffer.
        outFrame = null;
        outArray = null;
    }

    private void deleteCameraPreviewTexture() {
        if (mOutTexture != -1) {
            // Deletes the GL texture only when an id is held, then always resets the sentinel.
            GLES20.glDeleteTextures(1, new int[]{mOutTexture}, 0);
        }
        mOutTexture = -1;
    }

    private void initBeauty() {
        // onDestroy nulls this instance, so a queued init that runs after teardown does nothing.
        if (mStBeautifyNative != null) {
            int result = mStBeautifyNative.createInstance();
            HashMap<Integer, Float> beautyParams = Preferences.getInstance().getBeautyParams();
            // Stored strengths are applied only when createInstance returns 0; otherwise the
            // instance keeps its own values.
            if (result == 0) {
                // When nothing is stored yet, defaults are written to Preferences and read back,
                // so later setBeautyParam calls find a map to update.
                if (beautyParams == null) {
                    BeautyUtils.initBeautyParams(Preferences.getInstance());
                    beautyParams = Preferences.getInstance().getBeautyParams();
                }
                // Keys 1, 3 to 11 and 20 to 26 are pushed, and a key missing from the map is sent
                // as 0.
                mStBeautifyNative.setParam(1, getBeautyParamCheckNull(beautyParams, 1));
                mStBeautifyNative.setParam(3, getBeautyParamCheckNull(beautyParams, 3));
                mStBeautifyNative.setParam(4, getBeautyParamCheckNull(beautyParams, 4));

                mStBeautifyNative.setParam(5, getBeautyParamCheckNull(beautyParams, 5));
                mStBeautifyNative.setParam(6, getBeautyParamCheckNull(beautyParams, 6));
                mStBeautifyNative.setParam(7, getBeautyParamCheckNull(beautyParams, 7));
                mStBeautifyNative.setParam(8, getBeautyParamCheckNull(beautyParams, 8));

                mStBeautifyNative.setParam(9, getBeautyParamCheckNull(beautyParams, 9));
                mStBeautifyNative.setParam(10, getBeautyParamCheckNull(beautyParams, 10));
                mStBeautifyNative.setParam(11, getBeautyParamCheckNull(beautyParams, 11));
                mStBeautifyNative.setParam(20, getBeautyParamCheckNull(beautyParams, 20));
                mStBeautifyNative.setParam(21, getBeautyParamCheckNull(beautyParams, 21));
                mStBeautifyNative.setParam(22, getBeautyParamCheckNull(beautyParams, 22));
                mStBeautifyNative.setParam(23, getBeautyParamCheckNull(beautyParams, 23));
                mStBeautifyNative.setParam(24, getBeautyParamCheckNull(beautyParams, 24));
                mStBeautifyNative.setParam(25, getBeautyParamCheckNull(beautyParams, 25));
                mStBeautifyNative.setParam(26, getBeautyParamCheckNull(beautyParams, 26));
            }
        }
    }

    private void onGLContextReady() {
        // Only queued before first init; both callers set mInited right after this returns.
        if (!mInited) {
            // Beauty and style-filter instances are created on the render thread rather than on
            // the calling thread.
            mGLRender.queueEvent(new Runnable() {
                @Override
                public void run() {
                    initBeauty();
                    initFilter();
                }
            });
        }
    }


    private int getCurrentOrientation() {
        int result = Accelerometer.getDirection();
        // Shifts the accelerometer direction down by one step; results 1, 2 and 3 give 0, 1 and 2.
        int dir = result - 1;
        if (dir < 0) {
            // Only reached for a result below 1; for example 0 gives 0 ^ 3 = 3, so direction 0
            // wraps to the last step.
            dir = result ^ 3;
        }
        return dir;
    }

    public void resetCurrentTabBeauty(int position) {
        HashMap<Integer, Float> beautyParams = Preferences.getInstance().getBeautyParams();
        if (beautyParams == null) {
            BeautyUtils.initBeautyParams(Preferences.getInstance());
            beautyParams = Preferences.getInstance().getBeautyParams();
        }
        // Each position restores one group of keys from mBeautifyParams; position 1, for example,
        // sets keys 5, 6, 7 and 11 from indices 3, 4, 5 and 9.
        switch (position) {
            case 0:
                beautyParams.put(1, STBeautyParamsType.mBeautifyParams[0]);
                beautyParams.put(3, STBeautyParamsType.mBeautifyParams[1]);
                beautyParams.put(4, STBeautyParamsType.mBeautifyParams[2]);
                beautyParams.put(10, STBeautyParamsType.mBeautifyParams[8]);
                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(1, STBeautyParamsType.mBeautifyParams[0]);
                    mStBeautifyNative.setParam(3, STBeautyParamsType.mBeautifyParams[1]);
                    mStBeautifyNative.setParam(4, STBeautyParamsType.mBeautifyParams[2]);
                    mStBeautifyNative.setParam(10, STBeautyParamsType.mBeautifyParams[8]);
                }
                break;
            case 1:
                beautyParams.put(5, STBeautyParamsType.mBeautifyParams[3]);
                beautyParams.put(6, STBeautyParamsType.mBeautifyParams[4]);
                beautyParams.put(7, STBeautyParamsType.mBeautifyParams[5]);
                beautyParams.put(11, STBeautyParamsType.mBeautifyParams[9]);
                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(5, STBeautyParamsType.mBeautifyParams[3]);
                    mStBeautifyNative.setParam(6, STBeautyParamsType.mBeautifyParams[4]);
                    mStBeautifyNative.setParam(7, STBeautyParamsType.mBeautifyParams[5]);
                    mStBeautifyNative.setParam(11, STBeautyParamsType.mBeautifyParams[9]);
                }
                break;
            case 2:
                beautyParams.put(20, STBeautyParamsType.mBeautifyParams[10]);
                beautyParams.put(21, STBeautyParamsType.mBeautifyParams[11]);
                beautyParams.put(22, STBeautyParamsType.mBeautifyParams[12]);
                beautyParams.put(23, STBeautyParamsType.mBeautifyParams[13]);
                beautyParams.put(24, STBeautyParamsType.mBeautifyParams[14]);
                beautyParams.put(25, STBeautyParamsType.mBeautifyParams[15]);
                beautyParams.put(26, STBeautyParamsType.mBeautifyParams[16]);

                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(20, STBeautyParamsType.mBeautifyParams[10]);
                    mStBeautifyNative.setParam(21, STBeautyParamsType.mBeautifyParams[11]);
                    mStBeautifyNative.setParam(22, STBeautyParamsType.mBeautifyParams[12]);
                    mStBeautifyNative.setParam(23, STBeautyParamsType.mBeautifyParams[13]);
                    mStBeautifyNative.setParam(24, STBeautyParamsType.mBeautifyParams[14]);
                    mStBeautifyNative.setParam(25, STBeautyParamsType.mBeautifyParams[15]);
                    mStBeautifyNative.setParam(26, STBeautyParamsType.mBeautifyParams[16]);
                }
                break;
            case 3:
                beautyParams.put(8, STBeautyParamsType.mBeautifyParams[6]);
                beautyParams.put(9, STBeautyParamsType.mBeautifyParams[7]);

                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(8, STBeautyParamsType.mBeautifyParams[6]);
                    mStBeautifyNative.setParam(9, STBeautyParamsType.mBeautifyParams[7]);
                }
                break;
        }
        // Written back even when the position matches no case, in which case the stored map is
        // unchanged.
        Preferences.getInstance().putBeautyParams(beautyParams);
    }

    public void setBeautyParam(int beautyApi, float value) {
        HashMap<Integer, Float> beautyParams = Preferences.getInstance().getBeautyParams();
        // If no map is stored yet, nothing is saved and the native instance is not updated either.
        if (beautyParams != null) {
            beautyParams.put(beautyApi, value);
            Preferences.getInstance().putBeautyParams(beautyParams);
            if (mStBeautifyNative != null) {
                mStBeautifyNative.setParam(beautyApi, value);
            }
        }
    }

    /**
     * Returns 0 when the map is null or the key is absent.
     */
    public float getBeautyParamCheckNull(HashMap<Integer, Float> beautyParams, Integer beautyParamType) {
        if (beautyParams != null) {
            Float param = beautyParams.get(beautyParamType);
            if (param != null) {
                return param;
            }
        }
        return 0;
    }


    public void setEnableBeauty(boolean enableBeauty) {
        mEnableBeauty = enableBeauty;
    }

    public void setITTTVideoFrameProvider(ITTTVideoFrameProvider ITTTVideoFrameProvider) {
        mITTTVideoFrameProvider = ITTTVideoFrameProvider;
    }

    @Override
    public int getSinkPinNum() {
        return SINK_NUM;
    }

    public void setEnableFilter(boolean enableFilter) {
        mEnableFilter = enableFilter;
    }

    public void setmIVideoFrameConsumer(IVideoFrameConsumer mIVideoFrameConsumer) {
        this.mIVideoFrameConsumer = mIVideoFrameConsumer;
    }

    public void setBeautyFilter(String filterName, float value) {
        // A null or empty name turns the filter off; the name and value are applied on the next
        // filtered frame.
        mEnableFilter = !TextUtils.isEmpty(filterName);
        mFilterName = filterName;
        mFilterValue = value;
    }

    private class STSrcTexSinkPin extends SinkPin<ImgTexFrame> {

        @Override
        public void onFormatChanged(Object o) {
            // Initialises here if this pin sees a format before the texture pin does.
            if (!mInited) {
                mOutTexture = -1;
                onGLContextReady();
                mInited = true;
            }
            // Format goes to both the converter and the flip filter so the buffer and texture
            // paths stay in step.
            if (mImgTexToBuf != null) {
                mImgTexToBuf.mSinkPin.onFormatChanged(o);
            }
            if (mImgYFlipFilter != null) {
                mImgYFlipFilter.getSinkPin().onFormatChanged(o);
            }
        }

        @Override
        public void onFrameAvailable(ImgTexFrame imgTexFrame) {
            // Nothing is converted or processed while no one consumes the output.
            if (!mSrcPin.isConnected()) {
                return;
            }
            if (mImgTexToBuf != null) {
                // Closed before forwarding, so an open left over from an earlier frame cannot let
                // block() return before this frame's bytes are copied.
                mBufferReady.close();
                mImgTexToBuf.mSinkPin.onFrameAvailable(imgTexFrame);
                // Waits on this thread until mBufSinkPin, or the converter's error listener, opens
                // the condition.
                mBufferReady.block();
            }
            // Only after the buffer is ready does the frame go through the flip filter into the
            // texture pin.
            mImgYFlipFilter.getSinkPin().onFrameAvailable(imgTexFrame);
        }

        @Override
        public void onDisconnect(boolean b) {
            mImgYFlipFilter.getSinkPin().onDisconnect(b);
        }
    }

    private class STBufSinkPin extends SinkPin<ImgBufFrame> {

        @Override
        public void onFormatChanged(Object o) {

        }

        @Override
        public void onFrameAvailable(ImgBufFrame buf) {
            // Empty buffers are not copied.
            if (mSrcPin.isConnected() && buf.buf.limit() > 0) {
                synchronized (BUF_LOCK) {
                    //init buf
                    if (mInputBufArray == null || (mInputBufArray != null && mInputBufArray.length != buf.buf.limit())) {
                        // Reallocated only when the length changes; equal-sized frames reuse the
                        // array.
                        mInputBufArray = new byte[buf.buf.limit()];
                    }
                    // Copies the bytes from the buffer's current position into the array.
                    buf.buf.get(mInputBufArray);
                }
            }
            // Opened on every call, including when nothing was copied, so the blocked external pin
            // always resumes.
            mBufferReady.open();
        }

        @Override
        public void onDisconnect(boolean b) {

        }
    }

    /**
     * Most recent detection result; reset to null after a successful beauty pass.
     */
    STHumanAction humanAction = null;

    private class STTexSinkPin extends SinkPin<ImgTexFrame> {

        @Override
        public void onFormatChanged(Object o) {
            // Same once-only init guard as the external pin, whichever pin gets a format first.
            if (!mInited) {
                mOutTexture = -1;
                onGLContextReady();
                mInited = true;
            }
            // The format is forwarded downstream unchanged, since the output keeps the input size.
            mSrcPin.onFormatChanged(o);
        }

        @Override
        public void onFrameAvailable(ImgTexFrame texFrame) {
            if (mSrcPin.isConnected()) {
                // The whole effect pass runs under BUF_LOCK, so the buffer pin cannot overwrite
                // the bytes during detection.
                synchronized (BUF_LOCK) {
                    if (mInputBufArray != null) {
                        // Sized from the first buffer and rebuilt only after
                        // deleteInternalTextures nulls it.
                        if (outArray == null) {
                            outArray = new byte[mInputBufArray.length];
                        }
                        // 获取输出纹理
                        if (mOutTexture == -1) {
                            // Taken from the FBO manager at the current size; release unlocks this
                            // id when it is still -1-free.
                            mOutTexture = mGLRender.getFboManager().getTextureAndLock(texFrame.format.width, texFrame.format.height);
                        }
                        // 生成美颜输出纹理
                        if (mBeautifyTextureId != null && (mEffectTexWidth != texFrame.format.width || mEffectTexHeight != texFrame.format.height)) {
                            // A new frame size frees both effect textures and resets outFrame and
                            // outArray, which are rebuilt below at the new size.
                            deleteInternalTextures();
                        }
                        if (mBeautifyTextureId == null) {
                            mBeautifyTextureId = new int[1];
                            // The recorded size is what the resize check above compares against on
                            // later frames.
                            GlUtil.initEffectTexture(texFrame.format.width, texFrame.format.height, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
                            mEffectTexWidth = texFrame.format.width;
                            mEffectTexHeight = texFrame.format.height;
                        }
                        // Detection, beauty and filter are skipped until the background creation
                        // in initHumanAction succeeds. Until then the input texture passes
                        // through.
                        if (mIsCreateHumanActionHandleSucceeded) {

                            // The same orientation is given to detection and beautify, so both
                            // interpret the image the same way.
                            int orientationIn = getCurrentOrientation();
                            // Detection reads the CPU copy made by the buffer pin for this frame.
                            humanAction = mSTHumanActionNative.humanActionDetect(mInputBufArray, 1, 1L, orientationIn, texFrame.format.width, texFrame.format.height);
                            int i = 0;
                            // i stays 0 when beauty is off, so the check below still selects the
                            // beauty texture as the source for the filter.
                            if (mEnableBeauty && mStBeautifyNative != null) {
                                i = mStBeautifyNative.processTexture(texFrame.textureId, texFrame.format.width, texFrame.format.height, orientationIn, humanAction, mBeautifyTextureId[0], mHumanActionBeautyOutput);
                            }
                            // The beauty texture becomes the output only when processing returns
                            // 0; otherwise mOutTexture keeps its previous id.
                            if (i == 0) {
                                mOutTexture = mBeautifyTextureId[0];
                                humanAction = null ;
                            }

                            if (mEnableFilter) {
                                // The style and strength are set again on every filtered frame
                                // from the current name and value.
                                String modelPath = DownloaderManager.getModelPath(mFilterName);
                                mSTMobileStreamFilterNative.setStyle(modelPath);
                                mSTMobileStreamFilterNative.setParam(0, mFilterValue);
                                if (mFilterTextureOutId == null) {
                                    mFilterTextureOutId = new int[1];
                                    GlUtil.initEffectTexture(texFrame.format.width, texFrame.format.height, mFilterTextureOutId, GLES20.GL_TEXTURE_2D);
                                }
                                // Filters whatever texture the beauty step chose, and the result
                                // is used only when the call returns 0.
                                int processTexture = mSTMobileStreamFilterNative.processTexture(mOutTexture, texFrame.format.width, texFrame.format.height, mFilterTextureOutId[0]);
                                if (processTexture == 0) {
                                    mOutTexture = mFilterTextureOutId[0];
                                }
                            }
                        } else {
                            // Until detector creation succeeds, the input texture is used as is.
                            mOutTexture = texFrame.textureId;
                        }

                        if (mIVideoFrameConsumer != null) {
                            // The consumer gets the wall-clock time in milliseconds rather than
                            // the frame's pts, with rotation 0 and mTexMatrix.
                            mIVideoFrameConsumer.consumeTextureFrame(
                                    mOutTexture, MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                                    texFrame.format.width, texFrame.format.height,
                                    0,
                                    System.currentTimeMillis(),
                                    mTexMatrix);
                        }

                        if (mITTTVideoFrameProvider != null) {

                        }
                    } else {
                        // No CPU buffer has arrived yet, so the input texture passes through.
                        mOutTexture = texFrame.textureId;
                    }


                }
                // With beauty off, downstream always receives the input texture, even if a filter
                // result was computed above.
                if (!mEnableBeauty) {
                    mOutTexture = texFrame.textureId;
                }

                // Built on first use; the fields below are then refreshed every frame, so size and
                // texture track the current input.
                if (outFrame == null) {
                    outFrame = new ImgTexFrame(texFrame.format,
                            mOutTexture,
                            mTexMatrix,
                            texFrame.pts);
                }
                outFrame.format = texFrame.format;
                outFrame.textureId = mOutTexture;
                outFrame.pts = texFrame.pts;
                // The same frame object is pushed every time, carrying the latest texture and pts.
                mSrcPin.onFrameAvailable(outFrame);
            }
        }

        @Override
        public void onDisconnect(boolean b) {
            // Only a true disconnect tears down the output and clears mInited, so the next format
            // change queues init again.
            if (b) {
                mSrcPin.disconnect(true);
                mInited = false;
            }
        }
    }

    /**
     * Created in the constructor and nulled by onDestroy; mTexSrcSinkPin is the external entry,
     * mTexSinkPin receives the flip filter's output, and mBufSinkPin receives the converter's
     * bytes.
     */
    private SinkPin<ImgTexFrame> mTexSrcSinkPin;
    private SinkPin<ImgTexFrame> mTexSinkPin;
    private SinkPin<ImgBufFrame> mBufSinkPin;
}
