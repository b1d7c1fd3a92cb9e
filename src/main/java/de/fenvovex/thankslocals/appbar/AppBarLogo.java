/*
 * Shows and hides the logo view found in the app bar's layout; hiding uses GONE, so the logo gives
 * up its space instead of leaving a blank gap.
 */
package de.fenvovex.thankslocals.appbar;

import android.view.View;

import de.fenvovex.thankslocals.thanks.R;

/**
 * The logo inside the app bar's layout.
 */
public class AppBarLogo implements AppBarIcon {
    private final View logo;

    public AppBarLogo(View appBarView) {
        logo = appBarView.findViewById(R.id.appbar_logo);
    }

    @Override public void show() {
        logo.setVisibility(View.VISIBLE);
    }

    @Override public void hide() {
        logo.setVisibility(View.GONE);
    }
}
