/*
 * Encrypts a string with fixed key, IV and cipher transformation settings and returns the result
 * as Base64 text. buildKey and buildIv turn the stored strings into a 32-character key and a
 * 16-character IV. encrypt encodes the input as UTF-8, runs the cipher in encrypt mode and
 * Base64-encodes the bytes.
 */
package app.files;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.glide.LogSubscriber;

public class AesUtil {

    public static final String KEY = LogSubscriber.decodeText("");
    public static final String IV = LogSubscriber.decodeText("");
    public static final String TRANSFORMATION = LogSubscriber.decodeText("");


    /**
     * A null digest is treated as empty, then padded with spaces and cut to its first 16
     * characters, so "abc" becomes "abc" followed by 13 spaces.
     */
    public static IvParameterSpec buildIv(String ivDigest) {
        if (ivDigest == null) {
            ivDigest = "";
        }
        StringBuilder buf = new StringBuilder(16);
        buf.append(ivDigest);
        while (buf.length() < 16) {
            buf.append(" ");
        }
        return new IvParameterSpec(buf.substring(0, 16).getBytes(StandardCharsets.UTF_8));
    }


    /**
     * Works like buildIv, but to 32 characters, and names the key algorithm with a decoded
     * constant.
     */
    public static SecretKeySpec buildKey(String key) {
        StringBuilder buf = new StringBuilder(key == null ? "" : key);
        while (buf.length() < 32) {
            buf.append(" ");
        }
        return new SecretKeySpec(buf.substring(0, 32).getBytes(StandardCharsets.UTF_8), LogSubscriber.decodeText(""));
    }

    public static String encrypt(String content) {
        String keyDigest = KEY;
        String ivDigest = IV;

        byte[] contentBuf = null;
        byte[] encrypted = null;
        try {
            contentBuf = content.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SecretKeySpec secretKey = buildKey(keyDigest);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, buildIv(ivDigest));
            encrypted = cipher.doFinal(contentBuf);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Android's Base64.DEFAULT inserts line breaks in the output, including one at the end.
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }
}
