package com.valvivio.video.utils.permission;

/**
 * 权限申请结束的回调
 */
public interface PermissionCallback {

    /**
     * @param granted 申请的权限是否全部允许
     */
    void onPermission(boolean granted);
}
