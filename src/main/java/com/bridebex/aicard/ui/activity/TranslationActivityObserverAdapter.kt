/*
 * Adapts a one-argument Kotlin function into an androidx lifecycle Observer, passing each changed
 * value straight to it.
 */
package com.bridebex.aicard.ui.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class TranslationActivityObserverAdapter(
    private val function: Function1<Any?, Unit?>
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        val isEqual = if (other is Observer<*> && other is FunctionAdapter) {
            // Equality compares the wrapped functions rather than the adapters, so two wrappers of
            // one function are equal.
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

        return isEqual
    }

    override fun hashCode(): Int {
        // Hashing the same delegate keeps hashCode consistent with equals.
        return getFunctionDelegate().hashCode()
    }

}
