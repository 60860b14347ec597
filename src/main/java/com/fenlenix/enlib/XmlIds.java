/*
 * Integer id of the preferences XML resource.
 */
package com.fenlenix.enlib;

public final class XmlIds
{
    public static final int preferences = 2131034112;
}
