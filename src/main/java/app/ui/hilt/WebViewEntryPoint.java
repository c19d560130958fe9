/*
 * Injection hook through which a WebViewFragment receives its dependencies.
 */
package app.ui.hilt;

import com.solnevex.mainapp.ui.fragments.WebViewFragment;

public interface WebViewEntryPoint {
    void inject(WebViewFragment webViewFragment);
}
