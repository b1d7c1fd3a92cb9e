/*
 * Base fragment that shows one of three states for reloadable content: a loading spinner in a
 * swipe-to-refresh layout, the content view, or an error view. A refresh can start from a pull
 * gesture, from onResume, or from the fragment becoming visible again. It runs the task supplied
 * by getReloadContentTask on the thread pool, with this fragment passed as its view, and that view
 * receives the result through setContent or showError. Subclasses supply the layout and view ids
 * and draw the content in showContent. lastRefreshDate, compared with the global filter change
 * time, decides whether a refresh is needed.
 */
package de.fenvovex.spectre.thankslocals.events;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.events.filter.GlobalFilterManager;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadContentTaskFactory;
import de.fenvovex.thankslocals.sharedresources.reloadablefragment.ReloadableContentView;

import java.util.Date;
import java.util.concurrent.RejectedExecutionException;

public abstract class AbstractReloadableContentFragment<ContentType> extends Fragment implements ReloadContentTaskFactory<ContentType>, ReloadableContentView<ContentType> {

    private View contentView;
    private View errorView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a refresh is started, not when it finishes; it is null until the first refresh, and
     * that null makes isRefreshRequired return true.
     */
    private Date lastRefreshDate;

    public Date getLastRefreshDate() {
        return lastRefreshDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the swipe layout is used directly here; the content and error views are
        // null-checked wherever they are touched.
        View view = inflater.inflate(getLayout(), container, false);
        contentView = view.findViewById(getContentViewId());
        swipeRefreshLayout = view.findViewById(getSwipeRefreshLayoutId());
        errorView = view.findViewById(getErrorViewId());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                triggerRefresh();
            }
        });

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments toggled with hide and show are not resumed again, so a filter change made
        // while hidden is picked up here.
        if (hidden == false)
            if (isRefreshRequired()) {
                triggerRefresh();
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfRequired();
    }

    @Override
    public void setContent(ContentType content) {
        BaseLog.d("ReloadableFragment", "setContent");
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            // The content view is made visible before showContent draws into it.
            showContent(content);
        } else {
            BaseLog.w("ReloadableFragment", "No content view to show results!");
        }
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        BaseLog.d("ReloadableFragment", "showError");
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (contentView != null)
            contentView.setVisibility(View.GONE);
        if (errorView != null)
            errorView.setVisibility(View.VISIBLE);
    }

    public void showLoadingIndicator() {
        BaseLog.d("ReloadableFragment", "showLoadingIndicator");
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        if (contentView != null)
            contentView.setVisibility(View.GONE);
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

    public void triggerRefresh() {
        showLoadingIndicator();
        try {
            // Stamped before the task is queued, so a rejected or failing task still counts as a
            // refresh and isRefreshRequired stays false until the global filters change again.
            lastRefreshDate = new Date();
            // If the thread pool refuses the task, the error view replaces the spinner instead of
            // the spinner running on.
            getReloadContentTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (RejectedExecutionException e) {
            showError();
        }
    }

    /**
     * These hooks are package-private, so subclasses must live in this package.
     */
    abstract int getLayout();

    abstract int getContentViewId();

    abstract int getErrorViewId();

    abstract int getSwipeRefreshLayoutId();

    abstract void showContent(ContentType content);

    boolean isRefreshRequired() {
        Date lastGlobalFilterChange = GlobalFilterManager.getLastChangeDate();
        // Example: a last refresh at 10:00 and a filter change at 10:05 gives true; with no
        // recorded filter change, only the very first load is required.
        return getLastRefreshDate() == null || (lastGlobalFilterChange != null && getLastRefreshDate().before(lastGlobalFilterChange));
    }

    private void refreshIfRequired() {
        if (isRefreshRequired()) {
            triggerRefresh();
        }
    }
}
