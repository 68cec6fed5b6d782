/*
 * Builds the folder drawer's row list and opens it in a drawer popup. Rows are appended in a fixed
 * order: the all-files, uncategorized and cloud entries (ids -1, -2, -3), spacer rows (types 5 and
 * 6), one type 7 row per user folder, a sort header (type 8) and two time-sort options (type 10).
 * New rows are added after whatever folderDataList already holds. FolderSidebarAdapter renders
 * that same list, and its listeners write the selection back into HomeFragment fields such as
 * currentFolderId and then refresh. Rename, delete and create show loading first and then run on
 * Dispatchers.IO.
 */
package com.bridebex.aicard.ui.fragment

import android.content.Context

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bridebex.aicard.R
import com.bridebex.aicard.adapter.FolderSidebarAdapter
import com.bridebex.aicard.databinding.CustomPagerDrawerBinding
import com.bridebex.aicard.databinding.PopupAttachLayoutBinding
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.ext.onClick
import com.bridebex.aicard.ext.string
import com.bridebex.aicard.room.FolderEntity
import com.bridebex.aicard.ui.dialog.AttachPopup
import com.bridebex.aicard.ui.dialog.ConfirmDialog
import com.bridebex.aicard.ui.dialog.DrawerPopup
import com.bridebex.aicard.ui.dialog.InputBottomPopup
import com.bridebex.aicard.ui.dialog.RenamePopup
import com.bridebex.aicard.ui.dialog.showAttachPopup
import com.bridebex.aicard.ui.dialog.showBottomInputPopup
import com.bridebex.aicard.ui.dialog.showCenterPopup
import com.bridebex.aicard.ui.dialog.showDrawerPopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun HomeFragment.assemblePopupDataLambda(
    folderDataList: MutableList<FolderBean>,
    allBleFiles: MutableList<AudioFileBean>,
    mContext: Context,
    allFolders: MutableList<FolderEntity>
) {
    // 系统文件夹
    folderDataList.add(FolderBean(getString(R.string.all_files), "", -1, 2, allBleFiles.size, currentFolderId == -1L))
    // 统计未分类文件数量（folderId为null、-2或-1）
    var unCategorizedCount = 0
    // A file counts as uncategorized when its folderId is null, -2 or -1; for example, folderIds
    // [null, -1, 5] give a count of 2.
    allBleFiles.forEach { file ->
        if (file.folderId == null || file.folderId == -2L || file.folderId == -1L) {
            unCategorizedCount++
        }
    }
    // The row is marked checked only when currentFolderId is -2, so the entry for the current
    // selection renders as selected.
    folderDataList.add(FolderBean(getString(R.string.un_category), "", -2, 3, unCategorizedCount, currentFolderId == -2L))

    // 统计云空间文件数量（已上传到云端的文件）
    val cloudSpaceCount = allBleFiles.count { file ->
        file.isCloudOnly || file.isUploadedToCloud || file.cloudUploadStatus == "uploaded"
    }
    // Each file is counted at most once, even if several of the three cloud conditions hold for
    // it.
    folderDataList.add(FolderBean(mContext.string(R.string.cloud_space), "", -3, 4, cloudSpaceCount, currentFolderId == -3L))

    // 添加空行占位（type 5），确保系统文件与常用文件夹之间有空隙
    folderDataList.add(FolderBean("", "", type = 5))

    // 添加第二个空行占位（type 6），确保系统文件与常用文件夹之间有足够空隙
    folderDataList.add(FolderBean("", "", type = 6))

    // 文件夹类型（用户自定义文件夹，type=7）
    allFolders.forEach { folder ->
        val fileCount = allBleFiles.count { file ->
            file.folderId == folder.id
        }
        // Each folder's count scans every file, so a file whose folderId matches no folder adds to
        // none of these rows.
        folderDataList.add(FolderBean(folder.folderName, "", folder.id, 7, fileCount, currentFolderId == folder.id))
    }

    // 添加空行占位（type 5），确保常用文件夹与排序之间有空隙
    folderDataList.add(FolderBean("", "", type = 5))
    // 排序类型
    folderDataList.add(FolderBean(getString(R.string.sort_type), "", type = 8))
    // The checked sort option is found by comparing its localized label with currentTimerName, so
    // currentTimerName must hold that same resource text.
    folderDataList.add(FolderBean(getString(R.string.create_time), "", type = 10, isChecked = currentTimerName == getString(R.string.create_time)))
    folderDataList.add(FolderBean(getString(R.string.update_time), "", type = 10, isChecked = currentTimerName == getString(R.string.update_time)))
    DrawerPopup(R.layout.custom_pager_drawer) { drawerPopupView ->
        val drawerBinding = CustomPagerDrawerBinding.bind(drawerPopupView.popupImplView)
        drawerBinding.recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        val adapter = FolderSidebarAdapter().apply {
            // Copies the tapped row into fragment state; bean.folderId must be non-null here or
            // the assertion throws.
            onItemCheckListener = { bean, p ->
                currentFolderName = bean.name
                currentFolderPath = bean.path
                currentFolderType = bean.type
                currentFolderId = bean.folderId!!
                updateFolderAdapterFolder(p, this, allBleFiles, folderDataList)
            }
            // Opens an edit/delete menu anchored to the tapped view v for that folder row.
            onItemMoreCheckListener = { v, bean, p ->
                showAttachPopup(v, AttachPopup(R.layout.popup_attach_layout) { attachView ->
                    val bindingAttach = PopupAttachLayoutBinding.bind(attachView.popupImplView)
                    bindingAttach.tvEdit.onClick {
                        attachView.dismiss()
                        val dialog =
                            RenamePopup(getString(R.string.home_edit_name), bean.name) {
                                showLoading()
                                // The rename runs off the main thread and receives the adapter and
                                // position so it can update that row.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    renameFolder(bean, it, this@apply, p)
                                }
                            }
                        dialog.showBottomInputPopup(true)
                    }
                    bindingAttach.tvDelete.onClick {
                        attachView.dismiss()
                        ConfirmDialog(
                            getString(R.string.home_delete_file),
                            getString(R.string.sure_delete_file),
                            true
                        ) {
                            showLoading()
                            lifecycleScope.launch(Dispatchers.IO) {
                                // The shared folderDataList is passed in so the deletion can act
                                // on the same list the adapter shows.
                                deleteFolder(bean, folderDataList, this@apply)
                            }
                        }.showCenterPopup(true, true)
                    }
                }, true)
            }
            onItemTypeListener = { bean, p ->
                currentFolderType = bean.type
                if (currentFolderType == 10) {
                    currentTimerName = bean.name
                } else {
                    currentTypeName = bean.name
                }
                updateFolderAdapterFolder(p, this, allBleFiles, folderDataList)
            }
            onItemCreateFolderListener = { bean, p ->
                val ipp = InputBottomPopup(
                    title = getString(R.string.create_folder),
                    start = getString(R.string.name),
                    bottom = getString(R.string.create)
                ) { folderName ->
                    if (this@assemblePopupDataLambda.context != null) {
                        showLoading()
                        lifecycleScope.launch(Dispatchers.IO) {
                            createFolderAndAdd(folderName, folderDataList, p, this@apply)
                        }
                    }
                }
                ipp.showBottomInputPopup(true)
            }
        }
        drawerBinding.recyclerView.adapter = adapter
        // The data is set after all the listeners are assigned, so every row is bound with working
        // callbacks.
        adapter.setData(folderDataList)
    }.showDrawerPopup(true)
}
