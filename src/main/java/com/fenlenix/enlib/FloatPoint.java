/*
 * Mutable pair of float coordinates, read and written directly; the no-argument constructor leaves
 * both at 0.
 */
package com.fenlenix.enlib;

final class FloatPoint {
    float x;
    float y;

    @Override
    public final String toString() {
        return "Point [x=" + this.x + ", y=" + this.y + "]";
    }

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPoint() {
    }
}
