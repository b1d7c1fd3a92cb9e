/*
 * Lets a pull gesture on a SwipeRefreshLayout start a reload, using that layout's spinner as the
 * loading indicator. A pull calls refresh with this fragment as handler, so the base class later
 * calls refreshFinished, which stops the spinner. The layout must be bound in onCreateView before
 * refresh runs.
 */
package de.fenvovex.thankslocals.sharedresources.reloadablefragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.thankslocals.sharedresources.FavoriteFragment;

public abstract class AbstractSwipeReloadContentFragment<ContentType> extends AbstractReloadContentFragment<ContentType> implements FavoriteFragment.RefreshFinishedHandler {

	/**
	 * view to show while updating
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass runs first, so the content and error views are bound before the swipe
		// layout is looked up.
		View v = super.onCreateView(inflater, container, savedInstanceState);

		if (v != null) {
			swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(getSwipeRefreshLayoutId());
			swipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							refresh(AbstractSwipeReloadContentFragment.this);
						}
					});
		}

		return v;
	}

	protected abstract int getSwipeRefreshLayoutId();

	@Override
	protected Integer getLoadingIndicatorId() {
		return null;
	}

	@Override
	public void refresh(RefreshFinishedHandler handler) {
		// RefreshLayout anweisen, dass jetzt ein refresh stattfindet
		swipeRefreshLayout.setRefreshing(true);

		super.refresh(handler);
	}

	@Override
	public void refreshFinished(FavoriteFragment fragment, boolean failure) {
		// RefreshLayout anweisen, dass der refresh beendet ist
		swipeRefreshLayout.setRefreshing(false);
	}

}
