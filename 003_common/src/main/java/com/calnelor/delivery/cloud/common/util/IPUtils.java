package com.calnelor.delivery.cloud.common.util;

import cn.hutool.core.net.NetUtil;

import java.net.InetAddress;

/**
 * The local address this host is reached at.
 */
public class IPUtils {

    public static String getLocalIp() {
        return getLocalIpAddress().getHostAddress();
    }

    /**
     * The first site-local address, else the loopback address.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress address = NetUtil.getLocalhost();
        return address == null ? InetAddress.getLoopbackAddress() : address;
    }
}
