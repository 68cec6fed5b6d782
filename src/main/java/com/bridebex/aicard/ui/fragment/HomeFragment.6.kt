package com.bridebex.aicard.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.FolderPopupAdapter
import com.bridebex.aicard.adapter.HomeFileAdapter
import com.bridebex.aicard.adapter.HorizontalItemDecoration
import com.bridebex.aicard.base.BaseMvvmFragment
import com.bridebex.aicard.databinding.FragmentHomeBinding
import com.bridebex.aicard.databinding.PopupFolderLayoutBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.dp2px
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.ui.dialog.InputBottomPopup
import com.bridebex.aicard.ui.dialog.RenamePopup
import com.bridebex.aicard.ui.dialog.showBottomInputPopup
import com.bridebex.aicard.ui.dialog.showCustomerBottomPopup
import com.bridebex.aicard.ui.model.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class HomeFragment :
    BaseMvvmFragment<FragmentHomeBinding, HomeViewModel>() {

    private lateinit var adapter: HomeFileAdapter
    private var isEditingList = false
    private var pendingAudioFilesAfterEdit: List<AudioFileBean>? = null
    private var audioFiles: MutableList<AudioFileBean> = mutableListOf()
    private val folderList: MutableList<FolderBean> = mutableListOf()
    private val HOME_LIST_TAG = "HomeList"

    companion object

    private fun onItemLongClick() {
        LogUtils.d(
            HOME_LIST_TAG,
            "enterEdit: before audioFiles=${audioFiles.size}, adapterData=${adapter.data.size}, pending=${pendingAudioFilesAfterEdit?.size ?: 0}"
        )
        isEditingList = true
        mBinding?.tvConnect?.visibility = View.INVISIBLE
        mBinding?.all?.visibility = View.INVISIBLE
        mBinding?.tvSide?.visibility = View.INVISIBLE
        mBinding?.tvComplete?.visibility = View.VISIBLE
        mBinding?.tvSelect?.visibility = View.VISIBLE
        mBinding?.tvSelectAll?.visibility = View.VISIBLE
        mBinding?.bottomControl?.visibility = View.VISIBLE
        // 确保底栏在 swipeRefresh 之上，避免被列表/布局层级覆盖
        mBinding?.bottomControl?.let { bc ->
            bc.bringToFront()
            bc.requestLayout()
            // Called again after the next layout pass so the bar stays on top once the visibility
            // changes and the new inset have been laid out.
            bc.post {
                bc.bringToFront()
                LogUtils.d(
                    HOME_LIST_TAG,
                    "bottomControl: shown=${bc.isShown} visibility=${bc.visibility} height=${bc.height} width=${bc.width} y=${bc.y} alpha=${bc.alpha}"
                )
            }
        }

        refreshEditModeUi(editMode = true)
        updateSelectAllButtonText()
        updateCloudActionTitle()
        updateRecyclerBottomInsetForEditMode(editing = true)
        // Posted so the relayout runs after the edit-mode views and the list's bottom inset have
        // been updated in this frame.
        mBinding?.swipeRefresh?.post {
            mBinding?.swipeRefresh?.requestLayout()
            mBinding?.rvFile?.requestLayout()
            LogUtils.d(
                HOME_LIST_TAG,
                "enterEdit: after requestLayout audioFiles=${audioFiles.size}, adapterData=${adapter.data.size}, rvHeight=${mBinding?.rvFile?.height ?: 0}, swipeHeight=${mBinding?.swipeRefresh?.height ?: 0}"
            )
        }
    }

    private fun updateSelectAllButtonText() {
        // If no files, show default "select all"
        if (audioFiles.isEmpty()) {
            mBinding?.tvSelectAll?.text = getString(R.string.select_all)
            return
        }
        // Check if all files are checked
        val isAllChecked = audioFiles.all { it.isChecked == true }
        // Update text based on check state
        mBinding?.tvSelectAll?.text =
            if (isAllChecked) getString(R.string.deselect_all) else getString(R.string.select_all)
    }

    private fun updateSelectedCount() {
        val selectedCount = audioFiles.count { it.isChecked == true }
        mBinding?.tvSelect?.text = getString(R.string.already_selected) + selectedCount
        // Renaming stays enabled only for zero or one selected file; selecting 2 disables it,
        // since rename acts on a single file.
        val isEnable = selectedCount <= 1
        mBinding?.bottomControl?.editFileName(isEnable)
    }

    private fun moveFile() {
        // Without an attached context there is no external files directory to resolve, so nothing
        // is started.
        if (context == null) {
            return
        }
        // 使用协程异步读取数据库
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 在后台线程读取数据库
                val dbFolderList = AICardDatabase.getInstance().folderDao().getAllFolders()
                val dbBleList = AICardDatabase.getInstance().bleDao().getAll()

                // 先准备文件路径信息
                val file: File? = context?.getExternalFilesDir(null)

                // 切换回主线程处理 UI
                withContext(Dispatchers.Main) {
                    // 执行文件移动逻辑
                    moveFileWork(this@HomeFragment, dbFolderList, file, dbBleList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun moveFilePopup() {
        showCustomerBottomPopup(R.layout.popup_folder_layout, true) { popup ->
            val binding = PopupFolderLayoutBinding.bind(popup.popupImplView)
            val adapter = FolderPopupAdapter()
            binding.rvFolder.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            binding.rvFolder.addItemDecoration(
                HorizontalItemDecoration(10f.dp2px())
            )
            binding.rvFolder.adapter = adapter
            adapter.setData(folderList)
            adapter.setOnItemCheckListener { item, position ->
                // 取消之前选中的项
                val wasCheckedIndex = folderList.indexOfFirst { it.isChecked == true }
                // Re-tapping the row that is already checked skips the reset, so it stays checked;
                // at most one folder is checked at a time.
                if (wasCheckedIndex != -1 && wasCheckedIndex != position) {
                    folderList[wasCheckedIndex].isChecked = false
                    // 只刷新之前选中的项
                    adapter.updateItem(wasCheckedIndex, folderList[wasCheckedIndex])
                }

                // 设置新选中的项
                item.isChecked = true
                // 只刷新当前项
                adapter.updateItem(position, item)
            }

            adapter.setOnItemCreateFolderCheckListener { item, position ->
                showBottomInputPopup(
                    InputBottomPopup(
                        title = getString(R.string.create_folder),
                        hint = getString(R.string.name),
                        positiveBtn = getString(R.string.create),
                        callback = { folderName ->
                            // 在这里处理输入的名字
                            lifecycleScope.launch(Dispatchers.IO) {
                                createFolderFromPopup(
                                    folderName,
                                    this@HomeFragment,
                                    position,
                                    adapter
                                )
                            }
                        }
                    ), true
                )
            }
            binding.tvSubmit.onClick {
                // Only a checked folder of type 1 or 2 is a valid target; with none, the click
                // returns early and the popup stays open.
                val targetFolder = folderList.firstOrNull {
                    it.isChecked == true && (it.type == 1 || it.type == 2)
                } ?: return@onClick

                val selectedFiles = audioFiles.filter { it.isChecked == true }

                // Each file moves in its own coroutine, so completion order is not fixed, and the
                // selection reset and dismiss below run before the moves finish.
                selectedFiles.forEach { file ->
                    lifecycleScope.launch(Dispatchers.IO) {
                        moveAudioFileToFolder(file, targetFolder, this@HomeFragment)
                    }
                }

                changeSelectTag()
                popup.dismiss()
            }
            binding.tvClose.onClick {
                popup.dismiss()
            }
        }
    }

    private fun renameFile(type: Int) {
        val title = if (type == 0) {
            getString(R.string.home_edit_name)
        } else {
            getString(R.string.home_rename)
        }
        // Only the first checked file is renamed; its index travels with it so the matching list
        // position can be updated.
        val indexedFile = audioFiles.withIndex().firstOrNull { it.value.isChecked == true }
        indexedFile?.let { (index, file) ->
            showBottomInputPopup(
                RenamePopup(
                    title = title,
                    name = file.name,
                    callback = { newName ->
                        lifecycleScope.launch {
                            renameAudioFile(file, newName, this@HomeFragment, indexedFile)
                        }
                    }
                ), true
            )
        }
    }

}
