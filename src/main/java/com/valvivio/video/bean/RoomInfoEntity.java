package com.valvivio.video.bean;

import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;

import java.util.List;

/** 直播间信息: 守护选项, 私聊信息 */
public class RoomInfoEntity {
    private List<GuardOptionsEntity.GuardOption> guardian_options;
    private String default_image_pic;
    private OneToOneEntity solo_data;

    public List<GuardOptionsEntity.GuardOption> getGuardian_options() {
        return guardian_options;
    }

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public OneToOneEntity getSolo_data() {
        return solo_data;
    }
}
