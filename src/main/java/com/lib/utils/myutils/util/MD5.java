package com.lib.utils.myutils.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the library's MD5 helper: lower-case hex digest of the UTF-8 bytes. */
public class MD5 {

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
