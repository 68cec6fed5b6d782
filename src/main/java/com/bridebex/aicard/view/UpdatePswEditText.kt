/*
 * A password input view that inflates its layout into itself, reads XML attributes for the hint
 * and background, and wires an eye button that switches the field between masked and plain text.
 * Every text change restarts a 1.5-second countdown. When the countdown ends, validationCallback
 * receives false for empty text and true otherwise. The pending countdown is cancelled when the
 * view leaves the window.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.UpdatePasswordInputBinding
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick

class UpdatePswEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access with attachToParent set to true, so the layout root becomes this
     * FrameLayout's child; init reaches it through parseAttributes, so inflation happens during
     * construction.
     */
    private val binding by lazy {
        val inflater = LayoutInflater.from(context).cloneInContext(context)
        UpdatePasswordInputBinding.inflate(inflater, this, true)
    }

    private val editText by lazy {
        binding.etPassword
    }
    /**
     * Only picks the starting eye icon and is flipped on each click; the actual switch is decided
     * from the field's current transformation method.
     */
    private var passwordVisible = false
    var validationCallback: ((Boolean) -> Unit)? = null

    /**
     * The pending debounce countdown, replaced on every text change and cancelled on detach.
     */
    private var timer: CountDownTimer? = null

    init {
        parseAttributes(attrs)
        setupTextWatcher()
    }

    private fun parseAttributes(attrs: AttributeSet?) {
        var t :TypedArray? =null
        try {
            // Recycled in the finally block even if reading an attribute throws.
            t = context.obtainStyledAttributes(attrs, R.styleable.UpdatePswEditText)
            t.getString(R.styleable.UpdatePswEditText_pswHintText)?.let {
                editText.hint = it
            }
            // When the attribute is absent, the background is shown.
            val showBg = t.getBoolean(R.styleable.UpdatePswEditText_pswShowBg,true)
            if(showBg) binding.ll.background = drawable(R.drawable.bg_f5f5_rad15)

            val showEye = R.mipmap.eye_open
            val hideEye = R.mipmap.eye_close
            val eyeColor = color(R.color.hint_color)

            val img = binding.ivEye
            img.setImageResource(if (passwordVisible) showEye else hideEye)
            // The tint stays on the ImageView when its image resource is swapped later, so both
            // icons show the hint colour.
            img.setColorFilter(eyeColor, PorterDuff.Mode.SRC_IN)

            val eye = binding.rlEye
            eye.onClick {
                (passwordVisible).let { visible ->
                  passwordVisible = !visible
                  togglePasswordVisibility(hideEye,showEye)
                }
            }
        } finally {
            t?.recycle()
        }
    }

    private fun togglePasswordVisibility(hideEye:Int,showEye:Int) {
        // If the text is currently masked, it is shown in plain form with the open-eye icon;
        // otherwise it is masked again with the closed-eye icon.
        if (binding.etPassword.transformationMethod is PasswordTransformationMethod) {
            binding.ivEye.setImageResource(showEye)
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            binding.ivEye.setImageResource(hideEye)
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Places the cursor after the last character so typing continues at the end after the
        // switch.
        binding.etPassword.setSelection(binding.etPassword.text.length)
    }

    fun getText() = binding.etPassword.text.toString()

    private fun setupTextWatcher() {
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancelling the previous countdown means only the last edit in a burst triggers
                // validation; edits at 0, 1.0 and 2.0 s validate once, at 3.5 s.
                timer?.cancel()
                // Validate only after input has paused for 1.5 s
                timer = object : CountDownTimer(1500, 1500) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        validatePassword()
                    }
                }.start()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Only emptiness is checked, so a single space already reports true; calling this directly
     * skips the wait.
     */
    internal fun validatePassword() {
        if (getText().isEmpty()) validationCallback?.invoke(false)
        else validationCallback?.invoke(true)
    }

    override fun onDetachedFromWindow() {
        // Cancelled first so onFinish cannot call validatePassword after the view is gone.
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
