/*
 * Wraps a RequestBody so that an upload reports its progress. writeTo sends the inner body through
 * a counting sink. After each write, that sink calls onProgress with the running byte count and
 * the wrapped body's length.
 */
package com.bridebex.aicard.api

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Wraps an upload body and reports (bytesWritten, contentLength) as it is written.
 */
class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val onProgress: (Long, Long) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // contentLength is -1 when the length is unknown. In that case every callback receives -1
        // as the total.
        val total = contentLength()
        val countingSink = object : ForwardingSink(sink) {
            var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                onProgress(written, total)
            }
        }.buffer()
        requestBody.writeTo(countingSink)
        // Flushing pushes the last buffered bytes through the counting sink, so they are both
        // counted and written.
        countingSink.flush()
    }
}
