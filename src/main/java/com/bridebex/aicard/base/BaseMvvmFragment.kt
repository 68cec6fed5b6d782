/*
 * Fragment base that resolves its ViewModel in onCreate, before any view exists, from the second
 * type argument, scoped to the fragment. onViewCreated connects loadingLiveData to the loading
 * dialog before calling super. Because super then runs initView and initData, loading state set
 * inside them is shown.
 */
package com.bridebex.aicard.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * The binding and ViewModel come from the type arguments; initView then initData run in
 * onViewCreated. mBinding is null outside onCreateView..onDestroyView.
 */
abstract class BaseMvvmFragment<VB : ViewBinding, VM : BaseViewModel> : BaseDataBindFragment<VB>() {

    lateinit var mViewModel: VM

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var type = javaClass.genericSuperclass
        var clazz: Class<*> = javaClass
        while (type !is ParameterizedType ||
            (type.actualTypeArguments.getOrNull(1) as? Class<*>)?.let { BaseViewModel::class.java.isAssignableFrom(it) } != true
        ) {
            clazz = clazz.superclass
            type = clazz.genericSuperclass
        }
        mViewModel = ViewModelProvider(this)[type.actualTypeArguments[1] as Class<VM>]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewLifecycleOwner removes this observer when the view is destroyed. A re-created view
        // therefore does not pile up duplicate observers.
        mViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) showLoading() else dismissLoading()
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
