package de.fenvovex.thankslocals.sharedresources.reloadablefragment;

/**
 * Interface für eine Klasse, welche einen Task für die Aktualisierung erstellen
 * kann.
 *
 */
public interface ReloadContentTaskFactory<ContentType> {

	/**
	 * Gibt einen Task für die Aktualisierung des Views zurück.
	 *
	 * @return {@link AbstractReloadContentTask}
	 */
	public AbstractReloadContentTask<ContentType> getReloadContentTask(
			ReloadableContentView<ContentType> view);
}
