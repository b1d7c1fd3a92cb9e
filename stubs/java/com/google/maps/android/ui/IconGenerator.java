// Stand-in for maps-utils' IconGenerator: draws a view (on an optional background) into a Bitmap.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

public class IconGenerator {
    private final FrameLayout container;

    /**
     * No background by default here; maps-utils starts with its speech-bubble background.
     */
    public IconGenerator(Context context) {
        container = new FrameLayout(context);
    }

    public void setContentView(View contentView) {
        container.removeAllViews();
        container.addView(contentView);
    }

    public void setBackground(Drawable background) {
        container.setBackground(background);
    }

    public Bitmap makeIcon() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int w = Math.max(1, container.getMeasuredWidth()), h = Math.max(1, container.getMeasuredHeight());
        container.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        return bitmap;
    }
}
