/*
 * Horizontal scroll view that mirrors its horizontal scroll position onto one partner view. sync
 * links two instances both ways, after which each scroll change on one sets the other's scroll x.
 */
package de.fenvovex.spectre.android.util.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SyncedHorizontalScrollView extends HorizontalScrollView {

    private SyncedHorizontalScrollView syncedView;

    public SyncedHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncedHorizontalScrollView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SyncedHorizontalScrollView(Context context,
                                      AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SyncedHorizontalScrollView(Context context,
                                      AttributeSet attrs,
                                      int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each view keeps a single partner, so a later sync replaces the partner it had before.
     */
    public static void sync(SyncedHorizontalScrollView view1, SyncedHorizontalScrollView view2) {
        view1.syncedView = view2;
        view2.syncedView = view1;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (syncedView != null) {
            // The partner's own onScrollChanged echoes the same x back here, and setting an
            // unchanged position fires no new scroll change, which ends the exchange. Vertical
            // offsets are not passed on.
            syncedView.setScrollX(l);
        }
    }
}
