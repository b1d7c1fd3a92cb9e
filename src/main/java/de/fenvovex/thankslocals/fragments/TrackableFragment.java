/*
 * Base fragment that logs creation under the subclass's tag and records a screen view for the
 * subclass's screen name on each onCreate.
 */
package de.fenvovex.thankslocals.fragments;

import android.os.Bundle;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;

abstract public class TrackableFragment extends NavigableFragment
{
	protected abstract String	getTAG();
	protected abstract TrackingContract.SCREENS	getScreenName();

	@Override
	public void	onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		BaseLog.d(getTAG(), "onCreate()");
		TrackerFactory.getInstance().trackScreen("", getScreenName());
	}
}
