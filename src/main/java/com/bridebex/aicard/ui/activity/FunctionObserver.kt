/*
 * Wraps a lambda as a lifecycle Observer, passing each changed value straight to it.
 */
package com.bridebex.aicard.ui.activity

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
