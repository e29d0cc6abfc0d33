package com.valvivio.video.mvp.contract;

import com.valvivio.video.base.mvp.BaseNetWorkView;
import com.valvivio.video.base.mvp.BasePresenter;
import com.valvivio.video.bean.GuildManagementBean;

import java.util.List;

/**
 * 公会管理。
 */
public interface GuildManagementContract {

    interface IView extends BaseNetWorkView {

        void notifyList(List<GuildManagementBean> list);
    }

    interface IPresenter extends BasePresenter<IView> {

        void getGuildManager();
    }
}
