/*
 * Hashes the text's UTF-8 bytes with the platform MD5 digest and renders the result as fixed-width
 * lower-case hex.
 */
package com.project.vivareal.base.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, as 32 lower-case hex digits.
 */
public final class MD5 {

    private MD5() {
    }

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads with leading zeros, so a digest
            // that starts with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
