/*
 * Switches a summary card between an expanded and a collapsed look. It does this by moving the
 * card between its original parent and a separate container, and by animating its margins,
 * elevation, corner radius, lower box height and shadow height over 200 ms. The first setExpanded
 * call records the expanded values. Later calls animate back to those values, or down to zero when
 * collapsing.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

public class EventDetailsBoxAnimator {

    private final CardView summaryView;
    private final GridLayout lowerBox;
    private final ViewGroup contractedParent;
    private final ViewGroup parent;
    private final View shadow;

    /**
     * -1 marks a value not yet captured; init fills each field once.
     */
    private int leftMargin = -1;
    private int rightMargin = -1;
    private float cardElevation = -1;
    private int lowerBoxHeight = -1;
    private float y = -1;
    private float cornerRadius = -1;
    /**
     * Starts true, so the card is taken to be expanded, and only a request to collapse changes
     * anything at first.
     */
    private boolean isExpanded = true;


    /**
     * The original parent is read here, so the card must already be attached; it is where the card
     * returns when expanded.
     */
    EventDetailsBoxAnimator(final CardView summaryView, final ViewGroup contractedParent) {
        this.summaryView = summaryView;
        this.lowerBox = (GridLayout) summaryView.findViewById(R.id.summary_view_lowerbox);
        this.contractedParent = contractedParent;
        this.parent = (ViewGroup) summaryView.getParent();
        this.shadow = summaryView.findViewById(R.id.summary_view_shadow);
    }

    /**
     * A field is read only while it is still negative. The values seen on the first call, made
     * while the card is still expanded, therefore stay fixed, and later calls change nothing here.
     */
    private void init() {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) summaryView.getLayoutParams();

        if (leftMargin < 0) {
            leftMargin = layoutParams.leftMargin;
        }

        if (rightMargin < 0) {
            rightMargin = layoutParams.rightMargin;
        }

        if (cardElevation < 0) {
            cardElevation = summaryView.getCardElevation();
        }

        if (lowerBoxHeight < 0) {
            lowerBoxHeight = lowerBox.getHeight();
        }

        if (y < 0) {
            y = summaryView.getY();
        }

        if (cornerRadius < 0) {
            cornerRadius = summaryView.getRadius();
        }
    }

    // Linear step from one value toward the other, truncated to a whole number
    private float interpolate(final float originalFrom, final float originalTo, final float interpolatedTime) {
        // Worked example: from 16 to 0 at time 0.3, diff is 16, so 16 - 4.8 = 11.2, which
        // truncates to 11. Elevation and corner radius therefore also move in whole steps.
        final float diff = Math.abs(originalFrom - originalTo);

        return (int) (originalFrom < originalTo ? originalFrom + diff * interpolatedTime : originalFrom - diff * interpolatedTime);
    }

    private void setMargins(final float l, final float r, final float cv, final int boxHeight, final float cR, final int shadowHeight) {
        // Any running animation is stopped, so the start values read below are the views' current
        // values, which may be partway through an earlier toggle.
        summaryView.clearAnimation();

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
        final int start_l = layoutParams.leftMargin;
        final int start_r = layoutParams.rightMargin;
        final float start_cE = summaryView.getCardElevation();
        final int start_lowerbox = lowerBox.getHeight();
        final float start_cornerRadius = summaryView.getRadius();
        final int start_shadow = shadow.getHeight();

        // Each frame computes every property afresh from its captured start value toward its
        // target, so the frames do not build on each other.
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) summaryView.getLayoutParams();
                layoutParams.leftMargin = (int) interpolate(start_l, l, interpolatedTime);
                layoutParams.rightMargin = (int) interpolate(start_r, r, interpolatedTime);
                summaryView.setLayoutParams(layoutParams);


                final float cardElevation = interpolate(start_cE, cv, interpolatedTime);
                summaryView.setCardElevation(cardElevation);
                summaryView.setMaxCardElevation(cardElevation);

                final int lowerboxh = (int) interpolate(start_lowerbox, boxHeight, interpolatedTime);

                // The lower box gets new LinearLayout parameters that keep only its current width;
                // its height is the interpolated value.
                final LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(lowerBox.getLayoutParams().width, lowerboxh);

                lowerBox.setLayoutParams(params);

                final float cornerRadius = interpolate(start_cornerRadius, cR, interpolatedTime);
                summaryView.setRadius(cornerRadius);

                final int shadowh = (int) interpolate(start_shadow, shadowHeight, interpolatedTime);

                final LinearLayout.LayoutParams shadowparams =
                        new LinearLayout.LayoutParams(shadow.getLayoutParams().width, shadowh);
                shadow.setLayoutParams(shadowparams);
            }
        };

        anim.setDuration(200);

        summaryView.startAnimation(anim);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {

        init();

        // Expanding moves the card back to its original parent and animates it to the captured
        // values, with the shadow shrinking to 0.
        if (expanded && !isExpanded()) {
            isExpanded = true;

            ((ViewGroup) summaryView.getParent()).removeView(summaryView);

            parent.addView(summaryView);

            setMargins(leftMargin, rightMargin, cardElevation, lowerBoxHeight, cornerRadius, 0);

            return;
        }

        // Collapsing moves the card into the contracted container and animates margins, elevation,
        // lower box height and radius to 0, while the shadow grows to 5 pixels. A request for the
        // state the card is already in does nothing.
        if (!expanded && isExpanded()) {
            isExpanded = false;

            ((ViewGroup) summaryView.getParent()).removeView(summaryView);
            contractedParent.addView(summaryView);

            setMargins(0, 0, 0, 0, 0, 5);
        }
    }
}
