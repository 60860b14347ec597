package com.fenlenix.enlib;

/**
 * Callbacks a graph screen reports to; onPageSelected receives a node id and that node's name.
 */
public interface GraphListener {
    boolean isReady();

    void onDismiss();

    void onPageSelected(int i, String str);

    void onRefresh();

    void updateActionBar();

    void onSignInClicked();

    boolean isSignedIn();
}
