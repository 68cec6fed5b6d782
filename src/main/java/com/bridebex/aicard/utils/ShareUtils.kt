package com.bridebex.aicard.utils

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils

/**
 * Shares a link as plain text (title, description and URL) through the system share sheet,
 * started from the top activity.
 */
class ShareUtils {
    fun shareLink(title: String, desc: String, url: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, "$title\n$desc\n$url")
        ActivityUtils.getTopActivity().startActivity(Intent.createChooser(send, title))
    }
}
