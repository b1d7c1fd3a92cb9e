/*
 * Shows and drives the shared Radio singleton's playback through one play/stop button, an info
 * text and a progress bar. onCreateView gives the radio its stream URL from the arguments and
 * wires the button, whose action depends on the radio's current state. While resumed, the fragment
 * is registered as the radio's UI, so state changes reach onStateChange. That method reposts them
 * to the main thread, where updateView turns each state into widget visibility and text. onResume
 * also starts initialization when the radio is still idle.
 */
package de.fenvovex.thankslocals.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.database.EntryPointManager;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;
import de.fenvovex.thankslocals.util.Radio;

import io.realm.Realm;

public class RadioFragment extends NavigableFragment implements Radio.RadioUI
{
	private static final String TAG = "RadioFragment";

	private ImageView mPlayButton;
	private TextView mRadioInfoText;
	/**
	 * Taken from the singleton, so the playback state outlives this fragment and is shared with
	 * every other holder of the instance.
	 */
	private Radio radio = Radio.getInstance();
	private ProgressBar progressBar;

	/**
	 * Each branch sets the visibility of all three widgets, so nothing from an earlier state's
	 * layout stays visible; idle leaves the info view showing whatever text it last had.
	 */
	private void		updateView(final Radio.RadioState newState)
	{
		switch (newState)
		{
			case idle:
			{
				mRadioInfoText.setVisibility(View.VISIBLE);
				mPlayButton.setBackgroundResource(R.drawable.ic_play_circle_selector);
				mPlayButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
			break;

			case initializing:
			{
				mRadioInfoText.setText(R.string.initialize);
				mRadioInfoText.setVisibility(View.VISIBLE);
				mPlayButton.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
			break;

			case buffering: //	buffering
			{
				mRadioInfoText.setText(R.string.buffering);
				progressBar.setVisibility(View.VISIBLE);
				mRadioInfoText.setVisibility(View.VISIBLE);
				mPlayButton.setVisibility(View.INVISIBLE);
			}
			break;

			case initialized: //	initialization complete and ready to play
			case paused:
			case stopped:
			{
				mRadioInfoText.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				mPlayButton.setVisibility(View.VISIBLE);
				mPlayButton.setBackgroundResource(R.drawable.ic_play_circle_selector);
			}
			break;

			case playing:
			{
				mPlayButton.setBackgroundResource(R.drawable.ic_stop_circle_selector);
				mRadioInfoText.setVisibility(View.INVISIBLE);
				mPlayButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
			break;

			case stoppedOnConnectionChange:
			{
				mRadioInfoText.setText(R.string.connection_changed);
				mRadioInfoText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				mPlayButton.setBackgroundResource(R.drawable.ic_play_circle_selector);
				mPlayButton.setVisibility(View.VISIBLE);
			}
			break;

			// Error states keep the play button visible so the user can retry. For example, a
			// no_url reason shows the entry-point error text, and a tap then reaches the error
			// branch of the click listener, which looks the URL up again.
			case error:
			{
				// Reads the reason from the singleton directly, the same instance the radio field
				// holds.
				switch (Radio.getInstance().getErrorReason())
				{
					case no_connection:
					{
						mRadioInfoText.setText(R.string.no_internet_error);
						mRadioInfoText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						mPlayButton.setBackgroundResource(R.drawable.ic_play_circle_selector);
						mPlayButton.setVisibility(View.VISIBLE);
					}
					break;

					case no_url:
					{
						mRadioInfoText.setText(R.string.no_entrypoint_error);
						mRadioInfoText.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						mPlayButton.setBackgroundResource(R.drawable.ic_play_circle_selector);
						mPlayButton.setVisibility(View.VISIBLE);
					}
					break;

					default:
					{
						mRadioInfoText.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						mPlayButton.setBackgroundResource(R.drawable.ic_play_circle_selector);
						mPlayButton.setVisibility(View.VISIBLE);
					}
				}
			}
			break;

			default:
			{
				BaseLog.e(TAG, "Unsupported radio state: " + newState);
			}
		}
	}

	@Override
	public View	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.RADIO);

		View view = inflater.inflate(R.layout.fragment_radio, container, false);

		//	Setup Views
		mRadioInfoText = (TextView) view.findViewById(R.id.radio_info_text);
		progressBar = (ProgressBar) view.findViewById(R.id.radioProgressBar);
		mPlayButton = (ImageView) view.findViewById(R.id.playButton);

		// Missing arguments, a "NoUrl" flag set to true, or a missing "EXTRA_URL" all clear the
		// radio's URL, so none from an earlier screen is kept.
		Bundle				extras = getArguments();
		final String		url = (extras != null) ? extras.getString("EXTRA_URL") : null;

		//	Verifying fragment arguments
		if ((extras == null) || extras.getBoolean("NoUrl", false) || (url == null))
		{
			BaseLog.w(TAG, "RadioActivity created with NO_URL parameter.");
			radio.setUrl(null);
		}
		else
			radio.setUrl(url);

		//	Setup radio button
		mPlayButton.setVisibility(View.INVISIBLE);
		mPlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The action is chosen from the radio's state at tap time rather than from the
				// icon shown, so a stale view still triggers only what the current state allows.
				Radio.RadioState		state = radio.getState();

				switch (state)
				{
					case paused:
					case initialized:
						radio.start();
						break;

					case error:
					case stoppedOnConnectionChange:
					case stopped:
					{
						//	Try start radio again
						try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance())
						{
							Link		link = EntryPointManager.getExternalContent(realm, "radio");

							if (link != null)
								radio.setUrl(link.getHref());
						}
						radio.init(true);
					}
					break;

					case playing:
						radio.stop();
						break;

					// Idle, initializing and buffering land here; the button is hidden in those
					// states, so a tap is only logged.
					default:
						BaseLog.e(TAG, "Radio button pressed when radio in state " + state);
				}
			}
		});

		return (view);
	}

	@Override
	public void	onPause()
	{
		super.onPause();

		// While paused, no state changes are delivered; onResume redraws from the current state to
		// catch up.
		radio.removeRadioUI(this);
	}

	@Override
	public void	onResume()
	{
		super.onResume();

		//	Register us
		radio.setRadioUI(this);


		//	Update the view
		updateView(radio.getState());

		//	Starting new
		if (radio.getState() == Radio.RadioState.idle)
			radio.init(false);
	}

	@Override
	public void	onStateChange(final Radio.RadioState newState)
	{
		BaseLog.d(TAG, "onStateChange(" + newState + ")");

		// Posting to the main looper keeps updateView on the UI thread, whichever thread reports
		// the change.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				updateView(newState);
			}
		});
	}
}
