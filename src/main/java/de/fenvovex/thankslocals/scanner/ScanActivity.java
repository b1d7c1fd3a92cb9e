/*
 * Screen for redeeming one coupon by scanning the QR code at its business location. onCreate reads
 * the coupon id from the intent, fills the coupon header, looks up the location's QR-code link in
 * the database and builds a QRScanner. After the first layout it requests camera permission and
 * then inits the scanner with the parent view's size. The scanner reports through
 * handleScannerResult, which adds a success or failure fragment. Those fragments call back through
 * ScanResultPopupClosedHandler to restart scanning or leave. scanSuccess survives recreation
 * through saved state and changes what back does.
 */
package de.fenvovex.thankslocals.scanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Strings;

import de.fenvovex.spectre.android.util.IntentStarter;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocation;
import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.thankslocals.CouponViewModel;
import de.fenvovex.thankslocals.activities.ThanksActivity;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.datasync.SyncCategory;
import de.fenvovex.thankslocals.datasync.SyncUtils;
import de.fenvovex.thankslocals.thanks.R;
import de.fenvovex.thankslocals.tracking.HitFactory;
import de.fenvovex.thankslocals.tracking.TrackerFactory;
import de.fenvovex.thankslocals.tracking.TrackingContract;
import de.fenvovex.thankslocals.util.permissions.PermissionManager;

import io.realm.Realm;

public class ScanActivity extends ThanksActivity implements ScanResultPopupClosedHandler {
    private QRScanner scanner;
    private ScanResultFailDialogFragment failFragment;
    private PermissionManager permissionManager;

    /**
     * Size of the camera parent view in pixels, read when permission is granted. Both stay zero
     * until then and feed the scaling in setCameraPreviewSize.
     */
    private int previewViewWidth = 0;
    private int previewViewHeight = 0;

    private SurfaceView cameraView;
    private View cameraViewParent;
    private CouponViewModel mCoupon;

    /**
     * Saved under "SCAN_SUCCESS" so the leave confirmation still applies after the activity is
     * recreated.
     */
    private boolean scanSuccess = false;

    public static void start(Context context, String couponIdentifier) {
        IntentStarter.startIntent(context, new ScanIntent(context, couponIdentifier));
    }

    /**
     * Runs the base back handling directly, skipping the confirmation logic in the onBackPressed
     * override; the dialog's positive button uses it.
     */
    private void superOnBack() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    /**
     * SUCCESS relies on the evaluator having stored the redemption just before this call. Every
     * other result goes to the failure fragment, whose close restarts scanning via
     * onErrorPopupClosed.
     */
    public void handleScannerResult(ScanResult result) {
        switch (result) {
            case SUCCESS:
                scanSuccess = true;

                ScanResultSuccessDialogFragment fragment = ScanResultSuccessDialogFragment.newInstance(scanner.getLastRedemption().getRedemptionTime());
                getSupportFragmentManager().beginTransaction().add(R.id.scan_frame_result, fragment).commit();

                //track
                TrackerFactory.getInstance().trackEvent(new HitFactory().redeemSuccess(mCoupon.getTitle(), mCoupon.getCouponId(), mCoupon.getLocationId()));

                //trigger refresh
                SyncUtils.TriggerRefresh("ScanActivity", SyncCategory.POST_REDEMPTIONS, SyncCategory.GET_REDEMPTIONS);
                break;

            default:
                failFragment = ScanResultFailDialogFragment.newInstance(result);
                getSupportFragmentManager().beginTransaction().add(R.id.scan_frame_result, failFragment).commit();

                //track
                TrackerFactory.getInstance().trackEvent(new HitFactory().redeemFail(mCoupon.getTitle(), mCoupon.getCouponId(), mCoupon.getLocationId()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (scanSuccess) {
            // If the scan was successful, ask the user to confirm leaving the redemption confirmation
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.remeption_confirmation_shown)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            superOnBack();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .create();
            dialog.show();
        } else {
            //track
            TrackerFactory.getInstance().trackEvent(new HitFactory().redeemCancel(mCoupon.getTitle(), mCoupon.getCouponId(), mCoupon.getLocationId()));

            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //track
        TrackerFactory.getInstance().trackScreen("", TrackingContract.SCREENS.SCANNER);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Restores the flag after recreation; on a fresh start it stays false.
        if (savedInstanceState != null) {
            scanSuccess = savedInstanceState.getBoolean("SCAN_SUCCESS", false);
        }

        String couponId = ScanIntent.getCouponId(getIntent());
        // The screen cannot work without a coupon id; ScanIntent is what puts it in.
        if (couponId == null) {
            throw new IllegalStateException("Coupon id not set!");
        }

        mCoupon = CouponManager.getCouponViewModel(couponId);
        cameraViewParent = findViewById(R.id.scan_camera_content);
        cameraView = (SurfaceView) findViewById(R.id.camera_view);

        TextView couponTitle = (TextView) findViewById(R.id.textview_coupon_title);
        TextView couponLocation = (TextView) findViewById(R.id.textview_coupon_businesslocation_title);
        AppCompatImageView ivCouponInfoIcon = (AppCompatImageView) findViewById(R.id.imageview_couponinfo_icon);

        couponTitle.setText(mCoupon.getTitle());
        couponTitle.setMaxLines(2);
        // A null or empty location title hides the location line.
        if (Strings.isNullOrEmpty(mCoupon.getLocationTitle())) {
            couponLocation.setVisibility(View.GONE);
        } else {
            couponLocation.setVisibility(View.VISIBLE);
            couponLocation.setText(mCoupon.getLocationTitle());
        }

        mCoupon.setIcon(ivCouponInfoIcon);

        final TextView subTitle = (TextView) findViewById(R.id.textview_scan_instruction_subtitle);
        subTitle.setText(String.format(getString(R.string.scan_qr_code_subtitle), mCoupon.getLocationTitle()));

        // Look up the QR code link of the coupon's business location
        String qrCode = null;
        // try-with-resources closes the database instance after the lookup; only the href string
        // is kept. The first link with the QR_CODE rel wins. With no location or no such link,
        // qrCode stays null and every scan evaluates to ERROR.
        try (Realm instance = DatabaseInterfaces.getLocationInterface().getDatabaseInstance()) {
            BusinessLocation<?, ?, ?> location = DatabaseInterfaces.getLocationInterface().get(instance, mCoupon.getLocationId());
            if (location != null) {
                for (Link link : location.getLinks()) {
                    if (Constants.Location.Link.Rels.QR_CODE.equals(link.getRel())) {
                        qrCode = link.getHref();
                        break;
                    }
                }
            }
        }

        scanner = new QRScanner(this, cameraView, qrCode, mCoupon.getCouponId());
        scanner.setSurfaceViewCallbacks();

        permissionManager = new PermissionManager(this);
        final ScanActivity instance = this;
        // Waits for the first layout so the parent has real width and height. The listener removes
        // itself, so this runs once.
        cameraViewParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cameraViewParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                permissionManager.asyncGetPermission("android.permission.CAMERA", new PermissionManager.IOnPermissionHandler() {
                    @Override
                    public void onDeny() {
                        Toast.makeText(instance, getString(R.string.no_camera_permission), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onGrant() {
                        // Permission is checked again before use; without it only the toast is
                        // shown and the scanner is never initialised.
                        if (permissionManager.hasPermission("android.permission.CAMERA")) {
                            // The parent's measured size becomes both the requested preview size
                            // and the target for setCameraPreviewSize.
                            previewViewHeight = cameraViewParent.getHeight();
                            previewViewWidth = cameraViewParent.getWidth();
                            scanner.init(previewViewWidth, previewViewHeight);
                        } else {
                            Toast.makeText(instance, getString(R.string.no_camera_permission), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        //track
        TrackerFactory.getInstance().trackEvent(new HitFactory().redeemStart(mCoupon.getTitle(), couponId, mCoupon.getLocationId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner may be null if onCreate threw before building it.
        if (scanner != null) {
            scanner.release();
        }
    }

    @Override
    public void onErrorPopupClosed() {
        // Restarts detection and the camera after the failure popup closes.
        scanner.restart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the pending asyncGetPermission callback can fire onGrant or onDeny.
        permissionManager.receivedPermission(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SCAN_SUCCESS", scanSuccess);
    }

    @Override
    public void onSuccessPopupClosed() {
        // Goes through onBackPressed, which with scanSuccess set shows the leave confirmation
        // instead of closing at once.
        onBackPressed();
    }

    /**
     * Scales the camera size by the larger of the two ratios so the preview covers the parent in
     * both directions, overflowing in one. Example: parent 2000x1080, camera 1280x720 gives
     * heightScale 1.5 and widthScale 1.5625; scale 1.5625 makes 2000x1125, so 45 pixels of height
     * overflow.
     */
    public void setCameraPreviewSize(int w, int h) {
        float heightScale = previewViewHeight / (float) h;
        float widthScale = previewViewWidth / (float) w;
        float scale = Math.max(heightScale, widthScale);

        w = Math.round(w * scale);
        h = Math.round(h * scale);

        FrameLayout.LayoutParams params;
        // In portrait the scaled values are swapped, so the scaled w becomes the view's height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new FrameLayout.LayoutParams(h, w);
        } else {
            params = new FrameLayout.LayoutParams(w, h);
        }
        cameraView.setLayoutParams(params);
    }
}
