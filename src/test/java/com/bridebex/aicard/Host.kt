package com.bridebex.aicard

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * The host's part of a run under Robolectric: starts the app as Android would (MyApplication, then the
 * manifest's launcher activity), follows the activities the app starts and retires the finished ones,
 * lets time pass, and takes a person's steps, each given as text:
 *   tap <id name|text>     longpress <id name|text>     type <id name> <text>     back
 *   wait <seconds>         allow | deny (answer the app's permission request)
 *   open <activity class>  (start one by name)           relaunch (open the app again)
 *   swipe [left|right]     (turn the page of the pager on screen)
 * [report] writes a PNG of the screen and prints the activity and the texts it shows.
 */
class Host {

    val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val shots = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
    private var shot = 0

    init {
        // as Android does when the process starts: the manifest's content providers are installed
        for (p in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(p.name) as Class<ContentProvider>).create(p)
        }
    }

    /** Opens the app from the launcher. */
    fun start() {
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        run(0.5)
    }

    /** Takes one step; false once the app is closed. */
    fun step(step: String): Boolean {
        if (stack.isEmpty()) return false
        val words = step.split(Regex("\\s+"), 3)
        val arg = step.substringAfter(' ', "").trim()
        when (words[0]) {
            "tap" -> clickable(find(arg)).performClick()
            "longpress" -> clickable(find(arg)).performLongClick()
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "back" -> @Suppress("DEPRECATION") top().onBackPressed()
            "wait" -> run(arg.toDouble())
            "allow", "deny" -> answerPermissions(words[0] == "allow")
            "open" -> launch(Intent().setClassName(app, arg))
            "swipe" -> views(windows().last()).filterIsInstance<ViewPager2>().first { it.isShown }.let { it.currentItem += if (arg == "right") -1 else 1 }
            "relaunch" -> { closeAll(); start() }
            else -> error("unknown step: $step")
        }
        run(0.5)
        return stack.isNotEmpty()
    }

    fun top(): Activity = stack.last().get()

    /** Lets time pass: the main looper's clock and real time for the app's background threads. */
    fun run(seconds: Double) {
        var left = (seconds * 1000).toLong()
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            follow()
            Thread.sleep(50)
            left -= 50
        } while (left > 0)
    }

    /** Starts the activities the app asked for and retires the finished ones, as the system would. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            if (intent.component == null && app.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName != app.packageName) {
                println("== handed to the system: $intent ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) } ?: ""}")
                continue
            }
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) closeAll()
            launch(intent)
        }
        while (stack.isNotEmpty() && stack.any { it.get().isFinishing }) {
            val i = stack.indexOfLast { it.get().isFinishing }
            val done = stack.removeAt(i)
            val result = shadowOf(done.get())
            done.pause().stop().destroy()
            if (i == stack.size && stack.isNotEmpty()) {
                val below = stack.last()
                shadowOf(below.get()).peekNextStartedActivityForResult()?.let {
                    shadowOf(below.get()).receiveResult(shadowOf(below.get()).nextStartedActivityForResult.intent, result.resultCode, result.resultIntent)
                }
                below.restart().resume().visible()
            }
        }
    }

    fun closeAll() {
        stack.reversed().forEach { it.pause().stop().destroy() }
        stack.clear()
    }

    fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        stack.lastOrNull()?.pause()
        val controller = Robolectric.buildActivity(cls, Intent(intent).setClassName(app, info.name)).setup().visible()
        stack.lastOrNull()?.stop()
        stack.add(controller)
        println("== started ${cls.simpleName}")
        follow()
    }

    private fun answerPermissions(grant: Boolean) {
        val request = shadowOf(top()).lastRequestedPermission ?: return println("== no permission asked")
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*request.requestedPermissions)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
    }

    /** The windows on screen, bottom first: the activity's and those of dialogs and popups over it. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val field = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(WindowManagerGlobal.getInstance()) as List<View>).filter { it.isShown && it.width > 0 }
    }

    fun find(name: String): View {
        val id = runCatching { R.id::class.java.getField(name).getInt(null) }.getOrNull()
        for (root in windows().reversed()) {
            val byId = id?.let { root.findViewById<View>(it) }?.takeIf { it.isShown }
            (byId ?: views(root).firstOrNull { it is TextView && onScreen(it) && it.text.toString().trim() == name })?.let { return it }
        }
        error("no view '$name' on screen")
    }

    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.isClickable && !v.isLongClickable && v.parent is View) v = v.parent as View
        return if (v.isClickable || v.isLongClickable) v else view
    }

    private fun views(v: View): Sequence<View> = sequence {
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
    }

    fun report(step: String) {
        val roots = windows()
        val screen = roots.firstOrNull() ?: return println("== after '$step': the app is closed")
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEachIndexed { i, root ->
            if (i > 0) canvas.drawColor(Color.argb(90, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - root.width) / 2f, if (root.height < screen.height) (screen.height - root.height) / 2f else 0f)
            root.draw(canvas)
            canvas.restore()
        }
        val name = "%02d-%s.png".format(shot++, top().javaClass.simpleName)
        File(shots, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = roots.flatMap { r -> views(r).filter { it is TextView && onScreen(it) }.map { t -> (t as TextView).text.toString().ifBlank { t.hint?.let { "[$it]" } ?: "" } } }
        println("== after '$step': ${top().javaClass.simpleName} ($name)\n   " + texts.filter { it.isNotBlank() }.joinToString(" | ").replace('\n', ' '))
    }
}
