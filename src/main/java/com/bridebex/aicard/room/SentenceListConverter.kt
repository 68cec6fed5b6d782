/*
 * Converts Sentence lists to and from Gson JSON for Room columns.
 */
package com.bridebex.aicard.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bridebex.aicard.entity.Sentence
import java.lang.reflect.Type

/**
 * Room 对 [Sentence] 列表的序列化/反序列化。
 *
 * 数据库中存 null 或非空 JSON 字符串：空列表存为 null。
 */
class SentenceListConverter {
    private val gson = Gson()
    /**
     * The TypeToken keeps the List<Sentence> element type, so Gson builds Sentence objects.
     */
    private val type: Type = object : TypeToken<List<Sentence>>() {}.type

    @TypeConverter
    fun fromString(value: String?): List<Sentence> =
        if (value == null) emptyList() else gson.fromJson(value, type)

    /**
     * Empty and null lists are both stored as null, which fromString reads back as an empty list.
     */
    @TypeConverter
    fun toString(list: List<Sentence>?): String? =
        if (list.isNullOrEmpty()) null else gson.toJson(list)
}
