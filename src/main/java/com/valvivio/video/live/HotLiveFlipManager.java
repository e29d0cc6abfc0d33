/*
 * Holds an in-memory list of live videos so that a vertical flip view can step to the previous or
 * next live room. loadLiveHotList fetches the list from one of two endpoints, chosen by fromHot,
 * and locks flipping while the request runs. It then finds the current vid in the result to set
 * mCurIndex. getPreVideoEntity and getNextVideoEntity move that index with wrap-around and load a
 * blurred cover of the chosen entry into the wrapper's next image view. removeVideoById drops a
 * room and flags the next step call not to move the index. A listener hears the list size after
 * removals and when a step finds the list empty.
 */
package com.valvivio.video.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoListResult;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiConstant;
import com.valvivio.video.utils.FlavorUtils;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.utils.blur.StackBlurManager;
import com.valvivio.video.view.VerticalFlipViewWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
   热门直播中的切换直播工具类
 */
public class HotLiveFlipManager {
    //切换条件
    public interface checkLiveVideoSizeLintener {
        /**
         * Receives the current list size: 0 when a step or removal finds the list empty, otherwise
         * the size left after a removal.
         */
        public void checkVideoSize(int hotLiveListSize);
    }
    private boolean isHasRemoveHandle;//用于移除一个元素后的视频切换
    private int mCurIndex;//代表当前直播在直播列表的位置。
    private Context mContext;
    private List<VideoEntity> mHotLiveList;
    private VerticalFlipViewWrapper mVerticalFlipViewWrapper;
    private Preferences mPref;
    //用于判断当前直播的vid
    private String mCurrentVid;
    //用于判断切换的列表是热门直播还是热门标签
    private boolean fromHot;
    //热门视频的标签id
    private long mTopicId;
    //视频类型，为1时才加载列表
    private int videoType;
    //获取数据
    public void loadLiveHotList(){

        // The request runs asynchronously, so the list stays empty, or keeps its old contents,
        // until onSuccess runs.
        getLiveHotListForFlipping();
    }
    /**
     * Optional; every call site checks for null before notifying.
     */
    private checkLiveVideoSizeLintener liveVideoSizeLintener;


    //获取数据
    private void getLiveHotListForFlipping() {
        // For this flavor, loading always happens whatever videoType the constructor received.
        if (FlavorUtils.isFuRong()) {   //富融版
            videoType = 1;
        }
        if (videoType == 1){
            //如果是从热门直播列表过来，调热门直播api，否则则调热门标签的直播列表
            if (fromHot){
                //这里返回的是全部的热门列表，需要加条件【过滤掉录播】
                GetRequest<VideoListResult> topicVideoRequest = OkGo.<VideoListResult>get(ApiConstant.getGetAllLiveHotList())
                        .tag(this)
                        .params("start", "0")
                        .params("count", "100")
                        .params("live","1");
                // The request is tagged with this manager, while the topic request below is tagged
                // with mContext.
                topicVideoRequest.execute(new JsonCallBack<VideoListResult>() {
                    @Override
                    public void onStart(Request<VideoListResult, ? extends Request> request) {
                        super.onStart(request);
                        // Resets the index before the fetch, so the first entry is used when the
                        // current vid is not in the result.
                        mCurIndex = 0;
                        mVerticalFlipViewWrapper.lockFlip(true);
                    }

                    @Override
                    public void onSuccess(Response<VideoListResult> response) {
                        VideoListResult videoListResult = response.body();
                        // Unlocks before the null check, so flipping is enabled again even when
                        // the body is empty.
                        mVerticalFlipViewWrapper.lockFlip(false);
                        if (videoListResult != null) {
                            mHotLiveList.clear();
                            for (int i = 0; i < videoListResult.getRetinfo().getVideos().size(); i++) {
                                // Here mCurIndex is the raw position in the response, because
                                // every returned video is kept. For example, if the current vid is
                                // the third entry, mCurIndex becomes 2.
                                if (!TextUtils.isEmpty(mCurrentVid) && mCurrentVid.equals(videoListResult.getRetinfo().getVideos().get(i).getVid())) {
                                    mCurIndex = i;
                                    Logger.e("直播切换","当前视频在GET_ALL_LIVE中的位置是："+"mCurIndex = "+mCurIndex);
                                }
                                mHotLiveList.add(videoListResult.getRetinfo().getVideos().get(i));
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorInfo) {
                        super.onErrorInfo(errorCode, errorInfo);
                        SingleToast.show(mContext, errorInfo);
                    }

                    @Override
                    public void onError(Response<VideoListResult> response) {
                        super.onError(response);
                        mVerticalFlipViewWrapper.lockFlip(false);
                    }
                });
            }else {
                //调热门标签的直播列表
                GetRequest<VideoListResult> topicVideoRequest = OkGo.<VideoListResult>get(ApiConstant.getTopicVideoList())
                        .tag(mContext)
                        .params("topicid", mTopicId)
                        .params("type", "2")
                        .params("live","1");

                topicVideoRequest.execute(new JsonCallBack<VideoListResult>() {
                    @Override
                    public void onStart(Request<VideoListResult, ? extends Request> request) {
                        super.onStart(request);
                        // Unlike the hot branch, mCurIndex is not reset here.
                        mVerticalFlipViewWrapper.lockFlip(true);
                    }

                    @Override
                    public void onSuccess(Response<VideoListResult> response) {
                        VideoListResult videoListResult = response.body();
                        mVerticalFlipViewWrapper.lockFlip(false);
                        if (videoListResult != null) {
                            mHotLiveList.clear();
                            for (int i = 0; i < videoListResult.getRetinfo().getVideos().size(); i++) {
                                // Only entries with getLiving() == 1 are kept. mCurIndex is taken
                                // as the size before adding, which is the position in the filtered
                                // list. For living flags [1, 0, 1] with the current vid last,
                                // mCurIndex becomes 1.
                                if (videoListResult.getRetinfo().getVideos().get(i).getLiving() == 1) {
                                    if (!TextUtils.isEmpty(mCurrentVid) && mCurrentVid.equals(videoListResult.getRetinfo().getVideos().get(i).getVid())) {
                                        mCurIndex = mHotLiveList.size();
                                    }
                                    mHotLiveList.add(videoListResult.getRetinfo().getVideos().get(i));
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String errorCode, String errorInfo) {
                        super.onErrorInfo(errorCode, errorInfo);
                        SingleToast.show(mContext, errorInfo);
                    }

                    @Override
                    public void onError(Response<VideoListResult> response) {
                        super.onError(response);
                        mVerticalFlipViewWrapper.lockFlip(false);
                    }
                });
            }
        }

    }

    /*
        获得上一个实体
     */
    public VideoEntity getPreVideoEntity() {
        // Never returns null: an empty list notifies the listener with 0 and returns a new blank
        // VideoEntity.
        if (mHotLiveList != null && mHotLiveList.size() > 0) {
            // After a removal the index is reused as is and the flag is cleared, so only one step
            // is skipped.
            if (!isHasRemoveHandle){
                mCurIndex--;
            }
            isHasRemoveHandle = false;
            if (mCurIndex >= 0 && mCurIndex < mHotLiveList.size()) {
                VideoEntity videoEntity = mHotLiveList.get(mCurIndex);
                setNextAndPreviousCover(videoEntity);
                // Remembers the chosen vid so that a later reload can find its position again.
                mCurrentVid = videoEntity.getVid();
                return videoEntity;
            } else  {
                // Wraps to the end. With 3 entries and mCurIndex 0, the decrement gives -1, which
                // is out of range, so the index becomes 2.
                mCurIndex = mHotLiveList.size() - 1;
                VideoEntity videoEntity = mHotLiveList.get(mCurIndex);
                setNextAndPreviousCover(videoEntity);
                mCurrentVid = videoEntity.getVid();
                return videoEntity;
            }
        } else {
            //列表为空时通知监听者
            if (liveVideoSizeLintener!=null)
                liveVideoSizeLintener.checkVideoSize(0);
        }
        isHasRemoveHandle = false;
        return new VideoEntity();
    }
    /*
            获得下一个实体
         */
    public VideoEntity getNextVideoEntity() {
        // Same contract as getPreVideoEntity: an empty list notifies with 0 and returns a blank
        // entity.
        if (mHotLiveList != null && mHotLiveList.size() > 0) {
            if (!isHasRemoveHandle){
                mCurIndex++;
            }
            isHasRemoveHandle = false;
            if (mCurIndex >= 0 && mCurIndex < mHotLiveList.size()) {
                VideoEntity videoEntity = mHotLiveList.get(mCurIndex);
                setNextAndPreviousCover(videoEntity);
                mCurrentVid = videoEntity.getVid();
                return videoEntity;
            } else {
                // Wraps to the start. With 3 entries and mCurIndex 2, the increment gives 3, which
                // is out of range, so the index becomes 0.
                mCurIndex = 0;
                VideoEntity videoEntity = mHotLiveList.get(mCurIndex);
                setNextAndPreviousCover(videoEntity);
                mCurrentVid = videoEntity.getVid();
                return videoEntity;
            }
        } else {
            if (liveVideoSizeLintener!=null)
                liveVideoSizeLintener.checkVideoSize(0);
        }
        isHasRemoveHandle = false;
        return new VideoEntity();
    }

    /*
            将实体的图片填入滑动列表next imageview
         */
    public void setNextAndPreviousCover(VideoEntity videoEntity) {
        // Despite the name, only the wrapper's next image view is set, with the chosen entity's
        // thumbnail requested at 250x250.
        if (mContext != null && videoEntity != null) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(videoEntity.getLogo_thumb())
                    .override(250, 250)
                    .placeholder(R.drawable.video_loading_bg)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide finish its own failure handling after the
                            // placeholder is set here.
                            mVerticalFlipViewWrapper.getNextImageView().setImageResource(R.drawable.video_loading_bg);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            StackBlurManager _stackBlurManager = new StackBlurManager(resource);
                            // The decoded bitmap is blurred with StackBlurManager, using 2 as the
                            // process argument.
                            Bitmap bitmap = _stackBlurManager.process(2);
                            mVerticalFlipViewWrapper.getNextImageView().setImageBitmap(bitmap);
                            // Returning true tells Glide that the listener already set the image,
                            // so the unblurred bitmap is not applied over it.
                            return true;
                        }
                    })
                    .into(mVerticalFlipViewWrapper.getNextImageView());
        } else {
            mVerticalFlipViewWrapper.getNextImageView().setImageResource(R.drawable.video_loading_bg);
        }
    }

    /**
     * 移除列表中的直播间
     * @param vid 直播间的vid
     */
    public void removeVideoById(String vid) {
        // An empty list only notifies the listener with 0; no lookup is tried.
        if (mHotLiveList.size() == 0) {
            if (liveVideoSizeLintener != null) {
                liveVideoSizeLintener.checkVideoSize(0);
            }
            return;
        }
        // An empty vid returns without notifying the listener.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Removes the first match only. The index is not changed, because the later items shift
        // down by one and the next step call reads the same position.
        Iterator<VideoEntity> iterator = mHotLiveList.iterator();
        while (iterator.hasNext()) {
            VideoEntity videoEntity = iterator.next();
            if (videoEntity != null && videoEntity.getVid().equals(vid)) {
                iterator.remove();
                isHasRemoveHandle = true;
                break;
            }
        }
        // Notifies with the size after removal, including when no entry matched.
        if (liveVideoSizeLintener != null) {
            liveVideoSizeLintener.checkVideoSize(mHotLiveList.size());
        }
    }

    public void setCheckLiveVideoSizeListener(checkLiveVideoSizeLintener checkVideoSizeListener) {
        this.liveVideoSizeLintener = checkVideoSizeListener;
    }

    /**
     * The list starts empty; nothing is fetched until loadLiveHotList is called.
     */
    public HotLiveFlipManager(Context context, VerticalFlipViewWrapper verticalFlipViewWrapper, String currentVid, long topicId, boolean fromHot,int videoType) {
        mContext = context;
        mHotLiveList = new ArrayList<VideoEntity>();
        mVerticalFlipViewWrapper = verticalFlipViewWrapper;
        mCurrentVid = currentVid;
        mTopicId = topicId;
        this.fromHot = fromHot;
        mPref = Preferences.getInstance(context);
        this.videoType = videoType;
    }

}
