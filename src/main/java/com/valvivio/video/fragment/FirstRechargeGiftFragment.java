/*
 * Shows a centered, transparent dialog with a close button and requests the recharge list once its
 * view is created. onCreate sets the frameless style, onCreateView configures the window and
 * inflates the layout, onViewCreated wires the close button and sends the request, and onResume
 * sizes the window to wrap its content.
 */
package com.valvivio.video.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ccvideo.R;
import com.valvivio.video.abstract_impl.AbstractRxJavaObserver;
import com.valvivio.video.mvp.net.IApi;
import com.valvivio.video.mvp.net.exception.ApiException;
import com.valvivio.video.mvp.net.exception.SimpleObserver;
import com.valvivio.video.utils.rxjava.RxView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class FirstRechargeGiftFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the style applies to it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Translucent_NoTitle_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature is only accepted before content is added to the window, which
        // DialogFragment does after this method returns.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.Dialog_Anim_Slide;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(windowParams);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the dialog dismisses it.
        getDialog().setCanceledOnTouchOutside(true);
        // Transparent window background so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_layout_gift_for_first_recharge, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initTabContainer(view);
        initBtn(view);
    }

    private void initTabContainer(View view) {
    }

    private void initBtn(View view) {
        // throttleFirst turns rapid taps within one second into a single dismiss.
        RxView.clicks(view.findViewById(R.id.btn_close))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new AbstractRxJavaObserver<Object>(){
           @Override
           public void onNext(Object o) {
               super.onNext(o);
               dismiss();
           }
       });
        HashMap<String, String> map = new HashMap<>();
        map.put("test", "123");
        // The map entries are sent as request parameters.
        IApi.INSTANCE.getRechargeList(map).subscribe(new SimpleObserver<Object>() {
            @Override
            protected void onError(@NonNull ApiException t) {

            }

            @Override
            public void onNext(@NonNull Object object) {

            }
        });
    }



    private void initView(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sizing after the dialog is shown makes the window wrap its content; any exception,
            // such as a missing dialog, is only printed.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
