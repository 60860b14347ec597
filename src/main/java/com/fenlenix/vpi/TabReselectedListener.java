package com.fenlenix.vpi;

/**
 * Declares no methods; it serves only as the type of indicator.tabReselectedListener.
 */
public interface TabReselectedListener {
}
