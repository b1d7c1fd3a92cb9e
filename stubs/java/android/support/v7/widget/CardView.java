// Stand-in for the support library's CardView: a FrameLayout drawn as a rounded card (2dp corners
// and 2dp elevation to start with) in its background colour, white by default.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the support class, app:cardBackgroundColor, cardCornerRadius and cardElevation in
        // XML are not read here.
        card.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE);
        float dp = getResources().getDisplayMetrics().density;
        card.setCornerRadius(2 * dp);
        setBackground(card);
        setElevation(2 * dp);
        setClipToOutline(true);
    }

    public float getCardElevation() {
        return getElevation();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    /** The shadow needs no room reserved beside the card here, so a maximum changes nothing. */
    public void setMaxCardElevation(float maxElevation) {
    }

    public float getRadius() {
        return card.getCornerRadius();
    }

    public void setRadius(float radius) {
        card.setCornerRadius(radius);
    }
}
