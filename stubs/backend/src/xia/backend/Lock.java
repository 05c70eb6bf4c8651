package xia.backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The door-lock protocol of the stand-in. Each lock has a 16-byte AES key (aesKey, hex). A command
 * is AES/ECB/PKCS5 of "CMD:&lt;READ|OPEN&gt;;MAC:&lt;mac&gt;" under that key, sent as hex; the app
 * writes it to the lock, which answers (read back by the app) with AES of
 * "CMD:&lt;cmd&gt;;MAC:&lt;mac&gt;;BATT:&lt;percent&gt;" under the same key. ios/decode reads that
 * answer; under a wrong key it fails.
 */
public class Lock {

    static String newKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return hex(key);
    }

    static String command(String keyHex, String cmd, String mac) {
        return hex(crypt(Cipher.ENCRYPT_MODE, keyHex, ("CMD:" + cmd + ";MAC:" + mac).getBytes(StandardCharsets.UTF_8)));
    }

    /** What a lock with that key answers to a written command: null when the command is not for it. */
    public static String reply(String keyHex, String commandHex, int battery) {
        String text = decrypt(keyHex, commandHex);
        if (text == null || !text.startsWith("CMD:")) {
            return null;
        }
        return hex(crypt(Cipher.ENCRYPT_MODE, keyHex, (text + ";BATT:" + battery).getBytes(StandardCharsets.UTF_8)));
    }

    /** The plain text of a hex cipher text; null when the key does not fit. */
    static String decrypt(String keyHex, String hex) {
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, keyHex, unhex(hex)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] crypt(int mode, String keyHex, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(unhex(keyHex), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    static byte[] unhex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
