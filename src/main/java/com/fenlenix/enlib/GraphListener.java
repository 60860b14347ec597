/*
 * Callbacks the graph screens make on their host for readiness, sign-in, page selection,
 * invitations and action-bar refresh.
 */
package com.fenlenix.enlib;

public interface GraphListener {
    boolean isReady();

    void showSignInDialog();

    void onPageSelected(int nodeId, String nodeName);

    void sendInvitation();

    void updateActionBar();

    void onSignInClicked();

    boolean isSignedIn();
}
