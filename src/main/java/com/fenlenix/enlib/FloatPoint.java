package com.fenlenix.enlib;

final class FloatPoint {
    float x;
    float y;

    @Override
    public final String toString() {
        return "Point [x=" + this.x + ", y=" + this.y + "]";
    }

    public FloatPoint(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    /**
     * Both coordinates stay at 0.0f.
     */
    public FloatPoint() {
    }
}
