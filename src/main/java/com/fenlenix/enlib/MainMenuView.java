/*
 * Callbacks through which the main menu's greeting, graph and sign-in state are refreshed.
 */
package com.fenlenix.enlib;

public interface MainMenuView {
    void setGreeting(String greeting);
    void updateUI();
    void updateLayout();
    void reloadGraph();
    void setSignedIn(boolean isSignedIn);
}
