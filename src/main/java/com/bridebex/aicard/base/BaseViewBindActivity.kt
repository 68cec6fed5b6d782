/*
 * Activity base class. onCreate inflates the binding by reflection from the first ViewBinding type
 * argument and sets it as the content view. It then calls initViewModel, initView and initData, in
 * that order. Because of this order, subclasses can use mBinding inside initView, and
 * BaseMvvmActivity subclasses can also use mViewModel there. The loading helpers forward to one
 * LoadingUtils created on first use, and the toast helpers forward to SafeToast.
 */
package com.bridebex.aicard.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding
import com.bridebex.aicard.utils.LoadingUtils
import com.bridebex.aicard.view.SafeToast
import java.lang.reflect.ParameterizedType

/**
 * The binding is inflated from the first type argument (VB.inflate(LayoutInflater)), then
 * initView and initData run in that order.
 */
abstract class BaseViewBindActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Simple name of the runtime subclass, not of this base class. It suits use as a log tag.
     */
    val TAG: String = this.javaClass.simpleName

    lateinit var mBinding: VB

    /**
     * Created lazily, so the LoadingUtils is built only when a loading method is first called on
     * an activity that already exists.
     */
    private val loadingUtils by lazy { LoadingUtils(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = inflateBinding()
        setContentView(mBinding.root)
        initViewModel()
        initView(savedInstanceState)
        initData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(): VB {
        var type = javaClass.genericSuperclass
        var clazz: Class<*> = javaClass
        while (type !is ParameterizedType ||
            (type.actualTypeArguments[0] as? Class<*>)?.let { ViewBinding::class.java.isAssignableFrom(it) } != true
        ) {
            clazz = clazz.superclass
            type = clazz.genericSuperclass
        }
        val bindingClass = type.actualTypeArguments[0] as Class<VB>
        // Uses the one-argument inflate, which inflates with no parent. setContentView then
        // attaches the root.
        return bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    }

    /**
     * Hook for BaseMvvmActivity, which creates its ViewModel before initView.
     */
    internal open fun initViewModel() {}

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    /**
     * 沉浸式状态栏：透明状态栏，flag 为 true 时状态栏图标为深色（浅色背景）
     */
    fun immersive(flag: Boolean) {
        // A transparent colour lets content drawn behind the status bar show through. The icon
        // colour is set separately on the next line.
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = flag
    }

    fun showLoading() {
        loadingUtils.showLoading(null)
    }

    fun showLoading(@StringRes resId: Int) {
        loadingUtils.showLoading(getString(resId))
    }

    fun showLoading(text: String?) {
        loadingUtils.showLoading(text)
    }

    fun dismissLoading() {
        loadingUtils.dismissLoading()
    }

    fun showToast(text: String) {
        SafeToast.show(this, text)
    }

    fun showToast(@StringRes resId: Int) {
        SafeToast.show(this, getString(resId))
    }
}
