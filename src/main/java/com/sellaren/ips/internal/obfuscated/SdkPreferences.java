package com.sellaren.ips.internal.obfuscated;

/**
 * Persistent SDK settings: the stored SDK version, a device id, and the two strings that together
 * make the encrypted key store.
 */
public interface SdkPreferences {
   Version getSdkVersion();

   void setSdkVersion(Version version);

   String getDeviceId();

   void setKeyStoreJson(String keyStoreJson);

   String getKeyStoreJson();

   void setEncryptedSecureKey(String encryptedSecureKey);

   String getEncryptedSecureKey();
}
