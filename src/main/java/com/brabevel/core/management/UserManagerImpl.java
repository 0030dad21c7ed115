/*
 * Forwards each UserManager call to a native user manager through the nativePtr that the
 * NativeListenerAdvertiser base holds, and registers Java listeners with the native side through
 * addListener0. Setting the preferred language can also switch the app's resource locale before
 * the language is passed to native code.
 */
package com.brabevel.core.management;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.util.CppSharedPtr;

import java.util.Locale;

class UserManagerImpl extends NativeListenerAdvertiser<UserManager.Listener> implements UserManager {

    private final Context context;

    static {
        System.loadLibrary("multiplatform");
    }

    protected native CppSharedPtr addListener0(CppSharedPtr listenerAdvertiser, Listener listener);

    public UserManagerImpl(CppSharedPtr cppNativePointer, Context context) {
        super(cppNativePointer);
        this.context = context;
    }

    @Override
    public UserSession getCurrentUserSession() {
        return getCurrentUserSession0(nativePtr);
    }

    private native UserSession getCurrentUserSession0(CppSharedPtr cppUserManager);

    @Override
    public void logout() {
        logout0(nativePtr);
    }

    private native void logout0(CppSharedPtr cppUserManager);

    @Override
    public void setPreferredLanguage(String language, boolean shouldUpdateOSWithPreferredLanguage) {
        if (shouldUpdateOSWithPreferredLanguage) {
            Configuration conf = context.getResources().getConfiguration();
            conf.setLocale(new Locale(language));
            Context configurationContext = context.createConfigurationContext(conf);
            DisplayMetrics metrics = configurationContext.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(conf, metrics);

        }
        setPreferredLanguage0(nativePtr, language);
    }

    private native void setPreferredLanguage0(CppSharedPtr cppUserManager, String language);

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr advertizer, PTRListener listener) {
        return addListener0(advertizer, (UserManager.Listener) listener);
    }

    @Override
    public native void removeListener0 (CppSharedPtr cppAdvertiser, CppSharedPtr cppListener);
}
