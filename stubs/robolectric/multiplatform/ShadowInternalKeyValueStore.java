/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the SDK's key-value storage,
 * kept in memory.
 */
package multiplatform;

import com.brabevel.core.db.InternalKeyValueStore;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.KeyValueCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = InternalKeyValueStore.class, isInAndroidSdk = false)
public class ShadowInternalKeyValueStore {
    @Implementation
    protected void putValue0(CppSharedPtr cppPtr, String key, String value) {
        NativeHeap.<KeyValueCore>get(cppPtr).values.put(key, value);
    }

    @Implementation
    protected String getValue0(CppSharedPtr cppPtr, String key) {
        return NativeHeap.<KeyValueCore>get(cppPtr).values.get(key);
    }
}
