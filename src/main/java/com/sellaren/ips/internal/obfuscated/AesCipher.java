/*
 * Wraps a javax.crypto AES cipher in CBC mode without padding, which is fixed at construction to
 * either encryption or decryption. The key comes from a SensorKey. The constructors build the key
 * spec, store the IV and mode, then call init, which creates the Cipher. update streams data
 * through that cipher and keeps chaining CBC blocks across calls, because doFinal is never called.
 */
package com.sellaren.ips.internal.obfuscated;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Modes this cipher can work with
     */
    public enum CipherMode {
        ENCRYPT,
        DECRYPT;
    }

    /**
     * Default initialization vector
     */
    private static byte[] defaultIv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Mode this cipiher is initialized with, can be immutable because a cipher will be initialized either for encryption
     * or for decryption
     */
    private CipherMode mode;

    /**
     * Initialization vector
     */
    private byte[] iv;

    /**
     * The actual cipher
     */
    private Cipher cipher;

    /**
     * The key
     */
    private SecretKeySpec keySpec;

    public AesCipher(SensorKey keyObj, CipherMode mode) throws Exception {
        // Every instance built through this constructor gets the same class-wide default IV array.
        this(AesCipher.defaultIv, keyObj, mode);
    }


    /**
     * AesCipher Constructor
     *
     * @param iv           Initialization vector
     * @param sensorKeyObj Sensor key
     * @param mode         Cipher mode
     */
    public AesCipher(byte[] iv, SensorKey sensorKeyObj, CipherMode mode) throws Exception {
        this.keySpec = new SecretKeySpec(sensorKeyObj.getKey(), "AES");
        this.iv = iv;
        this.mode = mode;
        init();
    }

    public void init() throws Exception {
        // Calling init again replaces the cipher and restarts the CBC chain from the stored IV.
        // cipher.init throws if the key is not 16, 24 or 32 bytes.
        this.cipher = Cipher.getInstance("AES/CBC/NoPadding");

        if (this.mode.equals(CipherMode.ENCRYPT)) {
            this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, new IvParameterSpec(this.iv));
        } else if (this.mode.equals(CipherMode.DECRYPT)) {
            this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, new IvParameterSpec(this.iv));
        }
    }

    /**
     * Runs the provided input byte[] through the cipher in its configured mode
     *
     */
    public byte[] update(byte[] input) {
        // With NoPadding, only whole 16-byte blocks produce output. Leftover bytes stay buffered
        // for the next call, and input too short to finish a block yields null.
        return this.cipher.update(input);
    }
}
