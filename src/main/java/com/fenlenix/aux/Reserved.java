/*
 * Empty final class with no members or behavior.
 */
package com.fenlenix.aux;

public final class Reserved
{
}
