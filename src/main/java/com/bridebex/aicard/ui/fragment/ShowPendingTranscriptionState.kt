/*
 * Shows the not-yet-transcribed state: hides the translation, relabels the transcribe button as
 * re-transcription and shows TRANS_NOW.
 */
package com.bridebex.aicard.ui.fragment

import android.view.View

import com.bridebex.aicard.R
import com.bridebex.aicard.view.DetailsStatusView

/**
 * 待转写状态展示：隐藏翻译、更新转写按钮文字并切换状态视图。
 */
internal fun DetailsFragmentTwo.showPendingTranscriptionState() {
    // getString needs an attached fragment, so this returns early once detached.
    if (!isAdded || isDetached || view == null) return
    mBinding?.tvTranslation?.visibility = View.GONE
    mBinding?.tvTransliterationImmediately?.text = getString(R.string.re_transcription)
    mBinding?.statusView?.switchViewStatus(DetailsStatusView.TRANS_NOW)
}
