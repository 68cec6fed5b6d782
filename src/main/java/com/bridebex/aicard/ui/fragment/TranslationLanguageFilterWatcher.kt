/*
 * Filters the bottom-sheet translation language list as the user types. It pushes the full list
 * when the field is empty, otherwise only the matching items.
 */
package com.bridebex.aicard.ui.fragment

import android.text.Editable
import android.text.TextWatcher

import com.bridebex.aicard.adapter.BottomSelectAdapter
import com.bridebex.aicard.entity.CommonEnum

class TranslationLanguageFilterWatcher(
    private val adapter: BottomSelectAdapter,
    private val translationLanguageOptions: List<CommonEnum>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // An empty field restores every translation option unfiltered.
        if (s.toString().isEmpty()) {
            adapter.setData(translationLanguageOptions)
        } else {
            // Case-sensitive substring match on name; for names Alpha and Beta, typing "lp" leaves
            // only Alpha.
            val result = translationLanguageOptions.filter { item ->
                item.name.contains(s.toString())
            }
            adapter.setData(result)
        }
    }
}
