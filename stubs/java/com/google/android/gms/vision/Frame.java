// Stand-in for Play services' vision Frame: one camera image as ARGB pixels.
package com.google.android.gms.vision;

public final class Frame {
    private final int[] argb;
    private final int width, height;

    Frame(int[] argb, int width, int height) {
        this.argb = argb;
        this.width = width;
        this.height = height;
    }

    public int[] getArgb() {
        return argb;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
