/*
 * Adds nothing to AbstractReloadableContentFragment; subclasses get all reload behaviour from it.
 */
package de.fenvovex.spectre.thankslocals.events;

public abstract class AbstractReloadableFilteredEventsFragment<ContentType> extends AbstractReloadableContentFragment<ContentType> {

}
