package com.dream.era.tools.prompter.remote

import android.util.Log
import java.net.Inet4Address
import java.net.NetworkInterface

object SocketUtils {
    /**
     * This phone's LAN IPv4 address (the first site-local one), which the controller types in;
     * "" when the phone has none.
     */
    @JvmStatic
    fun getLocalIpAddress(): String {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    if (address is Inet4Address && !address.isLoopbackAddress && address.isSiteLocalAddress) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("SocketUtils", "Get IP address error: ${e.message}")
        }
        return ""
    }
}
