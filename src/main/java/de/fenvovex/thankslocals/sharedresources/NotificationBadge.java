package de.fenvovex.thankslocals.sharedresources;

import android.view.View;
import android.widget.TextView;

/**
 * This encapsulates the different states of the notification badge in order to easily change its appearance.
 */
public class NotificationBadge {
    /**
     * The badge container; the plus view and the count view are two of its children and only one
     * is shown at a time.
     */
    private final View partial;
    private final TextView plusView;
    private final TextView countView;

    /**
     * This initializes the badge view and binds the state components to internal pointers.
     *
     * @param partial the notification badge view
     */
    public NotificationBadge(View partial) {
        this.partial = partial;
        // Both child views must exist in the partial, or the later setVisibility calls throw
        // NullPointerException.
        this.plusView = (TextView) partial.findViewById(R.id.notification_badge_plus);
        this.countView = (TextView) partial.findViewById(R.id.notification_badge_count);
    }

    /**
     * This sets a new content for the count view, hides the plus view and shows the badge view.
     *
     * @param count the new content for the count view
     */
    public void setText(String count) {
        // Showing a count always hides the plus view and makes the whole badge visible, even when
        // it was hidden before.
        plusView.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
        countView.setText(count);
        partial.setVisibility(View.VISIBLE);
    }

    /**
     * This simply sets whether the partial view is displayed or not.
     *
     * @param visibility the view's new visibility
     */
    public void setVisibility(int visibility) {
        // Only the outer view changes; which child is shown stays as the last setText left it.
        partial.setVisibility(visibility);
    }
}
