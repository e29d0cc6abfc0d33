package com.valvivio.video.bean.guard;

import java.util.List;

/**
 * The room managers of the anchor and the app's super managers.
 */
public class GuardManager {
    public List<GuardListEntityArray.GuardEntity> managers;
    public List<GuardListEntityArray.GuardEntity> superManagers;
}
