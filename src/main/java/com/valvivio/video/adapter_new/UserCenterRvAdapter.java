/*
 * Shows a user's profile content in one RecyclerView. The list holds objects of mixed classes, and
 * each is mapped to a view type by its class plus a showType value or a null field. getAdapterItem
 * then builds the matching item for that type. Most items share one callback interface and a flag
 * for whether the profile belongs to the viewing user. Video, live and trend items are kept in
 * lists when they are created, so that the host can pause, resume or tear down their animations
 * and runnables as a group.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.activity_new.item.UserTrendsAdapterItem;
import com.valvivio.video.adapter.base_adapter.CommonBaseRvAdapter;
import com.valvivio.video.adapter.base_adapter.IAdapterViewItem;
import com.valvivio.video.adapter_new.item.UserGiftAdapterItem;
import com.valvivio.video.adapter_new.item.UserImageAdapterItem;
import com.valvivio.video.adapter_new.item.UserImageAddAdapterItem;
import com.valvivio.video.adapter_new.item.UserListEmptyAdapterItem;
import com.valvivio.video.adapter_new.item.UserLiveNoticeAdapterItem;
import com.valvivio.video.adapter_new.item.UserShortVideoItem;
import com.valvivio.video.adapter_new.item.UserTrendsAddAdapterItem;
import com.valvivio.video.adapter_new.item.UserVideoAdapterItem;
import com.valvivio.video.adapter_new.item.UserVideoLivingAdapterItem;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.UserGiftRecordEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.video2.UserVideoEntity;

import java.util.ArrayList;
import java.util.List;

public class UserCenterRvAdapter extends CommonBaseRvAdapter<Object> {
    /**
     * Handed to each item when it is constructed. It must be set before the first views are
     * created, because items built earlier keep whatever value they were given.
     */
    private UserVideoCallback mUserVideoCallback;
    private boolean mFromUserSelf;
    /**
     * These three lists only grow, once for each item that getAdapterItem creates. The animation
     * and destroy methods below walk them.
     */
    private List<UserVideoLivingAdapterItem> mLivingItemList;
    private List<UserTrendsAdapterItem> mTrendsItemList;
    private List<UserVideoAdapterItem> mLivingVideoItemList;
    /**
     * Each id must stay distinct, and getItemViewType and getAdapterItem must map them the same
     * way.
     */
    private static final int TYPE_USER_VIDEO = 1;
    private static final int TYPE_USER_NOTICE = 2;
    private static final int TYPE_USER_EMPTY = 3;
    private static final int TYPE_USER_IMAGE = 4;
    private static final int TYPE_USER_IMAGE_ADD = 5;
    private static final int TYPE_ADD_TRENDS = 7;
    private static final int TYPE_USER_TRENDS = 6;
    private static final int TYPE_USER_VIDEO_LIVING = 8;
    private static final int TYPE_USER_NOTICE_USER_CENTER = 12;
    private static final int TYPE_USER_GIFT = 9;
    /**
     * The public empty-state ids are also passed into UserListEmptyAdapterItem, which receives the
     * type it stands for.
     */
    public static final int TYPE_USER_TRENDS_ENMTY = 11;
    public static final int TYPE_USER_GIFT_ENMTY = 10;
    public static final int TYPE_USER_SHORT_VIDEO = 14;
    public static final int TYPE_USER_IMAGE_EMPTY = 13;
    public  static final int TYPE_USER_SHORT_VIDEO_EMPTY = 15;

    public UserCenterRvAdapter(Context context, boolean fromUserSelf) {
        super(context);
        mFromUserSelf = fromUserSelf;
        mLivingItemList = new ArrayList<>();
        mTrendsItemList = new ArrayList<>();
        mLivingVideoItemList = new ArrayList<>();
    }

    public void setUserVideoCallback(UserVideoCallback userVideoCallback) {
        this.mUserVideoCallback = userVideoCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // The order matters only per class. The first instanceof match decides the type, and a
        // sub-rule then picks between the normal and the placeholder variant.
        Object o = getList().get(position);
        if (o instanceof FindEntity) {
            FindEntity findEntity = (FindEntity) o;
            // A FindEntity with no user info is shown as the empty-trends placeholder, not as a
            // trend.
            if (findEntity.getUserInfo() == null) {
                return TYPE_USER_TRENDS_ENMTY;
            }
            return TYPE_USER_TRENDS;
        } else if (o instanceof UserVideoEntity) {
            UserVideoEntity entity = (UserVideoEntity) o;
            if (entity.isLiving())
                return TYPE_USER_VIDEO_LIVING;
            return TYPE_USER_VIDEO;
        } else if (o instanceof LiveNoticeEntity) {
            LiveNoticeEntity entity = (LiveNoticeEntity) o;
            // showType 1 selects the profile-page variant. getAdapterItem builds it through the
            // constructor with the extra argument 1.
            if (entity.getShowType() == 1) {
                return TYPE_USER_NOTICE_USER_CENTER;
            }
            return TYPE_USER_NOTICE;
        } else if (o instanceof PersonalImageEntity) {
            PersonalImageEntity personalImageEntity = (PersonalImageEntity) o;
            // showType 1 is the add-image tile and 3 is the empty placeholder. Any other value,
            // such as 0 or 2, is a normal image.
            if (1 == personalImageEntity.getShowType()) {
                return TYPE_USER_IMAGE_ADD;
            } else if(3 == personalImageEntity.getShowType()){
                return TYPE_USER_IMAGE_EMPTY;
            }else {
                return TYPE_USER_IMAGE;
            }
        } else if (o instanceof UserGiftRecordEntity){
            // A gift record with showType 3 is the empty placeholder. Every other value is a real
            // gift row.
            if (3 == ((UserGiftRecordEntity) o).getShowType())
                return TYPE_USER_GIFT_ENMTY;
            else
                return TYPE_USER_GIFT;
        }else if(o instanceof ShortVideoListBean){
            // A short video with a null clips id is treated as the empty placeholder.
            if(((ShortVideoListBean) o).getClipsId() == null){
                return TYPE_USER_SHORT_VIDEO_EMPTY;
            }
            return TYPE_USER_SHORT_VIDEO;
        }
        // An object of any other class falls back to the generic empty type. The default branch of
        // getAdapterItem also yields a UserListEmptyAdapterItem.
        return TYPE_USER_EMPTY;
    }

    @Override
    protected IAdapterViewItem<Object> getAdapterItem(int viewType) {
        // This runs once per newly created holder, not once per bind. Non-living videos, trends
        // and living videos are recorded here so the group methods can reach them.
        if (viewType == TYPE_USER_VIDEO) {
            UserVideoAdapterItem item = new UserVideoAdapterItem(mContext, mFromUserSelf, mUserVideoCallback);
            mLivingVideoItemList.add(item);
            return item;
        } else if (viewType == TYPE_USER_NOTICE) {
            return new UserLiveNoticeAdapterItem(mContext, mFromUserSelf, mUserVideoCallback);
        } else if (viewType == TYPE_USER_NOTICE_USER_CENTER) {
            return new UserLiveNoticeAdapterItem(mContext, mFromUserSelf, mUserVideoCallback, 1);
        } else if (viewType == TYPE_USER_IMAGE) {
            return new UserImageAdapterItem(mContext, mFromUserSelf, mUserVideoCallback);
        } else if (viewType == TYPE_USER_IMAGE_ADD) {
            return new UserImageAddAdapterItem(mContext, mFromUserSelf, mUserVideoCallback);
        } else if (viewType == TYPE_ADD_TRENDS) {
            return new UserTrendsAddAdapterItem(mContext, mFromUserSelf, mUserVideoCallback);
        } else if (viewType == TYPE_USER_TRENDS) {
            UserTrendsAdapterItem item = new UserTrendsAdapterItem(mContext, mFromUserSelf);
            mTrendsItemList.add(item);
            return item;
        } else if (viewType == TYPE_USER_VIDEO_LIVING) {
            UserVideoLivingAdapterItem item = new UserVideoLivingAdapterItem(mContext, mFromUserSelf, mUserVideoCallback);
            mLivingItemList.add(item);
            return item;
        } else if (viewType == TYPE_USER_GIFT) {
            return new UserGiftAdapterItem(mContext);
        } else if (viewType == TYPE_USER_GIFT_ENMTY) {
            return new UserListEmptyAdapterItem(TYPE_USER_GIFT_ENMTY);
        } else if (viewType == TYPE_USER_TRENDS_ENMTY) {
            return new UserListEmptyAdapterItem(TYPE_USER_TRENDS_ENMTY);
        } else if (viewType == TYPE_USER_IMAGE_EMPTY) {
            return new UserListEmptyAdapterItem(TYPE_USER_IMAGE_EMPTY);
        } else if (viewType == TYPE_USER_SHORT_VIDEO) {
            return new UserShortVideoItem(mContext, mFromUserSelf, mUserVideoCallback);
        } else if (viewType == TYPE_USER_SHORT_VIDEO_EMPTY) {
            return new UserListEmptyAdapterItem(TYPE_USER_SHORT_VIDEO_EMPTY);
        }
        return new UserListEmptyAdapterItem();
    }

    /**
     * Pauses the living items and the plain video items, in that order.
     */
    public void pauseLivingAnim() {
        for (UserVideoLivingAdapterItem item : mLivingItemList) {
            item.pauseLivingAnim();
        }
        for (UserVideoAdapterItem userVideoAdapterItem : mLivingVideoItemList) {
            userVideoAdapterItem.pauseLivingAnim();
        }
    }

    /**
     * Living items get both startLivingAnim and onStart. Plain video items get only
     * startLivingAnim.
     */
    public void playLivingAnim() {
        for (UserVideoLivingAdapterItem item : mLivingItemList) {
            item.startLivingAnim();
            item.onStart();
        }
        for (UserVideoAdapterItem userVideoAdapterItem : mLivingVideoItemList) {
            userVideoAdapterItem.startLivingAnim();
        }
    }

    /**
     * Calls onDestory on every trend item created so far.
     */
    public void destoryRunable() {
        for (UserTrendsAdapterItem trendsAdapterItem : mTrendsItemList) {
            trendsAdapterItem.onDestory();
        }
    }

    /**
     * Destroys the living items' animations and then the trend runnables. Plain video items are
     * not touched here.
     */
    public void destoryLivingAnim() {
        for (UserVideoLivingAdapterItem item : mLivingItemList) {
            item.destoryLivingAnim();
        }
        destoryRunable();
    }

    /**
     * Implemented by the host screen. The items call these methods to report taps on videos,
     * notices, images and short videos, and requests to add content.
     */
    public interface UserVideoCallback {
        void onVideoOperationClick(UserVideoEntity videoEntity);

        void onVideoPermissionClick(UserVideoEntity videoEntity);

        void onVideoThumbClick(UserVideoEntity videoEntity);

        void onLiveNoticeSubscribeClick(LiveNoticeEntity liveNoticeEntity);

        void onLiveNoticeDeleteClick(LiveNoticeEntity liveNoticeEntity);

        void onLiveNoticeThumbClick(LiveNoticeEntity liveNoticeEntity);

        void handleImageVideo(int position, PersonalImageEntity personalImageEntity);

        void omUserImageClick(PersonalImageEntity imageLogoEntity);

        void onUserTrendsAdd();

        void onUserImageAdd();

        void onPlayShortVideo(ShortVideoListBean shortVideoListBean, int position);

        void onDeleteShortVideo(ShortVideoListBean shortVideoListBean);
    }
}
