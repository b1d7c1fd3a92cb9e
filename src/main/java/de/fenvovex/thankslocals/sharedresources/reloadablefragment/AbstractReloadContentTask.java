package de.fenvovex.thankslocals.sharedresources.reloadablefragment;

import android.os.AsyncTask;

/**
 * Abstrakter Task zur Aktualisierung des Inhalts eines {@link AbstractReloadContentFragment}.
 *
 */
public abstract class AbstractReloadContentTask<ContentType> extends AsyncTask<Void, Void, ContentType> {
	/**
	 * Referenz auf das Interface des Views das die Resultate anzeigt oder eine
	 * Fehlermeldung bei Fehler.
	 */
	private final ReloadableContentView<ContentType> contentView;

	/**
	 * Konstruktor
	 */
	public AbstractReloadContentTask(ReloadableContentView<ContentType> contentView) {
		// The view stays referenced until the task is collected.
		this.contentView = contentView;
	}

	/**
	 * Gibt den View zurück, in dem der Task den geladenen Inhalt anzeigen soll.
	 *
	 * @return Referenz auf {@link ReloadableContentView}
	 */
	protected ReloadableContentView<ContentType> getContentView() {
		return contentView;
	}

	/**
	 * This runs on the UI thread. A null result always means failure, so a loader cannot deliver
	 * null as valid content.
	 */
	@Override
	protected void onPostExecute(ContentType content) {
		super.onPostExecute(content);

		if (content != null) {
			contentView.setContent(content);
		} else {
			contentView.showError();
		}
	}
}
