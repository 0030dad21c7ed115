/*
 * Hybrid encryption for data kept on the device. getOrCreateKeyPair must run first, because it
 * supplies the key-store-backed RSA pair that both encryptTestString and decryptJson take as an
 * argument. Each encryption makes a new 256-bit AES key, so every stored record has its own key,
 * and only the RSA-wrapped copy of that key is returned beside the payload. Decryption reverses
 * the steps: it unwraps the AES key with the private key, then splits the IV from the GCM
 * ciphertext. The singleton holds no state of its own, since all key material lives in the Android
 * key store.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored beacon keys: the JSON is encrypted with a fresh AES key (AES-GCM, the
 * 12-byte IV in front of the ciphertext), and that AES key is encrypted with the RSA public key of
 * a key pair kept in the Android key store. Both parts are stored as Base64 text.
 */
public final class AndroidKeyStoreCipher {
    public static final AndroidKeyStoreCipher INSTANCE = new AndroidKeyStoreCipher();

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "sellaren_ips_beacon_keys";
    private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private AndroidKeyStoreCipher() {
    }

    /** The SDK's RSA key pair from the Android key store, created on first use. */
    public AndroidKeyStore getOrCreateKeyPair(Context context) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android key store takes no stream or password, but load(null) is still required
        // before any lookup.
        keyStore.load(null);
        // The pair is generated only once per alias, and later calls reuse it, including after the
        // app restarts, so data encrypted earlier stays readable.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE);
            // The padding allowed here must match RSA_TRANSFORMATION, or the key store refuses to
            // use the key with that cipher.
            generator.initialize(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setKeySize(2048)
                    .build());
            generator.generateKeyPair();
        }
        // This is a handle to a private key that stays inside the key store. The public key is
        // read from the certificate the key store creates together with the pair.
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(KEY_ALIAS, null);
        return new AndroidKeyStore(privateKey, keyStore.getCertificate(KEY_ALIAS).getPublicKey());
    }

    /** Encrypts the JSON text for storage. */
    public AndroidBeaconKeyEncryptedData encryptTestString(String json, AndroidKeyStore keyPair) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(256);
        SecretKey aesKey = keyGenerator.generateKey();

        // A new random 12-byte IV for each encryption, because GCM must never reuse an IV with the
        // same key.
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher aes = Cipher.getInstance(AES_TRANSFORMATION);
        aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
        // Layout: bytes 0 to 11 hold the IV, and the rest is ciphertext with the 16-byte GCM tag
        // appended. For example, 100 bytes of JSON give 12 + 100 + 16 = 128 bytes.
        byte[] ivAndCiphertext = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, ivAndCiphertext, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, ivAndCiphertext, IV_LENGTH, encrypted.length);

        Cipher rsa = Cipher.getInstance(RSA_TRANSFORMATION);
        rsa.init(Cipher.ENCRYPT_MODE, keyPair.getPublicKey());
        // The 32-byte raw AES key is wrapped with RSA. PKCS#1 v1.5 with a 2048-bit key takes at
        // most 245 bytes, so the key fits.
        byte[] encryptedKey = rsa.doFinal(aesKey.getEncoded());

        return new AndroidBeaconKeyEncryptedData(Base64.encodeToString(encryptedKey, Base64.NO_WRAP),
                Base64.encodeToString(ivAndCiphertext, Base64.NO_WRAP));
    }

    /** Decrypts what {@link #encryptTestString} produced. */
    public String decryptJson(String encryptedSecureKey, String encryptedJson, AndroidKeyStore keyPair) throws Exception {
        Cipher rsa = Cipher.getInstance(RSA_TRANSFORMATION);
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivateKey());
        // Throws if the key pair was created again after this data was written, because the new
        // private key cannot unwrap the old AES key.
        SecretKey aesKey = new SecretKeySpec(rsa.doFinal(Base64.decode(encryptedSecureKey, Base64.NO_WRAP)), "AES");

        byte[] ivAndCiphertext = Base64.decode(encryptedJson, Base64.NO_WRAP);
        Cipher aes = Cipher.getInstance(AES_TRANSFORMATION);
        aes.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(TAG_BITS, Arrays.copyOfRange(ivAndCiphertext, 0, IV_LENGTH)));
        // doFinal checks the GCM tag, so any change to the IV, the ciphertext or the tag throws
        // instead of returning wrong text.
        byte[] json = aes.doFinal(ivAndCiphertext, IV_LENGTH, ivAndCiphertext.length - IV_LENGTH);
        return new String(json, StandardCharsets.UTF_8);
    }
}
