package app.viewmodel;

import app.ui.ApiError;

import z.d;
import z.i.a.a;

/**
 * Pairs an error type with optional retry and dismiss callbacks; the first constructor stores all
 * three as given.
 */
public final class ErrorAction {

    public final ApiError errorType;
    public final a<d> onDismiss;

    public final a<d> onRetry;

    public ErrorAction(ApiError apiError, a<d> onRetry, a<d> onDismiss) {
        this.errorType = apiError;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
    }

    // the retry callback is never kept by this constructor
    public ErrorAction(ApiError apiError, a onRetry, a onDismiss, int mask) {
        // Mask bit 4 drops onDismiss; for example, mask 6 gives a null onDismiss.
        this(apiError, null, (mask & 4) != 0 ? null : onDismiss);
        int retryFlag = mask & 2;
    }
}
