/*
 * When no image can be set, hides the image view with GONE, so it takes no layout space.
 */
package de.fenvovex.thankslocals.images.noimagehandler;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

public class HideImageViewNoImageHandler implements NoImageHandler {

    @Override
    public void handle(AppCompatImageView imageView) {
        imageView.setVisibility(View.GONE);
    }
}
