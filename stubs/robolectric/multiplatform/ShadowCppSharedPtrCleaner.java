/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): drops a shared reference once
 * its Java owner is gone.
 */
package multiplatform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.util.CppSharedPtrReference$Cleaner", isInAndroidSdk = false)
public class ShadowCppSharedPtrCleaner {
    @Implementation
    protected static void deleteCppPtr0(long pointer) {
        NativeHeap.delete(pointer);
    }
}
