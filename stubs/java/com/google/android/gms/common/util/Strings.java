// Stand-in for Play services' Strings utilities.
package com.google.android.gms.common.util;

public final class Strings {
    public static boolean isEmptyOrWhitespace(String s) {
        return s == null || s.trim().isEmpty();
    }
}
