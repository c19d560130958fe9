/*
 * Sends each link that TermsAndConditionsFragment's page asks to follow to an outside app through
 * an ACTION_VIEW intent, instead of loading it in place. When a page finishes, it clears the view
 * model's loading flag. Then, on the web view's queue, it marks the fragment scrolled to the end
 * if the page can't scroll further down.
 */
package app.ui.hilt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;

import app.dialog.ConfirmDialog;

public final class TermsWebViewClient extends WebViewClient {
    public final TermsAndConditionsFragment fragment;

    public TermsWebViewClient(TermsAndConditionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest req) {
        if (req != null) {
            Uri url = req.getUrl();
            if (url != null) {
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, url));
                    // Returning true stops the web view from loading the link itself.
                    return true;
                } catch (ActivityNotFoundException e) {
                    new ConfirmDialog(fragment.requireContext(), null, null, null, false, fragment.getString(R.string.no_app_can_perform_action), null, null, false, null, null, null, false, null, false, 0x7fde).show();
                    // After the dialog is shown, returning false lets the web view load the link
                    // in place.
                    return false;
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, req);
    }

    @Override
    public void onPageFinished(final WebView webView, final String targetUrl) {
        super.onPageFinished(webView, targetUrl);
        fragment.getViewModel().isLoading.postValue(false);
        // A page that cannot scroll further down counts as scrolled to the end
        ((WebView) fragment.requireView().findViewById(R.id.webView)).post(new Runnable() {
            @Override
            public final void run() {

                if (!((WebView) fragment.requireView().findViewById(R.id.webView)).canScrollVertically(1))
                    fragment.hasScrolledToEnd = true;
            }
        });
    }
}
