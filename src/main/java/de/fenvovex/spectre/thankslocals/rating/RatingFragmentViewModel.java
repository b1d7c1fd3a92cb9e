/*
 * Holds the state behind one rating form: header resources, an optional database accessor and a
 * star controller per rating category. isRatingAvailable must be true before addRatingViews or
 * evaluateRating, both of which throw when the accessor is null. addRatingViews fills the
 * controller map from the entry point's categories. evaluateRating later checks the form fields
 * and those controllers, then stores the values through the accessor and reports back through
 * RatingView.
 */
package de.fenvovex.spectre.thankslocals.rating;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.IdLabelType;
import de.fenvovex.spectre.thankslocals.entities.RatingValueImpl;
import de.fenvovex.spectre.thankslocals.rating.stars.ClickableRatingViewController;
import de.fenvovex.spectre.thankslocals.rating.stars.RatingViewController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class RatingFragmentViewModel {

    private final int headerIcon;
    private final int headerTitle;

    /**
     * Keyed by category id; HashMap iteration order is unspecified, so the order of the stored
     * values is not fixed.
     */
    private HashMap<String, RatingViewController> ratingViewControllers = new HashMap<>();

    /**
     * Null means no rating is possible for this entity.
     */
    private final RatingDatabaseAccessor ratingDatabaseAccessor;

    RatingFragmentViewModel(int headerIcon, int headerTitle, RatingDatabaseAccessor ratingDatabaseAccessor) {
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.ratingDatabaseAccessor = ratingDatabaseAccessor;
    }

    /**
     * A value of 0 or less counts as unrated, and addRatingViews starts every controller at 0, so
     * each category needs a click; an empty map passes.
     */
    private boolean areAllCategoriesRated() {
        for (Map.Entry<String, RatingViewController> ratingViewControllerEntry : ratingViewControllers.entrySet()) {
            if (ratingViewControllerEntry.getValue().getRatingFrontend() <= 0) {
                return false;
            }
        }
        return true;
    }

    private boolean isMailAdrress(String mail) {
        Pattern emailPattern = Pattern.compile("[\u00df\u00fc\u00f6\u00e4\u00dc\u00c4\u00d6A-Z0-9a-z][\u00df\u00fc\u00f6\u00e4\u00dc\u00c4\u00d6A-Z0-9a-z._%+-]+@[A-Za-z0-9\u00df\u00fc\u00e4\u00f6\u00dc\u00c4\u00d6-]+(\\.[A-Za-z0-9\u00df\u00fc\u00e4\u00f6\u00dc\u00c4\u00d6-]+)*\\.[A-Za-z0-9\u00df\u00fc\u00e4\u00f6\u00dc\u00c4\u00d6]+", Pattern.CASE_INSENSITIVE);
        return emailPattern.matcher(mail).matches();
    }

    void addRatingViews(LayoutInflater inflater, LinearLayout ratingCategoriesVG) {

        if (ratingDatabaseAccessor == null) {
            throw new IllegalStateException("No rating possible, check isRatingAvailable()!");
        }

        try (Realm realm = DatabaseInterfaces.getEntryPointInterface().getDatabaseInstance()) {
            for (Object labelType : ratingDatabaseAccessor.getRatingCategories(realm)) {
                // Entries that are not IdLabelType get no view and no controller.
                if (labelType instanceof IdLabelType) {
                    final View ratingCategoryView = inflater.inflate(R.layout.content_rating_category, ratingCategoriesVG, false);
                    ((TextView) ratingCategoryView.findViewById(R.id.textview_rating_label)).setText(((IdLabelType) labelType).getLabel());
                    RatingViewController ratingViewController = new ClickableRatingViewController(ratingCategoryView.findViewById(R.id.viewgroup_rating_icons));

                    // add rating view controller to map
                    ratingViewControllers.put(((IdLabelType) labelType).getId(), ratingViewController);

                    // set rating to 0
                    ratingViewController.setRating(0);

                    // add view to layout
                    ratingCategoriesVG.addView(ratingCategoryView);
                }
            }
        }
    }

    void evaluateRating(String name, String mail, String message, RatingView ratingView) {

        if (ratingDatabaseAccessor == null) {
            throw new IllegalStateException("No rating possible, check isRatingAvailable()!");
        }

        // Stays 0 only on the success path, which returns before showAlert.
        int alertMessage = 0;
        // The checks run in order and the first failure picks the alert, e.g. an empty name with a
        // bad mail shows only warning_name; the message is never checked.
        if (name.isEmpty()) {
            alertMessage = R.string.warning_name;
        } else if (mail.isEmpty() || !isMailAdrress(mail)) {
            alertMessage = R.string.warning_mail;
        } else if (!areAllCategoriesRated()) {
            alertMessage = R.string.rate_all_categories;
        } else {

            List<RatingValueImpl> ValueList = new ArrayList<>();
            for (Map.Entry<String, RatingViewController> ratingViewControllerEntry : ratingViewControllers.entrySet()) {
                // The stored value comes from getRatingBackend, while the completeness check reads
                // getRatingFrontend.
                ValueList.add(new RatingValueImpl(ratingViewControllerEntry.getKey(), ratingViewControllerEntry.getValue().getRatingBackend()));
            }

            ratingDatabaseAccessor.storeRating(name, mail, message, ValueList);
            ratingView.showSuccess();
            return;
        }
        ratingView.showAlert(alertMessage);
    }

    int getHeaderIcon() {
        return headerIcon;
    }

    int getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Also false when the entry point lists no categories for this entity type.
     */
    boolean isRatingAvailable() {
        return ratingDatabaseAccessor != null && ratingDatabaseAccessor.hasRatingCategories();
    }
}
