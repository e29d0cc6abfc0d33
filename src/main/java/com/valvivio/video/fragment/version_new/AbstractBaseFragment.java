/*
 * Base fragment that inflates the layout a subclass names, binds its views with ButterKnife, then
 * calls initView and then initData, in that order. It holds the host activity only between attach
 * and detach. It reports page start and end to Umeng analytics on resume and pause. On view
 * destruction it cancels OkGo requests tagged with this fragment, leaves EventBus if it joined,
 * and releases the view bindings.
 */
package com.valvivio.video.fragment.version_new;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractBaseFragment extends Fragment {
    /**
     * Created on the first showLoadingDialog call and reused after that, so the message from that
     * first call stays; later calls only change the cancel flags.
     */
    private Dialog mLoadingDialog;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    protected Activity mActivity;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    protected Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the view is not attached here; the Fragment attaches the view this
        // method returns.
        View view = inflater.inflate(getLayoutRes(), null);
        // Binding must come before initView so subclasses find their bound fields already set.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;

    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMessage(EventBusMessage msg) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = getActivity();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only requests that were tagged with this fragment instance.
        OkGo.getInstance().cancelTag(this);

        // Registration is optional and happens only through registerEventBus, so check before
        // unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runtime class name is used, so each subclass is reported as its own page; it pairs
        // with onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    protected void registerEventBus() {
        // EventBus throws if this subscriber is already registered, or if it has no subscriber
        // methods.
        EventBus.getDefault().register(this);
    }

    protected void showLoadingDialog(String message, boolean onTouchOutside, boolean cancelable) {
        // 在Fragment已经被添加到Activity的时候是true，否则是false
        if (!isAdded()) return;
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtil.getProcessDialog(getActivity(), message, onTouchOutside, cancelable);
        }
        // The flags are set again on every call because the cached dialog keeps the flags from
        // earlier calls.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(onTouchOutside);
        mLoadingDialog.show();
    }

    protected void showLoadingDialog(int msgRes, boolean onTouchOutside, boolean cancelable) {
        showLoadingDialog(getString(msgRes), onTouchOutside, cancelable);
    }

    protected void setStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Needs API 21 or higher and an attached fragment, since mActivity is null outside
            // attach.
            mActivity.getWindow().setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        }
    }

    protected void dismissLoadingDialog() {
        if (!isAdded()) return;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
