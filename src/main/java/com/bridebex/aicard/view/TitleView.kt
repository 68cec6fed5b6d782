/*
 * Builds a title bar from XML attributes: a styled title, a back icon, and an optional subtitle
 * shown either as an image or as text, not both. Attributes are read once in the constructor, and
 * click handlers are attached after that. Both subtitle setters wire their view to
 * onSubClickListener, which is looked up at click time, so listeners may be assigned after
 * inflation. The back icon runs onBackClickListener when one is set and otherwise finishes the top
 * activity. setTitle and setSubTitle change text afterwards without touching visibility or style.
 */
package com.bridebex.aicard.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.databinding.ViewTitleLayoutBinding
import com.bridebex.aicard.ext.onClick

/**
 * 自定义的顶部标题栏
 * 特点：
 * - 可定义标题文本、颜色和大小
 * - 支持设置副标题图标
 * - 内置返回按钮（自动关闭Activity）
 * - 使用ViewBinding现代方式实现
 */
class TitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 使用懒加载，仅在首次访问时初始化
     */
    private val binding: ViewTitleLayoutBinding by lazy {
        // Must stay declared before the init block. parseAttributes reaches it through tvTitle, so
        // the layout is inflated and attached during construction.
        val inflater = LayoutInflater.from(context)
        ViewTitleLayoutBinding.inflate(
            inflater.cloneInContext(context),
            this,
            true
        )
    }

    /**
     * 便捷访问器属性
     * 每个属性仅暴露单一UI组件
     */
    private val tvTitle: TextView get() = binding.tvTitle
    /**
     * Points at the same tvSub view that setSubText fills, so setSubTitle only changes its text
     * and does not make it visible.
     */
    private val tvContent: TextView get() = binding.tvSub
    private val ivBack: ImageView get() = binding.ivBack

    // 添加回调
    var onBackClickListener: (() -> Unit)? = null
    /**
     * Read only when a subtitle view is clicked, so a value assigned later still takes effect.
     */
    var onSubClickListener: (() -> Unit)? = null

    init {
        parseAttributes(attrs)
        setupClickListeners()
    }

    /**
     * 从XML属性中解析控件参数
     */
    private fun parseAttributes(attrs: AttributeSet?) {
        // No default style attribute is passed, so values missing from the XML come from the
        // TitleViewStyle resource given last.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.TitleView,
            0,  // 无默认样式
            R.style.TitleViewStyle  // 指定样式资源
        ).apply {
            // Calling recycle in finally returns the TypedArray even if a lookup throws.
            try {
                // 获取标题文本和样式属性
                val textColor = getColorCompat(this, R.styleable.TitleView_titleTextColor, R.color.black)
                val textSubColor = getColorCompat(this, R.styleable.TitleView_titleTextSubColor, R.color.black)
                // 获取并转换字体大小为SP单位
                val textSize = getDimensionSp(R.styleable.TitleView_titleTextSize, 17f)
                // Defaults are given in dp and converted to px; the resolved size is then turned
                // back into sp for the text size calls (see getDimensionSp).
                val textSubSize = getDimensionSp(R.styleable.TitleView_titleTextSubSize, 12f)
                val subTitle = getString(R.styleable.TitleView_titleText)
                if (subTitle != null) {
                    tvTitle.text = subTitle
                }
                // 根据设置显示副标题图标或文本
                if (hasValue(R.styleable.TitleView_titleSubImage)) {
                    // 显示图标副标题
                    setSubImage(getResourceId(R.styleable.TitleView_titleSubImage, 0))
                } else if (hasValue(R.styleable.TitleView_titleSubText)) {
                    // 显示文本副标题
                    setSubText(getString(R.styleable.TitleView_titleSubText) ?: "", textSubColor, textSubSize)
                }
                // 应用解析后的属性到View
                tvTitle.apply {
                    text = getString(R.styleable.TitleView_titleText)
                    setTextColor(textColor)
                    setTextSize(textSize) // SP单位方法
                    
                    // 设置字重（粗体/常规）
                    val boldStyle = getBoolean(R.styleable.TitleView_titleBoldStyle, false)
                    // Only the two default typefaces are used here, so this replaces any font
                    // family set on the title in the layout.
                    typeface = if (boldStyle) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                }

                // 设置返回按钮图标
                ivBack.setImageResource(getResourceId(R.styleable.TitleView_leftIcon, R.mipmap.ic_back))
            } finally {
                // 确保TypedArray资源回收 - 关键的资源管理
                recycle()
            }
        }
    }

    /**
     * 设置副标题为图片
     */
    fun setSubImage(resId:Int) {
        // Makes the image the subtitle and hides the text form. parseAttributes uses this whenever
        // titleSubImage is present, even if titleSubText is also set.
        binding.ivSub.apply {
            visibility = View.VISIBLE
            setImageResource(resId)
            onClick {
                onSubClickListener?.invoke()
            }
        }
        binding.tvSub.visibility = View.GONE
    }

    /**
     * 设置副标题为文本
     */
    fun setSubText(str:String,subTitleColor:Int,subTitleSize:Float) {
        binding.tvSub.apply {
            visibility = View.VISIBLE
            text = str
            // The size is taken in sp, matching the value getDimensionSp returns.
            textSize = subTitleSize
            setTextColor(subTitleColor)
            onClick {
                onSubClickListener?.invoke()
            }
        }
        binding.ivSub.visibility = View.GONE
    }

    /**
     * 设置控件事件监听
     */
    private fun setupClickListeners() {
        ivBack.onClick {
            
            // The elvis branch runs only when onBackClickListener is null, since invoke otherwise
            // returns Unit. It finishes whichever activity ActivityUtils reports on top, which
            // need not be the one hosting this view.
            onBackClickListener?.invoke() ?: run {
                val activity = ActivityUtils.getTopActivity()
                activity?.finish()
            }
        }
    }
    
    /**
     * 为返回按钮设置副标题点击回调
     */
    private fun setSubClickListeners() {
        ivBack.setOnClickListener {
            onSubClickListener?.invoke()
        }
    }

    /**
     * 公开API - 允许外部更改标题文本
     */
    fun setTitle(text: String) {
        tvTitle.text = text
    }
    
    /**
     * 公开API - 允许外部更改副标题文本
     */
    fun setSubTitle(text: String) {
        tvContent.text = text
    }



    /* --- 辅助函数 ---*/

    /**
     * 获取颜色属性，支持兼容性处理
     */
    private fun getColorCompat(
        typedArray: TypedArray,
        index: Int,
        defaultColor: Int
    ): Int {
        // The default is first resolved from a color resource id to a color int, because
        // TypedArray.getColor expects a color value as its fallback.
        return typedArray.getColor(
            index,
            ContextCompat.getColor(context, defaultColor)
        )
    }

    /**
     * 获取尺寸属性并转换为SP单位
     */
    private fun TypedArray.getDimensionSp(
        index: Int,
        defaultValue: Float
    ): Float {
        // Example with density 2 and scaledDensity 2: a default of 17 becomes 34 px, and 34 / 2
        // gives 17 sp. At font scale 1.5 (scaledDensity 3) the same 34 px becomes about 11.3 sp,
        // which renders back at 34 px.
        val defaultSize = dpToPx(defaultValue, context) // 转换为像素
        val sizePx = getDimension(index, defaultSize)
        return pxToSp(sizePx, context) // 转换回SP
    }

    /**
     * 像素到SP单位转换（适配不同密度设备）
     */
    private fun pxToSp(px: Float, context: Context): Float {
        // Dividing by scaledDensity includes the user's font scale, so multiplying the sp result
        // by scaledDensity gives back the original pixel size.
        return px / context.resources.displayMetrics.scaledDensity
    }

    /**
     * DP到像素转换（用于默认值计算）
     */
    private fun dpToPx(dp: Float, context: Context): Float {
        return dp * context.resources.displayMetrics.density
    }
}
