/*
 * Keeps one shared in-memory map from anchor id to manager id to a flag, answers lookups from it,
 * and saves it as JSON in preferences after a change. initAnchorManagerCache loads the stored JSON
 * into that static map; before it runs, lookups see only changes made in this process. A save
 * happens only when some JSON is already stored under the key.
 */
package com.valvivio.video.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valvivio.video.db.Preferences;

import java.util.HashMap;

public class AnchorMangerUtil {
    private static HashMap<String, HashMap<String, Boolean>> managerMap = new HashMap<>();

    /**
     * Writes only when a value already exists under the key, so changes made before anything was
     * stored stay in memory only.
     */
    private static void cacheAnchorManager(Context ctx) {
        if (Preferences.getInstance(ctx).getString("key_param_anchor_manager_map_json") == null) return;
        String json = GsonUtil.toJson(managerMap);
        Preferences.getInstance(ctx).putString("key_param_anchor_manager_map_json", json);
    }

    /**
     * An unknown anchor or unknown manager both count as false.
     */
    public static boolean isManagerForAnchor(String anchorId, String managerId) {
        if (managerMap.get(anchorId) == null) return false;
        if (managerMap.get(anchorId).get(managerId) == null) return false;
        else return managerMap.get(anchorId).get(managerId);
    }

    public static void setManagerForAnchor(Context context, String anchorId, String managerId, boolean isManager) {
        if (managerMap == null) return;
        if (managerMap.get(anchorId) != null) {
            if (managerMap.get(anchorId).get(managerId) != null) {
                // An unchanged flag returns here, before any save.
                if (managerMap.get(anchorId).get(managerId) == isManager) return;
            }
            managerMap.get(anchorId).put(managerId, isManager);
        } else {
            HashMap<String, Boolean> map = new HashMap<>();
            map.put(managerId, isManager);
            managerMap.put(anchorId, map);
        }
        cacheAnchorManager(context);
    }

    static void initAnchorManagerCache(Context context) {
        String json = Preferences.getInstance(context).getString("key_param_anchor_manager_map_json");
        if (json == null) return;
        // Replaces the whole map; if parsing yields null, an empty map is used so later lookups do
        // not hit null.
        managerMap = GsonUtil.fromJson(json, new TypeToken<HashMap<String, HashMap<String, Boolean>>>() {
        }.getType());
        if (managerMap == null) {
            managerMap = new HashMap<>();
        }
    }
}
