/*
 * Filters a fixed list of language options as the user types and pushes the result into the
 * adapter. Only the final text after each edit matters, so the before and during change callbacks
 * do nothing.
 */
package com.bridebex.aicard.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.entity.CommonEnum

internal class LanguageFilterWatcher(
    private val adapter: BottomSelectAdapter,
    private val languageEnumList: List<CommonEnum>
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val keyword = s.toString()
        // An empty field shows the full list again.
        if (keyword.isEmpty()) {
            adapter.setData(languageEnumList)
        } else {
            // Keeps entries whose name contains the keyword, ignoring case, so "eng" matches
            // "English".
            val filtered = languageEnumList.filter { it.name.contains(keyword, ignoreCase = true) }
            adapter.setData(filtered)
        }
    }
}
