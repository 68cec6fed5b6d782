/*
 * Shows the loading indicator using the default loading text.
 */
package com.bridebex.aicard.ui.person

import com.bridebex.aicard.R

internal fun VipChiMeActivity.verifyDurationPurchaseShowLoading() {
    showLoading(getString(R.string.default_loading))
}
