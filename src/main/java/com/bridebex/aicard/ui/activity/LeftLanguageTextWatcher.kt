/*
 * Filters the activity's left language list by the text typed into the search field and gives the
 * result to the bottom selection adapter.
 */
package com.bridebex.aicard.ui.activity

import android.text.Editable
import android.text.TextWatcher
import com.bridebex.aicard.adapter.BottomSelectAdapter

class LeftLanguageTextWatcher(
    private val adapter: BottomSelectAdapter,
    private val activity: TranslationActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs after each edit and always filters from the full left list, so deleting characters
     * widens the results again.
     */
    override fun afterTextChanged(s: Editable?) {
        val keyword = s.toString()
        // A cleared field shows the whole left list unfiltered.
        if (keyword.isEmpty()) {
            adapter.setData(activity.leftLanguageList)
        } else {
            // Keeps names that contain the keyword in any case, so typing "eng" keeps "English".
            val filtered = activity.leftLanguageList.filter { it.name.contains(keyword, ignoreCase = true) }
            adapter.setData(filtered)
        }
    }
}
