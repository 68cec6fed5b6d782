/*
 * Adds a ViewModel to BaseViewBindActivity. initViewModel finds the superclass whose second type
 * argument is a BaseViewModel class, gets that ViewModel from a ViewModelProvider scoped to this
 * activity, and shows or hides the loading dialog as loadingLiveData changes.
 */
package com.bridebex.aicard.base

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * The ViewModel is created from the second type argument before initView, and its
 * loadingLiveData drives showLoading/dismissLoading.
 */
abstract class BaseMvvmActivity<VB : ViewBinding, VM : BaseViewModel> : BaseViewBindActivity<VB>() {

    lateinit var mViewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun initViewModel() {
        var type = javaClass.genericSuperclass
        var clazz: Class<*> = javaClass
        while (type !is ParameterizedType ||
            (type.actualTypeArguments.getOrNull(1) as? Class<*>)?.let { BaseViewModel::class.java.isAssignableFrom(it) } != true
        ) {
            clazz = clazz.superclass
            type = clazz.genericSuperclass
        }
        // ViewModelProvider returns the same instance after a configuration change, so the
        // ViewModel's state survives rotation.
        mViewModel = ViewModelProvider(this)[type.actualTypeArguments[1] as Class<VM>]
        mViewModel.loadingLiveData.observe(this) {
            if (it) showLoading() else dismissLoading()
        }
    }
}
