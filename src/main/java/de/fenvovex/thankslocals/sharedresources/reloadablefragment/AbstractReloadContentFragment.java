package de.fenvovex.thankslocals.sharedresources.reloadablefragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.sharedresources.FavoriteFragment;

import java.util.concurrent.RejectedExecutionException;

/**
 * Abstraktes Fragment für die Anzeige von Inhalt, der erneut geladen werden kann.
 *
 */
public abstract class AbstractReloadContentFragment<FavoriteType> extends
		Fragment implements FavoriteFragment,
		ReloadContentTaskFactory<FavoriteType>, ReloadableContentView<FavoriteType> {
	/**
	 * view to show while updating, may be <code>null</code>
	 */
	private View loadingIndicator;

	private View contentView, errorView;

	/**
	 * refresh finished handler, <code>null</code> in case no refreshing running
	 */
	private RefreshFinishedHandler refreshFinishedHandler;


    /**
     * The layout must contain the content and error views, because the show methods below use them
     * without a null check. Only the loading indicator is optional.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(getLayoutId(), container, false);

		if (v != null) {
			if (getLoadingIndicatorId() != null) {
				this.loadingIndicator = v.findViewById(getLoadingIndicatorId());
			}

			this.contentView = v.findViewById(getContentViewId());
			this.errorView = v.findViewById(getErrorViewId());
		}

		return v;
	}

	protected abstract int getLayoutId();

	protected abstract Integer getLoadingIndicatorId();

	protected abstract int getContentViewId();

	protected abstract int getErrorViewId();

	/**
	 * A later refresh replaces the stored handler, so only the newest caller is notified.
	 */
	public void refresh(RefreshFinishedHandler handler) {
		this.refreshFinishedHandler = handler;

		showLoadingIndicator();

		// Update task ausführen
		try {
			// This fragment acts both as the task factory and as the view the task reports to.
			getReloadContentTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (RejectedExecutionException e) {
            BaseLog.w("AbstractFavFragment",
                    "Failed to enqueue update task.", e);
            // The executor's queue is full. Going to the error state also ends the refresh, so the
            // handler still gets its callback, with error set to true.
            showError();
        }
    }

    @Override
	public void setContent(FavoriteType content) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}

		// Visibility is switched before showContent, so the subclass fills a content view that is
		// already visible.
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);

		showContent(content);

		finishRefresh(false);
	}

	/**
	 * Zeigt den Favoritenlisteninhalt an.
	 * <p>
	 * Diese Methode kann gegebenfalls UI Elemente modifizieren.
	 *
	 * @param content Das geladene Objekt
	 */
	protected abstract void showContent(FavoriteType content);

    @Override
	public void showError() {
		// INVISIBLE rather than GONE keeps the content view's space in the layout.
		contentView.setVisibility(View.INVISIBLE);

		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}

		errorView.setVisibility(View.VISIBLE);

		finishRefresh(true);
	}

	/**
	 * Zeigt den Ladebildschirm an.
	 */
	public void showLoadingIndicator() {
		contentView.setVisibility(View.INVISIBLE);

		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}

		errorView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Beendet den Refresh und ruft ggf. den Refresh-Finished-Handler.
	 */
	private void finishRefresh(boolean error) {
		// The field is cleared before the handler runs. That way, a handler that starts a new
		// refresh keeps its new handler instead of losing it here.
		RefreshFinishedHandler handler = refreshFinishedHandler;

		refreshFinishedHandler = null;

		if (handler != null) {
			handler.refreshFinished(this, error);
		}
	}
}
