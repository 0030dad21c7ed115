/*
 * Implements SdkPreferences on one private SharedPreferences file, with one instance per
 * application context. getInstance builds a new instance whenever the application context differs
 * from the last one seen, and each setter commits synchronously. The device id is created as a
 * random UUID on first read and saved, and the key-store getters return an empty string when
 * nothing is stored.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SharedPreferencesSingleton implements SdkPreferences {
   private SharedPreferences prefs = null;
   private static SdkPreferences instance;
   private static Context appContext;

   public static synchronized SdkPreferences getInstance(Context context) {
      Context ctx = context.getApplicationContext();
      // Application contexts are compared, so calls from different activities of one app share the
      // instance.
      if (instance == null || !ctx.equals(appContext)) {
         appContext = ctx;
         instance = new SharedPreferencesSingleton(ctx);
      }

      return instance;
   }

   private SharedPreferencesSingleton(Context context) {
      // Mode 0 is Context.MODE_PRIVATE.
      this.prefs = context.getSharedPreferences("SLIndoorLocationSDK_shared_prefs", 0);
   }

   @Override
   public void setSdkVersion(Version version) {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("SLSdkVersion", version.toString());
      // commit writes synchronously and blocks until the write finishes.
      editor.commit();
   }

   public void saveDeviceId(String deviceId) {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("deviceId", deviceId);
      editor.commit();
   }

   @Override
   public Version getSdkVersion() {
      if (this.prefs.contains("SLSdkVersion")) {
         String version = this.prefs.getString("SLSdkVersion", (String)null);
         if (version != null) {
            return new Version(version);
         }
      }

      // Returns null when no version has been saved.
      return null;
   }

   @Override
   public String getDeviceId() {
      String deviceId;
      if (this.prefs.contains("deviceId")) {
         deviceId = this.prefs.getString("deviceId", (String)null);
      } else {
         // Generated only once, because later calls find the saved key.
         deviceId = UUID.randomUUID().toString();
         this.saveDeviceId(deviceId);
      }

      return deviceId;
   }

   @Override
   public void setKeyStoreJson(String keyStoreJson) {
      this.prefs.edit().putString("sellarenBeaconMessageEncryptionKeyStoreJson", keyStoreJson).commit();
   }

   @Override
   public String getKeyStoreJson() {
      // The empty default is what KeyStoreManager reads as no stored key store.
      return this.prefs.getString("sellarenBeaconMessageEncryptionKeyStoreJson", "");
   }

   @Override
   public void setEncryptedSecureKey(String encryptedSecureKey) {
      this.prefs.edit().putString("sellarenBeaconMessageEncryptedSecureKey", encryptedSecureKey).commit();
   }

   @Override
   public String getEncryptedSecureKey() {
      return this.prefs.getString("sellarenBeaconMessageEncryptedSecureKey", "");
   }
}
