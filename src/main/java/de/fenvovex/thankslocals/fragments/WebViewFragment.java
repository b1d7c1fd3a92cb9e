/*
 * Shows a web page inside a swipe-to-refresh layout, with an info text for missing connectivity or
 * a missing URL. The URL comes from the "EXTRA_URL" argument; when it is absent, a refresh looks
 * up the "news" entry-point link and caches it. The hasContent flag, set once any page finishes
 * loading, decides whether later errors appear as a toast over the page or in the info text. Links
 * tapped in the page open outside the fragment through a view intent.
 */
package de.fenvovex.thankslocals.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;
import de.fenvovex.thankslocals.util.Utilities;

import io.realm.Realm;

public class WebViewFragment extends Fragment
{
	private WebView					mWebView;
	private SwipeRefreshLayout		mySwipeRefreshLayout;
	private String					mUrl;
	private TextView				infoTextView;
	/**
	 * Kept from onAttach and used as the context for connectivity checks and toasts.
	 */
	private AppCompatActivity		parent;
	/**
	 * Becomes true on the first finished page and is never reset, so from then on errors only show
	 * as toasts.
	 */
	private boolean					hasContent = false;

	@Override
	public void	onAttach(Context context)
	{
		super.onAttach(context);

		// Only AppCompatActivity hosts are accepted; any other context throws.
		if ((context instanceof AppCompatActivity) == false)
			throw new IllegalStateException("Can attach WebViewFragment only to AppCompatActivities");

		parent = (AppCompatActivity) context;
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		BaseLog.d("WebViewActivity", "onCreate()");
		TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.NEWS);

		Bundle		bundle = getArguments();

		// Without arguments mUrl stays null, and the first load shows the entry-point error.
		if (bundle != null)
			mUrl = bundle.getString("EXTRA_URL");
	}

	@Override
	public View	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View	view = inflater.inflate(R.layout.fragment_web_view, container, false);

		//	Set up views
		mWebView = (WebView) view.findViewById(R.id.web_view);
		mySwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.web_view_refresh_layout);
		infoTextView = (TextView) view.findViewById(R.id.web_info_text);
		infoTextView.setVisibility(View.GONE);

		final Context		parent = this.parent;

		//	Setting up refresh listener
		mySwipeRefreshLayout.setOnRefreshListener(() -> {
			infoTextView.setVisibility(View.GONE);

			//	No internet connection
			if (!Utilities.isMobileActiv(parent) && !Utilities.isWlanActiv(parent))
			{
				infoTextView.setText(R.string.no_internet_error);
				//	Already some content so just make a toast
				if (hasContent)
					Toast.makeText(parent, R.string.no_internet_error, Toast.LENGTH_LONG).show();
				else
					infoTextView.setVisibility(View.VISIBLE);
				mySwipeRefreshLayout.setRefreshing(false);
				return;
			}

			//	Loading content
			if (mUrl == null)
			{
				try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance())
				{
					Link		link = EntryPointManager.getExternalContent(realm, "news");

					if (link != null)
					{
						mUrl = link.getHref();
						mWebView.loadUrl(mUrl);
					}
					else
					{
						if (hasContent)
							Toast.makeText(parent, R.string.no_entrypoint_error, Toast.LENGTH_LONG).show();
						else
						{
							infoTextView.setText(R.string.no_entrypoint_error);
							infoTextView.setVisibility(View.VISIBLE);
						}
						mySwipeRefreshLayout.setRefreshing(false);
					}
				}
			}
			else
				mWebView.loadUrl(mUrl);
		});

		if (!Utilities.isMobileActiv(parent) && !Utilities.isWlanActiv(parent))
		{
			infoTextView.setText(R.string.no_internet_error);
			infoTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			// The initial load uses only the argument URL; the database lookup happens only on a
			// swipe refresh.
			if (mUrl != null)
			{
				mWebView.loadUrl(mUrl);
				infoTextView.setVisibility(View.GONE);
			}
			else
			{
				infoTextView.setText(R.string.no_entrypoint_error);
				infoTextView.setVisibility(View.VISIBLE);
			}
		}

		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void	onPageFinished(WebView view, String url)
			{
				mySwipeRefreshLayout.setRefreshing(false);
				hasContent = true;
			}


			@Override
			public void	onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				super.onReceivedSslError(view, handler, error);

				// Unlisted primary error codes keep this label in the log line.
				String		errorReason = "Unknown error code";

				switch (error.getPrimaryError())
				{
					case SslError.SSL_DATE_INVALID:
						errorReason = "Date invalid";
					break;
					case SslError.SSL_EXPIRED:
						errorReason = "Expired";
					break;
					case SslError.SSL_IDMISMATCH:
						errorReason = "Id mismatch";
					break;
					case SslError.SSL_INVALID:
						errorReason = "SSL invalid";
					break;
					case SslError.SSL_NOTYETVALID:
						errorReason = "Not yet valid";
					break;
					case SslError.SSL_UNTRUSTED:
						errorReason = "Untrusted";
					break;
				}

				BaseLog.e("WebViewActivity", "Received ssl error from url " + error.getUrl() + ": " + errorReason + "\n" + error.toString());
			}


			@Override
			public boolean	shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every navigation inside the page is handed to a view intent, and returning true
				// keeps the WebView from loading it, so only the loadUrl calls render in place.
				Intent		intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;
			}
		});

		return (view);
	}
}
