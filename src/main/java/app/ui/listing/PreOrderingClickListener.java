/*
 * Handles a tap on a pre-ordering row, taking the first action that applies. An openEshop value of
 * 1 shows a confirm dialog whose confirm action calls launchAppOrStore with the e-shop app id.
 * Otherwise a non-empty external URL opens in the browser. Otherwise, if English content exists,
 * the app navigates to the WebView screen with content chosen by locale. If none of these applies,
 * the tap does nothing.
 */
package app.ui.listing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.extensions.HelperUtil;
import com.solnevex.mainapp.models.PreOrdering;
import com.orhanobut.hawk.Hawk;

import app.dialog.ConfirmDialog;
import app.interceptor.HelperUtil2;
import app.support.AppConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreOrderingClickListener implements View.OnClickListener {
    public final int openEshop;
    public final PreOrderingAdapter.PreOrderingViewHolder holder;
    public final PreOrdering ordering;

    public PreOrderingClickListener(final int openEshop, final View view, final PreOrderingAdapter.PreOrderingViewHolder preOrderingViewHolder, final PreOrdering preOrdering) {
        this.openEshop = openEshop;
        this.holder = preOrderingViewHolder;
        this.ordering = preOrdering;
    }

    @Override
    public final void onClick(final View view) {
        // 1 asks for confirmation before opening the e-shop app
        if (this.openEshop == 1) {
            final Context context = this.holder.adapter.mContext;
            final String title = context.getString(R.string.nav_to_cs_eshop_app);
            final String message = context.getString(R.string.are_you_sure_to_continue);
            final String confirmText = context.getString(R.string.yes);
            // Runs only when the user confirms. It captures the adapter's context.
            final Function0<Unit> onConfirm = () -> { HelperUtil.Companion.launchAppOrStore(context, AppConstants.CS_ESHOP_APP_ID); return Unit.INSTANCE; };
            final String cancelText = context.getString(R.string.cancel);
            // The dialog gets the title, the message, the confirm text with onConfirm, and the
            // cancel text. Nulls and flags fill the other constructor slots, and the final number
            // is passed as it stands.
            new ConfirmDialog(context, title, null, null, false, message, null, null, false, confirmText, onConfirm, null, true, cancelText, false, 18908).show();
            return;
        }
        // The URL check comes before the content check, so an item that has both opens the
        // browser.
        if (HelperUtil2.isNotEmpty(this.ordering.getExternalUrl())) {
            final String externalUrl = this.ordering.getExternalUrl();
            HelperUtil2.openInExternalBrowser(externalUrl, this.holder.adapter.mContext);
            return;
        }
        // Navigation happens only when content_en is non-empty. An item with only local content
        // does nothing when tapped.
        if (HelperUtil2.isNotEmpty(this.ordering.getContent_en())) {
            final String headerTitle = holder.adapter.headerTitle;
            // English content is chosen when the stored locale contains "en" or local content is
            // empty; otherwise local content is used. With no stored locale the default is "", so
            // local content wins unless it is empty.
            final String content = Hawk.get("MP_LOCALE_LANGUAGE", "").contains("en") || HelperUtil2.isEmpty(this.ordering.getContent()) ? this.ordering.getContent_en() : this.ordering.getContent();
            final NavController navController = holder.adapter.navController;
            final Bundle bundle = new Bundle();
            bundle.putBoolean("isUrl", false);
            bundle.putString("pageTitle", headerTitle);
            bundle.putString("content", content);
            // The destination screen reads the isUrl, pageTitle and content keys from this bundle.
            navController.navigate(R.id.action_PreOrderingFragment_to_WebViewFragment, bundle, null);
        }
    }
}
