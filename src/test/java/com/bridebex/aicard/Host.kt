package com.bridebex.aicard

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import com.tencent.mm.opensdk.constants.Build as WeChatBuild
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import standin.StandIn
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * The host's part of a run under Robolectric: starts the app as Android would (MyApplication, then the
 * manifest's launcher activity), follows the activities the app starts and retires the finished ones,
 * lets time pass, and takes a person's steps, each given as text:
 *   tap <id name|text>     longpress <id name|text>     type <id name> <text>     back
 *   wait <seconds>         allow | deny (answer the app's permission request)
 *   open <activity class>  (start one by name)           relaunch (open the app again)
 *   swipe [left|right]     (turn the page of the pager on screen)
 *   code <id name> <email> (type the code the stand-in backend last mailed to that address)
 *   wechat <nickname>      (WeChat answers the app's sign-in request for that WeChat user)
 *   wechat-pay cancel|fail|none  (WeChat answers the app's pay request unpaid, or the person comes back without an answer)
 *   pick-image <path>      (the camera or gallery the app asked for hands back that image)
 *   mic <wav file|tones>   (the microphone hears that sound from now on; "tones" writes one: tones between silences)
 *   press <id name|text>, move <dx> <dy>, release   (a finger held on a view, moved by pixels, lifted)
 *   credit <email> <seconds>  (the backend adds transcription time to that account, as a paid purchase would)
 *   recording <name> [wav file]  (a recording on the phone as a download from the card leaves it; tones by two voices if no file)
 *   form <field=value&...>  (the person fills in the form of the web page on screen and sends it, as a browser posts it)
 *   tap <id name|text>#<n> (the n-th view of that id or text on screen, e.g. a list's rows)
 *   page [Interface.method]  (the web page on screen finishes loading and its script calls that JavaScript interface; no JS runs here)
 *   bluetooth on|off       device <family> <name> <serial> | off | fault  (stubs/device: the phone's Bluetooth, a card)
 * A tap, long-press, press or typing reaches only a shown view of the top screen (the top activity and the dialogs
 * and popups over it), and only an enabled one.
 * [report] writes a PNG of the screen and prints the activity and the texts it shows, with a toast shown since.
 */
class Host(private val servers: StandIn? = null) {

    val app: Application get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val shots = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
    private var shot = 0
    private var toasts = 0
    /** The intents the app handed to the system (other apps' screens, choosers), oldest first. */
    val handed = ArrayList<Intent>()

    init {
        // a phone on a network with internet access
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // its battery three quarters full
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 75)
        // and with WeChat installed, signed with the certificate the WeChat SDK looks for (read from the SDK)
        val sdk = String(javaClass.classLoader!!.getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class")!!.readBytes(), Charsets.ISO_8859_1)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = WECHAT
            // with the pay screen it names to the SDK, which hands the app's pay requests to it
            applicationInfo = ApplicationInfo().apply { packageName = WECHAT; metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "$WECHAT.pay.PayScreen") } }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(Regex("3082[0-9a-f]{600,}").find(sdk)!!.value))
        })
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
            "tap" -> touchable(arg)?.performClick()
            "longpress" -> touchable(arg)?.performLongClick()
            "type" -> enabled(editText(find(words[1])), words[1])?.setText(words.getOrElse(2) { "" })
            "code" -> enabled(editText(find(words[1])), words[1])?.setText(servers!!.lastCode(words[2]))
            "wechat" -> weChatAnswer(arg)
            "wechat-pay" -> if (arg == "none") stack.last().pause().stop().restart().resume() else weChatReturn(PayResp().apply {
                errCode = if (arg == "cancel") BaseResp.ErrCode.ERR_USER_CANCEL else BaseResp.ErrCode.ERR_COMM }, "WXPayEntryActivity")
            "pick-image" -> pickImage(File(arg))
            "mic" -> Microphone.hear(if (arg == "tones") Microphone.tones(File(shots.parentFile, "mic-tones.wav")) else File(arg))
            "press", "move", "release" -> finger(words[0], arg)
            "credit" -> servers!!.account(words[1])!!.let { it["sumTime"] = (it["sumTime"] as Number).toLong() + words[2].toLong() }
            "recording" -> Recordings.put(app, words[1], words.getOrNull(2)?.let(::File))
            "form" -> sendForm(arg)
            "page" -> webView().let { web ->
                val url = shadowOf(web).lastLoadedUrl ?: shadowOf(web).lastLoadDataWithBaseURL?.baseUrl
                shadowOf(web).webViewClient.apply { onPageStarted(web, url, null); onPageFinished(web, url) }
                if (arg.isNotEmpty()) shadowOf(web).getJavascriptInterface(arg.substringBefore('.'))!!.let { it.javaClass.getMethod(arg.substringAfter('.')).apply { isAccessible = true }.invoke(it) }
            }
            "back" -> @Suppress("DEPRECATION") top().onBackPressed()
            "wait" -> run(arg.toDouble())
            "allow", "deny" -> answerPermissions(words[0] == "allow")
            "open" -> launch(Intent().setClassName(app, arg))
            "swipe" -> views(screen().last()).filterIsInstance<ViewPager2>().first { it.isShown }.let { it.currentItem += if (arg == "right") -1 else 1 }
            "relaunch" -> { closeAll(); start() }
            "device", "bluetooth" -> standin.device.StandInDevice.step(words[0], arg)
            else -> error("unknown step: $step")
        }
        // a finger pressed or moving stays on the glass: no time passes, or a drag would turn into a long press
        if (words[0] != "press" && words[0] != "move") run(0.5)
        return stack.isNotEmpty()
    }

    fun top(): Activity = stack.last().get()

    /** Lets time pass: the main looper's clock and real time for the app's background threads. */
    fun run(seconds: Double) {
        var left = (seconds * 1000).toLong()
        do {
            val animating = windows().flatMap { w -> views(w).filter { it.animation != null }.toList() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Robolectric runs a view's animation without drawing the view, so the view is not told it ended, as drawing tells it
            animating.filter { it.animation == null }.forEach { ANIMATION_END.invoke(it) }
            follow()
            Thread.sleep(50)
            left -= 50
        } while (left > 0)
    }

    /** Starts the activities the app asked for and retires the finished ones, as the system would. */
    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            if ((intent.component?.packageName ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName) != app.packageName) {
                // an intent inside (a chooser's) is shown with its extras too, e.g. the file it shares
                val extras = { i: Intent -> i.extras?.keySet()?.associateWith { i.extras?.get(it).let { v -> if (v is Intent) "$v ${v.extras?.keySet()?.associateWith { v.extras?.get(it) }}" else v } } ?: "" }
                println("== handed to the system: $intent ${extras(intent)}")
                handed += intent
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

    /** The EditText itself, or the first one inside a compound field. */
    private fun editText(view: View): EditText = view as? EditText ?: views(view).filterIsInstance<EditText>().first()

    /** WeChat's answer to the app's sign-in request, with a code from WeChat's server, as WeChat delivers it to <package>.wxapi.WXEntryActivity. */
    private fun weChatAnswer(nickname: String) =
        weChatReturn(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = servers!!.weChatCode(nickname); state = app.packageName }, "WXEntryActivity")

    /** WeChat's answer delivered as WeChat delivers it: to <package>.wxapi.<entry>. */
    private fun weChatReturn(resp: BaseResp, entry: String) {
        val answer = Bundle()
        resp.toBundle(answer)
        val content = "weixin://sendresp?appid=" + BuildConfig.WECHAT_APP_ID
        launch(Intent().setClassName(app, app.packageName + ".wxapi." + entry).putExtras(answer)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", WeChatBuild.SDK_INT).putExtra("_mmessage_appPackage", WECHAT)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, WeChatBuild.SDK_INT, WECHAT)))
    }

    /** The picture the app asked for (camera or gallery), handed back as the system would: written to its output, or as a file Uri. */
    private fun pickImage(file: File) {
        val request = shadowOf(top()).nextStartedActivityForResult ?: return println("== no picture asked for")
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        output?.let { app.contentResolver.openOutputStream(it)!!.use { out -> file.inputStream().use { it.copyTo(out) } } }
        shadowOf(top()).receiveResult(request.intent, Activity.RESULT_OK, if (output == null) Intent().setData(Uri.fromFile(file)) else null)
    }

    private var touch: Pair<View, FloatArray>? = null
    private var downTime = 0L

    /** A finger's touch on the window of a view: down on its middle, moved by (dx, dy) pixels, up where it is. */
    private fun finger(kind: String, arg: String) {
        if (kind == "press") {
            val view = enabled(find(arg), arg) ?: return
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            touch = view.rootView to floatArrayOf(at[0] + view.width / 2f, at[1] + view.height / 2f)
            downTime = SystemClock.uptimeMillis()
        }
        val (root, point) = touch ?: error("no finger on the screen")
        if (kind == "move") arg.split(Regex("\\s+")).map { it.toFloat() }.let { point[0] += it[0]; point[1] += it[1] }
        val action = mapOf("press" to MotionEvent.ACTION_DOWN, "move" to MotionEvent.ACTION_MOVE, "release" to MotionEvent.ACTION_UP)[kind]!!
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, point[0], point[1], 0)
        root.dispatchTouchEvent(event)
        event.recycle()
        if (kind == "release") touch = null
    }

    /** Posts the fields to the action of the form in the page the WebView on screen shows, as its browser would (no page runs here). */
    private fun sendForm(fields: String) {
        val web = webView()
        val page = URL(shadowOf(web).lastLoadedUrl)
        val action = Regex("<form[^>]*action=\"([^\"]*)\"").find(page.readText())!!.groupValues[1].replace("&amp;", "&")
        val body = fields.split('&').joinToString("&") { it.substringBefore('=') + "=" + URLEncoder.encode(it.substringAfter('='), "UTF-8") }
        val post = URL(page, action).openConnection() as HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(body.toByteArray()) }
        println("== form sent to $action: ${post.responseCode}")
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
        Regex("(.+)#(\\d+)").matchEntire(name)?.let { m ->
            val id = runCatching { R.id::class.java.getField(m.groupValues[1]).getInt(null) }.getOrNull()
            return screen().reversed().flatMap { views(it).toList() }.filter { onScreen(it) && (it.id == id || (it as? TextView)?.text?.toString()?.trim() == m.groupValues[1]) }
                .getOrNull(m.groupValues[2].toInt() - 1) ?: error("no view '$name' on screen")
        }
        val id = runCatching { R.id::class.java.getField(name).getInt(null) }.getOrNull()
        for (root in screen().reversed()) {
            val byId = id?.let { root.findViewById<View>(it) }?.takeIf { it.isShown }
            (byId ?: views(root).firstOrNull { it is TextView && onScreen(it) && it.text.toString().trim() == name })?.let { return it }
        }
        error("no view '$name' on screen")
    }

    /** The web view on screen (the topmost, if there are several). */
    private fun webView(): WebView = screen().reversed().flatMap { views(it).toList() }.filterIsInstance<WebView>().first { it.isShown }

    /** The windows a person can touch, bottom first: the top activity's and those of dialogs and popups over it. */
    private fun screen(): List<View> = windows().let { it.drop(it.indexOf(top().window.decorView).coerceAtLeast(0)) }

    private fun onScreen(v: View) = v.isShown && v.getGlobalVisibleRect(Rect())

    /** The view a finger on [name] reaches: it, or the clickable view around it; null if that one is disabled. */
    private fun touchable(name: String): View? = enabled(clickable(find(name)), name)

    /** The view, or null if it is disabled, as it then takes no touch; the run says so. */
    private fun <V : View> enabled(view: V, name: String): V? = view.takeIf { it.isEnabled } ?: null.also { println("== '$name' is disabled") }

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
        // a toast shown since the last report, drawn low on the screen as Android shows it
        val toast = ShadowToast.getLatestToast()?.takeIf { ShadowToast.shownToastCount() > toasts }?.let {
            it.view ?: TextView(app).apply { text = ShadowToast.getTextOfLatestToast(); setTextColor(Color.WHITE); setBackgroundColor(Color.DKGRAY); setPadding(24, 16, 24, 16) }
        }
        toasts = ShadowToast.shownToastCount()
        toast?.run {
            measure(View.MeasureSpec.makeMeasureSpec(screen.width * 4 / 5, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
            canvas.translate((screen.width - measuredWidth) / 2f, screen.height * 0.7f)
            draw(canvas)
        }
        val name = "%02d-%s.png".format(shot++, top().javaClass.simpleName)
        File(shots, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = screen().flatMap { r -> views(r).filter { it is TextView && onScreen(it) }.map { t -> (t as TextView).text.toString().ifBlank { t.hint?.let { "[$it]" } ?: "" } } } +
            toast?.let { t -> views(t).filterIsInstance<TextView>().map { "toast: " + it.text } }.orEmpty()
        println("== after '$step': ${top().javaClass.simpleName} ($name)\n   " + texts.filter { it.isNotBlank() }.joinToString(" | ").replace('\n', ' '))
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
        val ANIMATION_END = View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
    }
}
