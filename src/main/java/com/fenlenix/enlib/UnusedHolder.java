/*
 * Empty final class with no members or behavior.
 */
package com.fenlenix.enlib;

public final class UnusedHolder {}
