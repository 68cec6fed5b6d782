/*
 * Extends the uCrop crop screen so that it locks orientation by screen size and puts a text save
 * button on its toolbar. onCreate picks the orientation before the base class builds the screen,
 * then adds the button once the base layout exists. Both menu callbacks return true without
 * calling super, so the base class adds no menu items of its own. Saving goes through the added
 * button, which calls the base cropAndSaveImage. The cropSubmitted flag and the disabled button
 * keep that call to one per screen.
 */
package com.bridebex.aicard.ui.person

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.yalantis.ucrop.R
import com.yalantis.ucrop.UCropActivity

/**
 * 顶部新增“保存”按钮
 *
 */
class AppUCropActivity : UCropActivity() {

    private var doneButton: TextView? = null

    /**
     * Set on the first tap and never cleared, so later taps do nothing.
     */
    private var cropSubmitted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Chosen before super.onCreate so that the screen is first built in the locked
        // orientation.
        requestedOrientation = if (isTabletDevice()) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        setupDoneButton()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean = true

    override fun onPrepareOptionsMenu(menu: Menu): Boolean = true

    private fun isTabletDevice(): Boolean {
        // 600dp smallest width is the usual tablet threshold: a phone reporting 411 gets portrait,
        // and a device reporting 800 gets landscape.
        return resources.configuration.smallestScreenWidthDp >= 600
    }

    private fun setupDoneButton() {
        // Quietly skips the button if the inflated layout has no toolbar with that id.
        val toolbar = findViewById<Toolbar>(R.id.toolbar) ?: return
        // Stops a second button from being added if this runs again.
        if (doneButton != null) return

        doneButton = AppCompatTextView(toolbar.context).apply {
            text = getString(com.bridebex.aicard.R.string.save2)
            gravity = Gravity.CENTER
            minWidth = dp(64)
            minimumHeight = dp(48)
            setPadding(dp(16), dp(8), dp(16), dp(8))
            // The colour and background come from library resources, while the text comes from the
            // app's own strings, hence the fully qualified R.
            setTextColor(ContextCompat.getColor(context, R.color.ucrop_color_toolbar_widget))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            background = ContextCompat.getDrawable(context, androidx.appcompat.R.drawable.abc_item_background_holo_light)
            isClickable = true
            isFocusable = true
            setOnClickListener { submitCrop() }
        }

        val params = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            marginEnd = dp(8)
        }

        toolbar.addView(doneButton, params)
        // Raised now and again after the next layout pass through post, so the button stays above
        // toolbar children that the base class may add or reorder.
        toolbar.bringChildToFront(doneButton)
        doneButton?.bringToFront()
        toolbar.post {
            toolbar.bringChildToFront(doneButton)
            doneButton?.bringToFront()
            doneButton?.requestLayout()
        }
    }

    private fun submitCrop() {
        if (cropSubmitted) return
        cropSubmitted = true
        doneButton?.apply {
            // Shows the loading text and dims the button while the base class crops and saves the
            // image.
            text = getString(com.bridebex.aicard.R.string.default_loading)
            isEnabled = false
            alpha = 0.7f
        }
        cropAndSaveImage()
    }

    private fun dp(value: Int): Int {
        // Converts dp to pixels with the display density, dropping any fraction: at density 2.0,
        // dp(16) gives 32 and dp(1) gives 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
    }
}
