package com.bridebex.aicard.utils

enum class NetworkType {
    NETWORK_UNKNOWN,  // 未知网络
    NETWORK_WIFI,     // Wi-Fi
    NETWORK_2G,       // 2G网络
    NETWORK_3G,       // 3G网络
    NETWORK_4G,       // 4G网络
    NETWORK_5G        // 5G网络
}
