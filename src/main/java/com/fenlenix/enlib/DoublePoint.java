package com.fenlenix.enlib;

final class DoublePoint {
    double x;
    double y;

    @Override
    public final String toString() {
        return "Point [x=" + this.x + ", y=" + this.y + "]";
    }

    public DoublePoint(double d, double d2) {
        this.x = d;
        this.y = d2;
    }

    /**
     * Both coordinates stay at 0.0.
     */
    public DoublePoint() {
    }
}
