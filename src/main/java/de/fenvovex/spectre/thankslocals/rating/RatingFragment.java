/*
 * Fragment showing a rating form for the entity that its parent fragment names. onAttach takes the
 * parent, and onCreateView finds the form views and calls updateView. updateView fetches a view
 * model for the parent's type and id, then either fills the form and binds the send button or
 * shows the error layout. Validation and storing are left to the view model, which reports back
 * through showAlert or showSuccess. After the user confirms success, the parent is told through
 * onRatingStored.
 */
package de.fenvovex.spectre.thankslocals.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenvovex.spectre.android.util.Utilities;

public class RatingFragment extends Fragment implements RatingView {

    private TextView headerTitleView;
    private ImageView headerIconView;
    private EditText nameView;
    private EditText mailView;
    private EditText messageView;
    private View sendRatingButton;
    private TextView warningView;
    private LinearLayout ratingCategoriesVG;
    private View contentView, errorView;

    /**
     * Set in onAttach, which runs before onCreateView, so updateView can read it.
     */
    private RatingFragmentParent parent;
    private RatingFragmentViewModel viewModel;

    /**
     * Needs the view fields assigned in onCreateView and the parent from onAttach; it runs once
     * per created view, so categories go into a freshly inflated group.
     */
    private void updateView() {
        viewModel = RatingFragmentViewModelFactory.getForEntityType(parent.getEntityType())
                .getViewModel(parent.getEntityId());

        if (viewModel.isRatingAvailable()) {
            contentView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            warningView.setVisibility(View.GONE);

            // add rating views
            viewModel.addRatingViews(getLayoutInflater(), ratingCategoriesVG);

            // set header view
            headerTitleView.setText(viewModel.getHeaderTitle());
            headerIconView.setImageResource(viewModel.getHeaderIcon());

            // Captured because inside the anonymous listener this would refer to the listener, not
            // the fragment.
            final RatingView ratingView = this;
            sendRatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getActivity is null once detached; hiding the keyboard is then skipped but
                    // the rating is still evaluated.
                    if (getActivity() != null) {
                        Utilities.hideKeyboard(getActivity());
                    }

                    String name = nameView.getText().toString();
                    String mail = mailView.getText().toString();
                    String message = messageView.getText().toString();

                    viewModel.evaluateRating(name, mail, message, ratingView);
                }
            });
        } else {
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host must be the parent fragment, not the activity; anything else throws during
        // attach.
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof RatingFragmentParent)) {
            throw new RuntimeException(context.toString() + " must implement RatingFragmentParent");
        }
        this.parent = (RatingFragmentParent) parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rating, container, false);
        contentView = v.findViewById(R.id.layout_rating_content);
        errorView = v.findViewById(R.id.layout_rating_error);
        ratingCategoriesVG = (LinearLayout) v.findViewById(R.id.viewgroup_rating);
        messageView = (EditText) v.findViewById(R.id.editText_rating_message);
        mailView = (EditText) v.findViewById(R.id.editText_rating_mail);
        nameView = (EditText) v.findViewById(R.id.editText_rating_name);
        warningView = (TextView) v.findViewById(R.id.textview_rating_warning);
        sendRatingButton = v.findViewById(R.id.button_send_rating);
        headerIconView = (ImageView) v.findViewById(R.id.rating_header_icon);
        headerTitleView = (TextView) v.findViewById(R.id.rating_header_title);
        updateView();
        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned nameView, so the keyboard opens on the name field.
        Utilities.showKeyboard(getActivity(), nameView);
    }

    @Override
    public void showAlert(int stringId) {
        // A null context means the fragment is detached, and the alert is dropped.
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(stringId)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // Empty handler: the button only dismisses the dialog.
                        public void onClick(final DialogInterface dialog, int which) {

                        }
                    })
                    .create().show();
        }
    }

    @Override
    public void showSuccess() {
        if (getContext() != null) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.rating_send)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // The parent is notified only when the user taps OK, not when the
                            // dialog appears.
                            parent.onRatingStored();
                        }
                    })
                    .create().show();
        }
    }
}
