package com.ralnozo.mplus.util;

import java.security.MessageDigest;

public class SHA {

    /** SHA-1 of the UTF-8 text as 40 lower-case hex digits (used for pay passwords). */
    public static String encryptSHA(String data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
