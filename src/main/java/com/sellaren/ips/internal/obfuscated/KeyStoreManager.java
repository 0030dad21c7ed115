/*
 * Keeps the app's sensor keys by numeric id in memory and persists them encrypted in preferences.
 * The first getInstance loads or creates a key pair, then decrypts and loads any stored keys; each
 * onKeysUpdated merges new keys into the map and writes the whole map back encrypted. Keys are
 * held as a JSON object from decimal id to hex string, so id 7 with two key bytes becomes one
 * entry "7" mapped to a four-character hex string.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.core.JsonProcessingException;

import android.content.Context;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyStoreManager implements KeysUpdateListener {
   private static KeyStoreManager instance;
   private final SdkPreferences sdkPreferences;
   private AndroidKeyStore keyPair;
   /**
    * A concurrent map lets getWorkers readers run alongside updates; a later key for the same id
    * replaces the earlier one.
    */
   private final Map<Integer, SensorKey> workers = new ConcurrentHashMap<>();

   private void putWorker(int sellarenId, SensorKey workerKey) {
      this.workers.put(sellarenId, workerKey);
   }

   private void putEncodedWorker(int sellarenId, String encodedKey) {
      this.putWorker(sellarenId, new SensorKey(ByteUtils.hexToBytes(encodedKey)));
   }

   private void loadWorkerMap(String decrypted) throws IOException {
      // Expects a JSON object mapping decimal-id strings to hex strings; a non-numeric id throws
      // NumberFormatException, which loadStoredKeys catches, and entries put before the failing
      // one stay in the map.
      Map<String, String> stored = (Map<String, String>)JsonConfig.getMapper().readValue(decrypted, new TypeReference<Map<String, String>>() {
      });
      for (Map.Entry<String, String> entry : stored.entrySet()) {
         this.workers.put(Integer.parseInt(entry.getKey()), new SensorKey(ByteUtils.hexToBytes(entry.getValue())));
      }

   }

   private void loadStoredKeys() {
      try {
         String encryptedSecureKey = this.sdkPreferences.getEncryptedSecureKey();
         String keyStoreJson = this.sdkPreferences.getKeyStoreJson();
         // Preferences return empty strings when nothing has been stored yet, so a first run skips
         // decryption and starts with an empty map.
         if (!encryptedSecureKey.isEmpty() && !keyStoreJson.isEmpty()) {
            String decrypted = AndroidKeyStoreCipher.INSTANCE.decryptJson(encryptedSecureKey, keyStoreJson, this.keyPair);
            this.loadWorkerMap(decrypted);
         }
      } catch (Exception e) {
         // Any decryption or parse failure is only printed, leaving whatever was loaded up to that
         // point.
         e.printStackTrace();
      }

   }

   private void persistKeys() {
      // Locking on the instance keeps concurrent updates from interleaving the serialization and
      // the two preference writes, which must come from the same ciphertext to decrypt together on
      // the next load.
      synchronized(this) {
         String workerMap = this.serializeWorkers();

         try {
            AndroidBeaconKeyEncryptedData ciphertext = AndroidKeyStoreCipher.INSTANCE.encryptTestString(workerMap, this.keyPair);
            this.sdkPreferences.setKeyStoreJson(ciphertext.getAesEncryptedJson());
            this.sdkPreferences.setEncryptedSecureKey(ciphertext.getRsaEncryptedAesSecureKey());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   private String serializeWorkers() {
      Map<String, String> encodedWorkers = new HashMap<>();
      for (Map.Entry<Integer, SensorKey> entry : this.workers.entrySet()) {
         encodedWorkers.put(entry.getKey().toString(), ByteUtils.toHex(entry.getValue().getBytes()));
      }

      try {
         return JsonConfig.getMapper().writeValueAsString(encodedWorkers);
      } catch (JsonProcessingException e) {
         // The serialization call sits outside persistKeys' try block, so this RuntimeException
         // reaches the caller of onKeysUpdated.
         throw new RuntimeException(e);
      }
   }

   public Map<Integer, SensorKey> getWorkers() {
      // The view is read-only but live, so it reflects updates made after it was returned.
      return Collections.unmodifiableMap(this.workers);
   }

   @Override
   public void onKeysUpdated(List<IdKeyPair> keys) {
      for (IdKeyPair key : keys) {
         // Ids not in the list keep their keys, while ids in the list are overwritten before the
         // whole map is persisted.
         this.putEncodedWorker(key.keyId, key.keyValue);
      }

      this.persistKeys();
   }

   private KeyStoreManager(Context context) {
      this.sdkPreferences = SharedPreferencesSingleton.getInstance(context);

      try {
         this.keyPair = AndroidKeyStoreCipher.INSTANCE.getOrCreateKeyPair(context);
      } catch (Exception e) {
         // If getting the key pair fails, the error is printed and keyPair stays null; that null
         // is then passed to the load and persist calls.
         e.printStackTrace();
      }

      this.loadStoredKeys();
   }

   public static KeyStoreManager getInstance(Context context) {
      if (instance == null) {
         // Uses the application context, and the first call's context decides the instance for the
         // rest of the process.
         instance = new KeyStoreManager(context.getApplicationContext());
      }

      return instance;
   }
}
