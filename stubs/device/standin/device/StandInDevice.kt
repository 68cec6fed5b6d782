// Stand-in for the AI voice-recorder card, the Bluetooth LE device the app drives, which can't be had here.
// It takes the card's place on Robolectric's Bluetooth shadows: it advertises its name, with its serial number
// in the manufacturer data, to the phone's running LE scans (ShadowBluetoothLeScanner); when the app connects
// (ShadowBluetoothDevice's GATT connection) it offers the card's GATT service (com.bridebex.aicard.utils.
// BleGattProfile), answers the app's command frames written to it with reply frames notified through the app's
// BluetoothGattCallback, and speaks the protocol of its family as the app's drivers define it:
//   hev    BleRecorderManagerForHev (advertises e.g. "HE_V01"), files and downloads as WAV, live audio as PCM;
//   note   BleRecorderManager ("Chime Note"), files, downloads and live audio as ASC stand-in frames;
//   chime  BleRecorderManagerForBY ("CHIME_..."), calls kept as WAV, notes as "kend" ASC frames, live audio ASC.
// It holds a call (20250301093000, 4 s) and a note (20250302141500, 6 s) and records when asked, from the sound it
// hears (CardSound). A person (or a test) drives it with the host's steps:
//   bluetooth on|off                                    the phone's Bluetooth switch
//   device <family> <name> <serial> [tone <Hz>|sound <file>]   switches a card on, in range (default tone 440)
//   device off [serial]                                 the card leaves range
//   device fault [crc] [serial]                         the next file it sends loses one notification on the air
//                                                       (crc: the next reply arrives with a broken CRC)
//   device files <dir>                                  copies the cards' recordings, as they keep them, into dir (USB)
package standin.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bridebex.aicard.utils.BleGattProfile
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StandInDevice(val family: String, val name: String, val serial: String, private val sound: CardSound) {

    /** A recording the card keeps: its name (yyyyMMddHHmmss), type (0 call, 1 note) and 16 kHz mono samples. */
    class Recording(val name: String, val type: Int, val samples: ShortArray) {
        /** WAV for hev and for chime calls, ASC frames otherwise. */
        fun isWav(family: String) = family == "hev" || family == "chime" && type == 0
        fun stored(family: String) = if (isWav(family)) CardSound.wav(samples) else CardSound.asc(samples)
    }

    private val profile = when (family) {
        "hev" -> BleGattProfile.HEV
        "note" -> BleGattProfile.CHIME_NOTE
        "chime" -> BleGattProfile.CHIME_BY
        else -> error("family is hev, note or chime, not $family")
    }
    val address = "C0:DE:" + "%08X".format(serial.hashCode()).chunked(2).joinToString(":")
    val recordings = mutableListOf<Recording>()
    /** The account id the app bound to the card (hev), or null. */
    var boundUser: String? = null
    /** A fault of the air to come: "lose" (the next file sent loses one notification) or "crc" (the next reply arrives with a broken CRC). */
    var fault: String? = null
    private val handler = Handler(Looper.getMainLooper())
    private val device: BluetoothDevice = ShadowBluetoothDevice.newInstance(address)
    private val advert: ScanResult
    private val service = BluetoothGattService(profile.service, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private val subscribed = mutableSetOf<BluetoothGattCharacteristic>()
    private var session: Recording? = null
    private val sessionPcm = ByteArrayOutputStream()
    private var paused = false
    private var sending: Runnable? = null

    init {
        shadowOf(device).setName(name)
        shadowOf(device).setGattConnectionInterceptor { connect(it) }
        service.addCharacteristic(BluetoothGattCharacteristic(profile.write,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE))
        for (uuid in listOf(profile.response, profile.realTimeData, profile.offlineData)) {
            val c = BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
            c.addDescriptor(BluetoothGattDescriptor(BleGattProfile.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
            service.addCharacteristic(c)
        }
        val nameBytes = name.toByteArray()
        val maker = serial.toByteArray()
        val record = byteArrayOf(2, 0x01, 0x06, (nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf((maker.size + 3).toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()) + maker
        advert = ScanResult(device, ScanRecord.parseFromBytes(record), -52, SystemClock.elapsedRealtimeNanos())
        recordings += Recording(OLD_CALL, 0, sound.next(CardSound.RATE * 4))
        recordings += Recording(OLD_NOTE, 1, sound.next(CardSound.RATE * 6))
    }

    // ---------------------------------------------------------------- the air

    /** Advertises every second while switched on and not connected: the phone's running scans hear it. */
    fun advertise() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (this@StandInDevice !in devices) return
                val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
                if (gatt == null && scanner != null && BluetoothAdapter.getDefaultAdapter().isEnabled) {
                    for (scan in shadowOf(scanner).activeScans) {
                        if (scan.scanFilters().isNullOrEmpty() || scan.scanFilters().any { it.matches(advert) })
                            scan.scanCallback()?.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert)
                    }
                }
                handler.postDelayed(this, 1000)
            }
        }, 300)
    }

    /** Leaves range: the link drops (status 8, connection timeout). */
    fun leave() {
        val (g, a) = (gatt ?: return) to app!!
        dropLink()
        a.onConnectionStateChange(g, 8, BluetoothProfile.STATE_DISCONNECTED)
    }

    private fun connect(g: BluetoothGatt) {
        val shadow = shadowOf(g)
        val appCallback = shadow.gattCallback
        shadow.addDiscoverableService(service)
        for (c in service.characteristics) shadow.allowCharacteristicNotification(c)
        // The GATT stack hands the app its callbacks later, on its own turn, as a phone's stack does.
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (this@StandInDevice.gatt != gatt) return
                    dropLink()
                }
                handler.post { if (!shadow.isClosed) appCallback.onConnectionStateChange(gatt, status, newState) }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                handler.post { appCallback.onServicesDiscovered(gatt, status) }
            }

            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                if (descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) subscribed += descriptor.characteristic
                handler.post { appCallback.onDescriptorWrite(gatt, descriptor, status) }
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                val written = characteristic.value.clone()
                handler.post {
                    appCallback.onCharacteristicWrite(gatt, characteristic, status)
                    if (characteristic.uuid == profile.write) handler.postDelayed({ receive(written) }, 15)
                }
            }
        })
        handler.postDelayed({
            if (this in devices) {
                gatt = g
                app = appCallback
                shadow.notifyConnection(address)
            }
        }, 300)
    }

    private fun dropLink() {
        gatt = null
        app = null
        subscribed.clear()
        stopSending()
        if (session != null) paused = true
    }

    private fun notify(uuid: java.util.UUID, bytes: ByteArray) {
        val c = service.getCharacteristic(uuid)
        val (g, a) = (gatt ?: return) to (app ?: return)
        if (c !in subscribed) return
        @Suppress("DEPRECATION")
        c.value = bytes
        a.onCharacteristicChanged(g, c, bytes)
    }

    // ---------------------------------------------------------------- frames

    private fun crc16(data: ByteArray, length: Int): Int {
        var crc = 0
        for (i in 0 until length) {
            crc = crc xor (data[i].toInt() and 0xFF)
            repeat(8) { crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1 }
        }
        return crc
    }

    private fun reply(cmd: Int, content: ByteArray) {
        val frame = byteArrayOf(0x0E, 0xE0.toByte(), profile.version, cmd.toByte(), content.size.toByte()) + content
        val crc = crc16(frame, frame.size) xor if (fault == "crc") 0xFFFF.also { fault = null } else 0
        notify(profile.response, frame + byteArrayOf(crc.toByte(), (crc shr 8).toByte()))
    }

    /** One command frame from the app: E0 0E | version | cmd | len | payload | CRC-16/ARC, low byte first. */
    private fun receive(f: ByteArray) {
        if (f.size < 7 || f[0] != 0xE0.toByte() || f[1] != 0x0E.toByte() || f[2] != profile.version || f.size != 7 + (f[4].toInt() and 0xFF)) return
        if (crc16(f, f.size - 2) != ((f[f.size - 2].toInt() and 0xFF) or ((f[f.size - 1].toInt() and 0xFF) shl 8))) return
        val cmd = f[3].toInt() and 0xFF
        val p = f.copyOfRange(5, f.size - 2)
        when (family) {
            "hev" -> hev(cmd, p)
            "note" -> note(cmd, p)
            else -> chime(cmd, p)
        }
    }

    private fun hev(cmd: Int, p: ByteArray) {
        val ok = byteArrayOf(0)
        when (cmd) {
            0x01 -> reply(cmd, serial.toByteArray())
            0x02 -> reply(cmd, boundUser?.toByteArray()?.copyOf(16) ?: ByteArray(16))
            0x03 -> {
                boundUser = p.copyOf(16).takeIf { id -> id.any { it != 0.toByte() } }?.let { String(it).trimEnd('\u0000') }
                if (boundUser == null && p.getOrNull(16) == 1.toByte()) recordings.clear()
                reply(cmd, ok)
            }
            0x05 -> reply(cmd, u32(TOTAL_MB) + u32(freeMb()) + byteArrayOf(0, BATTERY.toByte(), state().toByte(), 1, 0, 3, 1, 0, 1) +
                name.toByteArray().copyOf(20) + byteArrayOf(0, 30, 8, 0, 0, 1, 0))
            0x06 -> reply(cmd, start()?.let { ok + name14(it.name) + 1 } ?: byteArrayOf(1))
            0x07 -> reply(cmd, stop()?.let { ok + name14(it.name) + u32(it.stored(family).size.toLong()) + 1 + 1 } ?: byteArrayOf(1))
            0x08, 0x09 -> reply(cmd, pauseOrResume(cmd == 0x08)?.let { ok + name14(it.name) + 1 } ?: byteArrayOf(1))
            0x0A -> list(cmd, 12) { ByteArray(0) }
            0x0B -> send(p, null)
            0x0C -> { stopSending(); reply(cmd, ok) }
            0x0D -> reply(cmd, byteArrayOf(if (recordings.removeIf { it.name == readName(p) }) 0 else 1))
            0x10 -> { recordings.clear(); reply(cmd, ok) }
            0x12 -> { recordings.clear(); boundUser = null; reply(cmd, ok) }
            0x15 -> reply(cmd, session?.let { byteArrayOf(if (paused) 2 else 0) + name14(it.name) + u32(sessionPcm.size().toLong()) + 1 } ?: byteArrayOf(1))
            0x04, 0x11, 0x13, 0x14, 0x16, 0x17, 0x18, 0x1A -> reply(cmd, ok)
        }
    }

    private fun note(cmd: Int, p: ByteArray) {
        val ok = byteArrayOf(0)
        when (cmd) {
            0x01 -> reply(cmd, serial.toByteArray())
            0x05 -> reply(cmd, u32(TOTAL_MB) + u32(freeMb()) + byteArrayOf(BATTERY.toByte(), 1, 0, 3))
            0x06 -> reply(cmd, start()?.let { ok + name14(it.name) + 1 } ?: byteArrayOf(1))
            0x07 -> reply(cmd, stop()?.let { ok + name14(it.name) + u32(it.stored(family).size.toLong()) + 1 + 1 } ?: byteArrayOf(1))
            0x10 -> reply(cmd, pauseOrResume(p.firstOrNull() == 0.toByte())?.let { ok + name14(it.name) + 1 + (if (paused) 0 else 1).toByte() } ?: byteArrayOf(1))
            0x0A -> list(cmd, 12) { ByteArray(0) }
            0x0B -> send(p, null)
            0x0D -> reply(cmd, byteArrayOf(if (recordings.removeIf { it.name == readName(p) }) 0 else 1))
        }
    }

    private fun chime(cmd: Int, p: ByteArray) {
        when (cmd) {
            0x20 -> {
                val sub = p.firstOrNull()?.toInt() ?: return
                val done = when (sub) {
                    0 -> start()?.let { name14(it.name) + 1 }
                    2 -> stop()?.let { name14(it.name) + u32(it.stored(family).size.toLong()) + 1 }
                    3 -> pauseOrResume(false)?.let { name14(it.name) + 1 }
                    else -> null
                }
                reply(cmd, byteArrayOf(sub.toByte(), if (done == null) 1 else 0) + (done ?: ByteArray(0)))
            }
            0x21 -> reply(cmd, byteArrayOf(BATTERY.toByte()))
            0x22 -> reply(cmd, u32(TOTAL_MB) + u32(freeMb()))
            0x23 -> reply(cmd, "1.0.3".toByteArray())
            0x0A -> list(cmd, 10) { u32((it.samples.size / CardSound.RATE).toLong()) }
            0x0B -> send(p) { if (it.isWav(family)) 0 else 1 }
            0x0D -> reply(cmd, byteArrayOf(if (recordings.removeIf { it.name == readName(p) }) 0 else 1))
        }
    }

    // ---------------------------------------------------------------- recordings

    private fun state() = if (session == null) 0 else if (paused) 2 else 1

    private fun freeMb() = TOTAL_MB - recordings.sumOf { it.stored(family).size.toLong() } / 1_000_000 - 1

    private fun list(cmd: Int, perFrame: Int, extra: (Recording) -> ByteArray) {
        val entries = recordings.sortedBy { it.name }.map { byteArrayOf(0) + name14(it.name) + u32(it.stored(family).size.toLong()) + it.type.toByte() + extra(it) }
        entries.chunked(perFrame).forEach { reply(cmd, it.reduce(ByteArray::plus)) }
        reply(cmd, byteArrayOf(1))
    }

    private fun start(): Recording? {
        if (session != null) return null
        session = Recording(fileName(System.currentTimeMillis()), 1, ShortArray(0))
        sessionPcm.reset()
        paused = false
        hear()
        return session
    }

    private fun pauseOrResume(pause: Boolean): Recording? {
        if (session == null || paused == pause) return null
        paused = pause
        if (!pause) hear()
        return session
    }

    private fun stop(): Recording? {
        val s = session ?: return null
        session = null
        val pcm = ByteBuffer.wrap(sessionPcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val kept = Recording(s.name, s.type, ShortArray(pcm.remaining()).also { pcm.get(it) })
        recordings += kept
        return kept
    }

    /** While recording and not paused, what the microphone hears is kept and sent live on REAL_TIME_DATA, 10 ms frames as they come. */
    private fun hear() {
        val pace = Pace(100)
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (session == null || paused) return
                repeat(pace.due()) {
                    val samples = sound.next(CardSound.RATE / 100)
                    sessionPcm.write(CardSound.pcmBytes(samples))
                    notify(profile.realTimeData, if (family == "hev") CardSound.pcmBytes(samples) else CardSound.asc(samples))
                }
                handler.postDelayed(this, 20)
            }
        }, 20)
    }

    /** 0x0B: the file as raw bytes on OFFLINE_DATA, 480 bytes a notification, 100 a second, then the end status 0x02. */
    private fun send(p: ByteArray, format: ((Recording) -> Int)?) {
        stopSending()
        val file = recordings.firstOrNull { it.name == readName(p) } ?: return reply(0x0B, byteArrayOf(1))
        val bytes = file.stored(family)
        reply(0x0B, byteArrayOf(0) + u32(bytes.size.toLong()) + (format?.let { byteArrayOf(it(file).toByte()) } ?: ByteArray(0)))
        val lost = if (fault == "lose") bytes.size / 480 / 2 else -1
        if (fault == "lose") fault = null
        val pace = Pace(100)
        var chunk = 0
        sending = object : Runnable {
            override fun run() {
                repeat(pace.due()) {
                    val from = chunk * 480
                    if (from >= bytes.size) {
                        sending = null
                        return reply(0x0B, byteArrayOf(2))
                    }
                    if (chunk++ != lost) notify(profile.offlineData, bytes.copyOfRange(from, minOf(from + 480, bytes.size)))
                }
                handler.postDelayed(this, 10)
            }
        }.also { handler.postDelayed(it, 10) }
    }

    private fun stopSending() {
        sending?.let { handler.removeCallbacks(it) }
        sending = null
    }

    /** The radio and the microphone keep the wall clock's time, whatever the main looper's clock does. */
    private class Pace(private val perSecond: Int) {
        private val start = System.nanoTime()
        private var done = 0L

        fun due(): Int = ((System.nanoTime() - start) * perSecond / 1_000_000_000L - done).toInt().also { done += it }
    }

    companion object {
        const val TOTAL_MB = 29504L
        const val BATTERY = 86
        /** The call and the note on a card when it is switched on. */
        const val OLD_CALL = "20250301093000"
        const val OLD_NOTE = "20250302141500"
        /** The cards switched on in this run. */
        val devices = mutableListOf<StandInDevice>()
        private var devicesOf: Any? = null

        fun fileName(millis: Long): String = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date(millis))
        private fun name14(name: String) = name.toByteArray().copyOf(14)
        private fun readName(p: ByteArray) = String(p.copyOf(14)).trimEnd('\u0000')
        private fun u32(v: Long) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())

        /** Switches a card of this family on, in range, hearing a tone in Hz or a sound file. */
        fun switchOn(family: String, name: String, serial: String, sound: String = "440"): StandInDevice {
            if (devicesOf !== RuntimeEnvironment.getApplication()) devices.clear()
            devicesOf = RuntimeEnvironment.getApplication()
            return StandInDevice(family, name, serial, CardSound(sound)).also { devices += it; it.advertise() }
        }

        /** The host's steps "bluetooth on|off" and "device ..." (see the top of this file). */
        fun step(kind: String, arg: String) {
            val words = arg.split(Regex("\\s+")).filter { it.isNotEmpty() }
            val chosen = devices.filter { it.serial in words }.ifEmpty { devices.toList() }
            when {
                kind == "bluetooth" -> shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(words.firstOrNull() != "off")
                words.firstOrNull() == "off" -> chosen.forEach { it.leave(); devices -= it }
                words.firstOrNull() == "fault" -> chosen.forEach { it.fault = words.getOrNull(1)?.takeIf { w -> w == "crc" } ?: "lose" }
                words.firstOrNull() == "files" -> devices.forEach { d ->
                    d.recordings.forEach { File(words[1], it.name + if (it.isWav(d.family)) ".wav" else ".asc").apply { parentFile.mkdirs() }.writeBytes(it.stored(d.family)) }
                }
                else -> {
                    val sound = if (words.size > 4 && words[words.size - 2] in listOf("tone", "sound")) words.last() else "440"
                    val rest = if (words.size > 4 && words[words.size - 2] in listOf("tone", "sound")) words.dropLast(2) else words
                    switchOn(rest.first(), rest.subList(1, rest.size - 1).joinToString(" "), rest.last(), sound)
                }
            }
        }
    }
}
