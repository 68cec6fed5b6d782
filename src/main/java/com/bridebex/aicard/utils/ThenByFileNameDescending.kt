/*
 * Wraps a comparator and breaks its ties by descending file name, casting both items to FileInfo
 * only when a tie occurs.
 */
package com.bridebex.aicard.utils

class ThenByFileNameDescending<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val comparisonResult = comparator.compare(o1, o2)
        return if (comparisonResult == 0)
            compareValues((o2 as BleRecorderManagerForBY.FileInfo).fileName, (o1 as BleRecorderManagerForBY.FileInfo).fileName)
        else comparisonResult
    }
}
