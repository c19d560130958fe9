package app.ui.hilt;

import com.solnevex.mainapp.models.HistoryItem;

import g.j.v4;

import java.util.Comparator;

public final class HistoryItemComparator<T> implements Comparator<HistoryItem> {
    @Override
    public final int compare(HistoryItem historyItem, HistoryItem historyItem2) {
        String second = null;
        // A null item is passed on as a null datetime rather than rejected.
        String first = historyItem != null ? historyItem.datetime : null;
        if (historyItem2 != null) {
            second = historyItem2.datetime;
        }
        return v4.I(first, second);
    }
}
