/*
 * Runs beauty and filter passes on each camera texture for a Tencent live pusher and keeps the
 * beauty settings in Preferences. The constructor creates the native beautify and stream-filter
 * instances and loads the stored parameters into the beautify engine. The pusher then calls
 * onTextureCustomProcess for each frame and onTextureDestoryed when its texture goes away, after
 * which the next frame recreates both native instances. The nested listener turns panel events
 * into setBeautyParam, setBeautyFilter and resetCurrentTabBeauty calls, which write the shared map
 * in Preferences and, for beauty values, also the live engine. The filter name, its strength and
 * the on flags are plain fields that the next frame reads.
 */
package com.valvivio.video.live.rtmp;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.bytedance.fragment.STEffectFragment;
import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STBeautyParamsType;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.tencent.rtmp.TXLivePusher;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.beauty.BeautyPropertyItem;
import com.valvivio.video.live.st.beauty.BeautyUtils;
import com.valvivio.video.live.st.beauty.glutils.GlUtil;
import com.valvivio.video.net.download.DownloaderManager;
import com.valvivio.video.utils.Logger;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as the pusher's per-frame texture hook; the face-point callback does nothing.
 */
public class STBeauty implements TXLivePusher.VideoCustomProcessListener {
    /**
     * Each callback either flips a flag read by onTextureCustomProcess or forwards to the setters
     * below; percent values are divided by 100, so 70 becomes 0.7.
     */
    public STEffectFragment.OnBeautyPropertyChangedListener onBeautyPropertyChangedListener = new STEffectFragment.OnBeautyPropertyChangedListener() {

        @Override
        public void onBeautyClosed(List<BeautyPropertyItem> beautyProperties) {
            // Only the flag changes: the passed list is ignored and stored parameters are kept, so
            // reopening resumes with the same values.
            isEffectOn = false;
        }

        @Override
        public void onBeautyOpened() {
            isEffectOn = true;
        }

        @Override
        public void onBeautyValueChanged(BeautyPropertyItem item) {

            // Type 3 items carry a filter name in their text, and type 2 clears the filter,
            // because an empty name disables it in setBeautyFilter. Any other item is a beauty
            // parameter whose id is the engine key; for example, percent 70 on id 4 calls
            // setBeautyParam(4, 0.7f).
            if (item.getType() == 3) {
                setBeautyFilter(item.getText(), item.getPercent() * 1.0f / 100.0f);
            } else if (item.getType() == 2) {
                setBeautyFilter("", 0.0f);
            } else {
                int type = item.getId();
                setBeautyParam(type, item.getPercent() * 1.0f / 100.0f);
            }
        }

        @Override
        public void onBeautyPropertyChanged(List<BeautyPropertyItem> beautyProperties) {

        }

        @Override
        public void onResetCurrentTab(int selectTabIndex) {
            resetCurrentTabBeauty(selectTabIndex);
        }

        @Override
        public void onFilterItemClick(String filterName, int value) {
            setBeautyFilter(filterName, value * 1.0f / 100.0f);
        }

        @Override
        public void onResetFilter() {
            // Turns the filter off but keeps mFilterName and mFilterValue; the next
            // setBeautyFilter call with a non-empty name enables it again.
            mEnableFilter = false;
        }
    };

    /**
     * Deletes both output textures, destroys both native instances and sets mReleased, so the next
     * onTextureCustomProcess recreates them before processing.
     */
    @Override
    public void onTextureDestoryed() {
        if (mBeautifyTextureId != null) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            GLES20.glDeleteTextures(1, mFilterTextureOutId, 0);
            mBeautifyTextureId = null;
            mFilterTextureOutId = null;
        }
        mStBeautifyNative.destroyBeautify();
        mSTMobileStreamFilterNative.destroyInstance();
        mReleased = true;
    }

    @Override
    public void onDetectFacePoints(float[] floats) {

    }


    STHumanAction humanAction;
    /**
     * 前处理 开关
     */
    protected volatile boolean isEffectOn = true;
    private String mFilterName;
    private float mFilterValue;
    /**
     * Set only by setBeautyFilter, which makes it true for a non-empty name, and by onResetFilter;
     * while it is false the filter pass is skipped.
     */
    private boolean mEnableFilter = false;
    /**
     * Output texture of the beauty pass, and below it the output of the filter pass; both are null
     * until the first frame and again after onTextureDestoryed, which forces a fresh allocation.
     */
    private int[] mBeautifyTextureId;
    private int[] mFilterTextureOutId;
    /**
     * Size the two textures were allocated at, compared against every incoming frame.
     */
    private int mTextureWidth;
    private int mTextureHeight;
    /**
     * True between onTextureDestoryed and the next frame, marking both native instances as
     * destroyed.
     */
    private boolean mReleased = false;
    private STMobileHumanActionNative mSTHumanActionNative;
    private STBeautifyNative mStBeautifyNative;
    STMobileStreamFilterNative mSTMobileStreamFilterNative;
    STHumanAction mHumanActionBeautyOutput;

    /**
     * Both native instances are created and set up here at once; onTextureCustomProcess repeats
     * the same two init calls after a release.
     */
    public STBeauty() {
        mSTHumanActionNative = new STMobileHumanActionNative();
        mStBeautifyNative = new STBeautifyNative();
        mSTMobileStreamFilterNative = new STMobileStreamFilterNative();
        mHumanActionBeautyOutput = new STHumanAction();
        initBeauty();
        initFilter();
    }

    /**
     * Creates the beautify instance and, only if that returns 0, pushes each stored parameter into
     * it; when creation fails, no parameter is set.
     */
    private void initBeauty() {
        if (mStBeautifyNative != null) {
            int result = mStBeautifyNative.createInstance();
            Logger.e("sssss", "mStBeautifyNative 初始化 " + result);
            HashMap<Integer, Float> resultMap = Preferences.getInstance().getBeautyParams();
            if (result == 0) {
                // With nothing stored yet, BeautyUtils first writes defaults to Preferences and
                // they are read back, so the engine and the saved map start out identical.
                if (resultMap == null) {
                    BeautyUtils.initBeautyParams(Preferences.getInstance());
                    resultMap = Preferences.getInstance().getBeautyParams();
                }
                // The keys pushed here are the same 17 that resetCurrentTabBeauty can reset across
                // its four tabs; a key missing from the map is set to 0.0f.
                mStBeautifyNative.setParam(1, getBeautyParamCheckNull(resultMap, 1));
                mStBeautifyNative.setParam(3, getBeautyParamCheckNull(resultMap, 3));
                mStBeautifyNative.setParam(4, getBeautyParamCheckNull(resultMap, 4));
                mStBeautifyNative.setParam(5, getBeautyParamCheckNull(resultMap, 5));
                mStBeautifyNative.setParam(6, getBeautyParamCheckNull(resultMap, 6));

                mStBeautifyNative.setParam(7, getBeautyParamCheckNull(resultMap, 7));
                mStBeautifyNative.setParam(8, getBeautyParamCheckNull(resultMap, 8));
                mStBeautifyNative.setParam(9, getBeautyParamCheckNull(resultMap, 9));
                mStBeautifyNative.setParam(10, getBeautyParamCheckNull(resultMap, 10));
                mStBeautifyNative.setParam(11, getBeautyParamCheckNull(resultMap, 11));

                mStBeautifyNative.setParam(20, getBeautyParamCheckNull(resultMap, 20));
                mStBeautifyNative.setParam(21, getBeautyParamCheckNull(resultMap, 21));
                mStBeautifyNative.setParam(22, getBeautyParamCheckNull(resultMap, 22));
                mStBeautifyNative.setParam(23, getBeautyParamCheckNull(resultMap, 23));
                mStBeautifyNative.setParam(24, getBeautyParamCheckNull(resultMap, 24));
                mStBeautifyNative.setParam(25, getBeautyParamCheckNull(resultMap, 25));
                mStBeautifyNative.setParam(26, getBeautyParamCheckNull(resultMap, 26));
            }
        }
    }

    /**
     * Only logs the create result; a failed create is tried again only after the next
     * release-and-recreate cycle.
     */
    private void initFilter() {
        int filterResult = mSTMobileStreamFilterNative.createInstance();
        Logger.e("sssss", "mSTMobileStreamFilterNative 初始化 " + filterResult);
    }

    /**
     * Returns the stored value for key, or 0.0f when the map is null or has no entry; for example,
     * a map {1=0.5} gives 0.5 for key 1 and 0.0 for key 3.
     */
    public float getBeautyParamCheckNull(HashMap<Integer, Float> resultMap, Integer key) {
        float result = 0.0f;
        if (resultMap != null) {
            Float value = resultMap.get(key);
            if (value != null) {
                return value;
            }
        }
        return result;
    }

    @Override
    public int onTextureCustomProcess(int texture, int textureWidth, int textureHeight) {

        // After onTextureDestoryed the native instances are gone, so they are rebuilt here on the
        // frame path before any processing call.
        if (mReleased) {
            initBeauty();
            initFilter();
            mReleased = false;
        }
        // Both textures are sized from the current frame and are allocated again when the frame
        // size changes.
        if (mBeautifyTextureId == null || textureWidth != mTextureWidth || textureHeight != mTextureHeight) {
            // The old textures are deleted before the arrays are replaced, so a size change such
            // as 720x1280 to 1280x720 does not leave the previous pair allocated.
            if (mBeautifyTextureId != null) {
                GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
                GLES20.glDeleteTextures(1, mFilterTextureOutId, 0);
            }
            mTextureWidth = textureWidth;
            mTextureHeight = textureHeight;
            mBeautifyTextureId = new int[1];
            mFilterTextureOutId = new int[1];
            GlUtil.initEffectTexture(textureWidth, textureHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);
            GlUtil.initEffectTexture(textureWidth, textureHeight, mFilterTextureOutId, GLES20.GL_TEXTURE_2D);
        }

        // When on, the beauty pass writes into mBeautifyTextureId, which is then the filter's input
        // below, so this order is required. Return codes are only logged; the output texture is
        // returned either way.
        int output = texture;
        if (isEffectOn) {
            int ret = mStBeautifyNative.processTexture(texture, textureWidth, textureHeight, 0, null, mBeautifyTextureId[0], null);
            Logger.e("ssss", "result = " + ret);
            output = mBeautifyTextureId[0];
        }
        // With the filter off, the result is the beauty texture when the effect is on, and
        // otherwise the caller's own texture unchanged.
        if (!mEnableFilter) {
            return output;
        }
        //滤镜
        mSTMobileStreamFilterNative.setStyle(DownloaderManager.getModelPath(mFilterName));
        mSTMobileStreamFilterNative.setParam(0, mFilterValue);
        int ret = mSTMobileStreamFilterNative.processTexture(output, textureWidth, textureHeight, mFilterTextureOutId[0]);
        Logger.e("ssss", "ret = " + ret);
        // Returns the filter's output texture whatever ret is.
        return mFilterTextureOutId[0];
    }


    /**
     * Restores one tab's parameters to the defaults in STBeautyParamsType.mBeautifyParams, in both
     * the saved map and the engine; a tab index outside 0 to 3 changes nothing but still writes
     * the map back.
     */
    public void resetCurrentTabBeauty(int currentTabPosition) {
        HashMap<Integer, Float> resultMap = Preferences.getInstance().getBeautyParams();
        switch (currentTabPosition) {
            case 0:
                // Each key takes a fixed slot of the defaults array: for tab 0, key 1 gets slot 0,
                // keys 3 and 4 get slots 1 and 2, and key 10 gets slot 8.
                resultMap.put(1, STBeautyParamsType.mBeautifyParams[0]);
                resultMap.put(3, STBeautyParamsType.mBeautifyParams[1]);
                resultMap.put(4, STBeautyParamsType.mBeautifyParams[2]);
                resultMap.put(10, STBeautyParamsType.mBeautifyParams[8]);


                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(1, STBeautyParamsType.mBeautifyParams[0]);
                    mStBeautifyNative.setParam(3, STBeautyParamsType.mBeautifyParams[1]);
                    mStBeautifyNative.setParam(4, STBeautyParamsType.mBeautifyParams[2]);
                    mStBeautifyNative.setParam(10, STBeautyParamsType.mBeautifyParams[8]);
                }
                break;
            case 1:
                resultMap.put(5, STBeautyParamsType.mBeautifyParams[3]);
                resultMap.put(6, STBeautyParamsType.mBeautifyParams[4]);
                resultMap.put(7, STBeautyParamsType.mBeautifyParams[5]);
                resultMap.put(11, STBeautyParamsType.mBeautifyParams[9]);
                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(5, STBeautyParamsType.mBeautifyParams[3]);
                    mStBeautifyNative.setParam(6, STBeautyParamsType.mBeautifyParams[4]);
                    mStBeautifyNative.setParam(7, STBeautyParamsType.mBeautifyParams[5]);
                    mStBeautifyNative.setParam(11, STBeautyParamsType.mBeautifyParams[9]);
                }
                break;
            case 2:
                resultMap.put(20, STBeautyParamsType.mBeautifyParams[10]);
                resultMap.put(21, STBeautyParamsType.mBeautifyParams[11]);
                resultMap.put(22, STBeautyParamsType.mBeautifyParams[12]);
                resultMap.put(23, STBeautyParamsType.mBeautifyParams[13]);
                resultMap.put(24, STBeautyParamsType.mBeautifyParams[14]);
                resultMap.put(25, STBeautyParamsType.mBeautifyParams[15]);
                resultMap.put(26, STBeautyParamsType.mBeautifyParams[16]);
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
                resultMap.put(8, STBeautyParamsType.mBeautifyParams[6]);
                resultMap.put(9, STBeautyParamsType.mBeautifyParams[7]);

                if (mStBeautifyNative != null) {
                    mStBeautifyNative.setParam(8, STBeautyParamsType.mBeautifyParams[6]);
                    mStBeautifyNative.setParam(9, STBeautyParamsType.mBeautifyParams[7]);

                }
                break;
        }
        Preferences.getInstance().putBeautyParams(resultMap);
    }

    /**
     * 设置美颜参数
     *
     * @param mBeautyType 美颜类型
     * @param value       美颜程度
     */
    public void setBeautyParam(int mBeautyType, float value) {
        // Writes through to Preferences first and then to the engine; if no map is stored yet,
        // neither is updated and the value is dropped.
        HashMap<Integer, Float> mBeautyParamsMap = Preferences.getInstance().getBeautyParams();
        if (mBeautyParamsMap != null) {
            mBeautyParamsMap.put(mBeautyType, value);
            Preferences.getInstance().putBeautyParams(mBeautyParamsMap);

            if (mStBeautifyNative != null) {
                mStBeautifyNative.setParam(mBeautyType, value);
            }
        }
    }


    /**
     * 设置滤镜风格和滤镜强度
     */
    public void setBeautyFilter(String filterName, float value) {
        // A null or empty name disables the filter; the name and strength are still stored, and
        // the next frame reads them.
        mEnableFilter = !TextUtils.isEmpty(filterName);
        mFilterName = filterName;
        mFilterValue = value;
    }
}
