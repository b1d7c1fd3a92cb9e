/*
 * Immutable horizontal placement of one item, in pixels: its left position x and its width, as
 * computed by TimetableViewCalculator.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

public class TimetableItemGeometry {
    private final int width;
    private final int x;

    public TimetableItemGeometry(int width, int x) {
        this.width = width;
        this.x = x;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }
}
