package de.fenvovex.thankslocals.appbar;

/**
 * Owner of the app bar's switch: its first state and what a toggle does.
 */
public interface AppBarSwitchController {
    /**
     * Read once when the switch is built, before any toggle is reported.
     */
    boolean isCheckedInitially();

    void onCheckedChanged(boolean isChecked);
}
