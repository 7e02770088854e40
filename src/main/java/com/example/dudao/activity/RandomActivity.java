package com.example.dudao.activity;

import java.security.SecureRandom;

/** Makes the random text that goes with each request and its sign. */
public class RandomActivity {
    private static final String DIGITS = "0123456789";
    private static final String LETTERS_AND_DIGITS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** numberFlag true gives digits only, false letters and digits. */
    public static String createRandom(boolean numberFlag, int length) {
        String chars = numberFlag ? DIGITS : LETTERS_AND_DIGITS;
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return text.toString();
    }
}
