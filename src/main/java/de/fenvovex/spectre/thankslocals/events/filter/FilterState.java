package de.fenvovex.spectre.thankslocals.events.filter;

/**
 * Only ENABLED counts as active when GlobalFilterManager collects filters.
 */
public enum FilterState {
    /**
     * The filter is enabled and active, i.e. it's restricting the results.
     */
    ENABLED,

    /**
     * The filter is still being activated.
     *
     * This is basically DISABLED on steroids: The filter isn't active. However, the filter might become active very soon
     * so that it's a good idea to tell the user that the filter is in some intermediate state.
     */
    LOADING,

    /**
     * The filter isn't active and can't be active.
     * This means that even after loading new data, the filter will still be disabled.
     *
     * For example, a location filter without any transport option will be disabled while its loading state is ERROR.
     */
    DISABLED,

    /**
     * The filter is in an invalid state so that it cannot be used at the moment.
     * It might be possible to activate the filter once the issue is resolved (e.g. by the user).
     *
     * Example: A location could have been turned on for the filter but is unavailable.
     *
     * Note that this state should not be used to indicate retrieving data but only for internal errors of the filter.
     */
    ERROR
}
