/*
 * Mutable key, three value strings and a type, defaulting to empty strings and -1.
 */
package com.bridebex.aicard.entity

class VipBean(
    var key: String? = "",
    var valueS: String? = "",
    var valueP: String? = "",
    var valueU: String? = "",
    var type: Int? = -1,
)
