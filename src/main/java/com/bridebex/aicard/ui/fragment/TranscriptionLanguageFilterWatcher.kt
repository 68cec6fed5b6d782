/*
 * Filters the bottom-sheet language list as the user types. After each edit the adapter gets
 * either the full list or only the items whose name contains the typed text.
 */
package com.bridebex.aicard.ui.fragment

import android.text.Editable
import android.text.TextWatcher

import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.entity.CommonEnum

class TranscriptionLanguageFilterWatcher(
    private val adapter: BottomSelectAdapter,
    private val languageOptions: List<CommonEnum>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val searchText = s.toString()
        // Clearing the field restores every option.
        if (searchText.isEmpty()) {
            adapter.setData(languageOptions)
        } else {
            // This is a case-sensitive substring match; with names Alpha and Beta, typing "ta"
            // keeps only Beta and typing "TA" keeps neither.
            val result = languageOptions.filter { item ->
                item.name.contains(searchText)
            }
            adapter.setData(result)
        }
    }
}
