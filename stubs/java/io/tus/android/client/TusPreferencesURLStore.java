/*
 * STAND-IN for io.tus.android.client.TusPreferencesURLStore (the tus Android client is not served
 * by any registry): a TusURLStore that keeps each upload's fingerprint -> upload URL in
 * SharedPreferences, so an interrupted upload resumes at the same URL.
 */
package io.tus.android.client;

import android.content.SharedPreferences;
import io.tus.java.client.TusURLStore;
import java.net.MalformedURLException;
import java.net.URL;

public class TusPreferencesURLStore implements TusURLStore {
    private final SharedPreferences preferences;

    public TusPreferencesURLStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void set(String fingerprint, URL url) {
        preferences.edit().putString(fingerprint, url.toString()).apply();
    }

    @Override
    public URL get(String fingerprint) {
        String url = preferences.getString(fingerprint, null);
        try {
            return url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            remove(fingerprint);
            return null;
        }
    }

    @Override
    public void remove(String fingerprint) {
        preferences.edit().remove(fingerprint).apply();
    }
}
