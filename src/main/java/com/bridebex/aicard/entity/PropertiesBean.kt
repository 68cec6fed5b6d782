package com.bridebex.aicard.entity

/**
 * 配置属性
 */
data class PropertiesBean(
    /**
     * 语言标识
     */
    val languageIdentification: LanguageIdentification? = null,

    /**
     * 说话人分离
     */
    val diarization: DiarizationMode? = null,

    /**
     * 结果文件的自动删除时间(小时)，48小时即2天
     */
    val timeToLiveHours: Int = 48,

    // 字级别时间戳开关
    val wordLevelTimestampsEnabled:Boolean = true
)
