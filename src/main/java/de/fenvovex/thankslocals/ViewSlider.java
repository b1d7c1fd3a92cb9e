/*
 * Slides a view vertically over its parent through translationY to one of three positions: hidden
 * below the parent, collapsed so that only the height of collapsedViews shows, or expanded at
 * zero. Positions depend on laid-out heights, so the constructor waits for the first draw, snaps
 * to the initial state, and then animates to any state set in the meantime.
 */
package de.fenvovex.thankslocals;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.thankslocals.util.Utilities;

public class ViewSlider {
	public enum State{HIDDEN, COLLAPSED, EXPANDED};

	private State state;
	private final View collapseableView;
	private final View[] collapsedViews;
	private final long duration;
	private final View parent;
	private boolean initialized = false;

	public ViewSlider(View collapseableView, View[] collapsedViews, View parent, State initialState, long duration) {
		this.collapseableView = collapseableView;
		this.collapsedViews = collapsedViews;
		this.parent = parent;
		this.duration = duration;
		this.state = initialState;
		Utilities.onViewDrawn(collapseableView, new Utilities.onViewDrawnHandler() {
			@Override
			public void onDraw(View v) {
				BaseLog.d("ViewSlider", "onDraw()");
				// Saves any state set before the first draw, so it can be replayed after the snap
				// to the initial state.
				ViewSlider.State currentState = state;
				state=initialState;
				update(false);
				initialized = true;
				if(currentState !=state){
					setState(currentState, true);
				}
			}
		});
	}

	private void collapse(boolean animate) {
		// Example: a parent 1000 px high with collapsed views of 100 and 50 px gives a translation
		// of 850, leaving 150 px visible.
		int toCollapseY = parent.getHeight();
		for (View view: collapsedViews) {
			toCollapseY -= view.getHeight();
		}
		moveToY(toCollapseY , animate);
	}

	private void expand(boolean animate) {
		moveToY(0, animate);
	}

	private void hide(boolean animate) {
		moveToY(parent.getHeight(), animate);
	}

	private void moveToY(int y, boolean animate) {
		if(animate) {
			collapseableView.animate()
					.setDuration(duration)
					.translationY(y)
					.setInterpolator(new DecelerateInterpolator())
					.start();
		} else {
			collapseableView.setTranslationY(y);
		}
	}

	private void update(boolean animate) {
		BaseLog.d("ViewSlider", "update(" + animate + ") state is " + state);
		switch (state) {
			case HIDDEN:
				hide(animate);
				break;
			case COLLAPSED:
				collapse(animate);
				break;
			case EXPANDED:
				expand(animate);
				break;
		}
	}

	public State getState() {
		return state;
	}

	public void setState(State state, boolean animate) {
		BaseLog.d("ViewSlider", "setState(" + state + "," + animate + ") old state is " + this.state);
		this.state = state;
		// Before the first draw an animated change only records the state for the draw handler to
		// replay, while a non-animated one is applied at once.
		if(!animate || initialized){
			update(animate);
		}
	}
}
