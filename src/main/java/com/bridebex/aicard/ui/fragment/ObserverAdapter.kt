/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each value to it.
 */
package com.bridebex.aicard.ui.fragment

import androidx.lifecycle.Observer

internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // 以包装的函数判断相等
    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
