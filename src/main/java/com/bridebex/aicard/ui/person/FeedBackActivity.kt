/*
 * Collects a feedback message, a contact email and any number of category chips, then hands them
 * to an email app through a send chooser. The chip grid is filled from a string array, and each
 * click toggles an item and rebuilds selectedCodes, which later becomes the email subject. The
 * contact email is checked and saved to preferences before sending, so the next visit prefills it.
 * The body also carries the last connected device serial.
 */
package com.bridebex.aicard.ui.person

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.recyclerview.widget.GridLayoutManager
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.GridSpacingItemDecoration
import com.bridebex.aicard.adapter.MultipleSelectAdapter
import com.bridebex.aicard.base.BaseViewBindActivity
import com.bridebex.aicard.databinding.ActivityFeedBackBinding
import com.bridebex.aicard.entity.CommonEnum
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.utils.PreferencesUtils

class FeedBackActivity : BaseViewBindActivity<ActivityFeedBackBinding>() {

    private lateinit var selectAdapter: MultipleSelectAdapter
    private val preferences by lazy { PreferencesUtils.getInstance() }
    /**
     * Comma-joined labels of the checked chips, rebuilt on each chip click; it is empty when
     * nothing is checked.
     */
    private var selectedCodes = ""

    override fun initView(savedInstanceState: Bundle?) {
        immersive(true)
    }

    override fun initData() {
        super.initData()
        mBinding.etContent.disableSpaceAndNewlineFilter()
        mBinding.etContactEmail.setText(preferences.getLastFeedbackContactEmail())

        // Codes are 1-based positions, so the third string in the array gets code "3".
        val mList = resources.getStringArray(R.array.feedBack_choices).mapIndexed { index, string ->
            CommonEnum((index + 1).toString(), string, false)
        }.toMutableList()

        selectAdapter = MultipleSelectAdapter()
        mBinding.rvSelect.layoutManager = GridLayoutManager(this, 4)
        mBinding.rvSelect.addItemDecoration(GridSpacingItemDecoration(4, dp2px(6F), true))
        mBinding.rvSelect.adapter = selectAdapter
        selectAdapter.setData(mList)

        selectAdapter.setOnItemClickListener { _, position ->

            mList[position].isChecked = !mList[position].isChecked
            // The item is toggled in place on the shared list, then the changed item is pushed to
            // the adapter so only that cell redraws.
            selectAdapter.updateItem(position, mList[position])

            selectedCodes = getSelectedCodes(mList)

        }

        mBinding.tvNext.onClick {
            sendEmail()
        }

    }


    /**
     * Checks run in order: content present, email present, email pattern. The first failure shows
     * its toast and returns before anything is saved or sent.
     */
    fun sendEmail() {
        val content = mBinding.etContent.text?.toString()?.trim() ?: ""
        if (content.isEmpty()) {
            showToast(R.string.ques_specific_desc)
            return
        }
        val contactEmail = mBinding.etContactEmail.text?.toString()?.trim() ?: ""
        if (contactEmail.isEmpty()) {
            showToast(R.string.email_register_hint1)
            return
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(contactEmail).matches()) {
            showToast(R.string.feedback_email_invalid)
            return
        }
        // Saved only after the pattern check passes, so an invalid address never overwrites the
        // stored one.
        preferences.saveLastFeedbackContactEmail(contactEmail)

        // A blank serial is shown as "-" so the serial line always has a value.
        val deviceSn = preferences.getLastConnectedDeviceSerial().ifBlank { "-" }
        val body = buildString {
            append(content)
            append("\n\n")
            append(getString(R.string.email))
            append(": ")
            append(contactEmail)
            append("\n")
            append(getString(R.string.bluetooth_sn))
            append(": ")
            append(deviceSn)
        }

        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@support.example"))
            // With no chip checked, the subject falls back to the generic feedback title.
            putExtra(Intent.EXTRA_SUBJECT, selectedCodes.ifBlank { getString(R.string.feed_back) })
            putExtra(Intent.EXTRA_TEXT, body)
        }

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.select_email_app)))
        } catch (e: ActivityNotFoundException) {
            showToast(R.string.unfind_email_app)
        }
    }


    /**
     * Joins display names, not codes: checked items "A" and "C" give "A,C". A null name adds an
     * empty entry.
     */
    private fun getSelectedCodes(logoutReasonEnumList: MutableList<CommonEnum>): String {
        return logoutReasonEnumList
            .filter { it.isChecked }
            .joinToString(",") { it.name ?: "" }
    }

}
