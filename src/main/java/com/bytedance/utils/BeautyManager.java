/*
 * Chooses one beauty filter from a stored JSON option list, installs it into the streamer's
 * image-texture filter chain, and later routes video-frame hooks and the settings UI to that
 * filter. The constructor picks the path: SenseTime (option 1, only with a passing license check),
 * ByteDance (option 2), or a base path. The base path adds an ImgSTFilter and configures an
 * ImgBeautyProFilter from saved ratios. SenseTime wins when both options are present. The
 * availability flags set during construction drive buildBeautyFragment, both frame setters and
 * release.
 */
package com.bytedance.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.bytedance.fragment.BeautyFragment;
import com.google.gson.reflect.TypeToken;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.valvivio.video.bean.serverparam.STFilterEntity;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.live.rtc.agora.ITTTVideoFrameProvider;
import com.valvivio.video.live.st.beauty.BeautyUtils;
import com.valvivio.video.live.st.beauty.ByteDanceFilter;
import com.valvivio.video.live.st.beauty.ImgSTFilter;
import com.valvivio.video.live.st.beauty.utils.STLicenseUtils;
import com.valvivio.video.utils.GsonUtil;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BeautyManager {

    private final Context context;
    private final GLSurfaceView mCameraPreviewView;
    private final KSYStreamer mStreamer;
    private final Preferences mPref;
    private ImgSTFilter mCustomFilter;
    private ImgBeautyProFilter mKsyBeautyFilter;

    /**
     * Set only in initBeauty; both false means the base path is in use.
     */
    private boolean stBeautyAvailable;
    private boolean byteBeautyAvailable;

    // 1: SenseTime beauty, 2: ByteDance beauty
    private ArrayList<Integer> beautyOption = new ArrayList<>(2);

    private ByteDanceFilter byteDanceFilter;

    /**
     * A missing or empty preference takes the base path; otherwise the value must parse to a
     * non-null list or requireNonNull throws, and a stored "[]" also falls back to the base path.
     */
    public BeautyManager(Context context, KSYStreamer ksyStreamer, GLSurfaceView cameraPreviewView) {
        mCameraPreviewView = cameraPreviewView;
        this.context = context;
        this.mStreamer = ksyStreamer;
        this.mPref = Preferences.getInstance(context);

        String s = mPref.getString("beauty_switch", "");
        if (TextUtils.isEmpty(s)) {
            initKsyBaseBeauty();
        } else {
            beautyOption.addAll(Objects.requireNonNull(GsonUtil.fromJson(s, new TypeToken<List<Integer>>() {
            }.getType())));
            if (beautyOption.isEmpty()) {
                initKsyBaseBeauty();
            } else {
                initBeauty();
            }
        }


    }

    private void initBeauty() {
        // Option 1 alone does not enable SenseTime: a failed license check leaves the flag false,
        // so without option 2 the base path runs instead.
        if (beautyOption.contains(1) && STLicenseUtils.checkLicense(context)) {
            stBeautyAvailable = true;
        }
        if (beautyOption.contains(2)) {
            byteBeautyAvailable = true;
        }
        if (stBeautyAvailable) {
            //自定义 filter
            mCustomFilter = new ImgSTFilter(context, mStreamer.getGLRender());
            mStreamer.getImgTexFilterMgt().addFilter(mCustomFilter);
            mCustomFilter.setEnableBeauty(true);
            // Restores the last chosen filter: each saved entity whose md5 matches the stored
            // selection applies it at strength value/100, e.g. a saved 60 becomes 0.6; nothing is
            // applied when no selection is stored or the list does not parse.
            String paramJson = mPref.getString("key_param_st_filter_list_json");
            List<STFilterEntity> filterEntities = GsonUtil.fromJson(paramJson, new TypeToken<List<STFilterEntity>>() {
            }.getType());
            String filterMd5 = mPref.getString("key_filter_select_md5");
            if (!TextUtils.isEmpty(filterMd5) && filterEntities != null) {
                for (int i = 0; i < filterEntities.size(); i++) {
                    if (filterEntities.get(i).md5.equals(filterMd5)) {
                        int value = mPref.getInt("key_filter_select_value", 0);
                        if (mCustomFilter != null) {
                            mCustomFilter.setBeautyFilter(filterMd5, (value * 1.f / 100.0f));
                        }
                    }
                }
            }
        } else if (byteBeautyAvailable) {
            // The orientation sensor runs only on this path, and release stops it only when the
            // ByteDance flag is set.
            OrientationSensor.start(context);
            byteDanceFilter = new ByteDanceFilter(context, mStreamer.getGLRender());
            mStreamer.getImgTexFilterMgt().addFilter(byteDanceFilter);
        } else {
            initKsyBaseBeauty();
        }
    }

    private void initKsyBaseBeauty() {
        // Saved params feed grind, whiten and ruddy from indexes 0, 1 and 2, each divided by 100,
        // so 35 becomes 0.35.
        mKsyBeautyFilter = new ImgBeautyProFilter(mStreamer.getGLRender(), context, 4);
        mCustomFilter = new ImgSTFilter(context, mStreamer.getGLRender());
        // Only the ImgSTFilter is added to the chain here; the pro filter is kept for
        // buildBeautyFragment.
        mStreamer.getImgTexFilterMgt().addFilter(mCustomFilter);
        mCustomFilter.setEnableBeauty(true);
        int[] ksyBeautyParams = BeautyUtils.getKsyBeautyParams(mPref);
        mKsyBeautyFilter.setGrindRatio(ksyBeautyParams[0] * 1.f / 100.0f);
        mKsyBeautyFilter.setWhitenRatio((ksyBeautyParams[1] * 1.f) / 100);
        mKsyBeautyFilter.setRuddyRatio(ksyBeautyParams[2] * 1.f / 100);

        //初始化滤镜
        String paramJson = mPref.getString("key_param_st_filter_list_json");
        List<STFilterEntity> filterEntityList = GsonUtil.fromJson(paramJson, new TypeToken<List<STFilterEntity>>() {
        }.getType());
        String filterMd5 = mPref.getString("key_filter_select_md5");
        if (!TextUtils.isEmpty(filterMd5) && filterEntityList != null) {
            for (int i = 0; i < filterEntityList.size(); i++) {
                if (filterEntityList.get(i).md5.equals(filterMd5)) {
                    int value = mPref.getInt("key_filter_select_value", 0);
                    if (mCustomFilter != null) {
                        mCustomFilter.setBeautyFilter(filterMd5, (value * 1.f / 100.0f));
                    }
                }
            }
        }
    }


    public void release() {
        if (mCameraPreviewView != null) {
            // The ByteDance GL release is queued onto the preview's GL thread rather than run
            // immediately, so it may run after the release calls below have returned.
            mCameraPreviewView.queueEvent(() -> {
                if (byteDanceFilter != null) {
                    byteDanceFilter.releaseByteDance();
                }
            });
        }
        // Nulling the field keeps a second release call from releasing the ST filter again.
        if (mCustomFilter != null) {
            mCustomFilter.release();
            mCustomFilter = null;
        }
        if (byteDanceFilter != null) {
            byteDanceFilter.release();
        }
        if (byteBeautyAvailable) {
            OrientationSensor.stop();
        }

    }

    /**
     * Same priority as construction: SenseTime, then ByteDance, then the base pro filter.
     */
    public BeautyFragment buildBeautyFragment() {
        return stBeautyAvailable ? new BeautyFragment(mCustomFilter) :
                byteBeautyAvailable ? new BeautyFragment(mCameraPreviewView, byteDanceFilter) :
                        new BeautyFragment(mKsyBeautyFilter);
    }

    public void setITTTVideoFrameProvider(ITTTVideoFrameProvider frameProvider) {
        // An empty option list, or no available option, means the base path, where the frame hook sits on the ST filter.
        if (beautyOption.isEmpty() || (!stBeautyAvailable && !byteBeautyAvailable)) {
            if (mCustomFilter != null) {
                mCustomFilter.setITTTVideoFrameProvider(frameProvider);
            }
        } else {
            // With SenseTime available the hook goes to the ST filter even if option 2 is also
            // set, matching the filter installed in initBeauty.
            if (stBeautyAvailable) {
                if (mCustomFilter != null) {
                    mCustomFilter.setITTTVideoFrameProvider(frameProvider);
                }
            } else if (byteBeautyAvailable) {
                if (byteDanceFilter != null) {
                    byteDanceFilter.setITTTVideoFrameProvider(frameProvider);
                }
            }
        }
    }


    /**
     * Routes the consumer the same way as setITTTVideoFrameProvider: to the ST filter on the base
     * and SenseTime paths, to the ByteDance filter otherwise; a null target filter makes the call
     * do nothing.
     */
    public void setmIVideoFrameConsumer(IVideoFrameConsumer frameConsumer) {
        if (beautyOption.isEmpty() || (!stBeautyAvailable && !byteBeautyAvailable)) {
            if (mCustomFilter != null) {
                mCustomFilter.setmIVideoFrameConsumer(frameConsumer);
            }
        } else {
            if (stBeautyAvailable) {
                if (mCustomFilter != null) {
                    mCustomFilter.setmIVideoFrameConsumer(frameConsumer);
                }
            } else if (byteBeautyAvailable) {
                if (byteDanceFilter != null) {
                    byteDanceFilter.setmIVideoFrameConsumer(frameConsumer);
                }
            }
        }
    }
}
