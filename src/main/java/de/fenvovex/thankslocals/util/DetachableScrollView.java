/*
 * A ScrollView whose scrolling can be switched on and off at runtime through setScrollable. While
 * switched off, it stops taking touches away from its children and does not start a gesture of its
 * own.
 */
package de.fenvovex.thankslocals.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DetachableScrollView extends ScrollView {
    private boolean scrollable = true;

    public DetachableScrollView(Context context) {
        super(context);
    }

    public DetachableScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DetachableScrollView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public boolean onInterceptTouchEvent(MotionEvent event){
        // Returning false lets every event keep flowing to the child views, so the scroll view
        // never takes over a drag.
        if(scrollable)
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    public boolean onTouchEvent (MotionEvent event){
        int action = event.getAction();
        // Only the opening ACTION_DOWN is refused. A view that rejects the down receives none of
        // that gesture's later events, while a gesture already under way when scrolling was
        // switched off still finishes through super.
        if(action == MotionEvent.ACTION_DOWN){
            if(scrollable)
                return super.onTouchEvent(event);
            else
                return false;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }
}
