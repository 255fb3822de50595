package com.project.vivareal.listener;

/**
 * Told by the account screens when the user has logged out.
 */
public interface UserManagerListener {
    void onLogoutClicked();
}
