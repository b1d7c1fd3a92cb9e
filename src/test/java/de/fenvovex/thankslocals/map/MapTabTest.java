/*
 * Exercises the map tab end to end under Robolectric with native graphics, so marker icons and
 * images can be compared pixel by pixel against the data of the test server. Most tests launch
 * through AppHost, fetch the map with map, and move between steps with settle, which runs one
 * second of the main looper. waitFor is used where icons or images arrive asynchronously. The
 * tests cover marker icons and clustering, selection and the sliding panel, contact and coupon
 * details, image loading and failure, search, the new-coupons alert and launcher badge, the
 * connection and terms dialogs, and the position and permission flow. A few tests build components
 * directly, such as the panel controller, the redeem button, the coupon sorter and the
 * placeholder.
 */
package de.fenvovex.thankslocals.map;

import static de.fenvovex.thankslocals.AppHost.marker;
import static de.fenvovex.thankslocals.AppHost.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.spectre.thankslocals.coupons.CouponRedeemButton;
import de.fenvovex.spectre.thankslocals.coupons.CouponUtils;
import de.fenvovex.spectre.thankslocals.entities.CouponImpl;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.BusinessLocationFragment;
import de.fenvovex.thankslocals.CouponViewModel;
import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.activities.SplashScreenActivity;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.datasync.SyncUtils;
import de.fenvovex.thankslocals.SyncHost;
import de.fenvovex.thankslocals.fragments.CouponFragment;
import de.fenvovex.thankslocals.fragments.CouponsFragment;
import de.fenvovex.thankslocals.fragments.MapFragment;
import de.fenvovex.thankslocals.fragments.RatingFragment;
import de.fenvovex.thankslocals.images.ImageUpdater;
import de.fenvovex.thankslocals.images.converter.RoundImage;
import de.fenvovex.thankslocals.sorting.SortedCouponListBuilder;
import de.fenvovex.thankslocals.images.loadingindicator.DefaultImageLoadingIndicator;
import de.fenvovex.thankslocals.sharedresources.TextBusinessLocationViewController;
import de.fenvovex.thankslocals.sharedresources.TextContactViewController;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.util.MyPositionListener;
import de.fenvovex.thankslocals.util.permissions.PermissionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map tab's jobs, each from the launcher on the backend replacement's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTabTest {
    /**
     * Each test sets this field, and the private helpers read the current fragment and views from
     * it.
     */
    private MainActivity activity;

    @Test
    public void markersShowVisibleCouponCountsLabelsAtBrandZoomAndSummedClusters() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        // Icons are drawn asynchronously, so the test polls until the bakery's marker shows its
        // labelled icon with a count of 2. The 0 used for the bookshop comes from the same icon
        // factory.
        waitFor(() -> same(marker(map, 52.521), MarkerIconFactory.getUnclusteredMarkerIconWithLabel(activity, "Corner Bakery", false, 2)));
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertTrue(same(marker(map, 52.517), MarkerIconFactory.getUnclusteredMarkerIconWithLabel(activity, "Book Nook", false, 0)));

        // At zoom 13 the markers stay separate but lose their labels: three markers, with the bike
        // shop's icon showing its count without a name.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 13));
        settle();
        assertEquals(3, map.getMarkers().size());
        assertTrue(same(marker(map, 52.523), MarkerIconFactory.getUnclusteredMarkerIconWithoutLabel(activity, 2, false)));

        // At zoom 10 everything merges into a single cluster marker whose icon carries the count
        // 4.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 10));
        settle();
        assertEquals(1, map.getMarkers().size());
        assertTrue(same(map.getMarkers().get(0), MarkerIconFactory.getClusterMarkerIcon(activity, 4)));

        // Clicking the cluster zooms in past 13, which splits it back into three markers.
        map.clickMarker(map.getMarkers().get(0));
        settle();
        assertTrue(map.getCameraPosition().zoom > 13);
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void tappingAMarkerSelectsItAndOpensThePanelTappingAgainOrTheMapDeselects() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        settle();
        assertEquals("Corner Bakery", text(R.id.textView_businessLocation_name));
        assertEquals(View.VISIBLE, panel().getVisibility());
        // A selected marker is raised to z-index 1, and deselecting it drops it back to 0.
        assertEquals(1, marker(map, 52.521).getZIndex(), 0);

        map.clickMarker(marker(map, 52.521));
        settle();
        assertEquals(View.INVISIBLE, panel().getVisibility());
        assertEquals(0, marker(map, 52.521).getZIndex(), 0);

        map.clickMarker(marker(map, 52.523));
        settle();
        assertEquals("Bike Repair Shop", text(R.id.textView_businessLocation_name));
        // A tap on an empty spot of the map also deselects the marker and hides the panel.
        map.clickMap(new LatLng(52.5, 13.3));
        settle();
        assertEquals(View.INVISIBLE, panel().getVisibility());
    }

    @Test
    public void panelSlidesByTapAndSwipeAndSharesAndNavigatesFromTheCurrentFix() throws Exception {
        activity = AppHost.launch(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.fix(52.5, 13.3);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        settle();
        BusinessLocationFragment panel = panelFragment();
        assertEquals("Food & Drink", text(R.id.textView_businessLocation_category));
        // The panel starts partly pushed down with the coupons hidden.
        assertTrue(panel().getTranslationY() > 0);
        assertFalse(panel.isCouponFragmentVisible());

        // A tap is a down and an up at the same y: it toggles between expanded and collapsed.
        touch(10, 10);
        assertTrue(panel.isCouponFragmentVisible());
        assertEquals(0, panel().getTranslationY(), 0);
        header(MotionEvent.ACTION_DOWN, 10);
        // Holding for 250 ms turns the gesture into a long press, which must not toggle the panel.
        Thread.sleep(250); // a long press is no tap
        header(MotionEvent.ACTION_UP, 10);
        settle();
        assertTrue(panel.isCouponFragmentVisible());
        header(MotionEvent.ACTION_DOWN, 100);
        // A cancel discards the pending down, so the next down starts a new gesture.
        header(MotionEvent.ACTION_CANCEL, 100); // the next tap starts afresh
        touch(10, 10);
        assertFalse(panel.isCouponFragmentVisible());
        // A swipe up from y 100 to y 10 expands the panel, and a swipe down from 10 to 100
        // collapses it again.
        touch(100, 10);
        assertTrue(panel.isCouponFragmentVisible());
        touch(10, 100);
        assertFalse(panel.isCouponFragmentVisible());
        assertTrue(panel().getTranslationY() > 0);

        activity.findViewById(R.id.imagebutton_share_button).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Corner Bakery")
                && share.getStringExtra(Intent.EXTRA_TEXT).contains("https://thankslocals.example/locations/bl1"));

        activity.findViewById(R.id.imagebutton_navigation_button).performClick();
        settle();
        Intent navigate = next();
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
        // The start of the route is the fix given at launch, and the destination is the bakery's
        // position.
        assertTrue(navigate.getDataString().contains("saddr=52.5,13.3(Start)&daddr=52.521,13.401"));

        // A swipe down on the collapsed panel hides it altogether.
        touch(10, 100);
        assertEquals(View.INVISIBLE, panel().getVisibility());
    }

    @Test
    public void thePanelDrawsTheLocationItIsGivenAndShowsAPresentAddressAfterAnAbsentOne() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        settle();
        // setData swaps the panel's content to the given location without a marker tap.
        panelFragment().setData("bl2");
        assertEquals("Book Nook", text(R.id.textView_businessLocation_name));

        BusinessLocationFragment given = new BusinessLocationFragment();
        Bundle arguments = new Bundle();
        arguments.putString("businessLocation", "bl3");
        given.setArguments(arguments);
        // A panel created from a location id in its arguments draws that location once it is
        // attached.
        AppHost.current(activity).getChildFragmentManager().beginTransaction().add(R.id.popup_frame_search_result, given).commit();
        settle();
        assertEquals("Bike Repair Shop", ((TextView) given.getView().findViewById(R.id.textView_businessLocation_name)).getText().toString());

        View contact = activity.getLayoutInflater().inflate(R.layout.partial_contact, null);
        TextBusinessLocationViewController controller = new TextBusinessLocationViewController(contact, TextContactViewController.HandleAbsent.HIDE);
        // With HIDE, a null location hides the address group, and a later real location makes it
        // visible again.
        controller.setBusinessLocation(null, null, null);
        assertEquals(View.GONE, contact.findViewById(R.id.viewgroup_adress).getVisibility());
        try (Realm realm = DatabaseInterfaces.getLocationInterface().getDatabaseInstance()) {
            controller.setBusinessLocation((BusinessLocation) DatabaseInterfaces.getLocationInterface().get(realm, "bl1"), null, null);
        }
        assertEquals(View.VISIBLE, contact.findViewById(R.id.viewgroup_adress).getVisibility());
    }

    @Test
    public void panelContentShowsImageDescriptionRatingContactsAddressAndCouponCards() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        settle();
        assertEquals("Bread and cakes baked every morning.", text(R.id.textview_description));
        assertEquals("(0)", text(R.id.textView_businessLocation_ratings_count));
        // With no ratings, the count shows (0) and the first rating icon is half transparent.
        assertEquals(0.5f, activity.findViewById(R.id.rating_icon_1).getAlpha(), 0);
        assertEquals("Coupons: 2", text(R.id.textview_num_coupons));
        ViewGroup cards = activity.findViewById(R.id.viewgroup_coupon_list);
        assertEquals(2, cards.getChildCount());
        assertNotNull(find(cards, "Free coffee with any cake"));
        assertNotNull(find(cards, "10% off bread"));

        // The expected data for each contact button, in the order of the buttons array below; the
        // mail address has its @ percent-encoded as %40.
        String[] expected = {"tel:+49 30 1000001", "mailto:hello%40bakery.example", "https://bakery.example",
                "geo:0,0?q=52.521,13.401(Corner Bakery)"};
        int[] buttons = {R.id.button_call, R.id.button_mail, R.id.button_website, R.id.viewgroup_adress};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(expected[i], next().getDataString());
        }

        assertEquals("Rate now", text(R.id.textview_businesslocation_fragment_rate_now));
        activity.findViewById(R.id.layout_businessLocation_rating_parent).performClick();
        settle();
        assertTrue(AppHost.current(activity) instanceof RatingFragment);
    }

    @Test
    public void couponDetailsShowTheCouponWithItsRedeemStateAndMarkItSeen() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        settle();
        // Opening the coupon marks it seen, so the unseen count drops from 4 to 3, and back on the
        // map the bakery's marker is drawn with its flag set to true.
        assertEquals(4, CouponUtils.getNumberOfUnseenCoupons());
        tap(activity.findViewById(R.id.viewgroup_coupon_list), "Free coffee with any cake");
        waitFor(() -> image(R.id.imageview_couponinfo_image) instanceof BitmapDrawable);
        assertTrue(AppHost.current(activity) instanceof CouponFragment);
        assertEquals("Free coffee with any cake", text(R.id.textview_coupon_title));
        assertEquals("Once per customer.", text(R.id.textview_coupon_description));
        assertEquals("Corner Bakery", text(R.id.textview_coupon_businesslocation_title));
        assertEquals("Redeem", text(R.id.textview_coupon_redeem_caption));
        assertTrue(activity.findViewById(R.id.button_redeem).isEnabled());
        waitFor(() -> image(R.id.imageview_couponinfo_icon) instanceof RoundImage);
        assertEquals(3, CouponUtils.getNumberOfUnseenCoupons());

        activity.onBackPressed();
        settle();
        assertEquals("Corner Bakery", text(R.id.textView_businessLocation_name));
        GoogleMap map2 = map();
        waitFor(() -> same(marker(map2, 52.521), MarkerIconFactory.getUnclusteredMarkerIconWithLabel(activity, "Corner Bakery", true, 2)));

        // After the coupon is redeemed, its details show the redeemed caption with the button
        // disabled, and its card in the list shows the same state.
        CouponManager.redeem("c1", new Date());
        tap(activity.findViewById(R.id.viewgroup_coupon_list), "Free coffee with any cake");
        waitFor(() -> "Already redeemed".equals(text(R.id.textview_coupon_redeem_caption)));
        assertFalse(activity.findViewById(R.id.button_redeem).isEnabled());
        activity.onBackPressed();
        settle();
        assertNotNull(find(activity.findViewById(R.id.viewgroup_coupon_list), "Already redeemed"));

        map2.clickMarker(marker(map2, 52.523));
        settle();
        tap(activity.findViewById(R.id.viewgroup_coupon_list), "Free tyre check");
        // The tyre coupon is not yet available, so its caption announces when it will be.
        waitFor(() -> text(R.id.textview_coupon_redeem_caption).startsWith("Available from "));

        TextView caption = new TextView(activity);
        // A start 330 minutes ahead, which is 5.5 hours, is shown as 5 hours.
        new CouponRedeemButton("c5", new Date(System.currentTimeMillis() + 330 * 60000L), false)
                .setup(null, new View(activity), caption, CouponRedeemButton.RoundedCorners.NONE);
        assertEquals("Available in 5 hours", caption.getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void touchingTheCouponDetailsEndsTheirScrollToTheBottom() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        settle();
        tap(activity.findViewById(R.id.viewgroup_coupon_list), "Free coffee with any cake");
        waitFor(() -> image(R.id.imageview_couponinfo_image) instanceof BitmapDrawable);
        View scroll = activity.findViewById(R.id.scroll_view);
        assertTrue(scroll.getScrollY() > 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.scrollTo(0, 0);
        scroll.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void imagesLoadFromTheServerAndFailedLoadsShowTheirErrorHandling() throws Exception {
        activity = AppHost.launch(null);
        GoogleMap map = map();
        map.clickMarker(marker(map, 52.521));
        waitFor(() -> image(R.id.imageview_businesslocation_image) instanceof BitmapDrawable
                && image(R.id.imageview_businesslocation_logo) instanceof RoundImage);
        assertEquals(View.GONE, activity.findViewById(R.id.businesslocation_image_indicator).getVisibility());

        // Two image names on the same server load to different bitmaps, so the URL decides which
        // image is shown.
        String images = AppHost.server.url() + "/images/";
        AppCompatImageView[] views = {new AppCompatImageView(activity, null), new AppCompatImageView(activity, null)};
        String[] names = {"shop", "Xshop"};
        for (int i = 0; i < 2; i++) {
            AppCompatImageView view = views[i];
            ImageUpdater.getInstance().setImage(view, new ImageImpl(images + names[i], "image", 256, 256), null, R.drawable.ic_dot);
            waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        }
        assertFalse(((BitmapDrawable) views[0].getDrawable()).getBitmap().sameAs(((BitmapDrawable) views[1].getDrawable()).getBitmap()));

        // Once the server answers with 500, the location image falls back to the offline icon, the
        // logo is not rounded, and the coupon image is hidden.
        AppHost.server.failWith(500);
        map.clickMarker(marker(map, 52.523));
        Bitmap offline = ((BitmapDrawable) activity.getDrawable(R.drawable.ic_signal_wifi_off_black_24dp)).getBitmap();
        waitFor(() -> image(R.id.imageview_businesslocation_image) instanceof BitmapDrawable
                && ((BitmapDrawable) image(R.id.imageview_businesslocation_image)).getBitmap().sameAs(offline));
        assertFalse(image(R.id.imageview_businesslocation_logo) instanceof RoundImage);
        tap(activity.findViewById(R.id.viewgroup_coupon_list), "Half-price service");
        waitFor(() -> activity.findViewById(R.id.imageview_couponinfo_image).getVisibility() == View.GONE);
        assertFalse(image(R.id.imageview_couponinfo_icon) instanceof RoundImage);
    }

    @Test
    public void aSizedPlaceholderKeepsTheParamsOfItsFrameLayoutParent() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        AppCompatImageView view = new AppCompatImageView(frame.getContext(), null);
        frame.addView(view, new FrameLayout.LayoutParams(10, 10, Gravity.END));
        // A 100 by 50 resolution placed in a 10 by 10 frame slot makes the view measure 50 high,
        // while the gravity of its frame params is kept.
        new DefaultImageLoadingIndicator(R.drawable.ic_dot).applyResolution(view, 100, 50);
        frame.measure(0, 0);
        assertEquals(50, view.getMeasuredHeight());
        assertEquals(Gravity.END, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
    }

    @Test
    public void mapSearchListsLocationsAndCouponsAndOpensTheTappedOne() throws Exception {
        activity = AppHost.launch(null);
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_search);
        View results = activity.findViewById(R.id.popup_frame_search_result);
        // A query without matches shows both sections, each with its own No results line.
        search(item, "zzz");
        assertNotNull(find(results, "Locations"));
        assertNotNull(find(results, "Coupons"));
        assertEquals(2, count(results, "No results"));

        search(item, "bak");
        assertNotNull(find(results, "10% off bread"));
        assertNotNull(find(results, "Free coffee with any cake"));
        assertNull(find(results, "Free tyre check"));
        // Tapping a location result opens its panel and collapses the search view.
        tap(results, "Bread and cakes baked every morning.");
        settle();
        assertEquals("Corner Bakery", text(R.id.textView_businessLocation_name));
        assertFalse(item.isActionViewExpanded());

        search(item, "tyre");
        tap(results, "Free tyre check");
        settle();
        assertEquals("Bike Repair Shop", text(R.id.textView_businessLocation_name));
        // Tapping a coupon result opens its location with the coupon part of the panel expanded.
        assertTrue(panelFragment().isCouponFragmentVisible());
    }

    @Test
    public void newCouponsAlertAndButtonOpenTheSearchableCouponListThatShowsACouponOnTheMap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The terms are accepted before launch, so the new-coupons alert appears with the count of
        // 4.
        Preferences.setBooleanPref(context.getString(R.string.pref_key_tos_accepted), true, context);
        activity = AppHost.launch(null);
        assertEquals("4", text(R.id.textview_new_coupons_count));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("4 new coupons", shadowOf(alert).getTitle().toString());
        assertEquals("Show at start", shadowOf(alert).getItems()[0].toString());
        // Clicking the first item turns the show-at-start preference off.
        shadowOf(alert).clickOnItem(0);
        assertFalse(Preferences.getBooleanPref(context.getString(R.string.pref_key_show_new_coupons_boolean), context, true));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(AppHost.current(activity) instanceof CouponsFragment);
        ViewGroup unseen = activity.findViewById(R.id.recyclerview_new_coupons_recently);
        assertEquals(4, visible(unseen));
        ((SearchView) activity.findViewById(R.id.offer_search)).setQuery("bread", false);
        // The query narrows the unseen list to the single bread coupon, while the hidden rows stay
        // children of the group.
        assertEquals(1, visible(unseen));
        tap(unseen, "10% off bread");
        settle();
        assertTrue(AppHost.current(activity) instanceof MapFragment);
        assertEquals("Corner Bakery", text(R.id.textView_businessLocation_name));
        // Showing the coupon on the map marks every coupon seen, which clears the badge.
        assertEquals(0, CouponUtils.getNumberOfUnseenCoupons());
        assertEquals(View.GONE, activity.findViewById(R.id.badge_new_coupons).getVisibility());
        activity.findViewById(R.id.button_new_coupons).performClick();
        settle();
        assertTrue(AppHost.current(activity) instanceof CouponsFragment);
    }

    @Test
    public void theLauncherBadgeCountsTheUnseenCouponsAfterTheSyncAndWhenTheAppLeavesTheScreen() throws Exception {
        ActivityController<MainActivity> controller = AppHost.start(AppHost.splash(null));
        activity = controller.get();
        // After the splash and the sync, the broadcast carries 4, the app's package and the splash
        // activity as the class to badge.
        assertEquals(4, lastBadge().getIntExtra("badge_count", -1));
        assertEquals(activity.getPackageName(), lastBadge().getStringExtra("badge_count_package_name"));
        assertEquals(SplashScreenActivity.class.getName(), lastBadge().getStringExtra("badge_count_class_name"));
        reenterMap();
        // After the coupon list has been opened and the activity pauses, the last broadcast
        // carries 0.
        controller.pause();
        assertEquals(0, lastBadge().getIntExtra("badge_count", -1));
    }

    @Test
    public void dialogsAskForAConnectionThenForTheTermsUntilAccepted() throws Exception {
        activity = AppHost.launchOffline();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection.", shadowOf(dialog).getMessage().toString());

        // A sync requested while offline and then run replaces the connection dialog with the
        // terms dialog once the map resumes.
        SyncUtils.TriggerRefresh("test");
        SyncHost.runRequestedSyncs();
        reenterMap();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing() && !dialog.isShowing());
        assertEquals("Terms and privacy", shadowOf(terms).getTitle().toString());
        assertFalse(shadowOf(terms).isCancelable());
        // Clicking the first item and confirming stores the tracking preference as true.
        shadowOf(terms).clickOnItem(0);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Preferences.getBooleanPref(context.getString(R.string.pref_key_tracking_enabled_boolean), context, false));

        reenterMap();
        // Once accepted, the terms dialog is not created or shown again on the next resume.
        assertSame(terms, ShadowDialog.getLatestDialog());
        assertFalse(terms.isShowing());
    }

    @Test
    public void myPositionAsksForThePermissionAndCentresTheMapOnTheFix() throws Exception {
        activity = AppHost.launch(null);
        activity.findViewById(R.id.button_my_position).performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost.fix(52.51, 13.39);
        // A result of 0 means granted, which centres the map on the fix at zoom 13 and enables the
        // my-location layer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        GoogleMap map = map();
        waitFor(() -> map.getCameraPosition().target.equals(new LatLng(52.51, 13.39)));
        assertEquals(13, map.getCameraPosition().zoom, 0);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void positionWorkflowSurvivesAPermissionAskedAgainADetachedFragmentAndAConnectingClient() throws Exception {
        activity = AppHost.launch(null);
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        PermissionManager permissions = new PermissionManager(activity);
        List<String> outcomes = new ArrayList<>();
        permissions.asyncGetPermission(location, new PermissionManager.IOnPermissionHandler() {
            public void onGrant() {
                outcomes.add("granted");
            }

            public void onDeny() {
                outcomes.add("denied");
                // Every denial asks again, so the first answer of -1 records denied, and the
                // second answer of 0 records granted.
                permissions.asyncGetPermission(location, this);
            }
        });
        permissions.receivedPermission(1, new String[] {location}, new int[] {-1});
        permissions.receivedPermission(1, new String[] {location}, new int[] {0});

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // A listener whose fragment was never attached reports failed.
        position(permissions, new Fragment(), outcomes).connect(false);
        MyPositionListener attached = position(permissions, AppHost.current(activity), outcomes);
        attached.connect(false);
        settle();
        // The attached listener completes once. Connecting again and then answering the settings
        // check while the new client connects completes a second time, which gives the five
        // outcomes in order.
        attached.connect(false); // again, with a new client
        attached.handleActivityResult(Activity.RESULT_OK); // a settings answer while that client connects
        settle();
        assertEquals(asList("denied", "granted", "failed", "completed", "completed"), outcomes);
    }

    private static MyPositionListener position(PermissionManager permissions, Fragment fragment, List<String> outcomes) {
        MyPositionListener listener = new MyPositionListener(permissions, new MyPositionListener.PositionListener() {
            public Fragment getFragment() {
                return fragment;
            }

            public int getResponseSignal() {
                // This listener always reports 1 as its response signal.
                return 1;
            }
        });
        listener.addPositionListenerObserver(new MyPositionListener.PositionListenerObserver() {
            public void onPositionUpdate(Location location) {
            }

            public void onInitialisationCompleted(boolean userWasInteracted) {
                outcomes.add("completed");
            }

            public void onInitialisationFailed(boolean userWasInteracted) {
                outcomes.add("failed");
            }
        });
        return listener;
    }

    @Test
    public void redeemedCouponsWithoutATimeSortByVisibleStartWhateverTheirOrder() {
        CouponViewModel older = redeemedOnce(1000);
        CouponViewModel newer = redeemedOnce(2000);
        // Both input orders give the newer visible start first, so the order of redeemed coupons
        // without a time does not depend on the input order.
        for (List<CouponViewModel> coupons : asList(asList(older, newer), asList(newer, older))) {
            assertEquals(asList(newer, older), new SortedCouponListBuilder(new ArrayList<>(coupons)).sort().build());
        }
    }

    private static CouponViewModel redeemedOnce(long visibleStart) {
        CouponImpl coupon = new CouponImpl();
        coupon.setCouponType("onceperuser");
        coupon.setVisibleStartTime(new Date(visibleStart));
        return new CouponViewModel(coupon, 1, 1, false, "Corner Bakery", null, true);
    }

    @Test
    public void withoutAFixTheMapAndTheNavigationWaitForTheFirstOneAndAFailedStartWithoutAMapsAppShowsAHint() throws Exception {
        activity = AppHost.launch(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GoogleMap map = map();
        activity.findViewById(R.id.button_my_position).performClick();
        map.clickMarker(marker(map, 52.521));
        settle();
        activity.findViewById(R.id.imagebutton_navigation_button).performClick();
        settle();
        // Without a fix, the navigation tap waits and starts nothing.
        assertNull(next());

        AppHost.fix(52.51, 13.39);
        waitFor(() -> map.getCameraPosition().target.equals(new LatLng(52.51, 13.39)));
        // The first fix both centres the map and starts the waiting navigation from that fix.
        assertTrue(next().getDataString().contains("saddr=52.51,13.39(Start)&daddr=52.521,13.401"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.imagebutton_navigation_button).performClick();
        settle();
        // checkActivities(true) makes a start fail when no activity resolves the intent. After the
        // permission is denied, navigation therefore needs a maps app that is not installed, and
        // the hint toast appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1});
        assertEquals(activity.getString(R.string.no_matching_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkToABusinessLocationOpensTheSplashThenTheMapWithItSelectedAndToAnUnknownOneThePlainMap() throws Exception {
        String link = "https://thankslocals.example/locations/bl2";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The browsable view intent for a location link resolves to the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        activity = AppHost.launch(link);
        assertTrue(((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_view)).getMenu().findItem(R.id.nav_map).isChecked());
        assertEquals("bl2", AppHost.current(activity).getArguments().getString("ARGUMENTS_SHARED_BUSINESS_LOCATION_ID"));
        GoogleMap map = map();
        waitFor(() -> same(marker(map, 52.517), MarkerIconFactory.getUnclusteredMarkerIconWithLabel(activity, "Book Nook", true, 0)));
        assertEquals("Book Nook", text(R.id.textView_businessLocation_name));
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(new LatLng(52.517, 13.410), map.getCameraPosition().target);
        map.clickMap(new LatLng(52.5, 13.3));
        reenterMap();
        // After a tap on the map and a resume, the panel is pushed down by its full height.
        assertEquals(panel().getHeight(), panel().getTranslationY(), 0);

        // An unknown location id opens the plain map, with the panel fully down and no marker
        // raised.
        activity = AppHost.launch("https://thankslocals.example/locations/bl9");
        GoogleMap plain = map();
        assertTrue(panel().getTranslationY() > 0);
        assertEquals(panel().getHeight(), panel().getTranslationY(), 0);
        assertEquals(0, marker(plain, 52.517).getZIndex(), 0);
    }

    private GoogleMap map() {
        GoogleMap map = AppHost.map(AppHost.current(activity));
        // Settling after the lookup lets the map's pending callbacks run before the test reads it.
        settle();
        return map;
    }

    private static boolean same(Marker marker, MarkerIcon icon) {
        // A missing marker compares as false, so waitFor keeps polling until the marker exists.
        return marker != null && marker.getIcon().getBitmap().sameAs(icon.getBitmapDescriptor().getBitmap());
    }

    /** The last badge broadcast the app sent to the launcher. */
    private static Intent lastBadge() {
        Intent last = null;
        // Returns the last matching broadcast, or null when none was sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    private View panel() {
        return activity.findViewById(R.id.fragment_business_location);
    }

    private BusinessLocationFragment panelFragment() {
        return (BusinessLocationFragment) AppHost.current(activity).getChildFragmentManager()
                .findFragmentById(R.id.fragment_business_location);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private android.graphics.drawable.Drawable image(int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A gesture on the panel's header from y0 to y1. */
    private void touch(float y0, float y1) {
        header(MotionEvent.ACTION_DOWN, y0);
        header(MotionEvent.ACTION_UP, y1);
        // Settling lets the panel's slide animation finish before the next assertion.
        settle();
    }

    /** One touch event on the panel's header at y. */
    private void header(int action, float y) {
        long t = SystemClock.uptimeMillis();
        // The event's down time and event time are both the current uptime, and x is fixed at 10.
        activity.findViewById(R.id.layout_businessLocation_header).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    private void search(MenuItem item, String query) {
        item.expandActionView();
        settle();
        ((SearchView) item.getActionView()).setQuery(query, false);
        settle();
    }

    /** Opens the new-coupons list and returns, so the map tab resumes. */
    private void reenterMap() {
        // Opening the coupon list and going back pauses and resumes the map fragment, which reruns
        // its resume-time checks.
        activity.findViewById(R.id.button_new_coupons).performClick();
        settle();
        activity.onBackPressed();
        settle();
    }

    /** The first view under root showing text, depth first. */
    private static View find(View root, String text) {
        return AppHost.find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    private static int count(View root, String text) {
        // The root itself counts when it shows the text, and the count then adds every match found
        // below it.
        int n = root instanceof TextView && text.equals(((TextView) root).getText().toString()) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            n += count(((ViewGroup) root).getChildAt(i), text);
        }
        return n;
    }

    private static int visible(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** Taps the nearest clickable view around the text. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // Text views inside cards are not clickable themselves, so the walk climbs to the nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Lets the main looper run for a second of animations and posted work. */
    private static void settle() {
        // Advances the paused main looper's clock by one second, running every task and animation
        // frame that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
