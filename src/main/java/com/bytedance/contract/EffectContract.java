package com.bytedance.contract;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.bytedance.base.IPresenter;
import com.bytedance.base.IView;
import com.bytedance.model.ComposerNode;

/**
 * 美颜、美型节点的组织
 */
public interface EffectContract {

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

        /**
         * 节点的默认强度
         */
        public abstract float getDefaultValue(int id);

        /**
         * 放入默认的美颜、美型节点
         */
        public abstract void generateDefaultBeautyNodes(SparseArray<ComposerNode> composerNodeMap);

        /**
         * 该节点是否可以调节强度
         */
        public abstract boolean hasIntensity(int id);

        /**
         * 由当前节点得到要加载的素材包
         */
        public abstract String[] generateComposerNodes(SparseArray<ComposerNode> composerNodeMap);

        public abstract void removeNodesOfType(SparseArray<ComposerNode> composerNodeMap, int type);

        public abstract void removeProgressInMap(SparseArray<Float> progressMap, int type);

        public abstract void removeTypeInMap(SparseIntArray selectMap, int type);
    }
}
