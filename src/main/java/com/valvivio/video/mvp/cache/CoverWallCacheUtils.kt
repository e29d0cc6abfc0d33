/*
 * Keeps cover-wall data in Preferences as JSON maps keyed by the current userNumber, so each
 * user's selected cover id and cover list are stored under one shared key. selectCover reads both
 * the list and the selected id and returns the matching entry, and isSelectCover only checks that
 * result. Each writer replaces the whole stored map with a new one holding just the current user's
 * entry, so entries saved for other userNumbers are dropped on every save. The info URL and
 * default cover URL are stored as plain strings, and null inputs to their setters are ignored.
 */
package com.valvivio.video.mvp.cache

import com.google.gson.reflect.TypeToken
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.bean.CoverWall
import com.valvivio.video.db.Preferences
import com.valvivio.video.utils.GsonUtil
import com.valvivio.video.utils.Logger

/**
 * 封面墙缓存Utils
 */
object CoverWallCacheUtils {
    /**
     * Runs the full lookup in selectCover on every access, so it is true only when a cached list
     * entry's id equals the stored selected id.
     */
    @JvmStatic
    val isSelectCover: Boolean
        get() = selectCover != null

    @JvmStatic
    val selectCover: CoverWall?
        get() {
            // Any exception thrown while parsing or searching is logged and turned into null, so
            // callers see no selection rather than a crash.
            return try {
                val coverWallList = getCoverWallList()
                val selectCoverId = getSelectCoverId()
                var data: CoverWall? = null
                if (coverWallList != null) {
                    // Linear scan in which the first entry with a matching id wins. With no stored
                    // selection the id is -1, so only an entry whose id is -1 could match.
                    for (coverWall in coverWallList) {
                        if (selectCoverId == coverWall.id) {
                            data = coverWall
                            break
                        }
                    }
                }
                Logger.e("CoverWallCacheUtils", "getSelectCover-data=$data")
                data
            } catch (E: Exception) {
                Logger.e("CoverWallCacheUtils", "getSelectCover-e=" + E.message)
                null
            }
        }

    /**
     * 获取被选中的封面id
     */
    @JvmStatic
    fun getSelectCoverId(): Int {
        // The preference is read once for this null check and read again below for parsing. For
        // example, stored {"123":5} gives 5 when userNumber is "123" and -1 for any other user.
        if (Preferences.getInstance(YZBApplication.getApp())
                .getString("KEY_COVER_WALL_SELECT_ID").also {
                    Logger.e("CoverWallCacheUtils", "getSelectCoverId-json=$it")
                } != null) {
            val selectIdMap = GsonUtil.fromJson<HashMap<String, Int>>(
                Preferences.getInstance(YZBApplication.getApp())
                    .getString("KEY_COVER_WALL_SELECT_ID"),
                object : TypeToken<HashMap<String?, Int?>?>() {}.type
            )
            // A JSON value that parses to null, or a map with no entry for this user, falls
            // through to -1.
            if (selectIdMap != null) {
                val id = selectIdMap[Preferences.getInstance(YZBApplication.getApp()).userNumber]
                if (id != null) {
                    return id
                }
            }
        }
        return -1
    }

    /**
     * 记录被选中封面的Id
     */
    @JvmStatic
    fun selectCoverId(id: Int) {
        // A fresh map holding only the current user's id replaces the whole stored value, so ids
        // saved under other userNumbers are lost.
        val selectIdMap: MutableMap<String, Int?> = HashMap()
        selectIdMap[Preferences.getInstance(YZBApplication.getApp()).userNumber] = id
        Preferences.getInstance(YZBApplication.getApp())
            .putString("KEY_COVER_WALL_SELECT_ID", GsonUtil.toJson(selectIdMap))
    }

    /**
     * 保存封面墙列表json数据
     */

    @JvmStatic
    fun saveCoverWallList(
        coverWallList: List<CoverWall?>?
    ) {
        var coverWallJson: String? = null
        val coverWallMap: MutableMap<String, Any?> = HashMap()
        // A null list is saved as an empty list for this user, so later reads return an empty list
        // rather than null.
        if (coverWallList == null) {
            coverWallMap[Preferences.getInstance(YZBApplication.getApp()).userNumber] =
                ArrayList<Any>()
            coverWallJson = GsonUtil.toJson(coverWallMap)
        } else {
            coverWallMap[Preferences.getInstance(YZBApplication.getApp()).userNumber] =
                coverWallList
            coverWallJson = GsonUtil.toJson(coverWallMap)
        }
        Logger.e("CoverWallCacheUtils", "saveCoverWallList-json=$coverWallJson")
        Preferences.getInstance(YZBApplication.getApp())
            .putString("KEY_PARAM_COVERWALL_LIST_JSON", coverWallJson)
    }

    /**
     * 获取封面墙列表
     */
    private fun getCoverWallList(): List<CoverWall>? {
        // Returns null when nothing is stored, when the JSON parses to null, or when the user has
        // no entry; otherwise it returns that user's list.
        var datas: List<CoverWall>? = null
        if (Preferences.getInstance(YZBApplication.getApp())
                .getString("KEY_PARAM_COVERWALL_LIST_JSON").also {
                    Logger.e("CoverWallCacheUtils", "getCoverWallList-json=$it")
                } != null) {
            // The TypeToken passes the generic element type to Gson, so list items parse as
            // CoverWall objects.
            val coverWallMap = GsonUtil.fromJson<Map<String, List<CoverWall>>>(
                Preferences.getInstance(YZBApplication.getApp())
                    .getString("KEY_PARAM_COVERWALL_LIST_JSON"),
                object : TypeToken<HashMap<String, List<CoverWall>>>() {}.type
            )
            if (coverWallMap != null) {
                datas = coverWallMap[Preferences.getInstance(YZBApplication.getApp()).userNumber]
                if (datas != null) {
                    return datas
                }
            }
        }
        return datas
    }

    @JvmStatic
    fun saveCoverWallInfo(
        url: String?
    ) {
        // A null URL leaves the previously stored value in place.
        if (url == null) return
        Preferences.getInstance(YZBApplication.getApp())
            .putString("key_param_overwall_info_url", url)
    }

    @JvmStatic
    fun getCoverWallInfo(): String {
        // The key must match the one used by saveCoverWallInfo exactly.
        return Preferences.getInstance(YZBApplication.getApp())
            .getString("key_param_overwall_info_url")
    }

    @JvmStatic
    fun getDefaultCoverWall(): String {
        // The preference is read twice, once for the log and once for the return value.
        Logger.e(
            "CoverWallCacheUtils", "getDefaultCoverWall=" + Preferences.getInstance(
                YZBApplication.getApp()
            ).getString("KEY_PARAM_COVERWALL_DefaultCoverWall_URL")
        )
        return Preferences.getInstance(YZBApplication.getApp())
            .getString("KEY_PARAM_COVERWALL_DefaultCoverWall_URL")
    }

    @JvmStatic
    fun saveDefaultCoverWall(defaultCoverWall: String?) {
        // The value is logged before the null check, so a null value is logged but never stored.
        Logger.e("CoverWallCacheUtils", "defaultCoverWall=$defaultCoverWall")
        if (defaultCoverWall == null) return
        Preferences.getInstance(YZBApplication.getApp())
            .putString("KEY_PARAM_COVERWALL_DefaultCoverWall_URL", defaultCoverWall)
    }
}
