/*
 * Loads a trends video feed around a chosen entry and handles follow and praise actions. Paging
 * calls fetch entries up or down from tid, from either the followed feed or the general one, and
 * append them through notifyList. The first load fetches both directions at once and places the
 * chosen entry between them, telling the view its index. Follow and praise use OkGo callbacks and
 * show server error messages as toasts, with two follow errors mapped to string resources.
 */
package com.valvivio.video.mvp.presenter;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.mvp.BasePresenterImpl;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.FindEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.mvp.contract.TrendsVideoContract;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.Logger;
import com.valvivio.video.utils.SingleToast;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.List;

public class TrendsVideoPresenter extends BasePresenterImpl<TrendsVideoContract.IView> implements TrendsVideoContract.IPresenter {
    /**
     * isUp picks the direction relative to tid and is passed back to notifyList so the view knows
     * which end to extend; 10 is a fixed argument to the request.
     */
    public void trendsFollowVideoList(final boolean isUp,final int tid) {

        IApi.INSTANCE.trendsFollowVideoList(isUp,10,tid)
                .subscribe(new SimpleObserver<List<FindEntity>>() {
            // Failures are ignored, so the view gets no call and keeps its current list.
            @Override
            protected void onError(ApiException e) {

            }

            @Override
            public void onNext(List<FindEntity> list) {
                // A null or empty list leaves the view untouched. Otherwise onMoreData receives
                // true, since the list is known to be non-empty by then.
                if(getView() != null&&list != null&&list.size()>0){

                    getView().onMoreData(!list.isEmpty());
                    getView().notifyList(isUp,list);

                }

            }
        });
    }

    /**
     * Same paging flow as trendsFollowVideoList, using the non-follow trendsVideoList source.
     */
    public void trendsVideoList(final boolean isUp,final int tid) {

        IApi.INSTANCE.trendsVideoList(isUp,10,tid)
                .subscribe(new SimpleObserver<List<FindEntity>>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(List<FindEntity> list) {
                        if(getView() != null&&list != null&&list.size()>0){

                            getView().onMoreData(!list.isEmpty());
                            getView().notifyList(isUp,list);

                        }
                    }
                });
    }

    public void firstFollowTrendsVideoList(final FindEntity findEntity,final int tid) {

        // A one-element array holds the split index so that the zip function can write it and
        // onNext can read it. Anonymous classes may capture only effectively final locals.
        final int[] size = new int[1];
        // zip emits only after both requests succeed. The result is upList, then findEntity, then
        // downList. size[0] is the index of findEntity: with 3 and 4 items, it sits at index 3 of 8.
        Observable.zip(IApi.INSTANCE.trendsFollowVideoList(true,10,tid),
                IApi.INSTANCE.trendsFollowVideoList(false,10,tid),new BiFunction<List<FindEntity>, List<FindEntity>, List<FindEntity>>() {
                    @Override
                    public List<FindEntity> apply(List<FindEntity> upList, List<FindEntity> downList) throws Exception {

                        size[0] = upList.size();
                        Logger.e("ssss", upList.size() + "   " + downList.size());
                        // upList is modified in place and returned, so it must be a mutable list.
                        upList.add(findEntity);
                        upList.addAll(downList);
                        return upList;
                    }
                }).subscribe(new SimpleObserver<List<FindEntity>>() {
            // If either request fails, zip fails as a whole. No list is shown, and the view
            // leaves its loading state through showContentState.
            @Override
            protected void onError(ApiException e) {
                if(getView() != null){
                    getView().showContentState();
                }
            }

            @Override
            public void onNext(List<FindEntity> list) {

                // showContentState runs whether or not a list arrived, so an empty combined list
                // still ends the loading state.
                if(getView() != null){
                    if(list != null&&list.size()>0){
                        getView().notifyFirstList(size[0],list);
                    }
                    getView().showContentState();
                }

            }
        });


    }

    /**
     * Same combined first load as firstFollowTrendsVideoList, using the non-follow source, with
     * the same index rule and error handling.
     */
    public void firstTrendsVideoList(final FindEntity findEntity,final int tid) {

        final int[] size = new int[1];
        Observable.zip(IApi.INSTANCE.trendsVideoList(true,10,tid),
                IApi.INSTANCE.trendsVideoList(false,10,tid), new BiFunction<List<FindEntity>, List<FindEntity>, List<FindEntity>>() {
                    @Override
                    public List<FindEntity> apply(List<FindEntity> upList, List<FindEntity> downList) throws Exception {

                        size[0] = upList.size();
                        Logger.e("ssss", upList.size() + "   " + downList.size());
                        upList.add(findEntity);
                        upList.addAll(downList);
                        return upList;
                    }
                }).subscribe(new SimpleObserver<List<FindEntity>>() {
            @Override
            protected void onError(ApiException e) {
                if(getView() != null){
                    getView().showContentState();
                }
            }

            @Override
            public void onNext(List<FindEntity> list) {

                if(getView() != null){
                    if(list != null&&list.size()>0){
                        getView().notifyFirstList(size[0],list);
                    }
                    getView().showContentState();
                }
            }
        });

    }

    public void attention(String userName) {
        // The third argument is an empty string. On success the view is told only when the body's
        // data flag is true; a false flag changes nothing.
        ApiHelper.setFollow(this, userName, "", new LotusCallback<DataEntity>() {

            @Override
            public void onSuccess(Response<DataEntity> response) {
                DataEntity entity = response.body();
                if (null != entity&&getView() != null) {
                    if(entity.getData()){
                        getView().notifyFollow();
                    }
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                // The parent handler runs first. Two known error messages then show localized
                // strings and return, and any other message is shown as is.
                super.onLotusError(code, msg);
                if ("E_USER_FOLLOW_SELF".equals(msg)) {
                    SingleToast.show(YZBApplication.getApp(), R.string.msg_is_yourself);
                    return;
                } else if ("E_USER_NOT_EXISTS".equals(msg)) {
                    SingleToast.show(YZBApplication.getApp(), R.string.user_not_exists);
                    return;
                }
                SingleToast.show(YZBApplication.getApp(), msg);

            }
        });
    }

    public void lotusTrendsPraise(int id) {
        // No presenter is passed to this request, unlike in attention. A reply with a body is
        // forwarded to notifyPraise, and failures show the server message as a toast.
        ApiHelper.lotusTrendsPraise(id, new LotusCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                if (null != response.body()&&getView() != null) {
                    getView().notifyPraise(response.body());
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                SingleToast.show(YZBApplication.getApp(), msg);
            }
        });
    }
}
