// Stand-in for the support library's AlertDialog: a framework android.app.AlertDialog, built by a
// Builder that is the framework's builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.internal.app.AlertController;

import java.lang.reflect.Field;

public class AlertDialog extends android.app.AlertDialog {
    AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        private final int themeResId;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
            this.themeResId = themeResId;
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        /** Like the framework's create(), applying the collected settings to this package's dialog. */
        @Override
        public AlertDialog create() {
            // The dialog uses the framework's alert layout, not the library's own alert layout.
            AlertDialog dialog = new AlertDialog(getContext(), themeResId);
            try {
                Field params = android.app.AlertDialog.Builder.class.getDeclaredField("P");
                Field alert = android.app.AlertDialog.class.getDeclaredField("mAlert");
                params.setAccessible(true);
                alert.setAccessible(true);
                AlertController.AlertParams p = (AlertController.AlertParams) params.get(this);
                p.apply((AlertController) alert.get(dialog));
                dialog.setCancelable(p.mCancelable);
                // The builder's cancel, dismiss and key listeners are not passed on here, unlike
                // the library's create(), which sets them on the dialog.
                dialog.setCanceledOnTouchOutside(p.mCancelable);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return dialog;
        }
    }
}
