/*
 * Keeps a pool of views inflated from one layout so they can be reused instead of inflated again.
 * getView hands out a hidden pooled view, or inflates and records a new one, then shows it under
 * the given parent. resetViews hides and detaches every pooled view.
 */
package de.fenvovex.thankslocals.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewRecycler
{
    private final LayoutInflater inflater;
    private final int            layoutId;
    private final List<View>     views = new ArrayList<View>();

    public ViewRecycler(LayoutInflater inflater, int layoutId)
    {
        this.inflater = inflater;
        this.layoutId = layoutId;
    }


    private void addView(View view, ViewGroup viewGroup)
    {
        view.setVisibility(View.VISIBLE);
        viewGroup.addView(view);
    }

    private boolean isFree(View view)
    {
        // A pooled view counts as free only while its visibility is GONE, so any pooled view set
        // to GONE is handed out again.
        return View.GONE == view.getVisibility();
    }

    private void removeView(View view)
    {
        view.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
        {
            parent.removeView(view);
        }
    }

    public View getView(ViewGroup viewGroup)
    {
        View result = null;
        for (View v : views)
        {
            if (isFree(v))
            {
                result = v;
                break;
            }
        }

        if (result == null)
        {
            // Passing false keeps the new view unattached while the parent supplies layout params;
            // addView attaches it below.
            result = inflater.inflate(layoutId, viewGroup, false);
            views.add(result);
        }

        addView(result, viewGroup);
        return result;
    }

    public void resetViews()
    {
        for (View view : views)
        {
            removeView(view);
        }
    }
}
