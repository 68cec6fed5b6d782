/*
 * Drives the home tab of MainActivity with taps, drags and drawer choices, and checks the list,
 * the drawer counts and the toasts against the local Room tables and the cloud records the test
 * servers hold. Each test first signs up through the API, which sets userId for the cloud helpers,
 * and then opens MainActivity. Setup a person could not do from this screen goes straight through
 * ApiManager, the sync managers or the DAOs: another phone's uploads, a folder deleted on the
 * server, rows with chosen times. The last group of tests calls the sync managers directly to
 * check the error codes behind the toasts.
 */
package com.bridebex.aicard.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bridebex.aicard.AppTest
import com.bridebex.aicard.Microphone
import com.bridebex.aicard.R
import com.bridebex.aicard.Recordings
import com.bridebex.aicard.api.ApiManager
import com.bridebex.aicard.api.HttpManager
import com.bridebex.aicard.entity.AudioFileBean
import com.bridebex.aicard.entity.RegisterBody
import com.bridebex.aicard.entity.SMSBody
import com.bridebex.aicard.ext.loadExtAudioFiles
import com.bridebex.aicard.room.AICardDatabase
import com.bridebex.aicard.room.BleFileEntity
import com.bridebex.aicard.sync.CloudFileSyncManager
import com.bridebex.aicard.sync.CloudOssUploadManager
import com.bridebex.aicard.sync.FolderSyncManager
import com.bridebex.aicard.ui.HomeAudioDetailsActivity
import com.bridebex.aicard.ui.MainActivity
import com.bridebex.aicard.ui.fragment.HomeFragment
import com.bridebex.aicard.utils.PreferencesUtils
import com.zf.base.bus.MessageBus
import standin.device.StandInDevice
import standin.device.StandInDevice.Companion.OLD_CALL
import standin.device.StandInDevice.Companion.OLD_NOTE
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The home tab's jobs, driven as a person does from the home screen, then the rules they rest on. */
class HomeTest : AppTest() {

    /**
     * Both are getters, so each use looks up the current database and the HomeFragment of whatever
     * activity is on top. single() fails the test if there is no home fragment or more than one.
     */
    private val db get() = AICardDatabase.getInstance()
    private val home get() = (host.top() as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    /**
     * Set by signIn from the account's playerId. The cloud helpers send it, so they only work
     * after signIn.
     */
    private var userId = 0L

    /** Registers and signs in as the app's register screen does (LoginViewModel.register). */
    private fun signIn(email: String = "home@example.com") = runBlocking {
        // The server keeps the code it sent, and lastCode reads it back, so the SMS request has to
        // come before registering.
        ApiManager.api.sendSMSCode(SMSBody(email, 1))
        val info = ApiManager.api.registerAccount(RegisterBody(email = email, code = servers.lastCode(email), password = "secret12")).responseData!!
        PreferencesUtils.getInstance().saveUserInfo(info)
        // The id is stored as a string, empty when playerId is null, while userId needs it as a
        // number. The !! makes a missing playerId fail the test here.
        PreferencesUtils.getInstance().saveUserID(info.playerId ?: "")
        userId = info.playerId!!.toLong()
    }

    private fun openHome() {
        host.launch(Intent().setClassName(host.app, MainActivity::class.java.name))
        // One second of host time lets the home fragment load its list before anything is checked.
        host.run(1.0)
    }

    /** The names the home list shows, top first. */
    private fun listed() = home.adapter.data.map { it.name.ifBlank { it.displayName } }

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /** The text of the last toast the app showed. */
    @Suppress("DEPRECATION")
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast_message)!!.text.toString()

    /** A card of the note family switched on in range, found and connected from the home tab's connect button. */
    private val CONNECT_CARD = "bluetooth on; device note Chime Note SN001; tap tv_connect; allow; wait 3; tap Chime Note; wait 6"

    /**
     * Two 50-pixel moves and then a 600-pixel one drag the list down far enough to refresh, and
     * two seconds let the refresh finish.
     */
    private fun pull() = steps("press rv_file; move 0 50; move 0 50; move 0 600; release; wait 2")

    /** A recording another phone of the same account put in the cloud: its audio in object storage, then its record. */
    private fun otherPhoneUploads(name: String, key: String = "android/audio_cloud/$name") = runBlocking {
        // The audio is 2048 bytes, each byte its own index, so the download test can check the
        // full length came back.
        val file = File(folder.newFolder(), name).apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val bean = AudioFileBean(name, name, file.path, "", "", typeName = 1)
        // A key under "android/" goes through CloudOssUploadManager, as the app's own uploads do,
        // and the key it returns is used. Any other key is PUT to that path on the media host as
        // is, which lets a test place audio on the card's paths.
        val stored = if (key.startsWith("android/")) CloudOssUploadManager.upload(bean, file).getOrThrow().objectKey
        else key.also { okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://media.example$it")
            .put(file.readBytes().toRequestBody()).build()).execute().close() }
        // The record refers to the object by the key stored above and gives the local file's
        // length as audioSize.
        ApiManager.api.addCloudOssFileInfo(HttpManager.getBody(mapOf("fileName" to name, "fileConent" to "", "foldId" to 0,
            "userId" to userId, "fileFrom" to 1, "ossObjectKey" to stored, "audioSize" to file.length())))
    }

    /**
     * Reads the first page of up to 100 records and drops any without a fileName.
     */
    private fun cloudFiles() = runBlocking { ApiManager.api.getCloudFileList(userId, 1, 100).responseData!!.records!!.mapNotNull { it.fileName } }

    /**
     * Folder names as the server holds them, to compare with the local folder table.
     */
    private fun cloudFolders() = runBlocking { ApiManager.api.getCloudFolderList(userId).responseData!!.records!!.map { it.foldName } }

    @Test
    fun listShowsLocalAndCloudRecordingsNewestFirst() {
        signIn()
        openHome()
        // Before any recording, the drawer label counts 0 and the empty view shows.
        assertEquals("All files(0)", text("tv_side"))
        assertTrue(host.find("ll_no_data").isShown)
        // The 1.1 s waits give the two recordings different times, so lecture is the newer one.
        steps("recording talk; wait 1.1; recording lecture; wait 1.1")
        otherPhoneUploads("phone2.wav")
        pull()
        // The cloud upload, made last, tops the list. It exists only in the cloud, and the count
        // adds local and cloud entries: 2 + 1 = 3.
        assertEquals(listOf("phone2.wav", "lecture.wav", "talk.wav"), listed())
        assertTrue(home.adapter.data[0].isCloudOnly)
        assertEquals("All files(3)", text("tv_side"))
        assertFalse(home.requireView().findViewById<View>(R.id.ll_no_data)!!.isShown)
    }

    @Test
    fun pullToRefreshPagesCloudFilesAndSyncsFoldersBothWays() {
        // Offline exists only on the phone, and Trips, added after signing in, exists only on the
        // server. One pull has to leave both sides holding both.
        runBlocking { FolderSyncManager.createFolder("Offline") }
        signIn()
        runBlocking { ApiManager.api.addCloudFolder(com.bridebex.aicard.entity.CloudFolderReq(foldName = "Trips", userId = userId)) }
        repeat(21) { otherPhoneUploads("clip$it.wav") }
        openHome()
        pull()
        assertEquals(listOf("Offline", "Trips"), cloudFolders().sorted())
        assertEquals(listOf("Offline", "Trips"), runBlocking { db.folderDao().getAllFolders() }.map { it.folderName }.sorted())
        // There are 21 uploads, but the first page shows 20. The drawer label uses full-width
        // parentheses and tv_side plain ones. Dragging up past the end of the list loads the 21st.
        assertEquals(20, listed().size)
        steps("tap tv_side; tap Cloud space（20）; back; press rv_file; move 0 -50; move 0 -50; move 0 -1500; release; wait 2")
        assertEquals(21, listed().size)
        assertEquals("Cloud space(21)", text("tv_side"))
    }

    @Test
    fun drawerBrowsesFoldersWithCountsAndSortsByTime() {
        signIn()
        // createFolder returns the local folder, and its id becomes the folderId of the first row.
        val work = runBlocking { FolderSyncManager.createFolder("Work").getOrThrow() }
        // downloads from the card, their times kept as WavSaveTask keeps them: the oldest call was updated last
        for (row in listOf(Row("call", "2024-03-01 09:00:00", "2024-03-05 09:00:00", work.id),
            Row("note", "2024-03-02 09:00:00", "2024-03-02 09:00:00", -1L), Row("memo", "2024-03-03 09:00:00", "2024-03-03 09:00:00", -1L))) {
            // Recordings.put adds the file with its row, and the row is then rewritten with chosen
            // times and folder. A folderId of -1 means no folder.
            Recordings.put(host.app, row.name, null)
            runBlocking { db.bleDao().insert(db.bleDao().getByOriginalName(row.name)!!.copy(createTime = row.created, upDateTime = row.updated, folderId = row.folderId)) }
        }
        openHome()
        steps("tap tv_side")
        // find fails when the text is missing, so each label is checked: 3 files in all, 2 with no
        // folder, none in the cloud, 1 in Work.
        listOf("All files（3）", "Uncategorized（2）", "Cloud space（0）", "Work（1）").forEach { host.find(it) }
        steps("tap Created time")
        // By created time, newest first: memo 03-03, note 03-02, call 03-01.
        assertEquals(listOf("memo.wav", "note.wav", "call.wav"), listed())
        steps("tap Updated time")
        // By updated time: call 03-05, memo 03-03, note 03-02.
        assertEquals(listOf("call.wav", "memo.wav", "note.wav"), listed())
        steps("tap Work（1）; back")
        // Choosing Work shows only its file, and tv_side then names the folder.
        assertEquals(listOf("call.wav"), listed())
        assertEquals("Work(1)", text("tv_side"))
        steps("tap tv_side; tap Uncategorized（2）; back")
        // Uncategorized shows the two rows whose folderId is -1.
        assertEquals(listOf("memo.wav", "note.wav"), listed())
    }

    /**
     * One row to insert: a recording's name, its created and updated times, and the folder it is
     * in.
     */
    private data class Row(val name: String, val created: String, val updated: String, val folderId: Long)

    @Test
    fun createRenameAndDeleteAFolder() {
        signIn()
        openHome()
        /**
         * A folder made from the drawer is also created on the server.
         */
        steps("tap tv_side; tap New folder; type et_input Work; tap tv_submit; wait 1")
        host.find("Work（0）")
        assertEquals(listOf("Work"), cloudFolders())
        /**
         * The same name a second time is refused with a toast, and no second folder is made.
         */
        steps("tap New folder; type et_input Work; tap tv_submit; wait 1")
        assertEquals("A folder with this name exists", toast())
        /**
         * Renaming and then deleting both reach the server, and deleting also empties the local
         * folder table.
         */
        steps("tap iv_more; tap Rename; type et_input Projects; tap tv_submit; wait 1")
        host.find("Projects（0）")
        assertEquals(listOf("Projects"), cloudFolders())
        steps("tap iv_more; tap Delete; tap tv_confirm; wait 1")
        assertEquals(emptyList<String>(), cloudFolders())
        assertEquals(emptyList<Any>(), runBlocking { db.folderDao().getAllFolders() })
    }

    @Test
    fun multiSelectByLongPressSelectAllNoneAndDone() {
        signIn()
        openHome()
        // A long press enters edit mode with nothing checked yet.
        steps("recording one; recording two; longpress one.wav")
        assertEquals("Selected: 0", text("tv_select"))
        assertTrue(host.find("bottom_control").isShown)
        steps("tap Select all")
        assertEquals("Selected: 2", text("tv_select"))
        assertTrue(home.adapter.data.all { it.isChecked == true })
        // Deselect all clears every check, and tapping iv_check on the first row then checks just
        // that one.
        steps("tap Deselect all; tap iv_check")
        assertEquals("Selected: 1", text("tv_select"))
        // Done leaves edit mode, clearing isEdit and isChecked on every row, and keeps all the
        // files.
        steps("tap Done")
        assertFalse(home.requireView().findViewById<View>(R.id.bottom_control)!!.isShown)
        assertTrue(home.adapter.data.none { it.isEdit == true || it.isChecked == true })
        assertEquals("All files(2)", text("tv_side"))
    }

    @Test
    fun renameARecordingAndMoveItToAFolderAndBack() {
        signIn()
        openHome()
        // Renaming changes the fileName shown, but the originalName stays memo, so the row is
        // still found by that name.
        steps("recording memo; longpress memo.wav; tap iv_check; tap Rename; type et_input Interview; tap tv_submit; wait 1")
        assertEquals(listOf("Interview"), listed())
        assertEquals("Interview", runBlocking { db.bleDao().getByOriginalName("memo") }!!.fileName)
        // The move dialog can create a folder on the spot, and the file's folderId becomes the new
        // folder's id.
        steps("tap Move; tap New folder; type et_input Work; tap Create; wait 1; tap Work（0）; tap tv_submit; wait 1")
        val work = runBlocking { db.folderDao().getByName("Work") }!!
        assertEquals(work.id, runBlocking { db.bleDao().getByOriginalName("memo") }!!.folderId)
        // Moving the file from the Work view to All files sets folderId back to -1, so it leaves
        // the Work view, which then lists nothing.
        steps("tap Done; tap tv_side; tap Work（1）; back; longpress Interview; tap iv_check; tap Move; tap All files（0）; tap tv_submit; wait 1")
        assertEquals(-1L, runBlocking { db.bleDao().getByOriginalName("memo") }!!.folderId)
        assertEquals(emptyList<String>(), listed())
        steps("tap Done; tap tv_side; tap All files（1）; back")
        assertEquals(listOf("Interview"), listed())
    }

    @Test
    fun deleteRecordingsFromThePhoneTheCardOrBoth() {
        signIn()
        openHome()
        steps("recording memo; $CONNECT_CARD")
        // Connecting adds the card's two recordings after the local memo.
        assertEquals(listOf("memo.wav", OLD_NOTE, OLD_CALL), listed())
        val card = StandInDevice.devices.single()
        // tv_delete_local removes the phone's file and its row.
        steps("longpress memo.wav; tap iv_check; tap Delete; tap tv_delete_local; wait 1; tap Done")
        assertFalse(File(host.app.getExternalFilesDir(null), "memo.wav").exists())
        assertNull(runBlocking { db.bleDao().getByOriginalName("memo") })
        // tv_delete_device removes the recording from the card, and since it was never downloaded
        // it also leaves the list.
        steps("longpress $OLD_NOTE; tap iv_check; tap Delete; tap tv_delete_device; wait 3; tap Done")
        assertEquals(listOf(OLD_CALL), card.recordings.map { it.name })
        assertEquals(listOf(OLD_CALL), listed())
        // the call downloaded to the phone, then deleted from both
        steps("tap $OLD_CALL; wait 5")
        val downloaded = File(runBlocking { db.bleDao().getByOriginalName(OLD_CALL) }!!.filePath!!)
        assertTrue(downloaded.exists())
        // tv_delete_both removes the card's copy and the downloaded file.
        steps("longpress $OLD_CALL; tap iv_check; tap Delete; tap tv_delete_both; wait 3; tap Done")
        assertEquals(emptyList<String>(), card.recordings.map { it.name })
        assertFalse(downloaded.exists())
        assertEquals(emptyList<String>(), listed())
    }

    @Test
    fun uploadARecordingToTheCloudThenCancelItsSync() {
        signIn()
        openHome()
        // The upload marks the row uploaded, and selecting the file again turns the cloud button
        // into Remove from cloud. Removing deletes the cloud record and sets the status back to
        // null.
        steps("recording memo; longpress memo.wav; tap iv_check; tap Upload to cloud; wait 3")
        assertEquals(listOf("memo.wav"), cloudFiles())
        assertEquals("uploaded", runBlocking { db.bleDao().getByOriginalName("memo") }!!.cloudUploadStatus)
        steps("tap Done; longpress memo.wav; tap iv_check")
        assertEquals("Remove from cloud", text("tv_cloud"))
        steps("tap tv_cloud; wait 2")
        assertEquals(emptyList<String>(), cloudFiles())
        assertNull(runBlocking { db.bleDao().getByOriginalName("memo") }!!.cloudUploadStatus)
    }

    @Test
    fun downloadACloudOnlyRecordingThenOpenIt() {
        signIn()
        otherPhoneUploads("phone2.wav")
        openHome()
        assertEquals(listOf("phone2.wav"), listed())
        // Tapping a cloud-only file asks before downloading. After confirming, the details screen
        // opens with the file as an AudioFileBean.
        steps("tap phone2.wav; tap tv_confirm; wait 2")
        val opened = host.top()
        assertTrue(opened is HomeAudioDetailsActivity)
        @Suppress("DEPRECATION") val bean = opened.intent.getSerializableExtra("key_data") as AudioFileBean
        // The 2048 bytes match what otherPhoneUploads stored, and the row found by cloudFileInfoId
        // points to the same path.
        assertEquals(2048L, File(bean.path).length())
        assertEquals(bean.path, runBlocking { db.bleDao().getByCloudFileInfoId(bean.cloudFileInfoId!!) }!!.filePath)
    }

    @Test
    fun refreshHomeEventReloadsTheList() {
        signIn()
        openHome()
        // a recording saved while the home tab is open, as WavSaveTask saves a download from the card
        val wav = Microphone.tones(File(host.app.getExternalFilesDir(null), "20240101100000.wav"))
        runBlocking {
            // The row goes straight into the table and no event is sent, so the list stays empty
            // until ALL_FILE is emitted.
            db.bleDao().insert(BleFileEntity(originalName = "20240101100000", fileName = "20240101100000", createTime = "2024-01-01 10:00:00",
                upDateTime = "2024-01-01 10:00:00", filePath = wav.path, fileType = 1, hasDown = true))
        }
        host.run(1.0)
        assertEquals(emptyList<String>(), listed())
        // as the app's own saves send it, from their background thread
        kotlin.concurrent.thread { runBlocking { MessageBus.messageBus.emit(MessageBus.ALL_FILE) } }
        host.run(1.0)
        assertEquals(listOf("20240101100000"), listed())
    }

    @Test
    fun aCardConnectingShowsItsStateAndItsRecordings() {
        signIn()
        openHome()
        steps("recording memo")
        // Before connecting, tv_connect shows Not connected, and after connecting it shows the
        // card's name.
        assertEquals("Not connected", text("tv_connect"))
        steps(CONNECT_CARD)
        assertEquals("Chime Note", text("tv_connect"))
        assertEquals(listOf("memo.wav", OLD_NOTE, OLD_CALL), listed())
        // The card's two recordings are listed but not downloaded.
        assertEquals(listOf(false, false), home.adapter.data.drop(1).map { it.hasDown })
    }

    // ---- the rules the jobs rest on

    @Test
    fun aFolderNameThatExistsIsRefusedLocallyAndByTheServer() = runBlocking {
        // A name with spaces around it counts as the same name, and the local check refuses it
        // with the FOLDER_NAME_EXISTS code.
        signIn()
        assertTrue(FolderSyncManager.createFolder("Work").isSuccess)
        assertEquals("FOLDER_NAME_EXISTS", FolderSyncManager.createFolder(" Work ").exceptionOrNull()!!.message)
        // made on another phone, not yet synced here: the server refuses it
        ApiManager.api.addCloudFolder(com.bridebex.aicard.entity.CloudFolderReq(foldName = "Trips", userId = userId))
        // The server's refusal comes back as a message that getLocalizedErrorMessage turns into
        // the same text the toast shows.
        val refused = FolderSyncManager.createFolder("Trips").exceptionOrNull()!!.message!!
        assertEquals("A folder with this name exists", FolderSyncManager.getLocalizedErrorMessage(host.app, refused))
        val work = db.folderDao().getByName("Work")!!
        // Renaming to a name that exists only on the server is refused too. The local name stays
        // Work, and the server keeps both folders.
        assertEquals("FOLDER_NAME_EXISTS", FolderSyncManager.renameFolder(work.id, "Trips").exceptionOrNull()!!.message)
        assertEquals("Work", db.folderDao().getById(work.id)!!.folderName)
        assertEquals(listOf("Trips", "Work"), cloudFolders().sorted())
    }

    @Test
    fun aFolderWithCloudFilesIsKeptAsTheServerSays() {
        signIn()
        openHome()
        steps("recording memo; tap tv_side; tap New folder; type et_input Work; tap tv_submit; wait 1; back")
        steps("longpress memo.wav; tap iv_check; tap Move; tap Work（0）; tap tv_submit; wait 1; tap Upload to cloud; wait 3; tap Done")
        // A folder holding an uploaded file cannot be deleted: there is a toast, and the count,
        // the file's folderId and the server folder are all unchanged.
        steps("tap tv_side; tap iv_more; tap Delete; tap tv_confirm; wait 1")
        assertEquals("The folder is not empty", toast())
        host.find("Work（1）")
        val work = runBlocking { db.folderDao().getByName("Work") }!!
        assertEquals(work.id, runBlocking { db.bleDao().getByOriginalName("memo") }!!.folderId)
        assertEquals(listOf("Work"), cloudFolders())
        // a folder another phone removed from the server: the local one stays too, told apart
        runBlocking {
            val trips = FolderSyncManager.createFolder("Trips").getOrThrow()
            ApiManager.api.deleteCloudFolder(trips.cloudId!!)
            // Deleting a folder that is already gone from the server fails with FOLDER_NOT_EXISTS.
            assertEquals("FOLDER_NOT_EXISTS", FolderSyncManager.deleteFolder(trips.id).exceptionOrNull()!!.message)
        }
    }

    @Test
    fun cloudRecordingsOfTheCardPast30DaysAreHidden() {
        signIn()
        // The card's recordings sit under /root/audio with a 14-digit yyyyMMddHHmmss time before
        // the name. old dates from 2020, fresh from 29 days ago, and kept sits under audio_cloud,
        // where the date does not count. The server keeps all three, the list hides old, and
        // downloading old fails with CLOUD_FILE_EXPIRED.
        otherPhoneUploads("old.wav", "/root/audio/20200101090000-old.wav")
        val fresh = java.text.SimpleDateFormat("yyyyMMddHHmmss").format(java.util.Date(System.currentTimeMillis() - 29L * 24 * 3600_000))
        otherPhoneUploads("fresh.wav", "/root/audio/$fresh-fresh.wav")
        otherPhoneUploads("kept.wav", "/root/audio_cloud/20200101090000-kept.wav")
        openHome()
        assertEquals(listOf("fresh.wav", "kept.wav", "old.wav"), cloudFiles().sorted())
        assertEquals(listOf("fresh.wav", "kept.wav"), listed().sorted())
        val old = AudioFileBean("old.wav", "20200101090000-old.wav", "", "", "", typeName = 1, cloudAudioSourcePath = "/root/audio/20200101090000-old.wav")
        assertEquals("CLOUD_FILE_EXPIRED", runBlocking { CloudFileSyncManager.downloadCloudFile(host.app, old) }.exceptionOrNull()!!.message)
    }

    @Test
    fun aHalfDoneUploadOnlyAddsItsRecordWhenTriedAgain() {
        signIn()
        openHome()
        steps("recording memo; tap tv_side; tap New folder; type et_input Work; tap tv_submit; wait 1; back")
        steps("longpress memo.wav; tap iv_check; tap Move; tap Work（0）; tap tv_submit; wait 1")
        // another phone removes the folder from the server: the audio gets stored, its record is refused
        runBlocking { ApiManager.api.deleteCloudFolder(db.folderDao().getByName("Work")!!.cloudId!!) }
        // With the folder gone from the server, the audio is stored but its record is refused, so
        // the row waits as pending_record and no cloud file exists.
        steps("tap Upload to cloud; wait 3")
        val half = runBlocking { db.bleDao().getByOriginalName("memo") }!!
        assertEquals("pending_record", half.cloudUploadStatus)
        assertEquals(emptyList<String>(), cloudFiles())
        // Counts the audio stores logged so far, to compare after the retry.
        val stored = servers.log().count { it.startsWith("object stored") }
        // the folders sync again (pull), then the upload is tried again: no second copy of the audio
        steps("tap Done; press rv_file; move 0 50; move 0 50; move 0 600; release; wait 2; longpress memo.wav; tap iv_check; tap Upload to cloud; wait 3")
        // The same count after the retry shows the audio was not stored again. Only the record was
        // added, and the row is now uploaded.
        assertEquals(stored, servers.log().count { it.startsWith("object stored") })
        assertEquals(listOf("memo.wav"), cloudFiles())
        assertEquals("uploaded", runBlocking { db.bleDao().getByOriginalName("memo") }!!.cloudUploadStatus)
    }

    @Test
    fun aFolderScanListsItsAudioFilesUnderUniqueNames() = runBlocking {
        // The scan is given the parent folder and still finds the file in sub, so it looks into
        // subfolders. It skips notes.txt, and of the two talk.mp3 files one is listed as
        // talk(1).mp3.
        val dir = File(host.app.cacheDir, "scan/sub").apply { mkdirs() }
        File(dir.parentFile, "talk.mp3").writeBytes(ByteArray(10))
        File(dir, "talk.mp3").writeBytes(ByteArray(20))
        File(dir.parentFile, "notes.txt").writeText("x")
        assertEquals(listOf("talk(1).mp3", "talk.mp3"), loadExtAudioFiles(host.app, listOf(dir.parent!!)).map { it.name }.sorted())
    }
}
