/*
 * Builds the device description sent by the SDK: a persisted device id read from preferences,
 * combined with the phone's build properties, fixed SDK version and source values, and the Android
 * OS tag.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Build;

public final class AndroidUtils {
   public static final AndroidUtils INSTANCE;

   public static final String getDeviceId(Context context) {
      SdkPreferences preferences = SharedPreferencesSingleton.getInstance(context);
      Intrinsics.checkExpressionValueIsNotNull(preferences, "SLSharedPreferencesSingleton.getInstance(context)");
      // On the first call on a device the preferences create and store a random UUID, so later
      // calls return the same id.
      String deviceId = preferences.getDeviceId();
      Intrinsics.checkExpressionValueIsNotNull(deviceId, "SLSharedPreferencesSingl\u2026nstance(context).deviceId");
      return deviceId;
   }

   public final DeviceInfo createDeviceInfo(Context context) {
      return new DeviceInfo(getDeviceId(context), ServerUrls.sdkVersion, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.FINGERPRINT, ServerUrls.sdkSource, DeviceOs.ANDROID);
   }

   private AndroidUtils() {
   }

   static {
      AndroidUtils utils = new AndroidUtils();
      INSTANCE = utils;
   }
}
