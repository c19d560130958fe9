/*
 * Saves each new checked state of a switch to Hawk storage under the key MP_SHOW_QR_CODE,
 * overwriting the previous value.
 */
package app.ui.hilt;

import android.widget.CompoundButton;

import com.orhanobut.hawk.Hawk;

public final class QrCodeToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds no state, so one instance is shared.
     */
    public static final QrCodeToggleListener INSTANCE = new QrCodeToggleListener();

    public QrCodeToggleListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Hawk.put("MP_SHOW_QR_CODE", isChecked);
    }
}
