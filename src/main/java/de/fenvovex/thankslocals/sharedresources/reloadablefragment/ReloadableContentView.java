package de.fenvovex.thankslocals.sharedresources.reloadablefragment;

import android.content.Context;

/**
 * For each run, the task calls exactly one of setContent or showError.
 */
public interface ReloadableContentView<ContentType> {
	/**
	 * Wird von {@link AbstractReloadContentTask} zur Übergabe des Contents
	 * verwendet
	 *
	 * @param content Der geladene Inhalt
	 */
	public void setContent(ContentType content);

	/**
	 * Wird von {@link AbstractReloadContentTask} aufgerufen, sobald ein
	 * Fehler eintritt, d.h. kein Inhalt geladen wurde.
	 */
	public void showError();

	public Context getContext();
}
