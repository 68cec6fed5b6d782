/*
 * Orders uploads newest first by swapping arguments: uploadTime 200 sorts before 100.
 */
package com.bridebex.aicard.room

/**
 * 上传时间降序比较器：较新的记录排在列表前面（uploadTime 值更大）。
 */
class UploadTimeDescendingComparator : Comparator<UploadEntity> {
    override fun compare(o1: UploadEntity, o2: UploadEntity): Int =
        compareValues(o2.uploadTime, o1.uploadTime)
}
