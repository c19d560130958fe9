/*
 * Robolectric tests of WebViewActivity launched with a URL. Robolectric does not fire WebView
 * callbacks, so the tests call the activity's WebViewClient themselves to finish a page or to load
 * resources. They also idle the main looper clock to check the loading dialog on a slow page. The
 * last test passes its own LoadingDialog to HelperUtil.loadHtmlContent and checks that the call
 * dismisses it. openUrl launches the page without a title extra.
 */
package com.solnevex.mainapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.HelperUtil;
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog;
import com.solnevex.mainapp.ui.components.dialogs.NetworkErrorDialog;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 22: the in-app web view activity with a url, under its title, behind the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void urlLoadsUnderItsTitleAndTheLoadingDialogClosesWhenThePageHasLoaded() {
        // ARG_IS_URL set to true makes ARG_CONTENT a URL to load; ARG_PAGE_TITLE supplies the
        // toolbar text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("ARG_IS_URL", true)
                .putExtra("ARG_PAGE_TITLE", "Store locator")
                .putExtra("ARG_CONTENT", "https://online.shop.example/blogs/happenings/store-locator");
        Activity activity = AppHost.launch(intent);
        assertTrue(activity instanceof WebViewActivity);

        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals("Store locator", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://online.shop.example/blogs/happenings/store-locator", shadowOf(webView).getLastLoadedUrl());
        // The loading dialog opens together with the page load and is the latest dialog shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(loading), loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());

        // Calling onPageFinished by hand stands in for the page finishing, and after a settle the
        // dialog must close.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://online.shop.example/blogs/happenings/store-locator");
        AppHost.settle();
        assertFalse(loading.isShowing());

        // The toolbar's left button finishes the activity.
        activity.findViewById(R.id.btnToolbarLeft).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Activity openUrl() {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("ARG_IS_URL", true)
                .putExtra("ARG_CONTENT", "https://online.shop.example/blogs/happenings/store-locator"));
    }

    @Test
    public void slowPageOffersCancelOnItsLoadingDialog() {
        openUrl();
        Dialog loading = ShadowDialog.getLatestDialog();
        // After the main looper's clock runs on 10 seconds, the loading dialog must show its
        // cancel button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, loading.findViewById(R.id.cancel_button).getVisibility());
    }

    @Test
    public void offlineResourcesShowOneNetworkErrorDialog() {
        Activity activity = openUrl();
        WebView webView = activity.findViewById(R.id.webView);
        // A null active network makes the device look offline to the connectivity check.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://online.shop.example/a.css");
        // Two resource loads while offline must still leave exactly one error dialog showing.
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://online.shop.example/b.js");
        long shown = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof NetworkErrorDialog && d.isShowing()).count();
        assertEquals(1, shown);
    }

    @Test
    public void htmlContentClosesTheLoadingDialogItIsGiven() {
        Activity activity = openUrl();
        LoadingDialog loading = new LoadingDialog(activity, true, "");
        loading.show();
        // The dialog is handed to loadHtmlContent, and once settled that call must dismiss it.
        HelperUtil.Companion.loadHtmlContent(activity.findViewById(R.id.webView), activity, "<p>Hi</p>", loading, 0);
        AppHost.settle();
        assertFalse(loading.isShowing());
    }
}
