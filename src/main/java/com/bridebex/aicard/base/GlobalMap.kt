/*
 * Keeps a second process-wide table of string pairs, seeded on first use with fixed strings, the
 * device ID and the app's version name and code. It offers the same put, remove and clear
 * operations and the same JSONObject and copied-Map reads as GlobalHeader, but holds its own
 * entries, so a key present in both tables can hold different values.
 */
package com.bridebex.aicard.base

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import org.json.JSONObject

object GlobalMap {

    private val map: MutableMap<String, String> = mutableMapOf()

    init {
        // 默认值初始化
        put("ashamedDumplingUnknownLiquidBeehive", "466")
        put("eastGodSharpGiftValuableGate", "466")
        put("festivalConstantBeltSeal", "466")
        put("possibleLaughter", "es")
        put("splendidImmediateSunsetInterpreter", "b505a1a-14a0-4771-8450-9d6867319872")
        put("unsuccessfulGayBrick", "eb505a1a-14a0-4771-8450-9d6867319872")
        put("africanFancyGunDisability", DeviceUtils.getUniqueDeviceId())
        put("passiveGardening", AppUtils.getAppVersionName())
        put("manyVillageInternationalPlayroom", AppUtils.getAppVersionCode().toString())
    }

    // 存入键值对
    fun put(key: String, value: String) {
        map[key] = value
    }

    // 获取值
    operator fun get(key: String): Any? {
        return map[key]
    }

    // 是否包含 key
    fun containsKey(key: String): Boolean {
        return map.containsKey(key)
    }

    // 删除键值
    fun remove(key: String): Any? {
        return map.remove(key)
    }

    // 清空
    fun clear() {
        map.clear()
    }

    // 大小
    fun size(): Int {
        return map.size
    }

    // 转换为 JSONObject
    fun getJsonObject(): JSONObject {
        val obj = JSONObject()
        map.forEach { (k, v) ->
            obj.put(k, v)
        }
        return obj
    }

    // 获取完整 Map（防修改）
    fun getMap(): Map<String, String> {
        return map.toMutableMap()
    }
}
