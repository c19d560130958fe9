/*
 * Navigation arguments for WebViewFragment: the isUrl flag, a page title and the content.
 * fromBundle reads the three keys in that order and throws IllegalArgumentException for the first
 * one that is missing or, for the strings, holds null. equals, hashCode and toString cover all
 * three fields.
 */
package app.ui.hilt;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewFragmentArgs implements NavArgs {
    public final String content;
    public final boolean isUrl;
    public final String pageTitle;

    public static final WebViewFragmentArgs fromBundle(Bundle bundle) {
        String message;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The bundle's class loader is set to this class's loader before any value is read.
        bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
        // isUrl is checked first, so when it is missing the method throws without looking at the
        // other keys; a present isUrl is read with getBoolean.
        if (bundle.containsKey("isUrl")) {
            boolean isUrl = bundle.getBoolean("isUrl");
            if (bundle.containsKey("pageTitle")) {
                String pageTitle = bundle.getString("pageTitle");
                // A key that is present but holds null gets its own message, separate from the
                // missing-key one.
                if (pageTitle != null) {
                    if (bundle.containsKey("content")) {
                        String content = bundle.getString("content");
                        if (content != null) {
                            return new WebViewFragmentArgs(isUrl, pageTitle, content);
                        }
                        throw new IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.");
                    }
                    // The missing-key text is kept in message and thrown by the shared throw
                    // below.
                    message = "Required argument \"content\" is missing and does not have an android:defaultValue";
                } else {
                    throw new IllegalArgumentException("Argument \"pageTitle\" is marked as non-null but was passed a null value.");
                }
            } else {
                message = "Required argument \"pageTitle\" is missing and does not have an android:defaultValue";
            }
            throw new IllegalArgumentException(message);
        }
        throw new IllegalArgumentException("Required argument \"isUrl\" is missing and does not have an android:defaultValue");
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WebViewFragmentArgs) {
                WebViewFragmentArgs webViewFragmentArgs = (WebViewFragmentArgs) obj;
                // The strings are compared by value through areEqual, and the flags directly.
                if (this.isUrl == webViewFragmentArgs.isUrl && Intrinsics.areEqual(this.pageTitle, webViewFragmentArgs.pageTitle) && Intrinsics.areEqual(this.content, webViewFragmentArgs.content)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes (flag*31 + title hash)*31 + content hash; for example isUrl false, pageTitle
        // "A" (65) and content "B" (66) give 65*31 + 66 = 2081.
        int urlHash = (this.isUrl ? 1 : 0) * 31;
        String title = this.pageTitle;
        int contentHash = 0;
        int hashCode = (urlHash + (title != null ? title.hashCode() : 0)) * 31;
        String text = this.content;
        if (text != null) {
            contentHash = text.hashCode();
        }
        return hashCode + contentHash;
    }

    @Override
    public String toString() {
        // Produces text such as WebViewFragmentArgs(isUrl=false, pageTitle=A, content=B).
        StringBuilder builder = new StringBuilder("WebViewFragmentArgs(isUrl=");
        builder.append(this.isUrl);
        builder.append(", pageTitle=");
        builder.append(this.pageTitle);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(")");
        return builder.toString();
    }

    /**
     * A null pageTitle or content throws here, so instances built through this constructor hold
     * non-null strings.
     */
    public WebViewFragmentArgs(boolean isUrl, String pageTitle, String content) {
        Intrinsics.checkNotNullParameter(pageTitle, "pageTitle");
        Intrinsics.checkNotNullParameter(content, "content");
        this.isUrl = isUrl;
        this.pageTitle = pageTitle;
        this.content = content;
    }
}
