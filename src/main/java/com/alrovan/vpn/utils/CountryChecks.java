/*
 * Fixed set of ten upper-case country codes. The match is exact, so lower-case input or null gives
 * false.
 */
package com.alrovan.vpn.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CountryChecks {

    private static final Set<String> restricted = new HashSet<>(
            Arrays.asList("CN", "IR", "KP", "RU", "BY", "TM", "IQ", "OM", "AE", "TR"));

    // Countries where connecting on app start is skipped.
    public static boolean isRestricted(String code) {
        return restricted.contains(code);
    }
}
