/*
 * On an error, hides the image view with GONE, so it also takes no layout space.
 */
package de.fenvovex.thankslocals.images.errorhandler;

import android.view.View;
import android.widget.ImageView;

public class HideImageViewErrorHandler implements ErrorHandler {

    @Override
    public void handle(ImageView imageView) {
        imageView.setVisibility(View.GONE);
    }
}
