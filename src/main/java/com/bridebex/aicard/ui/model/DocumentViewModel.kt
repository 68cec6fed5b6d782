/*
 * Holds an observable list of enum entries and an insertion-ordered string map for a view model.
 */
package com.bridebex.aicard.ui.model

import androidx.lifecycle.MutableLiveData
import com.bridebex.aicard.base.BaseViewModel
import com.bridebex.aicard.entity.CommonEnum

class DocumentViewModel:BaseViewModel() {
    val sexList = MutableLiveData<List<CommonEnum>>()
    /**
     * LinkedHashMap keeps keys in insertion order when iterated; an existing key keeps its
     * position when overwritten.
     */
    val infoMap: MutableMap<String,String> = LinkedHashMap()
}
