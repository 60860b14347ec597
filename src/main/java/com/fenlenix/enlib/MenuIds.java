/*
 * Integer id of the activity_main menu resource.
 */
package com.fenlenix.enlib;

public final class MenuIds
{
    public static final int activity_main = 2131689472;
}
