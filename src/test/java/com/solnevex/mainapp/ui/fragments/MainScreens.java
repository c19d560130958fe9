package com.solnevex.mainapp.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.orhanobut.hawk.Hawk;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.components.dialogs.SplashAdDialog;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import stubs.BackendServer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Ways into the main screen and readers of what it shows, shared by the home and menu tests. */
final class MainScreens {
    private MainScreens() {}

    /** The process-wide flags a new process starts with (tests share one class loader). */
    static void freshProcess() {
        MainApplication.Companion.setFirstRun(true);
        MainApplication.Companion.setOneSignalReady(false);
        MainApplication.Companion.setAnalyticsEnabled(false);
        MainApplication.Companion.setCrashlyticsReady(false);
    }

    /**
     * The backend replacement on the app's port with its seed changed by replacing the text
     * `from` (which must occur) with `to`.
     */
    static BackendServer backendWithSeed(String from, String to) {
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            String seed = in != null
                    ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(Path.of("stubs/seed.json"));
            assertTrue("seed text not found: " + from, seed.contains(from));
            Path file = Files.createTempFile("seed", ".json");
            file.toFile().deleteOnExit();
            Files.writeString(file, seed.replace(from, to));
            return AppHost.backend(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A later launch: the terms were agreed (what TermsAndConditionsFragment's Agree stores). */
    static MainActivity launchAgreed() {
        SeedMember.agreeToTerms();
        return SeedMember.launchApp();
    }

    /** Closes the splash ad the first homepage load shows, with its close button. */
    static void closeSplashAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SplashAdDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.ivClose).performClick();
            AppHost.settle();
        }
    }

    static Fragment current(Activity activity) {
        return AppHost.currentFragment(activity);
    }

    static void clickToolbarLeft(MainActivity activity) {
        activity.findViewById(R.id.btnToolbarLeft).performClick();
        AppHost.settle();
    }

    /** The row view at position of a list, laid out first. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The HTML the web view was last given (loadData with base64, or plain). */
    static String webViewHtml(WebView webView) {
        ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
        if (data == null) {
            ShadowWebView.LoadDataWithBaseURL withBase = shadowOf(webView).getLastLoadDataWithBaseURL();
            return withBase == null ? null : withBase.data;
        }
        if ("base64".equals(data.encoding)) {
            return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
        }
        return data.data;
    }
}
