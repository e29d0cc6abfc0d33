/*
 * Shows a paged list of guess records inside a BaseRefreshDialog. show() starts the first load.
 * The base class then calls onLoadData with a start offset, and onLoadData requests 20 records and
 * either replaces or appends the adapter's rows. Every response reports back through the base
 * hooks onLoadSuccess or onLoadError, and then finishLoad. Responses write to mAdapter, which is
 * created in initRecyclerView.
 */
package com.valvivio.video.live.guess;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.RetInfoCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.adapter.GuessHisAdapter;
import com.valvivio.video.base.BaseRefreshDialog;
import com.valvivio.video.bean.guess.GuessHisArrayEntity;
import com.valvivio.video.bean.guess.GuessHisEntity;
import com.valvivio.video.net.ApiConstant;

import java.util.List;

/**
 * 竞猜记录弹窗
 */
public class GuessHisDialog extends BaseRefreshDialog {

    private GuessHisAdapter mAdapter;

    public GuessHisDialog(Context context) {
        super(context);
    }

    @Override
    protected void onLoadData(final boolean loadMore, final int start) {
        // The request is tagged with this dialog so OkGo can cancel it by tag. The page size is
        // fixed at 20, so the first page asks for start 0 and count 20.
        GetRequest<GuessHisArrayEntity> request = OkGo.<GuessHisArrayEntity>get(ApiConstant.getGetPkGuessHisList())
                .tag(this).params("start", String.valueOf(start))
                .params("count", String.valueOf(20));
        request.execute(new RetInfoCallback<GuessHisArrayEntity>() {

            @Override
            public void onSuccess(Response<GuessHisArrayEntity> response) {
                GuessHisArrayEntity body = response.body();
                if (body != null) {
                    // The server's next offset and count go to the base class before the rows are
                    // applied. A null or empty list still counts as a success but leaves the
                    // adapter untouched.
                    onLoadSuccess(loadMore, body.getNext(), body.getCount());
                    List<GuessHisEntity> list = body.getList();
                    if (list != null && !list.isEmpty()) {
                        // A first load (loadMore false) replaces the existing rows, and a
                        // load-more appends after them.
                        if (!loadMore) {
                            mAdapter.setList(list);
                        } else {
                            mAdapter.addList(list);
                        }
                    }
                } else {
                    // A null body is reported as a success with the same start offset and a count
                    // of 0.
                    onLoadSuccess(loadMore, start, 0);
                }
            }

            @Override
            public void onError(Response<GuessHisArrayEntity> response) {
                super.onError(response);
                // The superclass error handling runs first; then the base dialog is told that this
                // load failed.
                onLoadError(loadMore);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, ending whichever refresh or load-more state
                // loadMore selects.
                finishLoad(loadMore);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        startLoadData();
    }

    @Override
    protected void showErrorLayout() {
        // The error layout and the empty layout show the same image and title.
        mEmptyLayout.show(R.drawable.ic_guess_no_data, mContext.getString(R.string.empty_title));
    }

    @Override
    protected void showEmptyLayout() {
        mEmptyLayout.show(R.drawable.ic_guess_no_data, mContext.getString(R.string.empty_title));
    }

    @Override
    protected void initRecyclerView(RecyclerView rvList) {
        // The title, layout manager and adapter are set here, so the adapter exists before any
        // load result is applied.
        mTvTitle.setText(mContext.getString(R.string.guess_record));
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GuessHisAdapter(mContext);
        rvList.setAdapter(mAdapter);
    }
}
