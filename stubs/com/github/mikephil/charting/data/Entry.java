package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry (the library is served only from JitPack): one chart point,
 * an x position and a y value held in memory.
 */
public class Entry {
    private float x;
    private float y;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
