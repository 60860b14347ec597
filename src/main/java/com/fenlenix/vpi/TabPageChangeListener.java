package com.fenlenix.vpi;

import android.support.v4.view.cs;

/**
 * Adds no members; it only names the cs callback type here.
 */
public interface TabPageChangeListener extends cs {}
