package com.bytedance.contract;

import com.bytedance.base.IPresenter;
import com.bytedance.base.IView;
import com.bytedance.model.StickerItem;

import java.util.List;

/**
 * 贴纸列表
 */
public interface StickerContract {

    abstract class Presenter implements IPresenter {

        protected IView mView;

        @Override
        public void attachView(IView view) {
            mView = view;
        }

        @Override
        public void detachView() {
            mView = null;
        }

        public abstract List<StickerItem> getItems(int type);
    }
}
