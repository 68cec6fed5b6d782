/*
 * Wraps an inflated SMS input layout and drives two timers: a send button that, once its guards
 * pass, notifies the host and locks itself behind a 60-second countdown, and a text watcher that
 * debounces typing into one callback. Both timers stop on detach, and a running send countdown
 * restarts on reattach.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ViewSmsInputBinding
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.string

class SMSEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var clickTimer: CountDownTimer? = null
    private var inputTimer: CountDownTimer? = null
    var onInputCallBack: (() -> Unit)? = null
    var onSendingCallBack: (() -> Unit)? = null
    var beforeSendingCheck: (() -> Boolean)? = null
    /**
     * Set by a passing send click and cleared when the countdown finishes; it blocks repeat sends
     * in between.
     */
    internal var sendingSMS = false
    var canSendingSMS = false
    /**
     * Inflated into this view on first access, which happens in init.
     */
    internal val binding: ViewSmsInputBinding by lazy {
        ViewSmsInputBinding.inflate(
            LayoutInflater.from(context).cloneInContext(context),
            this,
            true
        )
    }
    private val editText: TextView by lazy { binding.etSms }

    init {
        setupTextWatcher()
    }

    private fun setupTextWatcher() {
        // Guards run in order: sending must be enabled, no countdown may be running, and the
        // optional check must not return false; a null check passes.
        binding.tvSms.onClick {
            if (!canSendingSMS) return@onClick
            if (sendingSMS) return@onClick
            if (beforeSendingCheck?.invoke() == false) return@onClick
            sendingSMS = true
            onSendingCallBack?.invoke()
            clickTimer?.cancel()
            clickTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Shows whole seconds left, truncated, so 59400 ms shows (59).
                    binding.tvSms.text =
                        string(context, R.string.email_register_hint6) + "(${millisUntilFinished / 1000})"
                }

                override fun onFinish() {
                    sendingSMS = false
                    binding.tvSms.text = string(context, R.string.email_register_hint5)
                }

            }
            clickTimer?.start()
        }
        binding.etSms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change replaces the pending timer, so the callback fires once, 1.5 s after
                // the last edit: edits at 0, 1 and 2 s fire it at 3.5 s.
                inputTimer?.cancel()
                inputTimer = object : CountDownTimer(1500, 1500) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        onInputCallBack?.invoke()
                    }
                }
                inputTimer?.start()
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    fun getText(): String {
        return binding.etSms.text.toString()
    }

    override fun onDetachedFromWindow() {
        inputTimer?.cancel()
        clickTimer?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // start() runs the countdown again from the full 60 seconds.
        if (sendingSMS) clickTimer?.start()
    }
}
