/*
 * Immutable navigation arguments for the pre-ordering screen, made of a page title and a menu item
 * id, with value equality and a parser from a Bundle. fromBundle checks each required entry in
 * turn and throws IllegalArgumentException instead of returning partial arguments.
 */
package app.ui.hilt;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.Objects;

public final class PreOrderingArgs implements NavArgs {
    public final String pageTitle;
    public final int menuItemId;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PreOrderingArgs) {
                PreOrderingArgs preOrderingArgs = (PreOrderingArgs) obj;
                // Titles are compared with Objects.equals, so two null titles count as equal.
                return Objects.equals(this.pageTitle, preOrderingArgs.pageTitle) && this.menuItemId == preOrderingArgs.menuItemId;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String title = this.pageTitle;
        // Example: title "ab" hashes to 3105, times 31 gives 96255, plus menuItemId 5 gives 96260;
        // a null title contributes 0.
        return ((title != null ? title.hashCode() : 0) * 31) + Integer.hashCode(this.menuItemId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PreOrderingFragmentArgs(pageTitle=");
        sb.append(this.pageTitle);
        sb.append(", menuItemId=");
        sb.append(this.menuItemId);
        sb.append(")");
        return sb.toString();
    }

    public PreOrderingArgs(String pageTitle, int menuItemId) {
        this.pageTitle = pageTitle;
        this.menuItemId = menuItemId;
    }

    public static final PreOrderingArgs fromBundle(Bundle bundle) {
        // The class loader is set before any read so the Bundle can unparcel its contents.
        bundle.setClassLoader(PreOrderingArgs.class.getClassLoader());
        if (!bundle.containsKey("pageTitle")) {
            throw new IllegalArgumentException("Required argument \"pageTitle\" is missing and does not have an android:defaultValue");
        } else if (bundle.getString("pageTitle") != null) {
            if (!bundle.containsKey("menuItemId")) {
                throw new IllegalArgumentException("Required argument \"menuItemId\" is missing and does not have an android:defaultValue");
            }
            // menuItemId presence is checked above because getInt would otherwise return 0 for a
            // missing key.
            return new PreOrderingArgs(bundle.getString("pageTitle"), bundle.getInt("menuItemId"));
        } else {
            throw new IllegalArgumentException("Argument \"pageTitle\" is marked as non-null but was passed a null value.");
        }
    }
}
