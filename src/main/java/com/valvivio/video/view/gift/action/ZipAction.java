package com.valvivio.video.view.gift.action;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.utils.FileUtil;
import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 压缩包礼物动画（anitype 3）。资源已由 Utils.loadGoodsZip 解压到 anim_new/礼物id（座驾在 anim_car/id），
 * 按目录中的文件判断是游轮、海岛还是逐帧动画。
 */
public class ZipAction extends Action {

    /**
     * 资源目录到动画种类的缓存
     */
    public static Map<String, AnimType> resMap = new ConcurrentHashMap<>();

    public ZipAction(ChatGiftEntity entity, FromType fromType) {
        super(entity, fromType);
    }

    /**
     * 解压后的资源目录
     */
    public File getAnimResDir() {
        String root = isZipAnimator() ? FileUtil.CACHE_ANIM_DIR_CAR : FileUtil.CACHE_ANIM_DIR_NEW;
        return new File(root + File.separator + (mEntity == null ? 0 : mEntity.gdid));
    }

    @Override
    public AnimType getAnimType() {
        File dir = getAnimResDir();
        String key = dir.getAbsolutePath();
        AnimType type = resMap.get(key);
        if (type == null) {
            if (new File(dir, "ship.png").exists() && new File(dir, "hantun.png").exists()) {
                type = AnimType.CRUISE_SHIP;
            } else if (new File(dir, "house.png").exists() && new File(dir, "coconut_tree_1.png").exists()) {
                type = AnimType.ISLAND;
            } else {
                type = AnimType.AUTOPLAY;
            }
            if (dir.isDirectory()) {
                resMap.put(key, type);
            }
        }
        return type;
    }
}
