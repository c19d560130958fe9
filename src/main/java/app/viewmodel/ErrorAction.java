/*
 * Bundles an ApiError with optional retry and dismiss callbacks.
 */
package app.viewmodel;

import app.ui.ApiError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ErrorAction {

    public final ApiError errorType;
    public final Function0<Unit> onDismiss;

    public final Function0<Unit> onRetry;

    public ErrorAction(ApiError apiError, Function0<Unit> onRetry, Function0<Unit> onDismiss) {
        this.errorType = apiError;
        this.onRetry = onRetry;
        this.onDismiss = onDismiss;
    }

    // Mask bit 2 drops onRetry
    public ErrorAction(ApiError apiError, Function0 onRetry, Function0 onDismiss, int mask) {
        // Bit 4 drops onDismiss the same way; mask 6 leaves both null, and other bits are ignored.
        this(apiError, (mask & 2) != 0 ? null : onRetry, (mask & 4) != 0 ? null : onDismiss);
    }
}
