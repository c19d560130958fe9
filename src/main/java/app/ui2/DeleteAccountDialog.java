package app.ui2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.solnevex.mainapp.MainApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.orhanobut.hawk.Hawk;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class DeleteAccountDialog {

    public String terms = "";

    /**
     * Any language failing the "en" check gets the Chinese terms. Without remoteConfig the result is
     * an empty string.
     */
    @NotNull
    public final String getDeleteAccountTerms() {
        String language = Hawk.get("MP_LOCALE_LANGUAGE");
        FirebaseRemoteConfig remoteConfig = MainApplication.Companion.getRemoteConfig();
        String result;
        if (remoteConfig != null) {
            String key = StringsKt.startsWith(language, "en", false) ? "DELETE_ACCOUNT_TERMS_ENG" : "DELETE_ACCOUNT_TERMS_CHI";
            result = remoteConfig.getString(key);
        } else {
            result = "";
        }

        return result;
    }

    /**
     * Width is 81.6% of the physical display, e.g. 1080 px gives 881 px, and height wraps content.
     * Size and background are set after show() so they apply to the shown window.
     */
    @NotNull
    public final AlertDialog showFullWidth(@NotNull AlertDialog dialog) {
        Resources system = Resources.getSystem();
        double width = (double) system.getDisplayMetrics().widthPixels * 0.816D;
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets the content's own shape show at the edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return dialog;
    }
}
