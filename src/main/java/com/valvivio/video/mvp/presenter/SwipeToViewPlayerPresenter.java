/*
 * Sends swipe-feed player actions to the network layer and relays the results to the view. Each
 * method builds a small query map, calls the matching IApi.INSTANCE request and subscribes a
 * SimpleObserver. Only list loading and pickup push data back into the view; like and dislike
 * replies are dropped, and their failures appear as a toast. Every callback that touches the view
 * first checks getView(), so a reply that arrives after the view is detached does nothing.
 */
package com.valvivio.video.mvp.presenter;

import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.PageBean;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.mvp.bean.SlideBean;
import com.valvivio.video.mvp.bean.TeaseBean;
import com.valvivio.video.mvp.contract.SwipeToViewPlayerContract;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.utils.SingleToast;

import java.util.HashMap;
import java.util.Map;

public class SwipeToViewPlayerPresenter extends BasePresenterImpl<SwipeToViewPlayerContract.IView> implements SwipeToViewPlayerContract.IPresenter {

    /**
     * Reports a dislike for the player named by name. The reply body is ignored, so only a failure
     * has a visible effect, shown as a toast with the error message.
     */
    public void setPlayerStatusDislike(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        IApi.INSTANCE.setPlayerStatusDislike(map)
                .subscribe(new SimpleObserver<SlideBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SlideBean bean) {
                    }
                });
    }

    /**
     * Loads the swipe list in one request and hands its item list to notifyList with no paging
     * state. The type filter is fixed to the value below.
     */
    public void getSlidePlayerList() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "-1");
        IApi.INSTANCE.getSlidePlayerList(map)
                .subscribe(new SimpleObserver<PageBean<SwipeBean.SwipeItemUser>>() {
                    @Override
                    public void onNext(PageBean<SwipeBean.SwipeItemUser> bean) {
                        if (getView() != null) {
                            getView().notifyList(bean.getList());
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            // Codes below 500 also switch the view to its empty state before the
                            // toast. For example, 404 shows the empty state and a toast, while 503
                            // shows only the toast and leaves the current content in place.
                            if (e.getCode() < 500) {
                                getView().showEmptyState();
                            }
                            SingleToast.show(getView().getContext(), e.getMessage());
                        }
                    }
                });
    }

    /**
     * index is captured so the reply can be matched to the card it was requested for. A null body
     * is dropped rather than passed to notifyPickup.
     */
    public void pickupPlayer(final int index, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        IApi.INSTANCE.pickupPlayer(map)
                .subscribe(new SimpleObserver<TeaseBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(TeaseBean bean) {
                        if (getView() != null && bean != null) {
                            getView().notifyPickup(bean, index);
                        }
                    }
                });
    }

    /**
     * Counterpart of setPlayerStatusDislike for the like endpoint: the same name parameter, the
     * same ignored reply and the same toast on failure.
     */
    public void setPlayerStatusLike(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        IApi.INSTANCE.setPlayerStatusLike(map)
                .subscribe(new SimpleObserver<SlideBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        if (getView() != null) {
                            SingleToast.show(getView().getContext(), e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(SlideBean bean) {
                    }
                });
    }
}
