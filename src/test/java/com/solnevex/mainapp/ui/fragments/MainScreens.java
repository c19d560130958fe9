package com.solnevex.mainapp.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.SeedMember;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.components.dialogs.SplashAdDialog;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Ways into the main screen and readers of what it shows, shared by the home and menu tests. */
final class MainScreens {
    private MainScreens() {}

    /** The process-wide flags a new process starts with (tests share one class loader). */
    static void freshProcess() {
        MainApplication.Companion.setFirstRun(true);
        MainApplication.Companion.setSplashAdShown(false);
        MainApplication.Companion.setSkipRefreshSpinner(false);
        MainApplication.Companion.setSkipQrCodeAutoOpen(false);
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

    /** The in-app web view is on screen under the title, with a page that contains the text. */
    static void assertWebPage(MainActivity activity, String title, String text) {
        Fragment web = current(activity);
        assertTrue(String.valueOf(web), web instanceof WebViewFragment);
        assertEquals(title, ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        String html = webViewHtml(web.requireView().findViewById(R.id.webView));
        assertNotNull(html);
        assertTrue(html, html.contains(text));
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
