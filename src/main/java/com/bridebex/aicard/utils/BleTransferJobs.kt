package com.bridebex.aicard.utils

import com.bridebex.aicard.entity.AudioFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The coroutine side of the device downloads of the two Java managers: the decode channel and the
 * suspend saves, run on IO.
 */
internal object BleTransferJobs {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Opens the ASC decode channel of a BleRecorderManager download and starts its decoder. */
    @JvmStatic
    fun startStreamingDecode(manager: BleRecorderManager) {
        val channel = Channel<ByteArray>(Channel.UNLIMITED)
        manager.decodeChannel = channel
        manager.decodeJob = scope.launch { StreamingTranscodeTask(channel, manager).run() }
    }

    @JvmStatic
    fun sendToDecoder(channel: Channel<ByteArray>, bytes: ByteArray) {
        channel.trySend(bytes)
    }

    @JvmStatic
    fun closeDecoder(channel: Channel<ByteArray>) {
        channel.close()
    }

    @JvmStatic
    fun saveWav(wavPath: String, bean: AudioFileBean, manager: BleRecorderManager, md5: String) {
        scope.launch { WavSaveTask(wavPath, bean, manager, md5).run() }
    }

    @JvmStatic
    fun saveByFile(manager: BleRecorderManagerForBY, wavPath: String, bean: AudioFileBean, md5: String, parsedKend: Boolean) {
        scope.launch {
            if (parsedKend) manager.saveParsedKendFile(wavPath, bean, md5) else manager.saveTransferredFile(wavPath, bean, md5)
        }
    }
}
