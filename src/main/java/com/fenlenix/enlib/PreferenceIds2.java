package com.fenlenix.enlib;

public final class PreferenceIds2
{
    /**
     * Single id; its value must stay distinct from the other id tables.
     */
    public static final int preferences = 2131034112;
}
