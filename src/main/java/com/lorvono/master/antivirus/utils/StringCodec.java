package com.lorvono.master.antivirus.utils;

/**
 * encode and decode are the same rotation, so either one undoes the other. For example, "a7"
 * becomes "n2" and back.
 */
public final class StringCodec {

    public static String encode(String text) {
        return rotate(text);
    }

    public static String decode(String text) {
        return rotate(text);
    }

    // ROT13 on letters and ROT5 on digits: its own inverse, and it leaves ';' and line breaks in place
    private static String rotate(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= 'a' && c <= 'z') {
                chars[i] = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                chars[i] = (char) ('A' + (c - 'A' + 13) % 26);
            } else if (c >= '0' && c <= '9') {
                // Example: '8' gives (8 + 5) % 10 = 3.
                chars[i] = (char) ('0' + (c - '0' + 5) % 10);
            }
        }
        return new String(chars);
    }
}
