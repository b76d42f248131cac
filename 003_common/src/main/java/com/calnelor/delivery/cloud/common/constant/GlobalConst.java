/*
 * Shared constants for context keys, the trace id key and filter order, plus the process id and
 * local IP address in hex, both computed once when the interface is first loaded.
 */
package com.calnelor.delivery.cloud.common.constant;

import cn.hutool.core.util.HexUtil;

import com.calnelor.delivery.cloud.common.util.IPUtils;

import java.lang.management.ManagementFactory;
import java.util.Objects;

public interface GlobalConst {

    String SSO_USER_CODE = "SSO_USER_CODE";
    String GW_ORIGIN_URI = "GW_ORIGIN_URI";
    String GW_JWT_UN = "GW_JWT_UN";

    String TRACE_ID = "CLOUD_TRACE_ID";

    /**
     * Takes the text before "@" in the runtime name, which on common JVMs has the form pid@host.
     */
    String PID = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
    /**
     * If no local address is found, requireNonNull throws and the interface fails to initialize.
     */
    String IP_HEX = HexUtil.encodeHexStr(Objects.requireNonNull(IPUtils.getLocalIpAddress()).getAddress());

    int TRACE_ID_FILTER_ORDER = -300;
}
