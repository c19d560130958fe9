package com.solnevex.mainapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.solnevex.mainapp.AppHost;
import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.components.dialogs.LoadingDialog;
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
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(loading), loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://online.shop.example/blogs/happenings/store-locator");
        AppHost.settle();
        assertFalse(loading.isShowing());

        activity.findViewById(R.id.btnToolbarLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
