/*
 * Shows users as swipeable cards and sends each swipe, profile tap or connect tap on to the
 * presenter. onViewCreated binds the views and may place a first-visit overlay on top. It then
 * installs the card listener and asks the presenter for the first batch, which the presenter
 * answers through notifyList and later notifyPickup. Card indices from the listener are looked up
 * in dataList. The fragment listens on EventBus from onCreate to onDestroy and appends users
 * posted there to the panel.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ccvideo.R;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.base.mvp.MVPBaseFragment;
import com.valvivio.video.bean.swipe.SwipeBean;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.db.Preferences;
import com.valvivio.video.mvp.bean.TeaseBean;
import com.valvivio.video.mvp.contract.SwipeToViewPlayerContract;
import com.valvivio.video.mvp.presenter.SwipeToViewPlayerPresenter;
import com.valvivio.video.mvp.view.SlideFirstJoinView;
import com.valvivio.video.utils.SingleToast;
import com.valvivio.video.view.StateLayout;
import com.valvivio.video.view.swipecardview.CardSlideContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc TODO(滑动页面)
 */

public class SwipeToViewPlayerFragment extends MVPBaseFragment<SwipeToViewPlayerContract.IView, SwipeToViewPlayerPresenter> implements SwipeToViewPlayerContract.IView {

    private CardSlideContainer slidePanel;
    private RelativeLayout rootView;
    private SlideFirstJoinView slideFirstJoinView;

    private final List<SwipeBean.SwipeItemUser> dataList = new ArrayList<>();
    // The card each pickup request was sent for, by the index passed to the presenter.
    private final Map<Integer, SwipeBean.SwipeItemUser> pickupItems = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.swipe_card_layout, null);
        return view;
    }

    public static SwipeToViewPlayerFragment newInstance() {
        return new SwipeToViewPlayerFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        slidePanel = view.findViewById(R.id.cardSlidePanel);
        rootView = view.findViewById(R.id.root_view);
        StateLayout stateLayout = view.findViewById(R.id.state_layout);
        initStateLayout(stateLayout);
        // The overlay shows only while this preference is true, its default. The first tap on it
        // stores false so it does not return, then removes it and stops its animation.
        boolean isFirstJoinSlide = Preferences.getInstance().getBoolean("is_first_join_slide", true);
        if (isFirstJoinSlide) {
            slideFirstJoinView = new SlideFirstJoinView(getContext());
            rootView.addView(slideFirstJoinView);
            slideFirstJoinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Preferences.getInstance().putBoolean("is_first_join_slide", false);
                    rootView.removeView(slideFirstJoinView);
                    slideFirstJoinView.stopAnimation();
                    slideFirstJoinView = null;
                }
            });
        }
        initView();
        mPresenter.getSlidePlayerList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        mStateLayout.setEmptyHintText(getContext().getString(R.string.tease_no_more));
        mStateLayout.setEmptyImageRes(R.mipmap.tease_no_more);
    }

    private void initView() {
        slidePanel.setCardSwitchListener(new CardSlideContainer.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                // With 10 cards, index 9 requests the next batch. Index 10, or a hidden panel,
                // shows the empty state.
                if (dataList.size() - index == 1) mPresenter.getSlidePlayerList();
                if(slidePanel.getVisibility() != View.VISIBLE || (dataList.size() - index == 0)){
                    showEmptyState();
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                // Type 0 reports a dislike and type 1 a like. Other types and out-of-range indices
                // are ignored.
                if (type == 0) {
                    if(index>-1&&index<dataList.size()){
                        mPresenter.setPlayerStatusDislike(dataList.get(index).getUser().getName());
                    }
                } else if (type == 1) {
                    if(index>-1&&index<dataList.size()){
                        mPresenter.setPlayerStatusLike(dataList.get(index).getUser().getName());
                    }
                }
            }

            @Override
            public void onItemClick(View cardView, int index) {
                if (cardView.getId() == R.id.card_img_header) {
                    Intent intent = new Intent(getContext(), UserCenterActivity.class);
                    intent.putExtra("extra_user_id", dataList.get(index).getUser().getName());
                    startActivity(intent);
                } else if (cardView.getId() == R.id.tvConnect) {
                    if(index>-1&&index<dataList.size()) {
                        // The card is saved under its index before the request, so notifyPickup
                        // still finds the same user after notifyList has rebuilt dataList.
                        pickupItems.put(index, dataList.get(index));
                        mPresenter.pickupPlayer(index, dataList.get(index).getUser().getName());
                    }
                }
            }
        });
    }

    @Override
    public void notifyList(List<SwipeBean.SwipeItemUser> list) {
        if (slidePanel.getVisibility() != View.VISIBLE) {
            slidePanel.setVisibility(View.VISIBLE);
        }
        // Only the last card is kept, ahead of the new users, and earlier cards are dropped. That
        // card is the one showing when onShow asked for more, so it stays in the data given to
        // fillData.
        if(dataList.size() > 0){
            SwipeBean.SwipeItemUser itemUser = dataList.get(dataList.size() - 1);
            dataList.clear();
            dataList.add(itemUser);
        }
        dataList.addAll(list);
        if (dataList.size() > 0) showContentState();
        else showEmptyState();
        slidePanel.fillData(dataList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void refreshDataWhenError(int row) {
        super.refreshDataWhenError(row);
        // Retrying after an error repeats the list request.
        mPresenter.getSlidePlayerList();
    }

    /**
     * Runs on the main thread. A user already in dataList, compared by equals, is skipped. A new
     * card goes only to the panel, and dataList is left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(SwipeBean.SwipeItemUser itemUser) {
        if (!dataList.contains(itemUser)) {
            List<SwipeBean.SwipeItemUser> data = new ArrayList<>();
            data.add(itemUser);
            slidePanel.appendData(data);
        }
    }

    @Override
    public void notifyPickup(TeaseBean result, int index) {
        // An index with no saved card is ignored. The first pickup of a user marks it teased and
        // opens a chat with the reply's IM user. Later pickups only show a toast.
        SwipeBean.SwipeItemUser item = pickupItems.get(index);
        if (item == null) return;
        if (!item.isTease()) {
            item.setTease(true);
            ChatUtil.openChatRoomById(getActivity(), result.getUser().getImUser(), "0");
        }else{
            SingleToast.show(getContext(), String.format(getString(R.string.already_tease)));
        }
    }
}
