/*
 * Attached popup that lists the defaultSuffixes entries. Tapping an entry marks it selected in the
 * adapter, then after a short pause it sends that suffix string to the callback and closes.
 */
package com.bridebex.aicard.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.AttachPopupView
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.EmailAdapter
import com.bridebex.aicard.base.defaultSuffixes
import com.bridebex.aicard.databinding.PopupEmailBinding

class EmailPopup(
    context: Context,
    val callback: (String) -> Unit
) : AttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_email
    }

    override fun onCreate() {
        super.onCreate()
        val binding = PopupEmailBinding.bind(popupImplView)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        val adapter = EmailAdapter()
        binding.recyclerView.adapter = adapter
        adapter.setData(defaultSuffixes)
        adapter.setOnItemClickListener { _, position ->
            adapter.updateSelectIndex(position)
            // The popup stays open for 500 ms so the new selection is visible first, and position
            // indexes defaultSuffixes, the same list the adapter was given.
            postDelayed({
                callback.invoke(defaultSuffixes[position])
                dismiss()
            }, 500)
        }
    }

}
