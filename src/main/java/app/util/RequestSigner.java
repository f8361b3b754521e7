/*
 * Signs with Guava's HMAC. The UTF-8 bytes of the key are the HMAC key, and the message is the
 * device id, a colon and the time in decimal, such as "abc:42". The result is 64 hex digits.
 */
package app.util;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * The h parameter of a signed request: HMAC-SHA256 of "deviceId:time" under the exchanged key, in
 * lowercase hex.
 */
public class RequestSigner {

    public static String sign(String deviceId, String secretKey, long time) {
        return Hashing.hmacSha256(secretKey.getBytes(StandardCharsets.UTF_8))
                .hashString(deviceId + ":" + time, StandardCharsets.UTF_8)
                .toString();
    }
}
