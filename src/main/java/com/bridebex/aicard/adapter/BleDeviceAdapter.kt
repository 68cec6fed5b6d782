/*
 * Fills each list row with one BleDevice's name and address and handles taps on its connect
 * button. A tap fires onConnectClick only while the item's status is 0, and sets that status to 1
 * before firing. The base adapter is expected to create bindings through getViewBinding and fill
 * them through onBindDefViewHolder.
 */
package com.bridebex.aicard.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bridebex.aicard.databinding.ItemBleDeviceLayoutBinding
import com.bridebex.aicard.entity.BleDevice
import com.bridebex.aicard.ext.onClick

class BleDeviceAdapter : BaseRecyclerViewAdapter<BleDevice,ItemBleDeviceLayoutBinding>(){
    /**
     * If this is null, a tap still sets status to 1 but reports nothing.
     */
    var onConnectClick:((BleDevice,position:Int) -> Unit)? =null
    override fun onBindDefViewHolder(
        holder: BaseBindViewHolder<ItemBleDeviceLayoutBinding>,
        item: BleDevice?,
        position: Int
    ) {
        if (item!=null) {
           holder.binding.apply {
               tvName.text = item.device.name
               tvAddress.text = item.device.address
                tvConnect.onClick {
                    // Setting status to 1 first means repeat taps do nothing until the status is
                    // set back to 0.
                    if (item.status == 0) {
                        item.status = 1
                        // The position is read at tap time, so it follows moves made after binding
                        // rather than using the bound position.
                        onConnectClick?.invoke(item, holder.bindingAdapterPosition)
                    }
                }
            }
        }
    }

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ItemBleDeviceLayoutBinding {
        // Passing false leaves attaching the row to RecyclerView.
        return ItemBleDeviceLayoutBinding.inflate(layoutInflater, parent, false)
    }

}
