/*
 * Declares the user-session API: reading the current session, logging out and setting the
 * preferred language, with listeners told of session and language changes.
 */
package com.brabevel.core.management;

import com.brabevel.core.management.interfaces.Advertiser;

public interface UserManager extends Advertiser<UserManager.Listener> {
    UserSession getCurrentUserSession();

    void logout();

    void setPreferredLanguage(String language, boolean updateResources);

    interface Listener extends PTRListener {
        void onUserManagerUserSessionUpdated(UserSession userSession);

        void onUserManagerPreferredLanguageUpdated(String preferredLanguage);
    }
}
