/*
 * Drops one copy of a suffix from the end of a string when it is there, and returns the string as
 * it was otherwise.
 */
package com.devlomi.digagility.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Removes one occurrence of suffix from the end of s, if s ends with it.
     */
    public static String trimTrailing(String s, String suffix) {
        if (s.endsWith(suffix)) {
            // For example, ("a.jpg.jpg", ".jpg") gives "a.jpg", because only the last copy is
            // removed.
            return s.substring(0, s.length() - suffix.length());
        }
        return s;
    }
}
