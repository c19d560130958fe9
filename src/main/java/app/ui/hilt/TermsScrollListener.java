package app.ui.hilt;

import android.view.View;
import android.webkit.WebView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;

public final class TermsScrollListener implements View.OnScrollChangeListener {
    public final TermsAndConditionsFragment fragment;

    public TermsScrollListener(TermsAndConditionsFragment termsAndConditionsFragment) {
        this.fragment = termsAndConditionsFragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Once the web view cannot scroll further down, the terms have been read to the end.
        if (!((WebView) this.fragment.requireView().findViewById(R.id.webView)).canScrollVertically(1)) {
            this.fragment.hasScrolledToEnd = true;
        }
    }
}
