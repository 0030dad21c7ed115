/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): one configuration section's
 * values by key. A key never set reads as the type's empty value (0, false, "", empty list).
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.configuration.ConfigurationSection", isInAndroidSdk = false)
public class ShadowConfigurationSection {
    private static Map<String, Object> values(CppSharedPtr section) {
        return NativeHeap.get(section);
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(CppSharedPtr section, String key, T empty) {
        Object value = values(section).get(key);
        return value == null ? empty : (T) value;
    }

    @Implementation
    protected double getFloat0(CppSharedPtr configurationSection, String key) {
        return value(configurationSection, key, 0f);
    }

    @Implementation
    protected boolean getBoolean0(CppSharedPtr configurationSection, String key) {
        return value(configurationSection, key, false);
    }

    @Implementation
    protected int getInteger0(CppSharedPtr configurationSection, String key) {
        return value(configurationSection, key, 0);
    }

    @Implementation
    protected String getString0(CppSharedPtr configurationSection, String key) {
        return value(configurationSection, key, "");
    }

    @Implementation
    protected List<String> getStringList0(CppSharedPtr configurationSection, String key) {
        return new ArrayList<>(value(configurationSection, key, Collections.<String>emptyList()));
    }

    @Implementation
    protected void setFloat0(CppSharedPtr configurationSection, String key, float value) {
        values(configurationSection).put(key, value);
    }

    @Implementation
    protected void setBoolean0(CppSharedPtr configurationSection, String key, boolean value) {
        values(configurationSection).put(key, value);
    }

    @Implementation
    protected void setInteger0(CppSharedPtr configurationSection, String key, int value) {
        values(configurationSection).put(key, value);
    }

    @Implementation
    protected void setString0(CppSharedPtr configurationSection, String key, String value) {
        values(configurationSection).put(key, value);
    }

    @Implementation
    protected void setStringList0(CppSharedPtr configurationSection, String key, List<String> values) {
        values(configurationSection).put(key, new ArrayList<>(values));
    }

    @Implementation
    protected boolean getIsValid0(CppSharedPtr configurationSection) {
        return true;
    }
}
