package com.valvivio.video.view.gift.action;

import com.google.gson.Gson;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.beans.AnimationParameters;

import java.io.File;

/**
 * 新帧动画礼物（anitype 5）。资源由 Utils.loadNewGoodsZip 解压，目录中的 parameters.json 描述画布与图层。
 */
public class NewZipAction extends Action {

    private AnimationParameters mAnimationParameters;
    private boolean mParametersRead;

    public NewZipAction(ChatGiftEntity entity, FromType fromType) {
        super(entity, fromType);
    }

    @Override
    public AnimType getAnimType() {
        return AnimType.NEWAUTOPLAY;
    }

    /**
     * 解压后的帧图片目录
     */
    public File getAnimationFile() {
        String root = isZipAnimator() ? FileUtil.CACHE_ANIM_DIR_CAR : FileUtil.CACHE_ANIM_DIR_NEW;
        return new File(root + File.separator + (mEntity == null ? 0 : mEntity.gdid));
    }

    /**
     * 读取 parameters.json，没有或读取失败时为 null
     */
    public AnimationParameters getAnimationParameters() {
        if (!mParametersRead) {
            mParametersRead = true;
            File file = new File(getAnimationFile(), "parameters.json");
            if (file.exists()) {
                try {
                    mAnimationParameters = new Gson().fromJson(FileUtil.readFileToString(file.getAbsolutePath()), AnimationParameters.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mAnimationParameters;
    }
}
