/*
 * Drives the camera preview and barcode detection for one coupon scan. ScanActivity constructs it,
 * registers it as the surface callback and calls init once camera permission and the preview size
 * are known. While running, the first barcode the detector reports is evaluated by QrCodeEvaluator
 * and the result goes back to ScanActivity.handleScannerResult; detection then pauses until
 * restart. The camera starts only when both init and surfaceCreated have happened, in either
 * order, which the initialized and surfaceCreated flags track.
 */
package de.fenvovex.thankslocals.scanner;

import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;

import java.io.IOException;

public class QRScanner implements SurfaceHolder.Callback {
    /**
     * Whichever of init or surfaceCreated runs second sees the other flag set and starts the
     * camera.
     */
    private boolean initialized = false;
    private boolean surfaceCreated = false;

    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;

    private final QrCodeEvaluator evaluator;

    /**
     * Gates detection handling. It is cleared after the first handled detection, so one scan gives
     * one result until restart sets it again.
     */
    private boolean running = false;
    private final ScanActivity scanActivity;
    private final SurfaceView mSurfaceView;

    public QRScanner(final ScanActivity activity, SurfaceView cameraView, String qrCode, String couponId) {
        this.evaluator = new QrCodeEvaluator(qrCode, couponId);
        scanActivity = activity;
        this.mSurfaceView = cameraView;
    }

    private boolean isRunning() {
        return running;
    }

    public CouponRedemptionImpl getLastRedemption() {
        return evaluator.getLastRedemption();
    }

    /**
     * The requested preview size is only a request; the size the camera actually picks is reported
     * later through surfaceChanged.
     */
    public void init(int previewViewWidth, int previewViewHeight) {
        // Create the barcode detector
        barcodeDetector = new BarcodeDetector.Builder(scanActivity)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // The constructed detector needs to be set to a processor (or similar) in order to receive detections.
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                if (isRunning()) {
                    SparseArray<Barcode> barcodes = detections.getDetectedItems();
                    if (barcodes.size() > 0) {
                        // Only the barcode at index 0 is evaluated; any others in the same frame
                        // are dropped.
                        ScanResult result = evaluator.evaluateNew(barcodes.valueAt(0));
                        scanActivity.handleScannerResult(result);
                        // Cleared after the result is handed over, so later frames produce no
                        // second result or second redemption attempt.
                        running = false;
                    }
                }
            }

            @Override
            public void release() {
                BaseLog.d("QRScanner", "BarcodeDetector.release()");
            }
        });

        cameraSource = new CameraSource.Builder(scanActivity, barcodeDetector)
                .setAutoFocusEnabled(true)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(30.0f)
                .setRequestedPreviewSize(previewViewWidth, previewViewHeight)
                .build();

        initialized = true;
        // The surface already exists, so surfaceCreated ran earlier and skipped the start; calling
        // it now starts the camera.
        if (surfaceCreated) {
            surfaceCreated(mSurfaceView.getHolder());
        }

        running = true;
    }

    /**
     * Stops and releases the camera before the detector, then nulls both so that later calls to
     * release, stop, restart and surfaceChanged skip them.
     */
    public void release() {
        running = false;

        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource.release();
            cameraSource = null;
        }

        if (barcodeDetector != null) {
            barcodeDetector.release();
            barcodeDetector = null;
        }
    }

    /**
     * Called after the failure popup closes. It re-enables detection and starts the camera again;
     * a SecurityException or IOException is logged, not rethrown.
     */
    public void restart() {
        running = true;

        if (cameraSource != null) {
            try {
                cameraSource.start(mSurfaceView.getHolder());
            } catch (SecurityException | IOException e) {
                BaseLog.e("QRScanner", "Failed to restart the camera", e);
            }
        }
    }

    public void setSurfaceViewCallbacks() {
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * Stops the preview but keeps the camera source, so restart or a new surfaceCreated can start
     * it again.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        BaseLog.d("QRScanner", "surfaceChanged");
        if (cameraSource != null) {
            // The preview size can be null before the camera has started, so it is only passed on
            // when present.
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                BaseLog.d("QRScanner", "surfaceChanged: w:" + size.getWidth() + " h:" + size.getHeight());
                scanActivity.setCameraPreviewSize(size.getWidth(), size.getHeight());
            } else {
                BaseLog.d("QRScanner", "Size is null");
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
        // Before init there is no camera source, so only the flag is recorded and init starts the
        // camera later.
        if (initialized) {
            try {
                cameraSource.start(mSurfaceView.getHolder());
            } catch (IOException | SecurityException e) {
                BaseLog.e("QRScanner", "surfaceCreated() called, but caught Exception while starting camera", e);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops, without releasing, so the camera can start again when the surface is
        // recreated.
        stop();
    }
}
