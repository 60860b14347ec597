/*
 * Integer ids of the raw resources about, graph and gtm_analytics.
 */
package com.fenlenix.enlib;

public final class RawIds
{
    public static final int about = 2131099648;
    public static final int graph = 2131099649;
    public static final int gtm_analytics = 2131099650;
}
