/*
 * Encrypts a UTF-8 string to Base64 text and back with DES in CBC mode and PKCS5 padding. The
 * key's UTF-8 bytes serve as both key and IV, so both sides must use the same key string.
 */
package com.bradeno.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with the 8-byte key as key and IV; the cipher text travels as Base64 text.
 */
public class DES {

    public static String encryptDES(String value, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptDES(String value, String key) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec and the IV each read the first 8 bytes. A key shorter than 8 UTF-8 bytes
        // throws, and a longer key's extra bytes are ignored.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
