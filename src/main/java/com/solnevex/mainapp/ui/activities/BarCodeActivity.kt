/*
 * Shows the membership card as a barcode at full screen brightness. onCreate reads the card number
 * and draws it. It paints the card type from the stored value, then repaints from the profile,
 * which is fetched only when a token is stored. It also sets up the BrightnessController, and asks
 * for write-settings permission if it is missing. onResume raises brightness to 255 and onPause
 * puts back the value read in onCreate, both only while the permission is held. screenBrightness
 * is set in onCreate, so it is ready before onResume first uses it.
 */
package com.solnevex.mainapp.ui.activities

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import app.dialog.ConfirmDialog
import app.support.BrightnessController
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.orhanobut.hawk.Hawk
import com.solnevex.mainapp.R
import com.solnevex.mainapp.extensions.setOnClickListenerSafely
import com.solnevex.mainapp.viewmodels.ProfileViewModel

/**
 * Offline membership card: the account number from the CARD_NUMBER extra drawn as a Code 128
 * barcode on the member-type card, with the screen brightness raised. The close button goes back
 * and the QR button replaces this screen with the QR card (BarCodeActivityClickListener).
 */
class BarCodeActivity : AppCompatActivity(), BrightnessController.ChangeListener {

    /**
     * Built on first access, which is the observe call in onCreate, with the store and factory
     * lambdas given this activity.
     */
    private val profileViewModel by ViewModelLazy(
        ProfileViewModel::class, BarCodeActivityStoreLambda(this), BarCodeActivityFactoryLambda(this)
    )

    lateinit var screenBrightness: BrightnessController
    /**
     * Holds 255 until onCreate reads the system setting; 255 is also the fallback when that
     * setting is missing.
     */
    private var originalBrightness = 255

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bar_code)

        // The barcode carries the digits only, e.g. 1234-5678-9012-3456 encodes 1234567890123456.
        val cardNumber = intent?.getStringExtra("CARD_NUMBER") ?: ""
        findViewById<TextView>(R.id.tvCardNumber).text = cardNumber
        // An empty extra leaves both the text and the image blank, since createBarcode returns
        // null for "".
        findViewById<ImageView>(R.id.ivBarCode).setImageBitmap(createBarcode(cardNumber.replace("-", "")))

        findViewById<View>(R.id.ivClose).setOnClickListenerSafely(BarCodeActivityClickListener(0, this))
        findViewById<View>(R.id.btnShowQRCode).setOnClickListenerSafely(BarCodeActivityClickListener(1, this))

        // The stored type paints the card at once, so it is not grey while the profile loads. The
        // observer below repaints it with the server's value.
        showCardType(Hawk.get<String>("MP_CURRENT_MEMBER_TYPE", ""))
        profileViewModel.profile.observe(this) { profile -> showCardType(profile?.memberType) }
        if (Hawk.get<String>("MP_TOKEN", "").isNotEmpty()) profileViewModel.getProfile("BARCODE")

        screenBrightness = BrightnessController(this)
        // Read before any change, so onPause restores the user's own level rather than 255.
        originalBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
        screenBrightness.listener = this
        if (!screenBrightness.hasWriteSettingsPermission()) {
            // The listener was set to this activity just above, so this shows the permission
            // dialog below.
            screenBrightness.listener?.requestBrightnessPermission()
        }
    }

    /** Grey without a member type, green for SUPERE, gold for any other type, as on the QR card. */
    private fun showCardType(memberType: String?) {
        val tvCardType = findViewById<TextView>(R.id.tvCardType)
        // Null and "" are handled alike: a grey background and an empty label.
        if (memberType.isNullOrEmpty()) {
            findViewById<View>(R.id.rlRoot).setBackgroundResource(R.drawable.bg_grey)
            tvCardType.text = ""
        } else {
            findViewById<View>(R.id.rlRoot).setBackgroundResource(
                if (memberType == "SUPERE") R.drawable.qr_bg_green else R.drawable.qr_bg_gold
            )
            tvCardType.text = getString(if (memberType == "SUPERE") R.string.super_e_card else R.string.gold_card)
        }
    }

    /** Code 128 of the digits as a black-on-white bitmap; null when there is nothing to encode. */
    private fun createBarcode(data: String): Bitmap? {
        if (data.isEmpty()) return null
        // 800 by 240 is the size requested; the bitmap takes whatever width and height the matrix
        // reports.
        val matrix = MultiFormatWriter().encode(data, BarcodeFormat.CODE_128, 800, 240)
        // Pixels run row by row, so with width 800, index 801 is column 1 of row 1.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so brightness goes to full again, including after
        // permission is granted elsewhere.
        if (screenBrightness.hasWriteSettingsPermission()) screenBrightness.setBrightness(255)
    }

    override fun onPause() {
        // Restores the level before the activity leaves the foreground.
        if (screenBrightness.hasWriteSettingsPermission()) screenBrightness.setBrightness(originalBrightness)
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // No enter animation; the card slides down as it closes.
        overridePendingTransition(0, R.anim.slide_down)
    }

    override fun requestBrightnessPermission() {
        // Shown each time onCreate finds the permission missing; confirming runs
        // BarCodeActivityBrightnessPermissionLambda.
        ConfirmDialog(
            context = this,
            content = getString(R.string.request_brightness_change_permission_rationale),
            onConfirm = BarCodeActivityBrightnessPermissionLambda(this)
        ).show()
    }
}
