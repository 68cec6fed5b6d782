/*
 * Mutable folder entry that needs only a name and path; folderId and type default to -1.
 */
package com.bridebex.aicard.entity

class FolderBean(
    var name: String,
    var path: String,
    var folderId: Long? = -1,
    var type: Int? = -1,
    var num: Int? = 0,
    var isChecked: Boolean? = false,
    var search: String? = null,
    var resId: Int? = 0
)
