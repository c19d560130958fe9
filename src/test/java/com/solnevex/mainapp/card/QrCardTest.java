/*
 * Robolectric tests with native graphics that open the QR card from the main screen's QR button
 * and check what it shows against the stub backend and the qrPref SharedPreferences cache. setUp
 * seeds a member who has agreed to the terms and is logged in, then launches MainActivity.
 * openQrCard clicks the button, follows it to QrCodeActivity and settles so the code is loaded.
 * shows compares the card's bitmap with a cached base64 PNG, scanned reads the image with ZXing,
 * and barcodeOffer finds the dialog that leads to BarCodeActivity. To reach each branch, the tests
 * move the server clock, drop the network, stop the server or restart it with a changed config.
 */
package com.solnevex.mainapp.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ShownDialogs;
import com.solnevex.mainapp.ui.activities.BarCodeActivity;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.QrCodeActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * QR card and offline barcode (jobs 31-32): the QR button of the main screen opens the card with
 * the server's QR image, kept in qrPref while it is valid; an expired one is replaced; a code for
 * another account is refused and the barcode screen offered instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCardTest {
    /**
     * Each test gets its own backend rule; tests advance its clock, stop it or restart it to steer
     * the card's request.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();
    /**
     * Set in setUp; openQrCard clicks the QR button on it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The terms and the login are stored before launchApp, so the app opens straight on the
        // main screen.
        SeedMember.agreeToTerms();
        SeedMember.logIn();
        main = SeedMember.launchApp();
    }

    /** The barcode offer on screen (an error alert may show beside it); fails when there is none. */
    private static android.app.Dialog barcodeOffer(Activity qr) {
        // The offer is matched by its text and its confirm button across all shown dialogs rather
        // than by taking the latest, so the order in which the dialogs appeared does not matter.
        String offer = qr.getString(R.string.barcodeAlertMessage);
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tvContent);
            if (dialog.isShowing() && dialog.findViewById(R.id.tvConfirm) != null
                    && content != null && offer.contentEquals(content.getText())) {
                return dialog;
            }
        }
        // With no match the test fails with a readable reason instead of a null pointer later on.
        throw new AssertionError("the barcode is not offered");
    }

    @Test
    public void qrCardShowsServerImageAndReusesItsCache() {
        Activity qr = openQrCard();
        // The card number is shown in groups of four, so an account 1000200030004002 appears as
        // 1000-2000-3000-4002.
        assertEquals("1000-2000-3000-4001", ((TextView) qr.findViewById(R.id.tvCardNumber)).getText().toString());
        String code = qrPref().getString("qrcode", "");
        String expiry = qrPref().getString("expiryDate", "");
        assertFalse("the server's code is cached", code.isEmpty());
        // expiryDate is stored as fixed-width yyyyMMddHHmmss digits, the same pattern now() uses,
        // so comparing the two as longs orders them by time.
        assertTrue("expiry " + expiry + " lies ahead", Long.parseLong(expiry) > Long.parseLong(now()));
        assertTrue("the cached code is what is shown", shows(qr, code));
        // The scanned payload must begin with the SVX1 prefix, the seeded account and the same
        // expiry that was cached, which ties the image to the cache entry.
        assertTrue("the card scans as the server's payload", scanned(qr).startsWith("SVX1|" + SeedMember.ACCOUNT + "|" + expiry + "|"));

        // Closed and opened again within its validity, the card shows the same cached code.
        qr.findViewById(R.id.ivClose).performClick();
        // settle lets the close click take effect before isFinishing is checked.
        AppHost.settle();
        assertTrue(qr.isFinishing());
        Activity again = openQrCard();
        // A second opening within the validity leaves both cached values unchanged, so no new code
        // was stored.
        assertEquals(code, qrPref().getString("qrcode", ""));
        assertEquals(expiry, qrPref().getString("expiryDate", ""));
        assertTrue(shows(again, code));
    }

    @Test
    public void qrEventsKeepTheSessionTokenOut() throws Exception {
        openQrCard();
        // Each QRCODE analytics event logged while opening the card must show the token only as
        // the redacted placeholder.
        for (JSONObject event : AppHost.analyticsEvents("QRCODE", 1)) {
            assertEquals("<redacted>", event.getString("Z_TOKEN"));
        }
    }

    @Test
    public void cachedCodeIsShownOffline() {
        openQrCard().findViewById(R.id.ivClose).performClick();
        AppHost.settle();
        // The cached code is read while still online; then the active network is removed, so the
        // reopened card can only draw from qrPref.
        String code = qrPref().getString("qrcode", "");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue("the cached code is shown offline", shows(openQrCard(), code));
    }

    @Test
    public void expiredCachedCodeIsReplacedAfterTheServerTimeAlert() {
        Activity qr = openQrCard();
        String oldCode = qrPref().getString("qrcode", "");
        String oldExpiry = qrPref().getString("expiryDate", "");
        qr.findViewById(R.id.ivClose).performClick();
        AppHost.settle();

        // Moving the stub server's clock 301 seconds ahead makes it treat the cached code as
        // expired. Reopening then shows the server-error alert and takes the old image off the
        // card.
        backend.server().advanceClock(301);
        Activity again = openQrCard();
        assertEquals(again.getString(R.string.server_error), ShownDialogs.text(R.id.tvTitle));
        assertFalse("the expired code is taken off the card", shows(again, oldCode));

        // Confirming the alert leads to the replacement: qrPref holds a different code with a
        // later expiry, and the same card now shows it.
        ShownDialogs.click(R.id.btnPositive);
        String newCode = qrPref().getString("qrcode", "");
        assertNotEquals(oldCode, newCode);
        assertTrue(Long.parseLong(qrPref().getString("expiryDate", "")) > Long.parseLong(oldExpiry));
        assertTrue("the new code is shown", shows(again, newCode));
    }

    @Test
    public void codeForAnotherAccountOffersBarcodeWithCardNumber() {
        // The stored account number is another member's (as a stale session would leave it).
        Hawk.put("MP_ACCOUNT_NUMBER", "1000200030004002");
        Activity qr = openQrCard();
        // A code for an account other than the stored one is not written to qrPref.
        assertTrue("a code for another account is not cached", qrPref().getString("qrcode", "").isEmpty());
        barcodeOffer(qr).findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        assertTrue(qr.isFinishing());
        // The barcode screen must be started from the QR activity; AppHost.launch builds it from
        // that intent, so its CARD_NUMBER extra is what fills the number.
        Intent next = shadowOf(qr).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BarCodeActivity.class.getName(), next.getComponent().getClassName());
        Activity barcode = AppHost.launch(next);
        assertTrue(barcode instanceof BarCodeActivity);
        assertEquals("1000-2000-3000-4002", ((TextView) barcode.findViewById(R.id.tvCardNumber)).getText().toString());
        // This only proves that a bitmap was drawn, not what it encodes.
        Drawable drawn = ((ImageView) barcode.findViewById(R.id.ivBarCode)).getDrawable();
        assertTrue("the number is drawn as a barcode", drawn instanceof BitmapDrawable);

        // Its QR button replaces it with the QR card.
        barcode.findViewById(R.id.btnShowQRCode).performClick();
        AppHost.settle();
        assertTrue(barcode.isFinishing());
        Intent qrAgain = shadowOf(barcode).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), qrAgain.getComponent().getClassName());
        // The QR button hands the same formatted card number back to the QR card through
        // CARD_NUMBER.
        assertEquals("1000-2000-3000-4002", qrAgain.getStringExtra("CARD_NUMBER"));
    }

    @Test
    public void unreachableServerOffersBarcode() {
        // With the backend stopped the request fails and nothing is cached; the barcode still gets
        // the seeded card number through the extra.
        backend.stop();
        Activity qr = openQrCard();
        barcodeOffer(qr).findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        Intent next = shadowOf(qr).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1000-2000-3000-4001", next.getStringExtra("CARD_NUMBER"));
    }

    @Test
    public void emptyCodeFromServerOffersBarcode() {
        // Restarts the backend with the two strings given, which put qr_issuing false beside
        // soon_to_expire_days; the member then logs in again so the session matches the restarted
        // backend.
        backend.start("\"soon_to_expire_days\":30", "\"soon_to_expire_days\":30,\"qr_issuing\":false");
        SeedMember.logIn();
        Activity qr = openQrCard();
        assertTrue("nothing is cached", qrPref().getString("qrcode", "").isEmpty());
        barcodeOffer(qr).findViewById(R.id.tvConfirm).performClick();
        AppHost.settle();
        Intent next = shadowOf(qr).getNextStartedActivity();
        assertEquals(BarCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The QR button of the main screen, and the card it opens. */
    private Activity openQrCard() {
        main.findViewById(R.id.btnQRCode).performClick();
        // follow returns the activity that the click started from main; settle runs only after its
        // type is confirmed, so the code request and image decoding finish before callers read the
        // card.
        Activity qr = AppHost.follow(main);
        assertTrue("QR button opens the QR card, got " + qr, qr instanceof QrCodeActivity);
        AppHost.settle();
        return qr;
    }

    private static SharedPreferences qrPref() {
        // The private prefs file where the card keeps its code ("qrcode") and its expiry
        // ("expiryDate").
        return RuntimeEnvironment.getApplication().getSharedPreferences("qrPref", Context.MODE_PRIVATE);
    }

    private static String now() {
        // Uses the default time zone and locale with the same digit pattern as expiryDate, so the
        // two compare numerically.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** What ZXing's reader reads off the card's QR image. */
    private static String scanned(Activity qr) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        // ZXing's RGBLuminanceSource takes ARGB ints row by row; getPixels with a stride equal to
        // the width fills the array without gaps.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns luminance into black and white for QRCodeReader; a failed read
            // becomes an AssertionError, so an unreadable image fails the test.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            throw new AssertionError("the QR image does not scan", e);
        }
    }

    /** Whether the card's QR image is the given base64 PNG. */
    private static boolean shows(Activity qr, String base64) {
        Drawable drawable = ((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable();
        // A missing or non-bitmap drawable, or an empty expected string, gives false, so an empty
        // cache never counts as shown.
        if (!(drawable instanceof BitmapDrawable) || base64.isEmpty()) {
            return false;
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap expected = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // sameAs requires equal size, config and pixels, so the card must hold the decoded PNG at
        // its own size.
        return ((BitmapDrawable) drawable).getBitmap().sameAs(expected);
    }
}
