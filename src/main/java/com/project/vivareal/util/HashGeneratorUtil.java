/*
 * Computes HMAC-SHA1 signatures. Both the key and the data are encoded as UTF-8, and the 20-byte
 * digest is returned as Base64. Any failure is reported as a SignatureException.
 */
package com.project.vivareal.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures: the HMAC-SHA1 of the data with the key, in Base64 without line breaks.
 */
public class HashGeneratorUtil {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static String generateSignature(String key, String data) throws SignatureException {
        try {
            Mac mac = Mac.getInstance(HMAC_SHA1);
            // The key's UTF-8 bytes become the HMAC key, so the same string always yields the same
            // signature for the same data.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
            byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // A 20-byte SHA-1 digest encodes to 28 Base64 characters, padding included, and
            // NO_WRAP keeps them on one line for use in a header or URL.
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every exception, including a null key or null data, comes out as a
            // SignatureException that carries the original message.
            throw new SignatureException("Failed to generate HMAC: " + e.getMessage());
        }
    }
}
