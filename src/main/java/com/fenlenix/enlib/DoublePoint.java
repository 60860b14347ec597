/*
 * Mutable pair of double coordinates, read and written directly; the no-argument constructor
 * leaves both at 0.
 */
package com.fenlenix.enlib;

final class DoublePoint {
    double x;
    double y;

    @Override
    public final String toString() {
        return "Point [x=" + this.x + ", y=" + this.y + "]";
    }

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public DoublePoint() {
    }
}
