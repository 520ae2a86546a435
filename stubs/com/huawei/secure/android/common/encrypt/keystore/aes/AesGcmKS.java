/*
 * Stand-in for secure-android-common's AesGcmKS: AES-256-GCM under a key named by an alias. The
 * host has no Android key store, so the key is derived from the alias itself. Text is hex of the
 * 12-byte IV followed by the ciphertext and its tag; anything that does not decrypt gives "".
 */
package com.huawei.secure.android.common.encrypt.keystore.aes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmKS {
    private static final int IV_LENGTH = 12;

    public static String decrypt(String alias, String cipherText) {
        try {
            byte[] data = new byte[cipherText.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(cipherText.substring(2 * i, 2 * i + 2), 16);
            }
            // Key is SHA-256 of the alias's UTF-8 bytes, where the library uses a key held under
            // that alias in the Android key store.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(alias.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, Arrays.copyOf(data, IV_LENGTH)));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }
}
