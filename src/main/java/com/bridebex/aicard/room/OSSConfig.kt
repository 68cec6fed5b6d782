package com.bridebex.aicard.room

/**
 * Alibaba OSS account used by the upload managers. Each value can be set through the system
 * property "oss.<name>", e.g. oss.endpoint to point the uploads at a stand-in server on this
 * machine; otherwise the placeholder below is used.
 */
class OSSConfig {
    val endpoint: String = System.getProperty("oss.endpoint") ?: "https://oss.example"
    val accessKeyId: String = System.getProperty("oss.accessKeyId") ?: "YOUR_ACCESS_KEY_ID"
    val accessKeySecret: String = System.getProperty("oss.accessKeySecret") ?: "YOUR_ACCESS_KEY_SECRET"
}
