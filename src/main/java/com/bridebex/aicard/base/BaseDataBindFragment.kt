/*
 * Fragment base that inflates its ViewBinding by reflection and offers loading and toast helpers.
 * onCreateView walks up the class hierarchy to the first generic superclass whose first type
 * argument is a ViewBinding class, then calls that class's static three-argument inflate. The
 * binding lives until onDestroyView, which also dismisses any open loading dialog. The
 * LoadingUtils is created on the first showLoading call, using the current activity.
 */
package com.bridebex.aicard.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.bridebex.aicard.utils.LoadingUtils
import com.bridebex.aicard.view.SafeToast
import java.lang.reflect.ParameterizedType

/**
 * The binding is inflated from the first type argument (VB.inflate(inflater, container, false));
 * initView then initData run in onViewCreated.
 */
abstract class BaseDataBindFragment<VB : ViewBinding> : Fragment() {

    var mBinding: VB? = null

    private var loadingUtils: LoadingUtils? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var type = javaClass.genericSuperclass
        var clazz: Class<*> = javaClass
        // A subclass of a concrete fragment has no parameterized superclass of its own. The loop
        // therefore climbs until it reaches the class that named VB.
        while (type !is ParameterizedType ||
            (type.actualTypeArguments[0] as? Class<*>)?.let { ViewBinding::class.java.isAssignableFrom(it) } != true
        ) {
            clazz = clazz.superclass
            type = clazz.genericSuperclass
        }
        val bindingClass = type.actualTypeArguments[0] as Class<VB>
        mBinding = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as VB
        return mBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingUtils?.dismissLoading()
        // Clearing the binding lets the view tree be garbage-collected while the fragment instance
        // lives on, for example on the back stack.
        mBinding = null
    }

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    open fun initData() {}

    fun showLoading() {
        showLoading(null)
    }

    fun showLoading(@StringRes resId: Int) {
        showLoading(getString(resId))
    }

    fun showLoading(text: String?) {
        // Shows nothing when the fragment is not attached to an activity.
        val ctx = activity ?: return
        if (loadingUtils == null) loadingUtils = LoadingUtils(ctx)
        loadingUtils?.showLoading(text)
    }

    fun dismissLoading() {
        loadingUtils?.dismissLoading()
    }

    fun showToast(text: String) {
        // context is null when the fragment is detached, and the toast is then dropped.
        context?.let { SafeToast.show(it, text) }
    }

    fun showToast(@StringRes resId: Int) {
        context?.let { SafeToast.show(it, it.getString(resId)) }
    }
}
