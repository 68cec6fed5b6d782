/*
 * Rebuilds the fragment's folder list from empty, then calls homeFragment.moveFilePopup() once the
 * list is complete. Entries are added in a fixed order: a header, one entry per stored folder with
 * its count of BLE files, a create-folder entry, a no-folder entry, and an all-files entry when
 * externalFilesDir is non-null. The last integer marks the kind: -1 for the header and no-folder
 * labels, 1 for folders, 0 for create and 2 for all files.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.R
import com.bridebex.aicard.entity.FolderBean
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.room.FolderEntity
import java.io.File

class FolderListBuilder(
    private val homeFragment: HomeFragment,
    private val fileInfoList: List<FolderEntity>,
    private val externalFilesDir: File?,
    private val bleFiles: List<BleFileEntity>
) {

    fun run() {
        // Clearing first means repeated calls never duplicate entries.
        homeFragment.folderList.clear()

        // 顶部文件夹标题
        homeFragment.folderList.add(
            FolderBean(homeFragment.getString(R.string.folder), "-", null, -1)
        )

        // Each folder counts the BLE files whose folderId equals its id, so three files with
        // folderId 5 give folder 5 a count of 3. externalFilesDir must be non-null whenever
        // fileInfoList has items.
        fileInfoList.forEach { fileInfo ->
            homeFragment.folderList.add(
                FolderBean(
                    fileInfo.folderName,
                    externalFilesDir!!.absolutePath,
                    fileInfo.id,
                    1,
                    bleFiles.count { entity -> entity.folderId == fileInfo.id }
                )
            )
        }

        homeFragment.folderList.add(
            FolderBean(homeFragment.getString(R.string.create_folder), "-", null, 0)
        )
        // 添加未移动文件的选项
        homeFragment.folderList.add(
            FolderBean(homeFragment.getString(R.string.no_any_folder), "-", null, -1)
        )
        // 全部文件选项，数量为文件夹 ID 为 -1 的文件数
        externalFilesDir?.let {
            // This count is taken from audioFiles, not bleFiles.
            homeFragment.folderList.add(
                FolderBean(
                    homeFragment.getString(R.string.all_files),
                    it.absolutePath,
                    null,
                    2,
                    homeFragment.audioFiles.count { file -> file.folderId == -1L }
                )
            )
        }

        // Called last, after the list is fully built.
        homeFragment.moveFilePopup()
    }


}
