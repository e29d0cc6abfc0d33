/*
 * Shows the audience's side of a bench-grab round: a five-column grid of bench entries, a
 * pre-start countdown, a grab button and a status line. setInitData stores the round and resets
 * the widgets; systemTimeStart then fetches the server time and starts countDown. When that
 * countdown completes, it reveals the button and starts countDown30s for the round length. Each
 * throttled button tap sends a grab request, and statuses 1, 2 and 3 hide the button and clear
 * isShowGameOver, so the finished message appears only if none of them came back. isCanShow turns
 * false on show and back to true when the grab window ends.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.adapter.GrabBenchAudienceViewAdapter;
import com.valvivio.video.bean.GrabBenchGrabResponse;
import com.valvivio.video.bean.SystemTime;
import com.valvivio.video.bean.serverparam.GrabBenchList;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.rxjava.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class GrabBenchAudienceDialog extends Dialog {

    private RecyclerView recyclerView;
    private GrabBenchAudienceViewAdapter audienceViewAdapter;
    /**
     * List handed to the adapter in initData; setResult and setInfo refill this same object and
     * then notify the adapter.
     */
    private List<GrabBenchList> list;
    private TextView downTime, startDownTime, statusText;
    private Button grabBenchButton;
    private Disposable disposable30;
    private Disposable disposable5;
    private Disposable disposableClick;
    private long startTime, endTime, currentTime;
    private int grabBenchId;
    /**
     * Set when the pre-start countdown begins and cleared by any handled grab result; decides
     * whether the end of the grab window shows the finished message.
     */
    private boolean isShowGameOver;
    /**
     * Read through isCanShow(); false from show() until the grab window's countdown completes.
     */
    private boolean isCanShow = true;//是否能展示

    public GrabBenchAudienceDialog(@NonNull Context context) {
        super(context, R.style.OutSide_Translucent_NoTitle_Dialog);
        setContentView(R.layout.grab_bench_audience_dialog);
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        initView();
        initData();
    }

    private void initData() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        audienceViewAdapter = new GrabBenchAudienceViewAdapter();
        audienceViewAdapter.setList(list);
        recyclerView.setAdapter(audienceViewAdapter);
    }

    public void setInitData(long startTime, long endTime, int grabBenchId) {
        downTime.setVisibility(View.VISIBLE);
        grabBenchButton.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        this.startTime = startTime;
        this.endTime = endTime;
        this.grabBenchId = grabBenchId;
    }

    public void systemTimeStart() {
        ApiHelper.systemTime(this, new LotusCallback<SystemTime>() {
            @Override
            public void onSuccess(Response<SystemTime> response) {
                if (response != null && response.body() != null) {
                    currentTime = response.body().getSystemTime();
                    // For example, startTime 20000 and server time 17000 give 3000, so
                    // countDown(3) runs; if the start has already passed, 1000 still gives a
                    // one-second count.
                    long anEnd = startTime - currentTime;
                    if (anEnd <= 0) {
                        anEnd = 1000;
                    }
                    audienceViewAdapter.notifyDataSetChanged();
                    countDown(anEnd / 1000);
                }
            }
        });
    }

    /**
     * Marks the dialog as in use as soon as it is shown; only the end of countDown30s resets the
     * flag.
     */
    @Override
    public void show() {
        super.show();
        isCanShow = false;
    }

    private void startGrabBenchGrab() {
        ApiHelper.startGrabBenchGrab(getContext(), Preferences.getInstance(getContext()).getUserNumber(), grabBenchId + "", new LotusCallback<GrabBenchGrabResponse>() {
            @Override
            public void onSuccess(Response<GrabBenchGrabResponse> response) {
                // Statuses 1 and 3 both report success with the bench number, and 2 reports that
                // no bench is left. Each of these hides the button and suppresses the finished
                // message, while any other status leaves the button up for another tap.
                if (response != null) {
                    if (response.body().getStatus() == 1) {
                        setGrabSuccess(response.body().getBenchNo());
                        grabBenchButton.setVisibility(View.GONE);
                        isShowGameOver = false;
                        return;
                    }
                    if (response.body().getStatus() == 2) {
                        grabBenchButton.setVisibility(View.GONE);
                        setGrabNoBench();
                        isShowGameOver = false;
                        return;
                    }
                    if (response.body().getStatus() == 3) {
                        setGrabSuccess(response.body().getBenchNo());
                        grabBenchButton.setVisibility(View.GONE);
                        isShowGameOver = false;

                    }
                }
            }
        });
    }

    private void initView() {
        recyclerView = findViewById(com.qzlemontea.R.id.recycler_view);
        downTime = findViewById(R.id.down_time);
        grabBenchButton = findViewById(R.id.grab_bench);
        statusText = findViewById(R.id.status);
        startDownTime = findViewById(R.id.start_down_time);
        ImageView imageView = findViewById(R.id.close);
        imageView.setOnClickListener(v -> dismiss());
        // throttleFirst keeps only the first tap in each one-second window, so a burst of taps
        // sends one grab request.
        RxView.clicks(grabBenchButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposableClick = d;
            }

            @Override
            public void onNext(Object o) {
                startGrabBenchGrab();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Grab window: the button appears on subscription and the seconds left count down in
     * startDownTime; at zero the button hides and the finished message may show.
     */
    private void countDown30s(long end) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(end + 1)
                .map(aLong -> end - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable30 = d;
                        grabBenchButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        startDownTime.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        grabBenchButton.setVisibility(View.GONE);
                        setGrabGameOver();
                        isCanShow = true;
                    }
                });
    }

    /**
     * Pre-start countdown into downTime; startDownTime shows a placeholder until the grab window
     * takes over.
     */
    private void countDown(long end) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(end + 1)
                .map(aLong -> end - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable5 = d;
                        startDownTime.setText("--s");
                        // Set here so that a viewer who never taps, or who gets an unhandled
                        // status, sees the finished message when the window closes.
                        isShowGameOver = true;
                        downTime.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        downTime.setText(String.valueOf(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        downTime.setVisibility(View.GONE);
                        grabBenchButton.setVisibility(View.VISIBLE);
                        // Grab window length in seconds: start 60000 and end 75000 give 15, shown
                        // as 15s down to 0s.
                        countDown30s((endTime - startTime) / 1000);
                    }
                });
    }

    private void setGrabGameOver() {
        // Only shown if no handled grab result has cleared the flag, so a success or no-bench
        // message is not overwritten.
        if (isShowGameOver) {
            setDrawable(R.drawable.grab_bench_finish_emoji);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getContext().getString(R.string.grab_bench_finish));
        }
    }

    private void setGrabSuccess(int benchNo) {
        setDrawable(R.drawable.grab_bench_success_emoji);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getContext().getString(R.string.grab_bench_success, benchNo));
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
     * first; otherwise it would draw with empty bounds. The icon goes to the left of the status
     * text.
     */
    public void setDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        statusText.setCompoundDrawables(drawable, null, null, null);
    }

    private void setGrabNoBench() {
        setDrawable(R.drawable.grab_bench_no_bench_emoji);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getContext().getString(R.string.grab_bench_no_bench));
    }

    /**
     * Copies the entries and pads them with empty beans up to five so the grid's first row is
     * full: two entries get three blanks, while seven entries are shown as they are.
     */
    public void setResult(List<GrabBenchList> grabBenchList) {
        list.clear();
        list.addAll(grabBenchList);
        if (list.size() < 5) {
            for (int i = grabBenchList.size(); i < 5; i++) {
                list.add(new GrabBenchList());
            }
        }
        audienceViewAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same padding as setResult to the incoming list.
     */
    public void setInfo(List<GrabBenchList> list) {
        this.list.clear();
        this.list.addAll(list);
        if (this.list.size() < 5) {
            for (int i = list.size(); i < 5; i++) {
                this.list.add(new GrabBenchList());
            }
        }
        audienceViewAdapter.notifyDataSetChanged();
    }

    /**
     * Stops both timers and the click subscription, then empties the grid; the flags and status
     * text are left as they are.
     */
    public void cleanAndFinish() {
        if (disposable30 != null && !disposable30.isDisposed()) {
            disposable30.dispose();
        }
        if (disposable5 != null && !disposable5.isDisposed()) {
            disposable5.dispose();
        }
        if (!disposableClick.isDisposed()) {
            disposableClick.dispose();
        }
        list.clear();
        audienceViewAdapter.notifyDataSetChanged();
    }

    public boolean isCanShow() {
        return isCanShow;
    }
}
