/*
 * Shows one ranking, chosen by a type argument, in a pull-to-refresh RecyclerView. Once the
 * activity is created, the fragment asks the presenter for that type's rank. notifyRank keeps the
 * returned data, which holds both an income list and a consume list, and shows the one selected by
 * isShowInCome. A RankEvent from EventBus switches the selection and redisplays the kept data
 * without a new request.
 */
package com.valvivio.video.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ccvideo.R;
import com.scwang.smartrefresh.layout.old.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.old.api.RefreshLayout;
import com.scwang.smartrefresh.layout.old.listener.OnRefreshListener;
import com.valvivio.video.base.mvp.MVPBaseFragment;
import com.valvivio.video.bean.NewRankListUserEntityArray;
import com.valvivio.video.mvp.adapter.RankAdapter;
import com.valvivio.video.mvp.contract.RankDetailsContract;
import com.valvivio.video.mvp.event.RankEvent;
import com.valvivio.video.mvp.presenter.RankDetailsPresenter;
import com.valvivio.video.utils.UserUtil;
import com.valvivio.video.utils.Utils;
import com.valvivio.video.view.StateLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankDetailsFragment extends MVPBaseFragment<RankDetailsContract.IView, RankDetailsPresenter> implements RankDetailsContract.IView {
    private static final String PARAM = "type";
    private static final String PARAM1 = "isShowInCome";
    RecyclerView recyclerView;
    SmartRefreshLayout smart_refresh_layout;
    String type;
    /**
     * Stays true when the fragment has no arguments. It also decides whether taps on rows do
     * anything.
     */
    boolean isShowInCome = true;
    RankAdapter adapter;
    /**
     * Latest result from notifyRank, reused by event to switch between lists without a request.
     */
    NewRankListUserEntityArray bodyArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_rank_details, container, false);
        recyclerView = inflate.findViewById(com.qzlemontea.R.id.recycler_view);
        smart_refresh_layout = inflate.findViewById(com.qzlemontea.R.id.smart_refresh_layout);
        StateLayout stateLayout = inflate.findViewById(R.id.state_layout);
        initStateLayout(stateLayout);
        return inflate;
    }

    /**
     * Use this instead of the constructor. The values go into the arguments Bundle, which the
     * system restores when it recreates the fragment, and onActivityCreated reads them back.
     */
    public static RankDetailsFragment newInstance(String param, boolean isShowInCome) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM, param);
        bundle.putBoolean(PARAM1, isShowInCome);
        RankDetailsFragment fragment = new RankDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, type stays null and is passed to getRank as it is, and isShowInCome
        // keeps its default.
        if (arguments != null) {
            type = arguments.getString(PARAM);
            isShowInCome = arguments.getBoolean(PARAM1);
        }
        // The adapter is created and attached before getRank, because notifyRank writes into it
        // when the result arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter();
        recyclerView.setAdapter(adapter);
        mPresenter.getRank(type);
        smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.getRank(type);
            }
        });
        // There is no paging; the only reload is pull-to-refresh, which repeats getRank for the
        // same type.
        smart_refresh_layout.setEnableLoadMore(false);
        // Taps act only while the income list is shown. A row whose live info has a non-empty vid
        // and a perm of 0 or 7 opens that video; any other row goes to UserUtil.showUserInfo with
        // the row's name. On the consume list, taps do nothing.
        adapter.setListener(list1 -> {
            if (list1.getLive() != null && !TextUtils.isEmpty(list1.getLive().getVid()) && (list1.getLive().getPerm() == 0 || list1.getLive().getPerm() == 7) && isShowInCome) {
                Utils.watchVideo(getActivity(), list1.getLive().getVid(), list1.getLive().getPerm());
            } else if (isShowInCome) {
                UserUtil.showUserInfo(getContext(), list1.getName());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate to onDestroy and is paired with the unregister call
        // there.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RankEvent event) {
        isShowInCome = event.isIncome;
        // No rank data loaded yet; notifyRank will apply the selection later
        if (bodyArray == null) {
            return;
        }
        if (event.isIncome) {
            adapter.setList(bodyArray.getIncome().getList(), "income");
        } else {
            adapter.setList(bodyArray.getConsume().getList(), "consume");
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void notifyRank(String rankType, NewRankListUserEntityArray bodyArray) {
        // Stored before the list is chosen, so a later RankEvent can switch to the other list from
        // the same response.
        this.bodyArray = bodyArray;
        if (isShowInCome) {
            adapter.setList(bodyArray.getIncome().getList(), "income");
        } else {
            adapter.setList(bodyArray.getConsume().getList(), "consume");
        }
        // Ends the refresh indicator after both the first load and each pull-to-refresh.
        this.smart_refresh_layout.finishRefresh();
        adapter.notifyDataSetChanged();
    }


}
