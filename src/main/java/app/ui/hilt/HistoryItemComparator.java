package app.ui.hilt;

import com.solnevex.mainapp.models.HistoryItem;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class HistoryItemComparator implements Comparator<HistoryItem> {
    @Override
    public final int compare(HistoryItem historyItem, HistoryItem historyItem2) {
        String second = null;
        // A null item is passed on as a null datetime rather than rejected.
        String first = historyItem != null ? historyItem.getDatetime() : null;
        if (historyItem2 != null) {
            second = historyItem2.getDatetime();
        }
        return ComparisonsKt.compareValues(first, second);
    }
}
