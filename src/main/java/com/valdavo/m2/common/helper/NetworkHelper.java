/*
 * Answers connectivity questions from the system ConnectivityManager and finds a local IPv4
 * address from the network interfaces. Both connection checks go through getActiveNetworkInfo, so
 * a missing service or no active network reads as not connected instead of throwing.
 */
package com.valdavo.m2.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态：是否联网、是否Wifi、本机IP地址
 */
public class NetworkHelper {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 第一个非回环的IPv4地址，没有时返回空串
     */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them;
            // loopback and IPv6 addresses are skipped, so a device with only those falls through
            // to the empty result.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while enumerating is logged and also ends in the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
