/*
 * Builds a mailto ACTION_SENDTO intent carrying the recipient, subject, body and an optional
 * stream attachment. If some activity can resolve it, a chooser titled from resources is opened;
 * otherwise a toast message is shown. The subject defaults to a string resource read from the
 * passed context.
 */
package com.bridebex.aicard.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bridebex.aicard.R
import com.bridebex.aicard.view.SafeToast

/**
 * 发送邮件工具类
 * 使用 Intent.ACTION_SENDTO 方式打开邮件应用，让用户手动编辑和发送
 */
object EmailSender {

    /**
     * 打开邮件应用并预填充邮件内容
     * @param context Context
     * @param recipient 收件人邮箱
     * @param subject 邮件主题
     * @param body 邮件正文
     * @param attachmentUri 附件URI，null表示无附件
     */
    fun sendEmail(
        context: Context,
        recipient: String = "support@mail.example",
        subject: String = context.getString(R.string.feed_back),
        body: String,
        attachmentUri: Uri? = null
    ) {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // 只有邮件应用可以处理此Intent
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)

            // 添加附件
            attachmentUri?.let {
                // The attachment goes in as EXTRA_STREAM, and the read-URI grant flag lets the
                // chosen mail app open a content URI it does not own.
                putExtra(Intent.EXTRA_STREAM, it)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }

        // 检查是否有邮件应用可以处理此Intent
        if (emailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(
                Intent.createChooser(
                    emailIntent,
                    context.getString(R.string.select_email_app)
                )
            )
        } else {
            // 没有找到邮件应用，显示提示
            val errorMsg = context.getString(R.string.unfind_email_app)
            SafeToast.show(context, errorMsg)
        }
    }
}
