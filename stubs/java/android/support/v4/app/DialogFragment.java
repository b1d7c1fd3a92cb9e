// Stand-in for the support library's DialogFragment: shown with show() it puts its content into a
// real Dialog (from onCreateDialog, with the onCreateView content if any) that follows the
// fragment's lifecycle; added to a container it shows its view inline like any fragment.
package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment {
    private Dialog dialog;
    /**
     * Unlike the support library's DialogFragment, which keeps cancelable and the dialog's view
     * state in its saved instance state, this stub saves neither, so after recreation the fragment
     * is cancelable again and its dialog starts fresh.
     */
    private boolean cancelable = true, dismissed, viewDestroyed;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(0, this, tag).commit();
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        viewDestroyed = true;
        if (dialog != null) dialog.dismiss();
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        if (mContainerId != 0) return super.onGetLayoutInflater(savedInstanceState);
        dialog = onCreateDialog(savedInstanceState);
        viewDestroyed = false;
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dialog == null) return;
        View view = getView();
        if (view != null) dialog.setContentView(view);
        dialog.setOwnerActivity(getActivity());
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> {
            if (!viewDestroyed) dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.dismiss();
            dialog = null;
        }
    }
}
