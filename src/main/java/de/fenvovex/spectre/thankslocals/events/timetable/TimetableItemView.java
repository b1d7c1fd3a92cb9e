/*
 * Inflates one timetable block with a title text view and adds it to the parent. Callers then set
 * its text, its click listener and its pixel box.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.events.R;

public class TimetableItemView {
    private final RelativeLayout view;
    private final TextView textView;

    /**
     * The layout is inflated without attaching so the parent's layout params are applied. addView
     * then attaches it exactly once.
     */
    public TimetableItemView(ViewGroup parent, LayoutInflater layoutInflater) {
        view = (RelativeLayout) layoutInflater.inflate(R.layout.item_timetable_item, parent, false);
        textView = (TextView) view.findViewById(R.id.textview_timetable_title);
        parent.addView(view);
    }

    public void setOnClick(View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

    /**
     * x and y become the left and top margins, while width and height are written into the same
     * params object. The parent must use margin layout params, or the cast fails.
     */
    public void setPosition(int x, int y, int width, int height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.leftMargin = x;
        marginLayoutParams.topMargin = y;
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
