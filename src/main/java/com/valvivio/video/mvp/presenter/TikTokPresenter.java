/*
 * Loads short-video feeds and per-video actions for the player and reports each result to the view
 * through OkGo LotusCallback instances. Feed loading takes two shapes. getVideoList and
 * getUserVideoList pass 1 and then send one details request per item, enrich each item and deliver
 * it alone with notifyBean. Their ...1 variants pass 20 and deliver the whole page with
 * notifyList. A type of "4" routes either shape to the named user's anchor list instead of the
 * general feed, and the other methods send one request each and forward the outcome with the
 * item's list position.
 */
package com.valvivio.video.mvp.presenter;

import android.text.TextUtils;

import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.LikeShortVideoResponse;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.ShortVideoDetails;
import com.valvivio.video.bean.ShortVideoListBean;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.mvp.contract.TikTokContract;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUtil;

import java.util.List;

public class TikTokPresenter extends BasePresenterImpl<TikTokContract.IView> implements TikTokContract.IPresenter {
    @Override
    public void getVideoList(String userName, final String type, final int start) {
        // type must be non-null, because the comparison is called on type, so a null type throws
        // here.
        if (type.equals("4")) {
            getUserVideoList(userName, start);
        } else {
            ApiHelper.getShortVideoList(this, type, start, 1, new LotusCallback<PageBean<ShortVideoListBean>>() {
                @Override
                public void onSuccess(Response<PageBean<ShortVideoListBean>> pageResponse) {
                    // Proceeds only with a non-null response whose list has at least one item.
                    if (pageResponse != null && pageResponse.body().getList().size() > 0) {
                        List<ShortVideoListBean> list = pageResponse.body().getList();
                        for (final ShortVideoListBean bean : list) {
                            // Inside this callback, this is the page callback and not the
                            // presenter, so that object is the first argument of the details
                            // request. One details request is sent per item, and the code sets no
                            // order on their replies, so items may reach the view in completion
                            // order.
                            ApiHelper.getShortVideoDetails(this, bean.getClipsId(), new LotusCallback<ShortVideoDetails>() {
                                @Override
                                public void onSuccess(Response<ShortVideoDetails> response) {
                                    // Details are copied onto the list item itself, so the bean
                                    // given to notifyBean carries both the list fields and the
                                    // detail fields.
                                    if (response != null && getView() != null) {
                                        bean.setAnchorLogo(response.body().getAnchorLogo());
                                        bean.setAnchorName(response.body().getAnchorName());
                                        bean.setCommentCount(response.body().getCommentCount());
                                        bean.setFollowed(response.body().isFollowed());
                                        bean.setFreeTime(response.body().getFreeTime());
                                        bean.setGiftCount(response.body().getGiftCount());
                                        bean.setLiked(response.body().isLiked());
                                        bean.setShareCount(response.body().getShareCount());
                                        bean.setShareUrl(response.body().getShareUrl());
                                        bean.setNeedPay(response.body().isNeedPay());
                                        // The item is marked as authored when the viewer name
                                        // equals the anchor name; TextUtils.equals also treats two
                                        // nulls as equal.
                                        bean.setAuthor(TextUtils.equals(userName, response.body().getAnchorName()));
                                        // These view calls repeat once per details reply, so a
                                        // page of three items triggers three refreshCompleted
                                        // calls and three state calls.
                                        getView().onMoreData(!pageResponse.body().getList().isEmpty());

                                        // The second argument is true unless the page's next value
                                        // is -1: next 40 gives true, and next -1 gives false.
                                        getView().notifyBean(bean, pageResponse.body().getNext() != -1);
                                        // refreshCompleted receives false only when start is 1,
                                        // and true for any other start, including 0.
                                        TikTokPresenter.this.getView().refreshCompleted(start != 1);
                                        if (start == 0 && pageResponse.body().getList().isEmpty()) {
                                            getView().showEmptyState();
                                        } else {
                                            getView().showContentState();
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Page-at-once form of getVideoList. It passes 20 and hands the whole item list to notifyList,
     * with no details requests.
     */
    public void getVideoList1(String userName, final String type, final int start) {

        if (type.equals("4")) {
            getUserVideoList1(userName, start);
        } else {
            ApiHelper.getShortVideoList(this, type, start, 20, new LotusCallback<PageBean<ShortVideoListBean>>() {
                @Override
                public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                    if (getView() != null) {
                        // refreshCompleted is sent before the list is examined, so it runs for
                        // empty pages too.
                        getView().refreshCompleted(start != 1);
                        if (response != null && response.body().getList().size() > 0) {
                            getView().onMoreData(!response.body().getList().isEmpty());
                            getView().notifyList(response.body().getList());
                        }
                        // With start 0 and an empty list the view shows its empty state; any other
                        // start, or a non-empty list, shows content.
                        if (start == 0 && response.body().getList().isEmpty()) {
                            getView().showEmptyState();
                        } else {
                            getView().showContentState();
                        }
                    }
                }

                @Override
                public void onError(Response<PageBean<ShortVideoListBean>> response) {
                    super.onError(response);
                    if (getView() != null) {
                        getView().refreshCompleted(false);
                    }
                }
            });
        }
    }

    /**
     * Anchor-list counterpart of the per-item branch of getVideoList. It uses anchorVideoList with
     * userName, followed by the same enrichment and view calls.
     */
    public void getUserVideoList(final String userName, final int start) {
        ApiHelper.anchorVideoList(this, userName, start, 1, new LotusCallback<PageBean<ShortVideoListBean>>() {
            @Override
            public void onSuccess(Response<PageBean<ShortVideoListBean>> pageResponse) {
                // There is no list-size check here, so an empty page sends no details request and
                // makes no view call.
                if (pageResponse != null) {
                    List<ShortVideoListBean> list = pageResponse.body().getList();
                    for (final ShortVideoListBean bean : list) {
                        ApiHelper.getShortVideoDetails(this, bean.getClipsId(), new LotusCallback<ShortVideoDetails>() {
                            @Override
                            public void onSuccess(Response<ShortVideoDetails> response) {
                                if (response != null && getView() != null) {
                                    bean.setAnchorLogo(response.body().getAnchorLogo());
                                    bean.setAnchorName(response.body().getAnchorName());
                                    bean.setCommentCount(response.body().getCommentCount());
                                    bean.setFollowed(response.body().isFollowed());
                                    bean.setFreeTime(response.body().getFreeTime());
                                    bean.setGiftCount(response.body().getGiftCount());
                                    bean.setLiked(response.body().isLiked());
                                    bean.setShareCount(response.body().getShareCount());
                                    bean.setShareUrl(response.body().getShareUrl());
                                    bean.setNeedPay(response.body().isNeedPay());
                                    bean.setAuthor(TextUtils.equals(userName, response.body().getAnchorName()));
                                    // The view is null-checked above, as in most other callbacks
                                    // in this class.
                                    getView().onMoreData(!pageResponse.body().getList().isEmpty());
                                    getView().notifyBean(bean, pageResponse.body().getNext() != -1);
                                    TikTokPresenter.this.getView().refreshCompleted(start != 1);
                                    if (start == 0 && pageResponse.body().getList().isEmpty()) {
                                        getView().showEmptyState();
                                    } else {
                                        getView().showContentState();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Anchor-list counterpart of getVideoList1. Here refreshCompleted and the state calls sit
     * inside the non-empty check, so an empty page leaves the view unchanged.
     */
    public void getUserVideoList1(final String userName, final int start) {
        ApiHelper.anchorVideoList(this, userName, start, 20, new LotusCallback<PageBean<ShortVideoListBean>>() {
            @Override
            public void onSuccess(Response<PageBean<ShortVideoListBean>> response) {
                if (response != null && response.body().getList().size() > 0 && getView() != null) {
                    getView().onMoreData(!response.body().getList().isEmpty());
                    getView().notifyList(response.body().getList());
                    TikTokPresenter.this.getView().refreshCompleted(start != 1);
                    if (start == 0 && response.body().getList().isEmpty()) {
                        getView().showEmptyState();
                    } else {
                        getView().showContentState();
                    }
                }
            }

            @Override
            public void onError(Response<PageBean<ShortVideoListBean>> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().refreshCompleted(false);
                }
            }
        });
    }

    @Override
    public void likeVideoDetails(final int position, String clipsId) {
        ApiHelper.likeVideo(this, clipsId, new LotusCallback<LikeShortVideoResponse>() {
            @Override
            public void onSuccess(Response<LikeShortVideoResponse> response) {
                if (getView() != null) {
                    getView().notifyLike(position, response.body().data);
                }
            }
        });
    }

    @Override
    public void videoPay(final int position, String clipsId) {
        ApiHelper.videoPay(this, clipsId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().notifyPaySuccess(position);
                }
            }
        });
    }

    @Override
    public void userFollow(final int position, String userId, final boolean isFollowed) {
        if (getView() != null) {
            ApiUtil.userFollow(getView().getContext(), userId, isFollowed, new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    if (response != null && getView() != null) {
                        getView().notifyFollow(position, isFollowed);
                    }
                }
            });
        }
    }

    @Override
    public void getVideoDetails(final int position, final String clipsId) {
        ApiHelper.getShortVideoDetails(this, clipsId, new LotusCallback<ShortVideoDetails>() {
            @Override
            public void onSuccess(Response<ShortVideoDetails> response) {
                if (getView() != null) {
                    getView().notifyDetails(position, clipsId, response.body());
                }
            }
        });
    }

    /**
     * Works like videoPay: a success reports only the position, and the body is ignored.
     */
    public void videoShare(final int position, String clipsId) {
        ApiHelper.videoShare(this, clipsId, new LotusCallback<Object>() {
            @Override
            public void onSuccess(Response<Object> response) {
                if (getView() != null) {
                    getView().notifyShareSuccess(position);
                }
            }
        });
    }

    /**
     * Fetches the user's asset info. A null body or a detached view drops the reply.
     */
    public void getAssetInfo() {
        ApiHelper.assets(this, new LotusCallback<MyAssetEntity>() {
            @Override
            public void onSuccess(Response<MyAssetEntity> response) {
                MyAssetEntity entity = response.body();
                if (getView() != null) {
                    if (entity != null) {
                        getView().notifyInfo(entity);
                    }
                }
            }
        });
    }
}
