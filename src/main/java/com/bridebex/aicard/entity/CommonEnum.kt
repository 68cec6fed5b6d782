package com.bridebex.aicard.entity

/**
 * 通用枚举
 */
data class CommonEnum(
    val code: String? = null,  //枚举值
    var name: String,  //文案
    var isChecked: Boolean = false,//是否选中
    val resId: Int? = null, //图标
    //可配置父子嵌套
    val childrenList: List<CommonEnum> = arrayListOf(), //子列表
)
