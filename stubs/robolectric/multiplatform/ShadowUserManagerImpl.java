/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the user manager. No one signs
 * in: it holds the session a test's own call hands it (handSession, as ShadowPointr.loadContent
 * hands content) until logout, and the preferred language set, which the session it answers
 * carries; each change reaches its listeners.
 */
package multiplatform;

import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.UserManager.Listener;
import com.brabevel.core.management.UserSession;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.UserCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.management.UserManagerImpl", isInAndroidSdk = false)
public class ShadowUserManagerImpl {
    private static UserCore core(CppSharedPtr nativePtr) {
        return NativeHeap.get(nativePtr);
    }

    /** A test's own call: the session the core would hold once the user signed in, which no one does here. */
    public static void handSession(Pointr pointr, UserSession session) {
        UserCore core = ShadowPointr.core(pointr).manager("users", UserCore::new);
        core.session = session;
        core.listeners.notifyEach(listener -> ((Listener) listener).onUserManagerUserSessionUpdated(session));
    }

    @Implementation
    protected UserSession getCurrentUserSession0(CppSharedPtr nativePtr) {
        UserSession session = core(nativePtr).session;
        String language = core(nativePtr).language;
        return session == null || language == null ? session : new UserSession(session.getAuthenticationToken(),
                session.getDeviceIdentifier(), language, session.getUserDeviceShortIdentifier());
    }

    @Implementation
    protected void setPreferredLanguage0(CppSharedPtr nativePtr, String language) {
        core(nativePtr).language = language;
        core(nativePtr).listeners.notifyEach(listener -> ((Listener) listener).onUserManagerPreferredLanguageUpdated(language));
    }

    @Implementation
    protected void logout0(CppSharedPtr nativePtr) {
        core(nativePtr).session = null;
        core(nativePtr).listeners.notifyEach(listener -> ((Listener) listener).onUserManagerUserSessionUpdated(null));
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener) {
        return core(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        core(nativePtr).listeners.remove(listenerPtr);
    }
}
