/*
 * Keeps a single process-wide table of string pairs, filled on first use with fixed values plus
 * the app's version name, version code, package name and device ID. Callers can change it with
 * put, remove and clear, then read it as a JSONObject or as a copied Map; each read shows only the
 * entries present at that moment, so changes must be made first.
 */
package com.bridebex.aicard.base

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import org.json.JSONObject

object GlobalHeader {

    // 内部存储
    private val map: MutableMap<String, String> = mutableMapOf()

    init {
        // 初始化默认值
        put("fancyCanSoupSplendidKitchen", "true")
        put("ashamedDumplingUnknownLiquidBeehive", "466")
        put("publicNonBarbecueEagerActress", "googleplay")
        put("passiveGardening", AppUtils.getAppVersionName())
        put("manyVillageInternationalPlayroom", AppUtils.getAppVersionCode().toString())
        // The same device ID value is written under three separate keys.
        put("cottonEuropeanZipperGoldenBelief", DeviceUtils.getUniqueDeviceId())
        put("africanFancyGunDisability", DeviceUtils.getUniqueDeviceId())
        put("dullRepairsHonestSoup", DeviceUtils.getUniqueDeviceId())
        put("upperSouthMicroscopeInventor", "1")
        put("strongNurseInstantScissorsQuickSkirt", AppUtils.getAppPackageName())
        put("slimSoftballMessySmokingLie", "configAppSsid")
    }

    // 存入键值对
    fun put(key: String, value: String) {
        // An existing key is overwritten, so this can also replace a default set in init.
        map[key] = value
    }

    // 获取值
    operator fun get(key: String): Any? {
        return map[key]
    }

    // 判断 key 是否存在
    fun containsKey(key: String): Boolean {
        return map.containsKey(key)
    }

    // 删除键值对
    fun remove(key: String): Any? {
        return map.remove(key)
    }

    // 清空所有
    fun clear() {
        map.clear()
    }

    // 获取大小
    fun size(): Int {
        return map.size
    }

    // 转换为 JSONObject
    fun getJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        map.forEach { (k, v) ->
            jsonObject.put(k, v)
        }
        return jsonObject
    }

    // 获取 Map（防止外部修改）
    fun getMap(): Map<String, String> {
        return map.toMutableMap()
    }
}
