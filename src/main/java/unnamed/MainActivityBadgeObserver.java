/*
 * Observes values for MainActivity: action 0 turns an unread-message count into the inbox badge's
 * text and visibility, and action 1 turns a Boolean into the coupon dot's visibility. Each call
 * works out a visibility and applies it to a cached view, so the view always follows the latest
 * value.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevex.mainapp.R;
import com.solnevex.mainapp.ui.activities.MainActivity;

import androidx.lifecycle.Observer;

import app.interceptor.HelperUtil2;

import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity中未讀訊息數量及優惠券提示點的observer
 */
public final class MainActivityBadgeObserver<T> implements Observer<T> {
    /**
     * 0 expects Integer values and 1 expects Boolean values; a mismatched type fails at the cast
     * in onChanged.
     */
    public final int action;

    public final Object host;

    public MainActivityBadgeObserver(int action, Object host) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onChanged(T t) {
        int visibility;
        switch (this.action) {
            // Example: 3 sets the text to "3" and shows the badge; 0 or null hides it and leaves
            // the old text in place.
            case 0: {
                Integer quantity = (Integer) t;
                MainActivity host = (MainActivity) this.host;
                // A count of 0 or less hides the badge like an empty value.
                if (HelperUtil2.isNotEmpty(quantity) && quantity > 0) {
                    TextView inboxMessageCount = (TextView) host.findCachedView(R.id.inboxMessageCount);
                    Intrinsics.checkNotNullExpressionValue(inboxMessageCount, "inboxMessageCount");
                    inboxMessageCount.setText(String.valueOf(quantity));
                    visibility = View.VISIBLE;

                } else {
                    visibility = View.GONE;
                }
                // The visibility is applied outside the branch, so the hidden state is set as well
                // as the shown state.
                TextView inboxMessageCount = (TextView) host.findCachedView(R.id.inboxMessageCount);
                Intrinsics.checkNotNullExpressionValue(inboxMessageCount, "inboxMessageCount");
                inboxMessageCount.setVisibility(visibility);
                break;
            }
            case 1:
                Boolean needShowFlag = (Boolean) t;
                MainActivity host = (MainActivity) this.host;
                // Starts as shown; only the else branch switches it to GONE.
                visibility = View.VISIBLE;
                ImageView couponDot;
                // Intrinsics.areEqual compares against the boxed true, so both null and false fall
                // through to hiding the dot.
                if (HelperUtil2.isNotEmpty(needShowFlag) && Intrinsics.areEqual(needShowFlag, true)) {
                    couponDot = (ImageView) host.findCachedView(R.id.couponDot);
                    Intrinsics.checkNotNullExpressionValue(couponDot, "couponDot");
                } else {
                    couponDot = (ImageView) host.findCachedView(R.id.couponDot);
                    Intrinsics.checkNotNullExpressionValue(couponDot, "couponDot");
                    visibility = View.GONE;
                }
                couponDot.setVisibility(visibility);
                break;
            default:
                // Throwing null raises a NullPointerException for action codes other than 0 and 1.
                throw null;
        }

    }
}
