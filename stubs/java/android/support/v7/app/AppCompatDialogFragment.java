// Stand-in for the support library's AppCompatDialogFragment: a DialogFragment.
package android.support.v7.app;

import android.support.v4.app.DialogFragment;

public class AppCompatDialogFragment extends DialogFragment {
}
