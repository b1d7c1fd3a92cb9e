/*
 * These Robolectric tests drive coupon redemption end to end: each test launches the main
 * activity, opens a coupon's details to get its redeem button, then feeds QR images to the scanner
 * through a temp PNG whose path is set in a system property. scan() taps the button, builds the
 * started ScanActivity, grants the camera if asked and fires the surface callbacks, then waits for
 * a result popup. retry() swaps the image and taps the failure popup's close view. Each scanner
 * built is recorded so tearDown can pause, stop and destroy it, and the image file is deleted
 * after each test.
 */
package de.fenvovex.thankslocals.scanner;

import static de.fenvovex.thankslocals.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.fenvovex.spectre.android.util.TimeUtil;
import de.fenvovex.spectre.android.util.settings.Preferences;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.thankslocals.AppHost;
import de.fenvovex.thankslocals.SyncHost;
import de.fenvovex.thankslocals.activities.MainActivity;
import de.fenvovex.thankslocals.datamanagement.SharedPreferencesDeviceManager;
import de.fenvovex.thankslocals.fragments.CouponFragment;
import de.fenvovex.thankslocals.fragments.NavigableFragment;
import de.fenvovex.thankslocals.thanks.R;

import io.realm.Realm;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

/** Redeeming a coupon from its redeem button by scanning a QR code the camera sees. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Prefix for location codes; the tests append an id such as bl1 or bl3.
     */
    private static final String LOCATION = "https://thankslocals.example/locations/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built is kept here so tearDown shuts each scanner down, whether or not the
     * test passed.
     */
    private final List<ActivityController<ScanActivity>> scans = new ArrayList<>();
    private File frames;
    /**
     * Counts images shown, so each new image gets a later last-modified time: the first gets 1000
     * ms, the second 2000 ms.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        // A new empty file is created for each test, and its path is published under
        // camera.frames.file before any image is written.
        frames = File.createTempFile("camera", ".png");
        System.setProperty("camera.frames.file", frames.getPath());
    }

    @After
    public void tearDown() {
        scans.forEach(scan -> scan.pause().stop().destroy());
        frames.delete();
    }

    /** Puts a QR code of text before the camera. */
    private void show(String text) throws Exception {
        // Dark modules become black pixels (0) and light ones white (0xffffff) in a 240 by 240
        // image.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The PNG is written to a sibling .tmp file and then moved atomically, so the frames path
        // never holds a half-written image. REPLACE_EXISTING is needed because setUp already
        // created that file.
        File next = new File(frames.getPath() + ".tmp");
        ImageIO.write(image, "png", next);
        next.setLastModified(++shown * 1000L);
        Files.move(next.toPath(), frames.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** Shows text to the running camera, gives it time (30 fps) to take the picture, then taps retry in the failure popup. */
    private void retry(ScanActivity scanner, String text) throws Exception {
        show(text);
        // At 30 fps, 500 ms spans about 15 frames.
        Thread.sleep(500);
        scanner.findViewById(R.id.view_scan_error_close).performClick();
    }

    /** Opens the coupon's details from the map tab and hands back their redeem button once bound. */
    private static View redeemButton(MainActivity main, String couponId) throws Exception {
        CouponFragment.start((NavigableFragment) AppHost.current(main), couponId);
        AppHost.idle();
        View button = main.findViewById(R.id.button_redeem);
        // Until the details bind, the button has no listener, so a click made earlier would do
        // nothing.
        waitFor(button::hasOnClickListeners);
        return button;
    }

    /** Taps the redeem button, opens the scanner it starts, grants the camera and waits for a popup. */
    private ScanActivity scan(MainActivity main, View button, String code) throws Exception {
        // The code is in place before the click, so the first frame the scanner takes already
        // shows it.
        show(code);
        button.performClick();
        // Robolectric only records the started intent, so the scanner is built by hand from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        scans.add(controller);
        ScanActivity scanner = controller.get();
        AppHost.idle();
        // Null when the scanner made no permission request, and then nothing needs granting.
        ShadowActivity.PermissionsRequest ask = shadowOf(scanner).getLastRequestedPermission();
        if (ask != null) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            scanner.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // The device creates the preview surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.camera_view)).getFakeSurfaceHolder();
        // The fake holder never creates a surface itself, so each registered callback is told by
        // hand.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Any child in the result frame counts: success and failure popups both end the wait.
        waitFor(() -> ((ViewGroup) scanner.findViewById(R.id.scan_frame_result)).getChildCount() > 0);
        return scanner;
    }

    /**
     * Returns null while no failure popup is shown, so a waitFor comparing against it keeps
     * polling.
     */
    private static String reason(ScanActivity scanner) {
        View view = scanner.findViewById(R.id.textview_scan_popup_error_reason);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void locationCodeRedeemsCouponUploadedAndThenShownAsRedeemed() throws Exception {
        // Tracking is switched on so that the analytics event checked below is logged under the
        // GAv4 tag.
        Preferences.setBooleanPref(app.getString(R.string.pref_key_tracking_enabled_boolean), true, app);
        MainActivity main = AppHost.launch(null);

        ScanActivity scanner = scan(main, redeemButton(main, "c1"), LOCATION + "bl1");

        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            // The popup date must equal the formatted time of the first redemption stored for c1.
            assertEquals(TimeUtil.getDateTime(app, DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, "c1", null).get(0).getRedemptionTime()),
                    ((TextView) scanner.findViewById(R.id.textview_popup_scanresult_redemptiondate)).getText().toString());
        }
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains("dimension4=c1, eventAction=RedeemSuccess, eventCategory=Coupon, eventLabel=Free coffee with any cake")));
        // After the requested syncs run, the fake server holds the redemption for this device, and
        // the query with false finds nothing for c1.
        SyncHost.runRequestedSyncs();
        String deviceId = new SharedPreferencesDeviceManager(app).getDeviceId();
        assertEquals("c1", AppHost.server.redemptions(deviceId).get(0).get("couponId").asText());
        try (Realm realm = DatabaseInterfaces.getDatabase()) {
            assertTrue(DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, "c1", false).isEmpty());
        }

        // Leaving asks first.
        scanner.findViewById(R.id.view_scan_success_close).performClick();
        assertFalse(scanner.isFinishing());
        // The success popup's close view only opens a confirmation; the positive button is what
        // finishes the scanner.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(scanner.isFinishing());

        // Reopening the details shows the button disabled, captioned as already redeemed.
        View button = redeemButton(main, "c1");
        assertFalse(button.isEnabled());
        assertEquals(app.getString(R.string.code_already_redeemed),
                ((TextView) button.findViewById(R.id.textview_coupon_redeem_caption)).getText().toString());
    }

    @Test
    public void otherLocationNoLinkAndSecondTryEndInTheirFailurePopup() throws Exception {
        MainActivity main = AppHost.launch(null);
        View button = redeemButton(main, "c1");
        String appName = app.getString(R.string.brand_app_name);

        ScanActivity scanner = scan(main, button, LOCATION + "bl3");
        // bl3 does not match this coupon, so the popup gives the wrong-id reason.
        assertEquals(app.getString(R.string.scan_result_wrong_id), reason(scanner));

        // Retry scans again.
        retry(scanner, "Corner Bakery");
        // The no-link message has the app name formatted into it.
        String noUrl = String.format(app.getString(R.string.scan_result_no_url), appName);
        waitFor(() -> noUrl.equals(reason(scanner)));

        retry(scanner, LOCATION + "bl1");
        // The code the first test redeemed with now succeeds, shown by the redemption date view.
        waitFor(() -> scanner.findViewById(R.id.textview_popup_scanresult_redemptiondate) != null);

        // The details still offer the button; a second try at the once-per-user coupon fails.
        ScanActivity again = scan(main, button, LOCATION + "bl1");
        assertEquals(app.getString(R.string.scan_result_not_redeemable), reason(again));
    }
}
