package de.fenvovex.thankslocals.appbar;

import android.view.View;
import android.widget.CompoundButton;

import de.fenvovex.thankslocals.thanks.R;

/**
 * The switch in the app bar's frame, bound to its controller.
 */
public class AppBarSwitch implements AppBarIcon {
    private final View switchFrame;

    public AppBarSwitch(View switchFrame, final AppBarSwitchController controller) {
        this.switchFrame = switchFrame;
        final CompoundButton button = (CompoundButton) switchFrame.findViewById(R.id.switch_appbar);
        // The listener of an earlier build is dropped first, so setting the state reports nothing.
        button.setOnCheckedChangeListener(null);
        button.setChecked(controller.isCheckedInitially());
        // Attached only after setChecked, so the initial state never reaches the controller and
        // only later changes do.
        button.setOnCheckedChangeListener((view, isChecked) -> controller.onCheckedChanged(isChecked));
    }

    @Override public void show() {
        switchFrame.setVisibility(View.VISIBLE);
    }

    @Override public void hide() {
        // GONE, so the frame takes no space while hidden.
        switchFrame.setVisibility(View.GONE);
    }
}
