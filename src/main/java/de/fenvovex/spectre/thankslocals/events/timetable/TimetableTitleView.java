/*
 * Inflates a location title view with a text view and a separate background view, and adds it to
 * the parent. Callers set its text and its size.
 */
package de.fenvovex.spectre.thankslocals.events.timetable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.events.R;

public class TimetableTitleView {
    private final RelativeLayout view;
    private final TextView textView;
    private final View background;

    public TimetableTitleView(ViewGroup parent, LayoutInflater layoutInflater) {
        view = (RelativeLayout) layoutInflater.inflate(R.layout.item_timetable_locationtitle, parent, false);
        textView = (TextView) view.findViewById(R.id.textview_timetable_locationtitle);
        background = view.findViewById(R.id.background_timetable_locationtitle);
        parent.addView(view);
    }

    /**
     * The outer view gets height as both its width and its height, and only the background view
     * receives the width argument.
     */
    public void setSize(int width, int height) {
        view.getLayoutParams().width = height;
        view.getLayoutParams().height = height;
        background.getLayoutParams().width = width;
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
