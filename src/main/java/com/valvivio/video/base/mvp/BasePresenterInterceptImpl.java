/*
 * Presenter base that checks the network before a request and offers two observer bases that
 * report an ApiException through the attached view. One base shows the message as a toast; the
 * other switches the view to its error state.
 */
package com.valvivio.video.base.mvp;

import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.utils.NetworkUtil;
import com.valvivio.video.utils.SingleToast;

public class BasePresenterInterceptImpl<V extends BaseNetWorkView> extends BasePresenterImpl<V> {

	/**
	 * Returns the connectivity result. When offline, it also puts the view into its no-network
	 * state, so callers only need to skip the request.
	 */
	protected boolean canStartRequest() {
		//只判断是网络连接与否即可
		final boolean networkAvailable = NetworkUtil.isNetworkAvailable(getView().getContext());
		if (!networkAvailable) {
			getView().showNoNetState();
		}
		return networkAvailable;
	}

	protected boolean networkEnableWithToast() {
		// Passes true as the second argument and does not change the view state.
		return NetworkUtil.isNetworkAvailable(getView().getContext(), true);
	}


	/**
	 * Inner, non-static classes, so they reach the enclosing presenter's getView(). That view must
	 * still be attached when an error arrives.
	 */
	public abstract class SimpleObserverWithShowToast<T> extends SimpleObserver<T> {
		@Override
		protected void onError(ApiException e) {
			SingleToast.show(getView().getContext(), e.getMessage());
		}
	}
	
	public abstract class SimpleObserverWithShowErrorStateView<T> extends SimpleObserver<T> {
		@Override
		protected void onError(ApiException e) {
			getView().showErrorState();
		}
	}
}
