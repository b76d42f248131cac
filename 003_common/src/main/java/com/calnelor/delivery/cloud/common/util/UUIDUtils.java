/*
 * Random identifiers of several string lengths, each made from a fresh random UUID.
 */
package com.calnelor.delivery.cloud.common.util;

import cn.hutool.core.util.IdUtil;

import java.util.UUID;

/**
 * Random identifiers of fixed lengths.
 */
public class UUIDUtils {

    public static UUID uuid() {
        return UUID.randomUUID();
    }

    /**
     * 19 digits from the random bits.
     */
    public static String uuid19() {
        UUID uuid = uuid();
        // XOR folds both 64-bit halves into one long, the mask drops the sign bit, and %019d
        // zero-pads, so 42 becomes 0000000000000000042.
        return String.format("%019d", (uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits()) & Long.MAX_VALUE);
    }

    public static String uuid32() {
        return IdUtil.simpleUUID();
    }

    public static String uuid36() {
        return uuid().toString();
    }
}
