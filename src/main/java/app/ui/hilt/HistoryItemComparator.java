/*
 * Orders HistoryItem objects by their datetime strings, compared as text.
 */
package app.ui.hilt;

import com.solnevex.mainapp.models.HistoryItem;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class HistoryItemComparator implements Comparator<HistoryItem> {
    @Override
    public final int compare(HistoryItem firstItem, HistoryItem secondItem) {
        String second = null;
        String first = firstItem != null ? firstItem.getDatetime() : null;
        if (secondItem != null) {
            second = secondItem.getDatetime();
        }
        // compareValues puts null before any non-null value, so a null item or a null datetime
        // sorts first.
        return ComparisonsKt.compareValues(first, second);
    }
}
