package com.cyvetec.comic.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and the data crypto of the server protocol: MD5 hex digests of strings and files,
 * Base64, RSA with the public key (PKCS#1 padding, processed block by block) and AES
 * (AES/ECB/PKCS5Padding, key = the UTF-8 bytes of the key string, Base64 cipher text).
 */
public class Coder {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/ECB/PKCS5Padding";
    // PKCS#1 v1.5 padding takes 11 bytes of every block
    private static final int RSA_PADDING_SIZE = 11;

    private Coder() {
        //no instance
    }

    /**
     * Each byte gives two digits and keeps its leading zero: 0x05 gives "05", (byte) 0xAB gives
     * "ab". The mask drops the sign bits that >> copies in for negative bytes.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, including a missing MD5 provider, gives null.
            if (LogUtil.debugEnabled) e.printStackTrace();
            return null;
        }
    }

    /**
     * MD5 of the file content, as 32 lower-case hex digits; null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB pieces, so its size does not bound memory.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            if (LogUtil.debugEnabled) e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static byte[] decodeBase64(String text) {
        // DEFAULT also accepts input that contains line breaks.
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] data) {
        // NO_WRAP gives a single line with no trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static Key getPublicKey(String base64X509Key) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decodeBase64(base64X509Key));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    private static byte[] doRsa(int mode, String base64X509Key, byte[] data) throws Exception {
        Key key = getPublicKey(base64X509Key);
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(mode, key);
        // Key size in bytes, 128 for a 1024-bit key. Encryption takes at most keySize - 11 bytes
        // per block and each block gives keySize bytes. So 300 bytes with a 1024-bit key go in as
        // 117 + 117 + 66 and come out as 384. Decryption reads back blocks of keySize bytes.
        int keySize = ((RSAKey) key).getModulus().bitLength() / 8;
        int blockSize = mode == Cipher.DECRYPT_MODE ? keySize : keySize - RSA_PADDING_SIZE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // doFinal resets the cipher, so the next block needs no new init. Empty data gives an
            // empty result.
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }

    /**
     * Decrypts data that was encrypted with the private key matching the given public key.
     */
    public static byte[] decryptByPublicKey(String base64X509Key, byte[] data) throws Exception {
        return doRsa(Cipher.DECRYPT_MODE, base64X509Key, data);
    }

    /**
     * Encrypts data for the holder of the private key matching the given public key.
     */
    public static byte[] encryptByPublicKey(String base64X509Key, byte[] data) throws Exception {
        return doRsa(Cipher.ENCRYPT_MODE, base64X509Key, data);
    }

    /**
     * The first len characters of text, or "" when text is shorter.
     */
    public static String getAesKey(String text, int len) {
        // len must not be negative, or substring throws.
        if (text == null || text.length() < len) {
            return "";
        }
        return text.substring(0, len);
    }

    private static Cipher aesCipher(int mode, String aesKey) throws Exception {
        Cipher cipher = Cipher.getInstance(AES);
        // AES accepts only 16, 24 or 32 key bytes, and any other length makes init throw.
        // Characters outside ASCII count as several UTF-8 bytes.
        cipher.init(mode, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"));
        return cipher;
    }

    /**
     * Decrypts Base64 cipher text with the AES key into UTF-8 text.
     */
    public static String decrypt(String base64Cipher, String aesKey) throws Exception {
        return new String(aesCipher(Cipher.DECRYPT_MODE, aesKey).doFinal(decodeBase64(base64Cipher)), "UTF-8");
    }

    /**
     * Encrypts UTF-8 text with the AES key into Base64 cipher text.
     */
    public static String encrypt(String text, String aesKey) throws Exception {
        return encodeBase64(aesCipher(Cipher.ENCRYPT_MODE, aesKey).doFinal(text.getBytes("UTF-8")));
    }
}
