/*
 * A password input built from an inflated layout holding a text field and an eye toggle.
 * Construction reads styled attributes for the hint, the initial visibility and the two icons,
 * then registers a debounced text watcher. Each edit restarts a 1.5 second countdown, and only
 * when it finishes does validatePassword restyle the field and border and report the result
 * through validationCallback. Any pending countdown is cancelled when the view leaves the window.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ViewPasswordInputBinding
import com.bridebex.aicard.ext.color
import com.bridebex.aicard.ext.drawable
import com.bridebex.aicard.ext.onClick
import java.util.regex.Pattern

class PasswordEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var validationCallback: ((Boolean) -> Unit)? = null
    private val binding by lazy {
        // Inflating with attachToRoot true adds the layout's children directly to this
        // FrameLayout. Because it is lazy, the first access in parseAttributes is what inflates
        // the layout.
        ViewPasswordInputBinding.inflate(LayoutInflater.from(context).cloneInContext(context), this, true)
    }
    private val editText by lazy { binding.etPassword }

    private var passwordVisible = false

    // 密码正则表达式：必须包含字母和数字，禁止特殊字符
    private val PASSWORD_REGEX ="^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+$"
    private val passwordPattern: Pattern = Pattern.compile(PASSWORD_REGEX)

    init {
        parseAttributes(attrs)
        setupTextWatcher()
    }


    private var isMatching = false

    private fun parseAttributes(attrs: AttributeSet?) {
        // Attributes not set in XML fall back to PasswordStyle, since defStyleAttr is passed as 0.
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.PasswordEditText, 0, R.style.PasswordStyle
        )

        try {
            // 设置提示文本
            attributes.getString(R.styleable.PasswordEditText_passwordHintText)?.let {
                editText.hint = it
            }

            // 设置密码可见状态
            passwordVisible = attributes.getBoolean(R.styleable.PasswordEditText_passwordVisible, false)

            // 设置图标资源
            val visibleIcon = attributes.getResourceId(R.styleable.PasswordEditText_visibleIcon, R.mipmap.eye_open)
            val hideIcon = attributes.getResourceId(R.styleable.PasswordEditText_hideIcon, R.mipmap.eye_close)

            // 设置初始图标和输入类型
            binding.ivEye.setImageResource(if (passwordVisible) visibleIcon else hideIcon)
            // The initial masking follows the passwordVisible attribute, so the icon and the
            // masking start out consistent.
            binding.etPassword.transformationMethod = if (!passwordVisible) {
                PasswordTransformationMethod.getInstance()
            } else {
                HideReturnsTransformationMethod.getInstance()
            }

            // 设置眼睛图标点击事件
            binding.rlEye.onClick {
                // The flag is flipped, but the toggle decides from the field's actual
                // transformation method, not from this flag.
                passwordVisible = !passwordVisible
                togglePasswordVisibility(hideIcon, visibleIcon)
            }
        } finally {
            // Recycling in finally releases the TypedArray even if applying an attribute throws.
            attributes.recycle()
        }
    }

    private fun togglePasswordVisibility(hideIcon: Int, visibleIcon: Int) {
        if (binding.etPassword.transformationMethod is PasswordTransformationMethod) {
            // 显示密码
            binding.ivEye.setImageResource(visibleIcon)
            binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // 隐藏密码
            binding.ivEye.setImageResource(hideIcon)
            binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Moves the caret back to the end of the text after the transformation swap, so typing
        // continues at the end.
        binding.etPassword.setSelection(binding.etPassword.text.length)
    }

    private var timer: CountDownTimer? = null
    private fun setupTextWatcher() {
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Cancelling the previous countdown means only a pause of 1500 ms validates. For
                // example, edits at 0 s and 1 s produce a single validation at about 2.5 s.
                timer?.cancel()

                // 创建新的定时器
                timer = object : CountDownTimer(1500, 1500) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        validatePassword()
                    }
                }.start()

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

     /**
      * This is public, so callers can force an immediate check, for example before submitting.
      * Empty text resets to the neutral style and reports false. Text with only letters or only
      * digits, or with any other character, turns red and reports false. For example, "abcdef"
      * fails, while "abc123" has a letter and a digit and reports true.
      */
     fun validatePassword() {
        val password = binding.etPassword.text.toString()

        when {
            password.isEmpty() -> {
                binding.etPassword.setTextColor(color(android.R.color.black))
                binding.ll.background = drawable(R.drawable.bg_white_rad22)
                isMatching=false
                validationCallback?.invoke(false)
            }

            !passwordPattern.matcher(password).matches() -> {
                binding.etPassword.setTextColor(color(android.R.color.holo_red_dark))
                binding.ll.background = drawable(R.drawable.bg_red_stroke_rad10)
                validationCallback?.invoke(false)
                isMatching=true

            }

            else -> {
                binding.etPassword.setTextColor(color(android.R.color.black))
                binding.ll.background = drawable(R.drawable.bg_white_rad22)
                isMatching=false
                validationCallback?.invoke(true)
            }
        }
    }


    /**
     * Returns the raw field text whether or not it has passed validation.
     */
    fun getText(): String{
        return binding.etPassword.text.toString()
    }

    override fun onDetachedFromWindow() {
        // Stops a pending countdown so validation does not run or touch the views after detach.
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
