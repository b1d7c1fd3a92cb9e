/*
 * Shows the bundled asset index.html in a WebView inside an AlertDialog with an OK button.
 * WebClient runs JavaScript after each page load to remove the page's first h1, which needs
 * JavaScript enabled. Link clicks are intercepted: http links while neither mobile nor WLAN is
 * active produce a toast instead of loading, and a URL holding comma-separated URLs loads only its
 * first part.
 */
package de.fenvovex.thankslocals;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.Utilities;

public class LicenseDialog extends DialogFragment{

	public static LicenseDialog newInstance(){
		return new LicenseDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Load webview html
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		WebView webView = (WebView)layoutInflater.inflate(R.layout.license_dialog, null);
		// Replaced by the anonymous client below, which extends WebClient and so keeps the h1
		// removal.
		webView.setWebViewClient(new WebClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/index.html");

		// webview settings, managing clicks on links
		webView.setWebViewClient(new WebClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// toast and return true if http link and no connection
				if (url.startsWith("http") && !Utilities.isMobileActiv(getActivity()) && !Utilities.isWlanActiv(getActivity())) {
					Toast.makeText(getActivity(), R.string.no_internet_error, Toast.LENGTH_LONG).show();
					return true;
				}

				// return true if the url contains several comma separated urls, loading only the first one
				String[] splitUrls = url.split(",");
				if(splitUrls.length > 1){
					BaseLog.w("LicenseDialog", "shouldOverrideUrlLoading(): Found url containing more than one url, using " + splitUrls[0] + " instead of " + url);
					view.loadUrl(splitUrls[0]);
					return true;
				}

				// Returning the default lets the WebView load the URL itself.
				return super.shouldOverrideUrlLoading(view, url);

			}
		});

		//show dialog
		return new AlertDialog.Builder(getActivity(), android.support.design.R.style.Theme_AppCompat_Light_Dialog_Alert)
			.setTitle(R.string.pref_title_licences)
			.setView(webView)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}

	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			view.loadUrl("javascript:(function() { document.getElementsByTagName(\"h1\")[0].parentNode.removeChild(document.getElementsByTagName(\"h1\")[0]);})()");
		}
	}
}
