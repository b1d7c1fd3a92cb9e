package de.fenvovex.spectre.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageButton;

/**
 * An image button that stays checked or unchecked; a click toggles it. Like a CompoundButton,
 * every change of the state is reported to the listener (with a null button) and shows in the
 * drawable state as state_checked.
 */
public class ToggleImageButton extends ImageButton implements Checkable {
	private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

	private boolean checked;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		// Toggling before super.performClick lets click listeners already read the new state.
		toggle();
		return super.performClick();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change refreshes and notifies, so setting the current value again is silent.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			if (onCheckedChangeListener != null) {
				// There is no CompoundButton to pass; listeners must not use the first argument.
				onCheckedChangeListener.onCheckedChanged(null, checked);
			}
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved for state_checked, which mergeDrawableStates writes into this
		// array.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
	}
}
