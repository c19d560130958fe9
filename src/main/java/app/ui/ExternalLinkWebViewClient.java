/*
 * Opens http and https links from the page in an external activity instead of loading them in the
 * WebView; anything else is left to the default WebViewClient handling.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Pattern;

public final class ExternalLinkWebViewClient extends WebViewClient {
    public final Context context;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url;
        if (!(webResourceRequest == null || (url = webResourceRequest.getUrl()) == null)) {
            String uri = url.toString();
            // web links are handed to an external app
            if (uri.length() > 0) {
                if (Pattern.matches("(https?://[^\\s]*)", uri)) {
                    if (context != null) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, url));
                        return true;
                    }
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    public ExternalLinkWebViewClient(Context context) {
        this.context = context;
    }
}
