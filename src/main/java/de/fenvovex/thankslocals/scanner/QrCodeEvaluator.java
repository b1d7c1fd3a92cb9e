/*
 * Checks a scanned barcode against the location's verification URL and, on a match, redeems the
 * coupon through CouponManager, keeping the redemption for getLastRedemption. The checks run in a
 * fixed order. A null or unparsable expected code gives ERROR. A missing or unparsable scan gives
 * NO_URL. A different host gives INVALID, and the same host with different text gives WRONG_ID.
 * After that come NOT_REDEEMABLE, then SUCCESS or ERROR.
 */
package de.fenvovex.thankslocals.scanner;

import com.google.android.gms.vision.barcode.Barcode;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.thankslocals.coupons.CouponManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

class QrCodeEvaluator {
    private final String qrVerificationCode;
    private final String couponId;

    private CouponRedemptionImpl lastRedemption = null;

    QrCodeEvaluator(String qrVerificationCode, String couponId) {
        this.qrVerificationCode = qrVerificationCode;
        this.couponId = couponId;
    }

    ScanResult evaluateNew(Barcode barcode) {
        String barcodeData = barcode.displayValue;

        if (qrVerificationCode != null) {
            try {
                URL verificationUrl = new URL(qrVerificationCode);
                if (barcodeData == null) {
                    return ScanResult.NO_URL;
                }

                // Only surrounding whitespace is removed. The later comparison is exact string
                // equality, so the same URL differing only in letter case or a trailing slash
                // gives WRONG_ID.
                String trimmed = barcodeData.trim();
                try {
                    URL scanned = new URL(trimmed);

                    // Comparing hosts first separates codes from elsewhere (INVALID) from another
                    // location's code on the same host (WRONG_ID).
                    if (!scanned.getHost().equals(verificationUrl.getHost())) {
                        return ScanResult.INVALID;
                    }

                    if (!qrVerificationCode.equals(trimmed)) {
                        return ScanResult.WRONG_ID;
                    }

                    if (!CouponManager.isRedeemable(couponId)) {
                        return ScanResult.NOT_REDEEMABLE;
                    }

                    // A failed redeem stores null here, replacing any earlier redemption.
                    lastRedemption = CouponManager.redeem(couponId, new Date());
                    if (lastRedemption != null) {
                        return ScanResult.SUCCESS;
                    }

                    BaseLog.e("QrCodeEvaluator", "CouponImpl redemption failed!");
                    return ScanResult.ERROR;

                } catch (MalformedURLException mue) {
                    BaseLog.w("QrCodeEvaluator", "Scanned QR code is not an URL", mue);
                    return ScanResult.NO_URL;
                }
            } catch (MalformedURLException mue) {
                BaseLog.w("QrCodeEvaluator", "QrVerificationCode is not an URL", mue);
            }
        } else {
            BaseLog.e("QrCodeEvaluator", "QrVerificationCode is null!");
        }

        return ScanResult.ERROR;
    }

    CouponRedemptionImpl getLastRedemption() {
        return lastRedemption;
    }
}
