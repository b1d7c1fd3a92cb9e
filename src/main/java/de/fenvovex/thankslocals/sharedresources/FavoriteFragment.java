package de.fenvovex.thankslocals.sharedresources;

/**
 * This interface is implemented by fragments that show favorite objects, e.g. venue or voucher.
 */
public interface FavoriteFragment {
    /**
     * This is notified when a {@link FavoriteFragment} has finished refreshing its favorites.
     */
    interface RefreshFinishedHandler {
        /**
         * This is called when the refresh of the favorites has finished.
         *
         * @param fragment  the fragment whose refresh has finished
         * @param failure   {@code true} if the refresh of the collection failed
         */
        void refreshFinished(FavoriteFragment fragment, boolean failure);
    }
}
